package gd.fjtsoft.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import syrono.com.abframe.MainActivity;

/**
 * The start: runs the app in Robolectric as Android would (Application APP, then the launcher
 * GuideActivity) and plays a user's actions, one per line, from a file or standard input:
 * {@code tap <tag-or-text>}, {@code type <tag> <text>}, {@code swipe <pager-or-list>}, {@code pull <list>}, {@code pick <image file>},
 * {@code back}, {@code wait <ms>}, {@code shot}. Views are found by tag, by the text they show, or by their resource id's name.
 * The phone has the GPS position and SIM number of the settings {@code phone.location} (lat,lng) and {@code phone.number}.
 * After each it prints the current activity or dialog, the visible texts with their tags and any
 * toast, and writes a PNG of the screen under target/screens/. The job tests drive the app through it.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /** Intents the app handed to other apps (share, installer, dialer…). */
    public final List<Intent> external = new ArrayList<>();
    private int toasts, shots;
    boolean print, png;

    public static void main(String[] args) {
        System.setProperty("actions", args.length > 0 ? args[0] : "-");
        backend.StubBackend.start();
        Thread appEnds = new Thread(() -> { // the app ended its own process (System.exit): a phone shows its home screen
            System.out.println("(the app ended its process: the phone shows its home screen)");
            Runtime.getRuntime().halt(0);
        });
        Runtime.getRuntime().addShutdownHook(appEnds);
        Result r = JUnitCore.runClasses(AppDriver.class);
        for (Failure f : r.getFailures()) System.out.println(f.getTrace());
        backend.StubBackend.stop();
        Runtime.getRuntime().removeShutdownHook(appEnds);
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String src = System.getProperty("actions");
        if (src == null) return; // started by the test runner, not by the start command
        print = png = true;
        launch();
        System.out.print(screen());
        BufferedReader in = new BufferedReader(src.equals("-")
                ? new InputStreamReader(System.in, "UTF-8") : new FileReader(src));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            act(line);
        }
    }

    /** Starts the app from its launcher icon. */
    public AppDriver launch() {
        String at = System.getProperty("phone.location"), number = System.getProperty("phone.number"); // the phone's settings (pom)
        Application app = RuntimeEnvironment.getApplication();
        if (at != null) {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(Double.parseDouble(at.split(",")[0]));
            here.setLongitude(Double.parseDouble(at.split(",")[1]));
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        }
        if (number != null) shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(number);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), "gd.fjtsoft.com.activity.GuideActivity");
        open(intent, -1);
        settle(0);
        return this;
    }

    /** Plays one action line. */
    public AppDriver act(String line) {
        String[] w = line.split(" ", 3);
        switch (w[0]) {
            case "tap": tap(line.substring(4).trim()); break;
            case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
            case "swipe": swipe(w[1]); break;
            case "pull": pull(w[1]); break;
            case "pick": pick(new File(line.substring(5).trim())); break;
            case "back": back(); break;
            case "wait": waitFor(Long.parseLong(w[1])); break;
            case "shot": shot(); break;
            default: throw new IllegalArgumentException("unknown action: " + line);
        }
        if (!w[0].equals("wait")) settle(0);
        if (print) System.out.print(screen());
        if (png && !w[0].equals("shot")) shot();
        return this;
    }

    public AppDriver tap(String what) {
        View v = find(what);
        if (v == null) throw new AssertionError("nothing to tap: " + what + "\n" + screen());
        if (v instanceof ViewPager) v = currentPage((ViewPager) v);
        // as a finger: the innermost clickable view takes the tap, and does nothing if it is disabled
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable()) {
                if (c.isEnabled()) c.performClick();
                else if (print) System.out.println("(not clickable: " + what + ")");
                return this;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return this;
            }
        }
        if (print) System.out.println("(not clickable: " + what + ")");
        return this;
    }

    /** A left swipe on a pager shows its next page; a swipe up on a list scrolls it to its last row and stops there. */
    public AppDriver swipe(String what) {
        View v = find(what);
        if (v instanceof ViewPager) {
            ((ViewPager) v).setCurrentItem(((ViewPager) v).getCurrentItem() + 1, false);
            return this;
        }
        AbsListView list = listIn(v);
        if (list == null) throw new AssertionError("nothing to swipe: " + what + "\n" + screen());
        scrollState(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.setSelection(list.getCount() - 1);
        settle(0);
        scrollState(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        return this;
    }

    /** A finger drags the list down and lets go: from its top, the list's own pull to refresh reloads it. */
    public AppDriver pull(String what) {
        View v = find(what), r = v == null ? null : v.findViewById(R.id.refreshable_view);
        if (r == null) throw new AssertionError("nothing to pull: " + what + "\n" + screen());
        long down = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 1}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}})
            r.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), e[0], r.getWidth() / 2f, e[1], 0));
        return this;
    }

    private static AbsListView listIn(View v) {
        if (v instanceof AbsListView) return (AbsListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AbsListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    private static void scrollState(AbsListView list, int state) {
        ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "reportScrollStateChange", ClassParameter.from(int.class, state));
    }

    /** Answers the app's open gallery or camera request with this image, as the phone's gallery or camera app would. */
    public AppDriver pick(File image) {
        Intent request = null;
        for (Intent i : external)
            if (List.of(Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT, MediaStore.ACTION_IMAGE_CAPTURE).contains(String.valueOf(i.getAction()))) request = i;
        if (request == null) throw new AssertionError("no gallery or camera open\n" + screen());
        Intent result = new Intent();
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            if (out != null) Files.copy(image.toPath(), Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING); // the camera writes the photo where it is asked
            else result.setData(Uri.fromFile(image.getAbsoluteFile()));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, result);
        return this;
    }

    private static View currentPage(ViewPager p) {
        for (int i = 0; i < p.getChildCount(); i++)
            if (p.getChildAt(i).getLeft() == p.getScrollX()) return p.getChildAt(i);
        return p;
    }

    public AppDriver type(String tag, String text) {
        View v = find(tag);
        if (!(v instanceof TextView)) throw new AssertionError("no field " + tag + "\n" + screen());
        ((TextView) v).setText(text);
        return this;
    }

    public AppDriver back() {
        Dialog d = topDialog();
        if (d != null) d.onBackPressed();
        else {
            Activity a = top();
            shadowOf(a).setIsTaskRoot(stack.size() == 1); // as Android: only the bottom activity is the task root
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The view with this tag, else the text view showing this text, topmost window first. */
    public View find(String what) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewWithTag(what);
            if (v != null && v.isShown()) return v;
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = byText(roots.get(i), what);
            if (v != null) return v;
        }
        int id = top().getResources().getIdentifier(what, "id", top().getPackageName());
        for (int i = roots.size() - 1; id != 0 && i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    private View byText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** The showing window roots of the top activity: its own, then its dialogs and popups. */
    @SuppressWarnings("unchecked")
    private List<View> roots() {
        List<View> out = new ArrayList<>(), below = new ArrayList<>();
        if (top() == null) return out;
        for (ActivityController<? extends Activity> c : stack) below.add(c.get().getWindow().getDecorView());
        View own = below.remove(below.size() - 1);
        if (own.isShown()) out.add(own);
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object wmg = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            for (View v : new ArrayList<>((List<View>) f.get(wmg)))
                if (v != own && v.isShown() && !below.contains(v)) out.add(v);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    private Dialog topDialog() {
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && activityOf(d.getContext()) == top()) top = d;
        return top;
    }

    /** Runs the main looper, background work and activity starts/finishes until the app is quiet. */
    public AppDriver settle(long atLeastMs) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long start = System.currentTimeMillis(), quietSince = -1;
        while (System.currentTimeMillis() - start < 20000) {
            boolean changed = false; // as on Android, activity starts/finishes take effect between main-thread messages
            while (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                changed |= transitions();
            }
            changed |= transitions();
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            long due = next.isZero() ? Long.MAX_VALUE : next.toMillis() - SystemClock.uptimeMillis();
            boolean busy = changed || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || due <= 5000;
            if (due <= 5000) ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(due, 0) + 1)); // its tasks run above
            long now = System.currentTimeMillis();
            if (busy || now - start < atLeastMs) quietSince = -1;
            else if (quietSince < 0) quietSince = now;
            else if (now - quietSince > 300) break;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return this;
    }

    /**
     * Lets ms of the app's time pass: its clock moves on, running what falls due on the way (timers,
     * services); real time passes too while a thread of the app's sleeps in real time, as the SMS
     * button's countdown does.
     */
    public AppDriver waitFor(long ms) {
        long end = SystemClock.uptimeMillis() + ms, real = System.currentTimeMillis();
        settle(0);
        while (SystemClock.uptimeMillis() < end) {
            long step;
            if (appSleeping()) {
                try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
                step = System.currentTimeMillis() - real;
            } else {
                Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
                step = next.isZero() ? ms : next.toMillis() - SystemClock.uptimeMillis();
            }
            real = System.currentTimeMillis();
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(1, Math.min(step, end - SystemClock.uptimeMillis()))));
            settle(0);
        }
        return this;
    }

    /** Whether a thread of the app's is in Thread.sleep (SystemClock.sleep goes through ShadowRealSleep). */
    private static boolean appSleeping() {
        for (StackTraceElement[] st : Thread.getAllStackTraces().values())
            for (int i = 0; i + 1 < st.length; i++)
                if (st[i].getClassName().equals("java.lang.Thread") && st[i].getMethodName().equals("sleep")) {
                    String by = st[i + 1].getClassName();
                    if ((by.startsWith("gd.fjtsoft.com.") || by.startsWith("syrono.com.abframe.")) && !by.equals(ShadowRealSleep.class.getName()))
                        return true;
                }
        return false;
    }

    /** Starts what the app asked to start, and closes what it finished. */
    private boolean transitions() {
        boolean changed = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent svc;
        while ((svc = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> c = Class.forName(svc.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(c, svc).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowActivity.IntentForResult started = null;
        while (!stack.isEmpty() && (started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            open(started.intent, started.requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) continue;
            ActivityController<? extends Activity> c = stack.remove(i);
            int code = requestCodes.remove(i);
            boolean wasTop = i == stack.size();
            if (!a.isDestroyed()) (a.isResumed() ? c.pause() : c).stop().destroy();
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> prev = stack.get(stack.size() - 1);
                ShadowActivity sa = shadowOf(a);
                if (code >= 0) shadowOf(prev.get()).callOnActivityResult(code, sa.getResultCode(), sa.getResultIntent());
                prev.restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    private void open(Intent intent, int requestCode) {
        ComponentName cn = intent.getComponent();
        if (cn == null) { // an intent for another app (share, installer, dialer…): not this app's to show
            if (print) System.out.println("(intent for another app: " + intent + ")");
            external.add(intent);
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty() && top().isResumed()) stack.get(stack.size() - 1).pause(); // as Android: the old top pauses first
            if (!stack.isEmpty() && !top().isFinishing()) stack.get(stack.size() - 1).stop();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** What a user sees: the activity (and page), an open dialog, the tagged and visible texts, new toasts. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append("activity: ").append(a == null ? "none" : a.getClass().getSimpleName());
        if (a instanceof MainActivity) sb.append(" [").append(((MainActivity) a).PageName).append("]");
        sb.append('\n');
        if (topDialog() != null) sb.append("dialog: ").append(topDialog().getClass().getSimpleName()).append('\n');
        for (View r : roots()) texts(r, sb);
        int n = ShadowToast.shownToastCount();
        if (n > toasts) sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        toasts = n;
        return sb.toString();
    }

    private void texts(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        Object tag = v.getTag();
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() > 0 || tag instanceof String)
                sb.append("  ").append(tag instanceof String ? "[" + tag + "] " : "").append(t).append('\n');
        } else if (tag instanceof String && !(v instanceof ViewGroup)) {
            sb.append("  [").append(tag).append("]\n");
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Writes a PNG of the screen (the activity's window with its dialogs on top). */
    public File shot() {
        List<View> roots = roots();
        if (roots.isEmpty()) return null;
        View base = roots.get(0);
        Bitmap bmp = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (View r : roots) {
            int[] at = new int[2];
            r.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            r.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, String.format("%03d.png", ++shots));
        try (FileOutputStream o = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        if (print) System.out.println("screen: " + f);
        return f;
    }
}
