/*
 * Shows a list of ZoomImageView pages in a full-screen translucent dialog, using a ViewPager and
 * an "index/total" counter text. The list is held by reference, so the pager adapter, the page
 * listener and add all read the same list the caller passed in.
 */
package syrono.com.abframe.pic_ext;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import syrono.com.abframe.R;

import java.util.List;

public class ImageShowDialog extends Dialog {
    ViewPager viewPager;
    TextView textView;
    List<ZoomImageView> list;
    Context context;

    /**
     * Pages are the list's own view instances. Each view is attached to the container when its
     * page is built and detached again when the page is destroyed, since a view cannot sit in two
     * parents at once.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = list.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = list.get(position);
            container.removeView(view);
        }
    };

    public ImageShowDialog(Context context, List<ZoomImageView> imagelist) {
        // The title feature has to be requested here, before init calls setContentView, because
        // Android rejects window features once content is set.
        super(context, android.R.style.Theme_Translucent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.list = imagelist;
        init(context);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
            // Positions are zero-based, so selecting position 2 of a five-item list shows "3/5".
            public void onPageSelected(int position) {
                textView.setText((position + 1) + "/" + list.size());
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.image_show_dialog,null);
        this.setContentView(v);
        viewPager = (ViewPager)v.findViewById(R.id.viewpager);
        textView = (TextView)v.findViewById(R.id.index);
    }

    public void add(ZoomImageView zoomImageView){
        list.add(zoomImageView);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        list = null;
    }

    @Override
    public void show() {
        // Refreshing first makes pages added to the list since construction appear. The counter is
        // set here for the current page because onPageSelected fires only on a page change.
        pagerAdapter.notifyDataSetChanged();
        textView.setText((viewPager.getCurrentItem() + 1) + "/" + list.size());
        super.show();
    }
}
