// Stand-in for the support library's action-bar tab: hands on to android.app.ActionBar.Tab.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.support.v4.app.ai;

public class d {
    final ActionBar.Tab tab;

    d(ActionBar.Tab tab) {
        this.tab = tab;
    }

    public int a() {
        return tab.getPosition();
    }

    public d a(CharSequence text) {
        tab.setText(text);
        return this;
    }

    public d a(final e listener) {
        tab.setTabListener(new ActionBar.TabListener() {
            public void onTabSelected(ActionBar.Tab selected, FragmentTransaction ft) {
                listener.a(d.this, new ai(ft));
            }

            public void onTabUnselected(ActionBar.Tab unselected, FragmentTransaction ft) {
                listener.b(d.this, new ai(ft));
            }

            public void onTabReselected(ActionBar.Tab reselected, FragmentTransaction ft) {
                listener.c(d.this, new ai(ft));
            }
        });
        return this;
    }
}
