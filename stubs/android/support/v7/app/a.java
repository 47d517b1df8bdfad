// Stand-in for the support library's action bar: hands on to android.app.ActionBar.
package android.support.v7.app;

import android.app.ActionBar;

public class a {
    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    public void d(int navigationMode) {
        bar.setNavigationMode(navigationMode);
    }

    public void c(int titleRes) {
        bar.setTitle(titleRes);
    }

    public void a(int iconRes) {
        bar.setIcon(iconRes);
    }

    public d b() {
        return new d(bar.newTab());
    }

    public void a(d tab) {
        bar.addTab(tab.tab);
    }

    public void b(int position) {
        bar.setSelectedNavigationItem(position);
    }
}
