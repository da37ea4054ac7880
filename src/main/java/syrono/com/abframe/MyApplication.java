/*
 * Holds app-wide state in static fields and fills it when the process starts: onCreate records the
 * singleton, screen size and density, registers the accelerometer shake listener, picks the cache
 * directory and server address, and fills the widget-type table. StartFirstPage and updateAPPFACE
 * both download AppFace.js from SiteUrl and parse it into SettingsOfPages, which each MainActivity
 * reads to build its page; the first then opens the first page, the second reloads the current
 * activity. currAct is written by MainActivity's lifecycle methods and read here to decide what to
 * restart.
 */
package syrono.com.abframe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import syrono.com.abframe.util.HisHttpJob;
import syrono.com.abframe.util.MyHttpGetJob;
import syrono.com.abframe.util.ShakeListenerUtils;
import syrono.com.abframe.util.println;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
    /**
     * Set in appinit during onCreate; getInstance returns null before that.
     */
    private static MyApplication singleton;

    public static Resources Resources;
    public static String SiteUrl = "";
    public static String PackageName;
    /**
     * Directory under external storage chosen by abombinit; its ImgCache subfolder holds the fixed
     * picture file used by MainActivity.
     */
    public static File AppRootPath;
    public static MyListView operator;
    public static MyTextView assignment;
    public static String List_ID_Name = "id";
    /**
     * Parsed AppFace.js, one JSON object per page name, replaced as a whole by each download.
     */
    public static JSONObject SettingsOfPages;
    public static HashMap<String, Integer> PageObjTypes = new HashMap<String, Integer>();//页面部件文本名称和整型对照表
    /**
     * Display size in pixels, read once at start.
     */
    public static Point ScreenXY;
    public static Queue<String> httpLogStack = new ArrayDeque<String>();
    public static String ImgCache;
    /**
     * The resumed MainActivity, or null while it is paused.
     */
    public static Activity currAct = null;
    public static boolean DebugMode = false;
    /**
     * Height of the visible window frame measured in StartFirstPage, which leaves out decorations
     * such as the status bar.
     */
    public static int RUBIHEIGHT = 0;
    public static ShakeListenerUtils shakeUtils;
    public static String NetStatus_online = "在线";
    public static String NetStatus_offline = "离线";
    public static String NetStatus = NetStatus_online;
    /**
     * Pixels per density-independent unit, densityDpi / 160: 480 dpi gives 3.0 and 160 dpi gives
     * 1.0.
     */
    public static double MultToPx;

    @SuppressWarnings("rawtypes")
    public static HisHttpJob outPort;

    public static Typeface MyFont;
    /**
     * Instance counter read through getInstance; MainActivity delays its auto-run until it reads
     * 0.
     */
    public int ImgThreadCount = 0;//图片下载计数器
    public static boolean starting = false;

    public static final String other_YG = "员工";
    public static final String other_YK = "游客";
    public static final String other_HZF = "合作方";
    public static final String other_ZK = "租客";
    public static final String other_YZ = "业主";
    public static String other;// 不同类型的用户


    SensorManager mSensorManager;

    public static MyApplication getInstance() {
        return singleton;
    }

    /**
     * ctx must be an Activity, since it is cast to read its window frame and is finished once the
     * first page starts.
     */
    public static void StartFirstPage(final Context ctx) {// 跳转到第一页面
        // Both loaders fetch the same AppFace.js path relative to SiteUrl.
        String AppFaceUrl = SiteUrl + "/APP/Settings/AppFace.js";

        new MyHttpGetJob(AppFaceUrl) {
            @Override
            protected void OnDone(final String fResponsedStr) { //从地址获得响应内容
                // The result is applied one second later through a Handler created inside OnDone,
                // so OnDone must run on a thread with a Looper.
                new Handler()
                        .postDelayed(
                                new Runnable() {
                                    public void run() {
                                        println.i("AppFace.js DOWNLAD SUCCESS!");
                                        String ResponsedStr = "";
                                        try {
                                            // Replaces the literal 'v 3.1415' in the downloaded
                                            // text with 'v ' plus the installed versionName; if
                                            // the package lookup fails ResponsedStr stays empty
                                            // and the parse below fails.
                                            PackageInfo pInfo = ctx.getPackageManager()
                                                    .getPackageInfo(ctx.getPackageName(), 0);
                                            ResponsedStr = fResponsedStr.replace(
                                                    "v 3.1415", "v " + pInfo.versionName);

                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }


                                        // 得到屏幕尺寸,受图标影响
                                        Rect frame = new Rect();
                                        ((Activity) ctx).getWindow().getDecorView()
                                                .getWindowVisibleDisplayFrame(frame);
                                        RUBIHEIGHT = frame.height();

                                        try {
                                            // A body beginning with 'var' loses its first eight
                                            // characters before parsing; any other body must be a
                                            // bare JSON object. A parse error shows a toast and
                                            // returns, so no page opens.
                                            if (ResponsedStr.startsWith("var")) {
                                                SettingsOfPages = new JSONObject(
                                                        ResponsedStr.substring(8));
                                            } else {
                                                SettingsOfPages = new JSONObject(
                                                        ResponsedStr);
                                            }
                                        } catch (JSONException e) {
                                            Toast.makeText(ctx, "对不起,配置文件格式错误.重新启动如果还有问题请与APP负责人联系.", Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                            return;
                                        }
                                        // 跳第一页面
                                        Object firstPage = MyJsonJob.JSONArraySort(
                                                SettingsOfPages.names())[0];

                                        // The first page is element 0 of the sorted top-level
                                        // names; the calling activity is finished after the new
                                        // page starts.
                                        Intent intent = new Intent(ctx,
                                                MainActivity.class);
                                        intent.putExtra("pagename", firstPage.toString());// 要跳转到的页面
                                        ctx.startActivity(intent);
                                        ((Activity) ctx).finish();
                                    }
                                }, 1000);
            }
        };


    }

    public static void updateAPPFACE(final Context context) {
        final String url = SiteUrl + "/APP/Settings/AppFace.js";
        // 去掉缓存判断
        String fn = MyJsonJob.stdUrl(url);
        // Deletes the cached copy of AppFace.js, named by MyJsonJob.stdUrl, before requesting it
        // again.
        new File(MyApplication.AppRootPath
                + "/ImgCache/" + fn).delete();
        Toast.makeText(context, "页面重新加载中", Toast.LENGTH_SHORT).show();
        new MyHttpGetJob(url) {
            @Override
            protected void OnDone(final String ResponsedStr) {// 从地址获得响应内容
                println.i("AppFace.js DOWNLAD SUCCESS!");
                try {
                    Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vib.vibrate(500);

                    // Same 'var' handling as StartFirstPage, but without the version substitution
                    // or the delay.
                    if (ResponsedStr.startsWith("var")) {
                        SettingsOfPages = new JSONObject(
                                ResponsedStr.substring(8));
                    } else {
                        SettingsOfPages = new JSONObject(
                                ResponsedStr);
                    }
                    try{
                        // A Tabs activity is replaced by a fresh Tabs started with the same
                        // jsonstr; any other current activity is recreated. When currAct is null
                        // the resulting exception is caught and nothing reloads.
                        if(currAct instanceof Tabs){
                            Tabs tabs1 =(Tabs)currAct;

                            Activity ctx = currAct;

                            Intent intent = new Intent(ctx, Tabs.class);
                            intent.putExtra("jsonstr", tabs1.jsonstr);// 要跳转到的页面
                            ctx.startActivity(intent);
                            ctx.finish();

                        }else{
                            currAct.recreate();}
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        starting = true;
        appinit();
        abombinit();
    }

    private void appinit() {
        singleton = this;// 设置本应用为一个单例享类
        Resources = getResources();
        PackageName = getPackageName();
        //得到屏幕尺寸

        WindowManager wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // getSize fills p with the display's width and height in pixels.
        Point p = new Point(0, 0);
        Display dd = wm.getDefaultDisplay();
        dd.getSize(p);
        ScreenXY = p;

        DisplayMetrics metrice = new DisplayMetrics();//同上
        dd.getMetrics(metrice);
        MultToPx = metrice.densityDpi / 160d;

        // 全局getInstance就能用的方法
        shakeUtils = new ShakeListenerUtils(getApplicationContext());
        // 開啟重力感應器
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Registers shakeUtils for accelerometer events at the SENSOR_DELAY_UI rate.
        mSensorManager.registerListener(shakeUtils,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    private void abombinit() {

        // Cache root is external storage plus the third dot-separated part of the package name, so
        // a.b.c gives a folder named c; a name with fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        ImgCache = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/"
                + getApplicationContext().getPackageName().split("\\.")[2];

        File localPerDir = new File(MyApplication.ImgCache);
        // The ImgCache subfolder is only created together with a missing root; an existing root
        // without it is left as it is.
        if (!localPerDir.exists()) {
            if (localPerDir.mkdirs())
                println.i("creating dir DONE :" + localPerDir);
            File f2 = new File(localPerDir + "/ImgCache");
            if (f2.mkdirs())
                println.i("creating dir DONE:" + localPerDir + "/ImgCache");
        }
        AppRootPath= localPerDir ;

        // 正式服务器
        int rid = getResources().getIdentifier("server_siteurl", "string", getPackageName());
        SiteUrl = getResources().getString(rid);
        println.i("SiteUrl setted to " + SiteUrl);


        // 调试服务器 (its address is kept in the app's own files, which no other app can write)
        try {
            String fc = MyJsonJob.ReadFile(new File(getFilesDir(), "AppFaceUrl"));
            if (fc.startsWith("http://")) {
                DebugMode = true;
                SiteUrl = fc;
                println.i("SiteUrl changed to "
                        + SiteUrl);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        println.i("SiteUrl is: " + SiteUrl);


        // 页面部件类型编号
        MyApplication.PageObjTypes.put("表单", 1);
        MyApplication.PageObjTypes.put("表单行", 2);
        MyApplication.PageObjTypes.put("标签", 3);
        MyApplication.PageObjTypes.put("单行输入框", 4);
        MyApplication.PageObjTypes.put("按钮", 5);
        MyApplication.PageObjTypes.put("动态列表", 6);
        MyApplication.PageObjTypes.put("主题导航区", 7);
        MyApplication.PageObjTypes.put("网页", 8);
        MyApplication.PageObjTypes.put("图片", 9);
        MyApplication.PageObjTypes.put("圆形图片", 901);
        MyApplication.PageObjTypes.put("电话号码", 10);
        MyApplication.PageObjTypes.put("控制点", 11);
        MyApplication.PageObjTypes.put("BOX", 12);
        MyApplication.PageObjTypes.put("图片滚动板", 13);
        MyApplication.PageObjTypes.put("NEWBOX", 14);
        MyApplication.PageObjTypes.put("动态完全列表", 15);
        MyApplication.PageObjTypes.put("PAGERS", 16);
        MyApplication.PageObjTypes.put("九宫格", 17);
        MyApplication.PageObjTypes.put("图片Show", 18);
        MyApplication.PageObjTypes.put("二级菜单", 19);
        MyApplication.PageObjTypes.put("圆形菜单", 20);
        MyApplication.PageObjTypes.put("图片扩展", 21);
    }

}
