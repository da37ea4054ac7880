/*
 * Builds a tab strip and a swipeable page pager from a JSON layout passed in the launching
 * intent's "jsonstr" extra. onCreate parses it, takes the first sorted key of "内容" as the
 * navigation entry, sorts that entry's page keys, and starts two icon downloads per page; each
 * standard-icon callback adds its tab to the strip, and once all have arrived the first strip
 * child is highlighted. The ViewPager's adapter makes one PlaceholderFragment per sorted key; each
 * fragment fetches its page data on first visibility and renders it through MyJsonJob. Tab taps
 * and swipes keep the highlight, title and pagername in step. A broadcast whose "data" is
 * "Tabs.REFRESH.<n>" reloads pager child n.
 */
package syrono.com.abframe;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import syrono.com.abframe.util.MyHttpBmpJob;
import syrono.com.abframe.util.MyHttpJob;
import syrono.com.abframe.util.ShakeListenerUtils;

import com.diy.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tabs extends Activity  implements MyPage {

    /**
     * The navigation entry's "内容" object, one member per page, keyed by the same strings held in
     * pageKeys.
     */
    JSONObject pages;
    /**
     * Page keys in sorted order; index i is pager position i and the finalI captured by the i-th
     * tab's callbacks.
     */
    Object[] pageKeys;
    /**
     * Every tab icon is drawn at this height, with its width scaled to keep the bitmap's aspect
     * ratio.
     */
    final int tabIconHeight = MyJsonJob.CaclExp("40");
    final int tabIconMargin = MyJsonJob.CaclExp("4");


    /**
     * Alias of this activity, used inside anonymous callbacks to reach resources and page data.
     */
    final Tabs act = this;
    public String jsonstr;
    /**
     * Stack of dialogs opened through setCurrDialog; dismissCurrDialog always closes the most
     * recently added one.
     */
    private ArrayList<Dialog> Dialogs = new ArrayList<Dialog>();

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime=0;
    /**
     * Counts finished standard-icon downloads; when it reaches pageKeys.length the first tab is
     * highlighted.
     */
    private int loadedIconCount=0;

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Expects a "data" extra such as "Tabs.REFRESH.2": splitting on dots gives "Tabs", "REFRESH",
     * "2", so pager child 2 is refreshed. A missing bundle, too few parts, a non-numeric index or
     * an index outside the current children ends the call quietly.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            String s = bundle.getString("data");

            if (s != null && s.startsWith("Tabs.REFRESH")) {
                String[] parts = s.split("\\.");
                if (parts.length < 3) {
                    return;
                }
                int ind;
                try {
                    ind = Integer.parseInt(parts[2]);
                } catch (NumberFormatException e) {
                    return;
                }
                if (Tabs.this.mViewPager == null || ind < 0 || ind >= Tabs.this.mViewPager.getChildCount()) {
                    return;
                }
                LogUtil.YJJ("刷新tabs"+ind);
                MyPageView pageView = (MyPageView) Tabs.this.mViewPager.getChildAt(ind);
                try {
                    // pageView.fragment is set only after the fragment's first load completes, so
                    // refreshing an earlier page reaches UPDATE on null; that exception and any
                    // from UPDATE are caught and logged here.
                    PlaceholderFragment fragment = (PlaceholderFragment)(pageView.fragment);
                    fragment.UPDATE();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("www.syrono.com.Tabs.REFRESH");  // 只有持有相同的action的接受者才能接收此广播
        registerReceiver(broadcastReceiver, filter);

        Bundle bd = getIntent().getExtras();
        jsonstr = bd.getString("jsonstr");

        setContentView(R.layout.activity_tabs);

        // MyApplication.currAct points at this activity while it is in the foreground; onResume
        // sets it again and onPause clears it.
        MyApplication.currAct = this;

        ActionBar actionBar = getActionBar();

        if (actionBar != null) actionBar.hide();


        // topicArea is the tab strip; it is emptied so only the standard-icon callbacks below put
        // tabs into it.
        final LinearLayout layout1 = (LinearLayout) Tabs.this.findViewById(R.id.topicArea);
        ((View) layout1.getParent()).setBackgroundColor(Color.WHITE);

        // Default strip colour, replaced when the top-level "属性●" has "背景颜色".
        layout1.setBackgroundColor(Color.parseColor("#F9F9F9"));

        layout1.removeAllViews();

        try {

            JSONObject obj = new JSONObject(jsonstr);

            if (obj.has("属性●")) {
                JSONObject sx = obj.getJSONObject("属性●");
                if (sx.has("背景颜色")) {
                    layout1.setBackgroundColor(Color.parseColor(sx.getString("背景颜色")));
                }
            }

            JSONObject content = obj.getJSONObject("内容");
            // Only the first name after MyJsonJob.JSONArraySort is used; its "内容" supplies the
            // pages and its "属性●" the strip settings.
            String navKey = MyJsonJob.JSONArraySort(content.names())[0].toString();

            pages = content.getJSONObject(navKey).getJSONObject("内容");

            JSONObject navSettings = content.getJSONObject(navKey).getJSONObject("属性●");

            // A "背景平铺" bitmap is tiled in both directions, and the strip's height is fixed to
            // CaclExp("48") when it arrives.
            if (navSettings.has("背景平铺")) {
                String s = navSettings.getString("背景平铺");
                new MyHttpBmpJob(s) {
                    @Override
                    protected void OnDone(final Bitmap bitmap) {
                        BitmapDrawable bmp = new BitmapDrawable(act.getResources(), bitmap);
                        bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        layout1.getLayoutParams().height = MyJsonJob.CaclExp("48");
                        layout1.setBackgroundDrawable(bmp);
                    }
                };
            }

            JSONArray names = pages.names();
            ArrayList<String> keys = new ArrayList<String>();
            for (int i = 0; i < names.length(); i++) {
                String p = names.get(i).toString();
                keys.add(p);
            }

            pageKeys = keys.toArray();

            // Arrays.sort on these String keys uses plain string order, so keys "1", "10", "2" end
            // up as "1", "10", "2".
            Arrays.sort(pageKeys);

            // The initial pagername comes from the first sorted page; with "页面替换",
            // MyApplication.other equal to "业主" or "租客" picks "页面2", anything else "页面1".
            if (pages.getJSONObject(pageKeys[0].toString()).has("页面替换")) {
                JSONObject jsonObject = pages.getJSONObject(pageKeys[0].toString()).getJSONObject("页面替换");

                if (MyApplication.other.equals("业主") || MyApplication.other.equals("租客"))
                    pagername = jsonObject.getString("页面2");
                else
                    pagername = jsonObject.getString("页面1");

            } else {
                pagername = pages.getJSONObject(pageKeys[0].toString()).getString("页面■");
            }


            for (int i = 0; i < pageKeys.length; i++) {
                final int finalI = i;
                final JSONObject oi = pages.getJSONObject(pageKeys[i].toString());
                final MyTextView tv = new MyTextView(this);

                tv.setClickable(true);
                tv.setFocusable(true);
                String icon = oi.getString("图标");
                String hiIconUrl = oi.getString("高亮图标");

                // "图标替换" replaces both icons, using the same MyApplication.other test as the page
                // replacement above.
                if (oi.has("图标替换")) {
                    if (MyApplication.other.equals("业主") || MyApplication.other.equals("租客")) {
                        icon = oi.getJSONObject("图标替换").getString("图标2");
                        hiIconUrl = oi.getJSONObject("图标替换").getString("高亮图标2");
                    } else {
                        icon = oi.getJSONObject("图标替换").getString("图标1");
                        hiIconUrl = oi.getJSONObject("图标替换").getString("高亮图标1");
                    }
                }

                // The callback reads mSectionsPagerAdapter and mViewPager, which are assigned at
                // the end of onCreate, so it depends on running after onCreate has finished.
                new MyHttpBmpJob(icon) {
                    @Override
                    protected void OnDone(final Bitmap bitmap) {
                        tv.setText(mSectionsPagerAdapter.getPageTitle(finalI));

                        if (oi.has("字体颜色")) {
                            String colorStr = null;
                            try {
                                colorStr = oi.getString("字体颜色");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            tv.setTextColor(Color.parseColor(colorStr));
                        }
                        tv.theLabel.setTextSize(0);
                        BitmapDrawable drawable = new BitmapDrawable(act.getResources(), bitmap);
                        tv.stdIcon = drawable;
                        // Width is tabIconHeight times width over height; a 96x64 bitmap with a
                        // tabIconHeight of 60 gets bounds 90 wide and 60 high.
                        drawable.setBounds(0, 0, (int) (tabIconHeight * (((float) bitmap.getWidth()) / bitmap.getHeight())), tabIconHeight);
                        tv.setCompoundDrawables(null, drawable, null, null);

                        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                        tvParams.topMargin = tabIconMargin;
                        tvParams.bottomMargin = tabIconMargin;

                        // Each tab gets an equal share of the strip's spare width; with 4 pages
                        // every weight is 0.25.
                        tvParams.weight = 1.0f / pageKeys.length;

                        tv.setGravity(Gravity.CENTER_HORIZONTAL);

                        tv.setLayoutParams(tvParams);

                        layout1.addView(tv);

                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Hides the soft keyboard before switching pages, so it does not
                                // stay open over the new page.
                                InputMethodManager imm = (InputMethodManager) Tabs.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm.isActive()) {
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                                mViewPager.setCurrentItem(finalI);
                            }
                        });

                        // Index 0 is the first child in the strip, the first tab to have been
                        // added.
                        loadedIconCount += 1;
                        if(loadedIconCount==pageKeys.length){
                            activateItem(0);
                        }
                    }
                };

                // The highlight icon may arrive before or after the standard one; it is applied at
                // once only if the tab is already in the strip and its page is current, otherwise
                // a later activateItem uses it.
                new MyHttpBmpJob(hiIconUrl) {
                    @Override
                    protected void OnDone(final Bitmap bitmap) {
                        tv.hiIcon = new BitmapDrawable(act.getResources(), bitmap);
                        if (tv.getParent() != null && mViewPager.getCurrentItem() == finalI) activateItem(tv);
                    }
                };


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The adapter reads pages and pageKeys, which the block above has filled.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Keeps up to 5 pages on each side of the current one attached, so getChildAt can reach
        // them for refreshes.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs for swipes as well as tab taps; pagername is read here from "页面■" directly,
                // without the "页面替换" check used for the first page.
                Tabs.this.setTitle(mSectionsPagerAdapter.getPageTitle(position));
                activateItem(position);

                try {
                    pagername = pages.getJSONObject(pageKeys[position].toString()).getString("页面■");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        setTitle(mViewPager.getAdapter().getPageTitle(0));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.currAct = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.currAct = this;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        final boolean res;
        // Back press: the first press, or one more than 2000 ms after the last toast, shows the
        // toast; a press at 11500 after a toast at 10000 is 1500 ms later, so MyJsonJob.exit0()
        // runs.
        if (keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()== KeyEvent.ACTION_UP) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                MyJsonJob.exit0();
            }
            res = true;
        } else {
            res = super.onKeyUp(keyCode, event);
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle bd = data.getExtras();
            // A result carrying "刷新数据" reloads the list tagged VIEW2UPDATE on the current page,
            // after clearing its query.
            if (bd != null && bd.get("刷新数据") != null) {
                // Uses the ViewPager child at the current item's index as the current page, the
                // same lookup as getCurrPage.
                MyPageView ll = ((MyPageView) (mViewPager.getChildAt(mViewPager.getCurrentItem())));
                try {
                    MyListView list = ll.findViewWithTag(ll.VIEW2UPDATE);
                    list.lvps.query="";
                    list.Update(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public SectionsPagerAdapter mSectionsPagerAdapter;

    public ViewPager mViewPager;

    private String pagername;

    public MyPageView getCurrPage() {
        return (MyPageView) mViewPager.getChildAt(mViewPager.getCurrentItem());
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * i is a child index in the tab strip.
     */
    private void activateItem(int i) {
        LinearLayout ll = (LinearLayout) Tabs.this.findViewById(R.id.topicArea);
        MyTextView ltv = (MyTextView) ll.getChildAt(i);
        activateItem(ltv);
    }

    /**
     * Every tab is reset to its standard icon before this one gets its highlight. A tab whose
     * hiIcon is still loading keeps its standard icon until the hiIcon arrives.
     */
    public void activateItem(MyTextView tv) {
        // A null tab is ignored.
        if (tv != null) {
            LinearLayout ll2 = (LinearLayout) tv.getParent();
            resetAll(ll2);
            if (tv.hiIcon != null) {
                Drawable icon = tv.hiIcon;
                icon.setBounds(0, 0, (int) (tabIconHeight * (((float) tv.hiIcon.getIntrinsicWidth()) / tv.hiIcon.getIntrinsicHeight())), tabIconHeight);
                tv.setCompoundDrawables(null, icon, null, null);
            }
        }
    }

    /**
     * Relies on every strip child having stdIcon set, which holds because a tab is added only in
     * the callback that sets it.
     */
    private void resetAll(LinearLayout ll2) {
        for (int i = 0; i < ll2.getChildCount(); i++) {
            MyTextView ltv = (MyTextView) ll2.getChildAt(i);
            Drawable icon = ltv.stdIcon;
            icon.setBounds(0, 0, (int) (tabIconHeight * (((float) ltv.stdIcon.getIntrinsicWidth()) / ltv.stdIcon.getIntrinsicHeight())),tabIconHeight);
            ltv.setCompoundDrawables(null, icon, null, null);
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            String s="";
            try {
                // Page key to page name through "页面■"; on a JSON error the fragment is created
                // with an empty name.
                s=pages.getJSONObject(pageKeys[position].toString()).getString("页面■");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Section numbers are 1-based, so position 0 becomes section 1.
            return PlaceholderFragment.newInstance(position + 1,s);
        }

        @Override
        public int getCount() {
            return act.pageKeys.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            try {
                // Title comes from the page's "标题"; a JSON error yields null.
                title = act.pages.getJSONObject(act.pageKeys[position].toString()).getString("标题");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return title;
        }
    }

    /**
     * Page fragment: onCreateView builds an empty MyPageView, onViewCreated applies the page's
     * JSON settings, and setUserVisibleHint fetches and renders its data once.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";
        private static final String ARG_SECTION_NAME = "PAGE_NAME";
        JSONObject jsonobj4page = null;
        private View rootview; //this view

        /**
         * Ensures the data request is started only once per fragment instance.
         */
        private boolean mHasLoadedOnce=false;

        public static PlaceholderFragment newInstance(int sectionNumber, String pageName) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            args.putString(ARG_SECTION_NAME, pageName);
            fragment.setArguments(args);
            return fragment;
        }

        public PlaceholderFragment() {
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {

            // The pager's visible hint for the first page can come before the fragment is visible,
            // when the check in setUserVisibleHint fails, so section 1 calls it again here.
            if (1 == getArguments().getInt(ARG_SECTION_NUMBER)) {
                setUserVisibleHint(true);
            }

            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            if (isVisible() && isVisibleToUser) {
                if (!mHasLoadedOnce) {
                    try {
                        final MyPageView    ll = (MyPageView)rootview;
                        // On the response, the page is filled and given a reference to this
                        // fragment, which the refresh broadcast later uses to call UPDATE.
                        new MyHttpJob(jsonobj4page,ll.pageid){
                            @Override
                            public void OnDone(String ResponsedStr) {
                                fillviews(ResponsedStr,ll,jsonobj4page);
                                ll.fragment = PlaceholderFragment.this;
                            }
                        };
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Set as soon as the request is started, not when it answers, so repeated
                    // hints never start a second request.
                    mHasLoadedOnce=true;
                }
            }
            super.setUserVisibleHint(isVisibleToUser);
        }

        public static void fillviews(String ResponsedStr, MyPageView ll, JSONObject jsonobj4page) {
            JSONObject jsonobj;

            try {
                // An empty response renders the page with null data; otherwise the raw string is
                // kept on the page and the first element of its data array is used.
                if (ResponsedStr.equals("")) {
                    jsonobj = null;
                } else {
                    ll.ResponsedStr = ResponsedStr;
                    jsonobj = MyJsonJob.getDataArrayFromJSON(ResponsedStr).getJSONObject(0);
                }
                View uiobj = MyJsonJob.RendJsonPgeWith(jsonobj4page,ll,jsonobj);

                ll.addView(uiobj);

                JSONObject sx = jsonobj4page.getJSONObject("属性●");
                // Optional "自动执行": its "点击按钮" tag names a button to click, then every key, "点击按钮"
                // included, is passed to ProcessClickTo in JSONArraySort order.
                if(sx.has("自动执行")) {
                    JSONObject autoRun = sx.getJSONObject("自动执行");
                    if (autoRun.has("点击按钮")) {
                        String buttonTag = autoRun.getString("点击按钮");
                        Button b = ll.findViewWithTag(buttonTag);
                        b.performClick();
                    }
                    Object[] os = MyJsonJob.JSONArraySort(autoRun.names());
                    for(Object osi:os){
                        MyJsonJob.ProcessClickTo(ll,autoRun,osi.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            String s = getArguments().getString(ARG_SECTION_NAME);
            try {

                // jsonobj4page stays null when SettingsOfPages is null or has no entry for this
                // page name.
                if (MyApplication.SettingsOfPages != null) {
                    jsonobj4page = MyApplication.SettingsOfPages.getJSONObject(s);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            assert jsonobj4page != null;
            Log.i("正在创建【FRAGMENT】", "" + s);

            /**
             * on create,create the root page.
             */

            MyPageView ll = new MyPageView(container.getContext());
            ll.setOrientation(LinearLayout.VERTICAL);
            MyJsonJob.MATCHPARENT(ll);
            // "0" is the page id passed to MyHttpJob for this page's data.
            ll.pageid="0";
            ll.PageName = s;
            rootview = ll;
            ll.setTag("201411221000Body");
            return ll;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

            try {
                MyJsonJob.DoJsonViewWith(jsonobj4page,(LinearLayout) rootview);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Clears the page and fetches it again; mHasLoadedOnce is left unchanged, and fillviews
         * adds the newly rendered view when the response arrives.
         */
        public void UPDATE() throws JSONException {

            LinearLayout ll = (LinearLayout) rootview;
            ll.removeAllViews();

            final MyPageView page = (MyPageView) ll;
            new MyHttpJob(jsonobj4page,page.pageid) {
                @Override
                public void OnDone(String ResponsedStr)  {
                    PlaceholderFragment.fillviews(ResponsedStr, page,jsonobj4page);
                }
            };

        }

    }

    /**
     * getActionView, getpageid and getRootView return null and setActionView does nothing for this
     * activity.
     */
    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public void setActionView(View view) {

    }

    @Override
    public String getPageName() {
        // Reports the page name most recently set in onCreate or onPageSelected.
        return pagername;
    }

    @Override
    public String getpageid() {
        return null;
    }

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public void setCurrDialog(Dialog dialog) {
        Dialogs.add(dialog);
    }

    @Override
    public void dismissCurrDialog() {
        // Removes the most recently added dialog; with no dialogs, get(-1) throws
        // IndexOutOfBoundsException.
        Dialog o = Dialogs.get(Dialogs.size() - 1);
        o.dismiss();
        Dialogs.remove(o);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Only in debug mode does a long press on back call ShakeListenerUtils.YYYSET(); the event
        // always goes on to the superclass.
        if(MyApplication.DebugMode){
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    new ShakeListenerUtils(this).YYYSET();
                    break;
            }
        }
        return super.onKeyLongPress(keyCode, event);
    }

}
