// The attribute arrays the custom widgets in com.brilatec.widgets read their XML attributes from.
package com.brilatec.whatsappduplicatemediaremover;

public final class ResourceStyleables {
    public static final int[] CircularProgressBar = R.styleable.CircularProgressBar;
    public static final int[] FancyProgressBar = R.styleable.FancyProgressBar;
    public static final int[] PieChart = R.styleable.PieChart;
}
