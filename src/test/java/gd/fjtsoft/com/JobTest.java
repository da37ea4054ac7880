package gd.fjtsoft.com;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.runner.RunWith;
import syrono.com.abframe.MyApplication;
import syrono.com.abframe.MyJsonJob;

/** Base of the job tests: the real app (Application, activities, appface.json) against the backend stand-in, reset to its seed. */
@RunWith(AppTestRunner.class)
public abstract class JobTest {
    protected AppDriver app = new AppDriver();

    @Before
    public void newProcessAndBackend() throws Exception {
        newProcess();
        stub("/stub/reset", "");
    }

    /** One JVM runs all tests: clears what a new process of the app would not remember. */
    protected static void newProcess() {
        APP.UserID = APP.City = APP.BDCity = APP.UserRole = APP.userface = null;
        APP.isRent = 1;
        MyApplication.other = null;
        MyApplication.SettingsOfPages = null;
        MyJsonJob.ImgName = null;
        MyJsonJob.retImgName.clear();
        MyJsonJob.client.getCookieStore().clear();
        MyApplication.starting = true;
    }

    /** Posts to one of the backend stand-in's own hooks (reset, announce a version). */
    protected static void stub(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("stub.host", "127.0.0.1") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes(StandardCharsets.UTF_8));
        }
        c.getResponseCode();
        c.disconnect();
    }

    /** A later start: the first-run guide was seen before. */
    protected void guideSeen() {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putBoolean("isFrst", true).commit();
    }

    /** A later start, logged in with this seed account (password 123456), or as a guest when null. */
    protected AppDriver startAs(String account) {
        guideSeen();
        if (account != null) savedAccount(account, "123456");
        return app.launch();
    }

    /** Saves an account as a previous log-on did, so that the start logs in with it. */
    protected void savedAccount(String account, String password) {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
                .putString("account", account).putString("password", password).commit();
    }

    /** An image in the phone's gallery, for the app's gallery or camera requests (the driver's pick). */
    protected static File picture() throws Exception {
        File png = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream o = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return png;
    }

    protected void assertShows(String text) {
        String s = app.screen();
        assertTrue("expected on screen: " + text + "\n" + s, s.contains(text));
    }
}
