// Stand-in for support-v13's FragmentStatePagerAdapter (not served): pages are platform
// android.app.Fragments, removed from the FragmentManager when they leave the pager.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> pages = new ArrayList<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position < pages.size() && pages.get(position) != null) return pages.get(position);
        int id = containerId(container);
        Fragment f = getItem(position);
        f.setUserVisibleHint(false);
        while (pages.size() <= position) pages.add(null);
        pages.set(position, f);
        tx().add(id, f);
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (position < pages.size() && pages.get(position) == object) pages.set(position, null);
        // The support library saves the page's state here and restores it on return; this stub
        // keeps none.
        tx().remove((Fragment) object);
    }
}
