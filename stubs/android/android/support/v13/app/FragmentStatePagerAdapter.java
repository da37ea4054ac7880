// Stand-in for support-v13's FragmentStatePagerAdapter (not served): pages are platform
// android.app.Fragments, removed from the FragmentManager when they leave the pager.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager fm;
    private final ArrayList<Fragment> pages = new ArrayList<>();
    private FragmentTransaction tx;
    private Fragment primary;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position < pages.size() && pages.get(position) != null) return pages.get(position);
        // the FragmentManager finds the container by id, so it needs one no other view holds
        if (container.getId() == View.NO_ID || container.getRootView().findViewById(container.getId()) != container)
            container.setId(View.generateViewId());
        if (tx == null) tx = fm.beginTransaction();
        Fragment f = getItem(position);
        f.setUserVisibleHint(false);
        while (pages.size() <= position) pages.add(null);
        pages.set(position, f);
        tx.add(container.getId(), f);
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (tx == null) tx = fm.beginTransaction();
        if (position < pages.size() && pages.get(position) == object) pages.set(position, null);
        tx.remove((Fragment) object);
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
