// Stand-in for the support library's pager adapter over fragments; ViewPager adds its pages
// through the manager it holds.
package android.support.v4.app;

public class ad {
    public final u manager;

    public ad(u manager) {
        this.manager = manager;
    }

    public Fragment getItem(int position) {
        return a(position);
    }

    public int getCount() {
        return b();
    }

    public CharSequence getPageTitle(int position) {
        return c(position);
    }

    public int getItemPosition(Object object) {
        // POSITION_UNCHANGED
        return -1;
    }

    public Fragment a(int position) {
        return null;
    }

    public int b() {
        return 0;
    }

    public CharSequence c(int position) {
        return null;
    }
}
