/*
 * Shows a swipeable picture gallery. Create inflates a layout holding a HackyViewPager, sizes this
 * view from settings, and requests settings' URL through MyHttpJob. OnDone reads each array
 * element's ImgSrc into images and sets a PhotoHorizontalAdapter on the pager. settings must be
 * assigned before Create, and setCurr and getCurrImgSrc index into the list that OnDone fills.
 */
package syrono.com.abframe;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import syrono.com.abframe.pic_ext.HackyViewPager;
import syrono.com.abframe.pic_ext.PhotoHorizontalAdapter;
import syrono.com.abframe.util.MyHttpJob;
import syrono.com.abframe.util.println;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPicShowView extends RelativeLayout {

    HackyViewPager mViewpager;
    Context ctx;
    List<String> images = new ArrayList<String>();
    public JSONObject settings;//URL

    public MyPicShowView(Context context) {
        super(context);
        this.ctx=context;
    }

    void Create(JSONObject data) throws JSONException {
        println.i("data is useless :"+data);
        LayoutInflater.from(ctx).inflate(R.layout.image_details, this);
        mViewpager = (HackyViewPager) findViewById(R.id.viewpager);
        MyJsonJob.MATCHPARENT(this);
        final JSONObject sx=settings;
        if(sx.has("高度")){
            String h=sx.getString("高度");
            this.getLayoutParams().height=MyJsonJob.CaclExp(h);
        }
        if(sx.has("宽度")){
            String w=sx.getString("宽度");
            this.getLayoutParams().width=MyJsonJob.CaclExp(w);
        }
        String url=sx.getString("URL");
        new MyHttpJob(url,null) {
            @Override
            public void OnDone(String ResponsedStr) {
                try {
                    // A parse failure partway keeps the sources read so far, and the adapter is
                    // still set with them.
                    JSONArray ja=new JSONArray(ResponsedStr);
                    for(int i=0;i<ja.length();i++) {
                        JSONObject jo = (JSONObject) ja.get(i);
                        images.add( jo.getString("ImgSrc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The context must be an Activity, since its fragment manager serves the pages.
                PhotoHorizontalAdapter photoHorizontalAdapter = new PhotoHorizontalAdapter(images, ((Activity) ctx).getFragmentManager());
                mViewpager.setAdapter(photoHorizontalAdapter);
            }
        };
    }

    public void setCurr(String picName) {
        // indexOf gives -1 for a name not in images.
        mViewpager.setCurrentItem(images.indexOf(picName));
    }
    public String getCurrImgSrc() {
        int pos=mViewpager.getCurrentItem();
        // Returns position and source joined by a colon, e.g. "1:b.jpg" when the second image,
        // b.jpg, is shown.
        return (pos+":"+ images.get(pos));
    }
}
