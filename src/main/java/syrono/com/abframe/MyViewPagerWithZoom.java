/*
 * Builds a full-size pager of images from the strings in imageResIds. init inflates the pager
 * layout into this frame and creates one ImageView per string, in array order. Each view gets a
 * MyHttpBmpJob chain that later sets its bitmap. The shared imageViewList is then handed to an
 * adapter that pages through those same views. imageResIds must be assigned before init runs.
 */
package syrono.com.abframe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import syrono.com.abframe.util.MyHttpBmpJob;

import java.util.ArrayList;

public class MyViewPagerWithZoom extends FrameLayout {
    String[] imageResIds;
    /**
     * Filled by init; index i holds the view for imageResIds[i], and the adapter reads it by
     * position.
     */
    public ArrayList<ImageView> imageViewList = new ArrayList<ImageView>();
    public MyViewPagerWithZoom(Context ctx)
    {
        super(ctx);
    }
    public void init()
    {
        final Context ctx = this.getContext();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        // The context must be an Activity for this cast to succeed.
        LayoutInflater inflater = ((Activity)ctx).getLayoutInflater();
        this.addView(inflater.inflate(R.layout.mypager_main,this,false));
        ViewPager mViewPager = (ViewPager) this.findViewById(R.id.viewpager);
        
        for(int i=0;i<imageResIds.length;i++) {
            ImageView imageView = new ImageView(ctx);
            final int finalI = i;
            // The outer job's OnDone starts a second job for the same string, and only that inner
            // job's OnDone puts the bitmap into the view.
            new MyHttpBmpJob(imageResIds[finalI]) {
                @Override
                protected void OnDone(Bitmap bitmap) {
                    new MyHttpBmpJob(imageResIds[finalI]) {
                        @Override
                        protected void OnDone(Bitmap bitmap) {
                            imageView.setImageDrawable(new BitmapDrawable(ctx.getResources(), bitmap));
                        }
                    };
                }
            };
            // Views are listed right away, before any bitmap arrives, so paging works while images
            // are still empty.
            imageViewList.add(imageView);
        }

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Matches because instantiateItem returns the page view itself as its key.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(imageViewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                mViewPager.addView(imageViewList.get(position));
                return imageViewList.get(position);
            }
        });

        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
