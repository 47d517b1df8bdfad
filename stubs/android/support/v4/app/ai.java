// Stand-in for the support library's fragment transaction: hands on to
// android.app.FragmentTransaction.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class ai {
    private final FragmentTransaction transaction;

    public ai(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public void a(int containerId, Fragment fragment) {
        transaction.replace(containerId, fragment.host);
    }

    public void b() {
        transaction.commit();
    }
}
