// Stand-in for the support library's action-bar activity: hands on to android.app.Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.u;

public class f extends Activity {
    private a actionBar;

    public a g() {
        if (actionBar == null) {
            actionBar = new a(getActionBar());
        }
        return actionBar;
    }

    public u f() {
        return new u(getFragmentManager());
    }

    public void d() {
        invalidateOptionsMenu();
    }
}
