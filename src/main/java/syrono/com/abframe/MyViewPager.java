/*
 * Shows a swipeable image carousel. init inflates R.layout.mypager_main into this frame and
 * creates one ImageView and one indicator dot per address in imageResIds; a PagerAdapter serves
 * those views by position. Each image's OnDone caches the bitmap in the shared ImageLoader, sets
 * it as the page background and appends a ZoomImageView to the list the click dialog shows. A page
 * change updates the description and enables only the matching dot, and a background thread
 * advances the page every two seconds.
 */
package syrono.com.abframe;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import syrono.com.abframe.pic_ext.ImageLoader;
import syrono.com.abframe.pic_ext.ImageShowDialog;
import syrono.com.abframe.pic_ext.ZoomImageView;
import syrono.com.abframe.util.MyHttpBmpJob;

import java.util.ArrayList;
import java.util.List;

public class MyViewPager extends FrameLayout {
    /**
     * Read only in init, so it has to be filled first; its length fixes the number of pages and
     * dots.
     */
    String[] imageResIds;//图片地址
    /**
     * Indexed by page position, so it needs at least as many entries as imageResIds.
     */
    String[] imageDescriptions;//广告描述
    ViewPagerFixed mViewPager;
    /**
     * Shared by the adapter, the page listener and the rotation thread. init appends to it, so
     * each further call adds another set of pages.
     */
    public ArrayList<ImageView> imageViewList= new ArrayList<>();
    LinearLayout llPointGroup;
    TextView tvImageDescription;
    /**
     * Read while init builds the pages, so it must be set before init to take effect.
     */
    public boolean isClick;

    ImageShowDialog imageShowDialog =null;
    ImageLoader imageLoader=ImageLoader.getInstance();
    public MyViewPager(Context ctx) {
        super(ctx);
    }

    public void init() {
        final Context ctx=getContext();
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        FrameLayout fl=this;
        // The context must be an Activity for this cast to succeed.
        LayoutInflater inflater =((Activity)ctx).getLayoutInflater();
        fl.addView(inflater.inflate(R.layout.mypager_main, fl, false));

        llPointGroup= (LinearLayout)fl.findViewById(R.id.ll_point);
        tvImageDescription=(TextView)fl.findViewById(R.id.tv_image_description);
        mViewPager =(ViewPagerFixed) fl.findViewById(R.id.viewpager);

        // Receives one ZoomImageView per image, in the order the OnDone callbacks run.
        final List<ZoomImageView> list=new ArrayList<>();

        for (int i = 0; i < imageResIds.length; i++) {
            final ImageView imageView = new ImageView(ctx);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            final int finalI = i;
            new MyHttpBmpJob(imageResIds[finalI]) {
                @Override
                protected void OnDone(android.graphics.Bitmap bitmap) {
                    // The bitmap is stored under its address and read back from the cache for both
                    // views.
                    imageLoader.addBitmapToMemoryCache(imageResIds[finalI], bitmap);
                    imageView.setBackgroundDrawable(new BitmapDrawable(ctx.getResources(), imageLoader.getBitmapFromMemoryCache(imageResIds[finalI])));
                    ZoomImageView zoomImageView=new ZoomImageView(ctx);
                    zoomImageView.setImageBitmap(imageLoader.getBitmapFromMemoryCache(imageResIds[finalI]));
                    zoomImageView.setTag(imageLoader.getBitmapFromMemoryCache(imageResIds[finalI]));
                    list.add(zoomImageView);
                }
            };

            if (isClick){
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog gets the same list object, so it shows whichever images have
                        // finished loading by the time of the click.
                        imageShowDialog =new ImageShowDialog(ctx,list);
                        imageShowDialog.show();
                    }
                });
            }

            imageViewList.add(imageView);
            //初始化小圆点
            View view = new View(ctx);
            // Dots are 15 by 15 pixels with a 10-pixel gap, and all start disabled until a page is
            // selected.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(15, 15);
            param.leftMargin = 10;

            view.setLayoutParams(param);
            view.setBackgroundResource(R.drawable.point_bg);

            view.setEnabled(false);

            llPointGroup.addView(view);

        }

        mViewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //改变文本
                tvImageDescription.setText(imageDescriptions[position]);
                //改变选中小圆点
                for(int i=0;i<llPointGroup.getChildCount();i++){
                    llPointGroup.getChildAt(i).setEnabled(false);
                }
                // Dot index equals page index because the loop added exactly one dot per image.
                llPointGroup.getChildAt(position).setEnabled(true);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //自动轮播，页面关闭时停止
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With fewer than two images the loop never runs and the thread ends at once.
                while (imageViewList.size()>=2){
                    SystemClock.sleep(2000);
                    if (ctx instanceof MainActivity) {
                        // Once the activity is finishing, the loop breaks and the thread ends.
                        if (!((MainActivity) ctx).isFinishing()) {
                            ((MainActivity) ctx).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int newCurrentItem = mViewPager.getCurrentItem();
                                    newCurrentItem++;
                                    //避免出现角标越界的问题
                                    if (newCurrentItem >= imageViewList.size()) {
                                        newCurrentItem = 0;
                                    }
                                    mViewPager.setCurrentItem(newCurrentItem);
                                }
                            });
                        } else {
                            break;
                        }
                    } else if (ctx instanceof Tabs) {
                        if (!((Tabs) ctx).isFinishing()) {
                            ((Tabs) ctx).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int newCurrentItem = mViewPager.getCurrentItem();
                                    newCurrentItem++;
                                    //避免出现角标越界的问题
                                    if (newCurrentItem >= imageViewList.size()) {
                                        newCurrentItem = 0;
                                    }
                                    mViewPager.setCurrentItem(newCurrentItem);
                                }
                            });
                        } else {
                            break;
                        }
                    }
                }
            }


        }).start();
    }

    /**
     * Pages are keyed by the ImageView itself, so isViewFromObject only needs an identity check.
     */
    PagerAdapter pagerAdapter=new PagerAdapter() {
        @Override
        public int getCount() {
            return imageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view==o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the view to mViewPager, the container the pager passes in; destroyItem later
            // removes the same view by position.
            mViewPager.addView(imageViewList.get(position));
            return imageViewList.get(position);
        }
    };

}
