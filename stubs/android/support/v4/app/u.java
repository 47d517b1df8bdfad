// Stand-in for the support library's fragment manager: hands on to android.app.FragmentManager.
package android.support.v4.app;

import android.app.FragmentManager;

public class u {
    public final FragmentManager manager;

    public u(FragmentManager manager) {
        this.manager = manager;
    }

    public ai a() {
        return new ai(manager.beginTransaction());
    }

    public void a(String name, int flags) {
        manager.popBackStack(name, flags);
    }
}
