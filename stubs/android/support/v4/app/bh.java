// Stand-in for the support library's notification builder: hands on to
// android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class bh {
    private final Notification.Builder builder;

    public bh(Context context) {
        builder = new Notification.Builder(context);
    }

    public bh a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public bh a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public bh b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public bh c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public bh a(bg style) {
        builder.setStyle(style.style);
        return this;
    }

    public bh a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public bh a(String category) {
        builder.setCategory(category);
        return this;
    }

    public bh b(int priority) {
        builder.setPriority(priority);
        return this;
    }

    public bh b(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public bh a(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    public bh a(int max, int progress, boolean indeterminate) {
        builder.setProgress(max, progress, indeterminate);
        return this;
    }

    public Notification a() {
        return builder.build();
    }
}
