// Stand-in for the support library's ViewPager: a FrameLayout holding every page's fragment,
// with only the current page shown. Pages change through the tabs; no swiping.
package android.support.v4.view;

import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.ad;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private ad adapter;
    private Fragment[] pages = new Fragment[0];
    private int current;
    private dk listener;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ad adapter) {
        this.adapter = adapter;
        pages = new Fragment[adapter.getCount()];
        FragmentTransaction transaction = adapter.manager.manager.beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            pages[i] = adapter.getItem(i);
            transaction.add(getId(), pages[i].host);
            if (i != current) {
                transaction.hide(pages[i].host);
            }
        }
        transaction.commit();
    }

    public void setCurrentItem(int item) {
        if (item == current || item >= pages.length) {
            return;
        }
        adapter.manager.manager.beginTransaction()
                .hide(pages[current].host).show(pages[item].host).commit();
        current = item;
        if (listener != null) {
            listener.a(item);
        }
    }

    public void setOnPageChangeListener(dk listener) {
        this.listener = listener;
    }

    public void setOffscreenPageLimit(int limit) {
        // every page stays alive in any case
    }
}
