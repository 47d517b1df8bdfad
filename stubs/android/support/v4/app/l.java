// Stand-in for the support library's dialog fragment: hands on to its framework DialogFragment.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;

public class l extends Fragment {
    public void a(u manager, String tag) {
        host.show(manager.manager, tag);
    }

    public void a() {
        host.dismiss();
    }

    public Dialog b() {
        return host.getDialog();
    }

    public void b(boolean cancelable) {
        host.setCancelable(cancelable);
    }

    public void onDismiss(DialogInterface dialog) {
    }
}
