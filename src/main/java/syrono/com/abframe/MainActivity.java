/*
 * Hosts one configuration-driven page: it reads the page name and id from the launching intent,
 * looks that page up in MyApplication.SettingsOfPages, fetches its data with MyHttpJob, then has
 * MyJsonJob build the views into a single LinearLayout and run any 自动执行 entries once image loading
 * settles. REFRESH is the one place where the page is built, called from onCreate and again from
 * onActivityResult, so it resets every piece of page state first. onActivityResult reads 'fireTag'
 * and 'firedAction' from myActivityResult to find the view that fired and the actions to run next.
 * Dialogs opened by the page are kept in a stack whose top entry is dismissed by dismissCurrDialog
 * and onStop.
 */
package syrono.com.abframe;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import syrono.com.abframe.util.MyHttpJob;
import syrono.com.abframe.util.OnActivityResult;
import syrono.com.abframe.util.ShakeListenerUtils;
import syrono.com.abframe.util.println;

import com.jalretor.widgets.ProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends SwipeBackActivity implements MyPage {
    public HashMap<String, String> myActivityResult = new HashMap<String, String>();// 放页面之间参数的
    /**
     * Settings of the current page, taken from SettingsOfPages under PageName; null until REFRESH
     * finds the page, and read again inside the HTTP callback and its auto-run task.
     */
    JSONObject settings;
    public String PageName;
    public String pageid;
    /**
     * Raw body of the last non-empty page-data response; cleared at the start of every REFRESH.
     */
    public String ResponsedStr;
    public LinearLayout layout;
    /**
     * Time of the last Back release that showed the exit toast; it starts at 0, so the first
     * release is always more than 2000 ms later and only shows the toast.
     */
    private long exitTime;
    /**
     * Receives only RESULT_OK results that none of the earlier checks in onActivityResult returned
     * from.
     */
    OnActivityResult onActivityResult;
    View lastActionView;// 最后按下的view,它能调用popo来显示自己
    // 正在显示的编辑对话框
    private ArrayList<Dialog> Dialogs = new ArrayList<Dialog>();

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay in these matching
        // lifecycle methods.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Registered in onCreate for the REFRESH action; on each broadcast it only vibrates for 500 ms
     * and logs the intent, leaving the page as it is.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(500);
            println.i(intent + "||||||||||||||||||||||||||||||||||||||||||||||||");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // MyApplication.updateAPPFACE restarts or recreates whatever activity is stored here, so
        // it must point at the visible page while resumed.
        MyApplication.currAct = this;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared while paused, so a configuration reload arriving now finds no current activity.
        MyApplication.currAct = null;
    }

    /**
     * 设置 OnActivityResult接口的实现
     *
     * @param out
     */
    public void setOnActivityResult(OnActivityResult out) {
        // Only one listener is kept; a later call replaces the earlier one.
        onActivityResult = out;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the page is built, matching the unregister in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter("www.syrono.com.MainActivity.REFRESH");
        registerReceiver(broadcastReceiver, intentFilter);
        MyApplication.currAct = this;
        if (getActionBar() != null) getActionBar().hide();
        // All page content is built by REFRESH, which onActivityResult also calls to rebuild the
        // page in place.
        REFRESH();
    }

    public void REFRESH() {
        // Everything tied to the previous build is reset first, including the pending fireTag and
        // firedAction, so a picture result arriving after a rebuild finds nothing to continue and
        // returns early.
        myActivityResult.clear();
        ResponsedStr = null;
        settings = null;
        pageid = null;
        PageName = null;
        // Every tracked dialog is dismissed before the stack is cleared, so no dialog from the old
        // page stays on screen.
        for (Dialog d : Dialogs) d.dismiss();
        Dialogs.clear();//对话框栈重置
        // The same layout instance is reused across rebuilds, so views looked up by tag always
        // come from the current page.
        if (layout == null) {
            layout = new LinearLayout(this);
        } else {
            layout.removeAllViews();// 清除原始页面内容
        }
        layout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        setContentView(layout);

        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        try {
            // The launching intent must carry extras with 'pagename'; 'id' may be absent and
            // pageid then stays null.
            Bundle extra = getIntent().getExtras();
            final String pagename = extra.getString("pagename");// PageName
            PageName = pagename;
            pageid = extra.getString("id");// pageid
            layout.setTag("201411221000Body");
            // Without loaded settings there is no page to build, so the app exits through
            // MyJsonJob.exit0.
            if (MyApplication.SettingsOfPages == null) {// 配置文件空
                MyJsonJob.exit0();
            } else {
                // getJSONObject throws JSONException when the page name has no entry, which ends
                // REFRESH through the outer catch with an empty page. The swipe check that follows
                // disables swiping only when 属性● holds 是否右划退出 equal to 否; any other value keeps
                // the default.
                settings = MyApplication.SettingsOfPages.getJSONObject(pagename);// Settings of this page
                // 是否单独配置了右滑退出
                if (settings.has("属性●"))
                    if (settings.getJSONObject("属性●").has("是否右划退出"))
                        if (settings.getJSONObject("属性●").getString("是否右划退出").equals("否"))
                            setSwipeBackEnable(false);
                // The loading dialog stays up until OnDone dismisses it as its first step.
                final ProgressDialog myDialog = new ProgressDialog(this, "正在加载...");
                myDialog.show();
                // MyHttpJob is given the page settings and id and reports back through OnDone; all
                // rendering below runs inside that callback.
                new MyHttpJob(settings, pageid) {
                    @Override
                    public void OnDone(String ResponsedStr) {
                        myDialog.dismiss();
                        println.i(ResponsedStr);
                        JSONObject data = null;
                        try {

                            // An empty response still renders the page with data left null;
                            // otherwise only the first row fills the page, so a response with
                            // three rows uses rows[0] and ignores the other two.
                            if (!ResponsedStr.equals("")) {
                                MainActivity.this.ResponsedStr = ResponsedStr;// 返回的页面数据
                                JSONArray rows = MyJsonJob.getDataArrayFromJSON(ResponsedStr);
                                if (rows.length() > 0)
                                    data = rows.getJSONObject(0);
                            }
                            // Views must be added to layout before DoJsonViewWith binds events and
                            // draws, since that step works on the rendered layout.
                            layout.addView(MyJsonJob.RendJsonPgeWith(MainActivity.this.settings, layout, data));// 显示页面
                            // 绑定事件
                            // 画动态图形
                            MyJsonJob.DoJsonViewWith(MainActivity.this.settings, layout);
                            // 如果有自动执行项目就执行
                            // 延时,等到窗口绘制完毕
                            final JSONObject sx = MainActivity.this.settings.getJSONObject("属性●");
                            (new AsyncTask<Void, Void, Void>()
                            {
                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(null);
                                    // Runs on the UI thread after the wait below: if 自动执行 names a
                                    // button tag under 点击按钮 that button is clicked, then every key
                                    // of autoRun, in the order JSONArraySort returns, is passed to
                                    // ProcessClickTo.
                                    if(sx.has("自动执行"))try {
                                        JSONObject autoRun = sx.getJSONObject("自动执行");
                                        if(autoRun.has("点击按钮")){
                                            String buttonTag = autoRun.getString("点击按钮");
                                            // findViewWithTag returns null when no view carries
                                            // the tag, and then no click happens.
                                            Button b = (Button)layout.findViewWithTag(buttonTag);
                                            if (b != null) b.performClick();
                                        }

                                        Object[] os = MyJsonJob.JSONArraySort(autoRun.names());
                                        for (Object osi : os)
                                            MyJsonJob.ProcessClickTo(layout, autoRun, osi.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }


                                @Override
                                protected Void doInBackground(Void... arg0) {
                                    // Polls MyApplication's ImgThreadCount every 40 ms for up to
                                    // 100 rounds and returns as soon as it reads 0; an interrupted
                                    // sleep only moves on to the next round.
                                    for (int i = 0; i < 100; i++)////最长4秒超时
                                        try {
                                            Thread.sleep(40);
                                            if (MyApplication.getInstance().ImgThreadCount == 0) return null;
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    return null;
                                }
                            }).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, Intent data) {
        println.i("onActivityResult" + requestCode + ":" + resultCode + ":"
                + data);
        MyApplication.currAct = this;
        // The firing view is looked up once, before any branch; after a rebuild the tag map is
        // empty and this is null.
        MyView fireFrom = (MyView) layout.findViewWithTag(myActivityResult
                .get("fireTag"));

        // A list tagged ListView_restart_flush is updated on every result, whatever the request or
        // result code.
        MyListView myListView=(MyListView) layout.findViewWithTag("ListView_restart_flush");
        if (myListView!= null) {
               try {
                   myListView.Update(false);
               } catch (JSONException e) {
                   e.printStackTrace();
               }
        }

        // Album result: the picked image's path is resolved, copied into the cache, saved again
        // under a timestamp name, and the stored RESULT actions run from the firing view.
        if (resultCode == RESULT_OK && requestCode == MyJsonJob.REQUEST_CODE_CAPTURE_ALBUM) {// 图片选择回调
            Uri selectedImage = data.getData();
            String pname = null;

            String tmp = selectedImage.toString();
            if (tmp.startsWith("file"))
                pname = tmp.substring(7, tmp.length());
            else {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor c = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumn[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                pname = picturePath;// 图片全路径
            }


            // The album copy goes to the same fixed cache file that the camera branch reads its
            // photo from.
            String fn=MyApplication.AppRootPath+ "/ImgCache/nndnndnnd.jpg";
            try {
                MyJsonJob.copyFile(pname, fn);
                // ImgName is a static field of MyJsonJob set to the current time in milliseconds
                // plus '.png', for example 12345.png; each new pick overwrites it.
                MyJsonJob.ImgName = System.currentTimeMillis() + ".png";
                MyJsonJob.saveBitMap(BitmapFactory.decodeFile(fn), MyJsonJob.ImgName, MyJsonJob.ImgName);
            } catch (IOException e) {
                e.printStackTrace();
            }


            JSONObject firedAction = null;
            try {
                // Both keys are removed once read, so a repeated result cannot rerun the same
                // actions.
                firedAction = new JSONObject(
                        myActivityResult.get("firedAction"));
                myActivityResult.remove("fireTag");
                myActivityResult.remove("firedAction");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (firedAction == null || fireFrom == null) return; // the page was built anew meanwhile: nothing waits for the picture
            // The album branch passes the full source path as extra data, while the camera branch
            // passes only the saved file name.
            fireFrom.setExtraData(pname);
            try {
                JSONObject actions = firedAction.getJSONObject("RESULT");
                MyJsonJob.doClick(fireFrom.getView(), actions);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (resultCode == RESULT_OK && requestCode == MyJsonJob.REQUEST_CODE_CAPTURE_CAMEIA) {// 摄影回调
            // Camera result: the photo is read from the fixed cache file and saved under a fresh
            // timestamp name, which becomes both ImgName and the firing view's extra data.
            Bitmap photo = MyJsonJob.getLocalBitmap(MyApplication.AppRootPath + "/ImgCache/nndnndnnd.jpg");
            String fn = MyJsonJob.ImgName = System.currentTimeMillis() + ".png";
            try {
                MyJsonJob.saveBitMap(photo, fn, fn);
            } catch (IOException e) {
                e.printStackTrace();
            }
            JSONObject firedAction = null;
            try {
                firedAction = new JSONObject(
                        myActivityResult.get("firedAction"));
                myActivityResult.remove("fireTag");
                myActivityResult.remove("firedAction");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (firedAction == null || fireFrom == null) return; // the page was built anew meanwhile: nothing waits for the photo
            fireFrom.setExtraData(fn);
            try {
                JSONObject actions = firedAction.getJSONObject("RESULT");
                MyJsonJob.doClick(fireFrom.getView(), actions);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {// 正常Activity结果
            // Other results are handled only for RESULT_OK, and data with its extras must then be
            // present.
            if (resultCode == RESULT_OK) {
                // Checks run in a fixed order and each match returns: 刷新数据, then 退到某页, then
                // UpdateFireTag, so a result carrying more than one of these keys only triggers
                // the first.
                if (data.getExtras().get("刷新数据") != null) {
                    REFRESH();
                    return;
                }
                // Back-to-page requests travel up the stack: the page whose name matches rebuilds
                // itself, any other page passes the same 退到某页 value to its caller and finishes.
                // With pages A, B, C and C returning 退到某页=A, B forwards and finishes, then A
                // rebuilds.
                if (data.getExtras().get("退到某页") != null) {
                    if (data.getExtras().get("退到某页")
                            .equals(getPageName())) {// 退到本页面
                        REFRESH();
                        return;
                    } else {
                        Intent intent = new Intent(MainActivity.this,
                                MainActivity.class);
                        intent.putExtra("退到某页", (String) data.getExtras().get(
                                "退到某页"));
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                }
                // The firing view must be a MyTextView and the result must carry TextValue and
                // HideValue; they set its visible text and its hidden value.
                if (data.getExtras().get("UpdateFireTag") != null) {// 更新按钮文本
                    ((MyTextView) fireFrom).setText(data.getExtras().get("TextValue")
                            .toString());
                    ((MyTextView) fireFrom).HideValue = data.getExtras()
                            .get("HideValue").toString();

                    return;
                }
                JSONObject firedAction = null;
                try {
                    // firedAction is optional here; without it, or without the firing view, a
                    // cropped bitmap is ignored.
                    if (myActivityResult.get("firedAction") != null) {
                        firedAction = new JSONObject(myActivityResult
                                .get("firedAction"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A cropped bitmap is saved under a timestamp name and the whole firedAction, not
                // only its RESULT part, runs from the firing view.
                Object croppedBitmap = data.getExtras().get("cropedBitmap");
                if (croppedBitmap != null && firedAction != null && fireFrom != null) {
                    MyJsonJob.ImgName = System.currentTimeMillis() + ".png";
                    try {
                        MyJsonJob.saveBitMap((Bitmap) croppedBitmap, MyJsonJob.ImgName,
                                MyJsonJob.ImgName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    fireFrom.setExtraData(MyJsonJob.ImgName);
                    MyJsonJob.doClick(fireFrom.getView(), firedAction);
                }
                // Reached only when none of the keys checked above caused a return.
                if (onActivityResult!=null)onActivityResult.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    @Override
    public View getActionView() {
        return lastActionView;
    }

    @Override
    public void setActionView(View view) {
        lastActionView = view;
    }

    @Override
    public String getPageName() {
        return PageName;
    }

    @Override
    public String getpageid() {
        return pageid;
    }

    @Override
    public View getRootView() {
        return layout.getRootView();
    }

    /**
     * 设置当前Dialog为跟踪Dialog,防"息屏"后丢失
     */
    @Override
    public void setCurrDialog(Dialog dialog) {
        Dialogs.add(dialog);
    }

    /**
     * 每一次只取最后一个对话框
     */
    public Dialog getDialog() {
        // Returns the top of the dialog stack; an empty stack throws IndexOutOfBoundsException.
        return Dialogs.get(Dialogs.size() - 1);
    }

    /**
     * 撤销最后一个对话框
     */
    @Override
    public void dismissCurrDialog() {
        // Pops the top dialog and needs a non-empty stack, since get(size - 1) throws on an empty
        // one.
        Dialog o = Dialogs.get(Dialogs.size() - 1);
        o.dismiss();
        Dialogs.remove(o);
    }

    /**
     * 在弹窗被系统终止先Cancel弹窗
     */
    @Override
    protected void onStop() {
        super.onStop();
        // 及时关闭对话框
        if (Dialogs.size() == 0) return;
        // Only the topmost dialog is dismissed when the activity stops; any older dialogs stay
        // tracked.
        Dialog o = Dialogs.get(Dialogs.size() - 1);
        o.dismiss();
        Dialogs.remove(o);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // In DebugMode a long press on Back calls YYYSET on a new ShakeListenerUtils; the default
        // handling still runs afterwards.
        if (MyApplication.DebugMode)
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:// 通用调试输出按钮
                    new ShakeListenerUtils(MainActivity.this).YYYSET();
                    break;

            }
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * 重写按钮单击事件
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
    
        // The double-press exit applies only to the root page; any other page gets the default
        // Back handling.
        if (isTaskRoot()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // A second release within 2000 ms of the toast exits: releases at t and
                        // t+1500 ms exit, while t and t+2500 ms show the toast again and restart
                        // the window.
                        if (System.currentTimeMillis() - exitTime > 2000) {// 退出程序
                            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                            exitTime = System.currentTimeMillis();
                        } else {
                            MyJsonJob.exit0();
                        }
                        result = true;
                    } else {
                        result = super.onKeyUp(keyCode, event);
                    }
                    break;
                default:
                    result = super.onKeyUp(keyCode, event);
                    break;
            }
        } else {// 多页面
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }
}
