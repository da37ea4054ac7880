// Stand-in for support-v13's FragmentPagerAdapter (not served): pages are platform
// android.app.Fragments, kept in the FragmentManager and detached when they leave the pager.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fm;
    private FragmentTransaction tx;
    private Fragment primary;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract Fragment getItem(int position);

    /** The transaction that finishUpdate commits. */
    FragmentTransaction tx() {
        if (tx == null) tx = fm.beginTransaction();
        return tx;
    }

    /** The FragmentManager finds the container by id, so it needs one no other view holds. */
    static int containerId(ViewGroup container) {
        // The support library throws when the container has no id; this stub gives it a generated
        // one.
        if (container.getId() == View.NO_ID || container.getRootView().findViewById(container.getId()) != container)
            container.setId(View.generateViewId());
        return container.getId();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The support library tags by getItemId(position); this stub tags by position alone.
        String tag = "pager:" + containerId(container) + ":" + position;
        Fragment f = fm.findFragmentByTag(tag);
        if (f != null) {
            tx().attach(f);
        } else {
            f = getItem(position);
            tx().add(container.getId(), f, tag);
        }
        if (f != primary) f.setUserVisibleHint(false);
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        tx().detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object == primary) return;
        if (primary != null) primary.setUserVisibleHint(false);
        primary = (Fragment) object;
        if (primary != null) primary.setUserVisibleHint(true);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (tx != null) {
            tx.commitNowAllowingStateLoss();
            tx = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
