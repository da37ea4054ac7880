/*
 * Feeds a fragment-based pager with one DetailsFragment per image path, passing the path and its
 * index as the fragment's "path" and "position" arguments.
 */
package syrono.com.abframe.pic_ext;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.List;

public class PhotoHorizontalAdapter extends FragmentStatePagerAdapter {
    List<String> paths;

    public PhotoHorizontalAdapter(List<String> paths,FragmentManager fm){
        super(fm);
        this.paths = paths;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone makes notifyDataSetChanged rebuild all pages, so edits to
        // the paths list show up.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int i) {
        DetailsFragment detailsFragment = new DetailsFragment();
        Bundle args = new Bundle();
        String p = paths.get(i);
        args.putString("path", p);
        args.putInt("position", i);
        detailsFragment.setArguments(args);
        return detailsFragment;
    }

    @Override
    public int getCount() {
        return paths.size();
    }
}
