// Stand-in for the support library's tab listener: selected, unselected, reselected.
package android.support.v7.app;

import android.support.v4.app.ai;

public interface e {
    void a(d tab, ai transaction);

    void b(d tab, ai transaction);

    void c(d tab, ai transaction);
}
