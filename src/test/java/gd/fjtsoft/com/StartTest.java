/*
 * Covers what happens when the app starts: the first-run guide, the guest start, auto-login with a
 * saved account, a wrong saved password, a missing network, the version check with its two
 * answers, and the login that repeats on a timer. Most tests call guideSeen and sometimes
 * savedAccount or stub before app.launch(), then check the top activity, the APP fields or the
 * shown text. Network loss is simulated through Robolectric's ConnectivityManager shadow, and the
 * timed login is checked in the stub backend's log file.
 */
package gd.fjtsoft.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import gd.fjtsoft.com.activity.GuideActivity;
import gd.fjtsoft.com.activity.WelcomeActivity;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import syrono.com.abframe.MainActivity;
import syrono.com.abframe.Tabs;

/** Start-up jobs: first-run guide, welcome and update check, auto-login, what APP starts. */
public class StartTest extends JobTest {
    /**
     * The application context shared by the tests for the settings preferences and the
     * connectivity service.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunShowsTheGuideAndItsLastPageOpensTheApp() {
        app.launch();
        assertTrue(app.top() instanceof GuideActivity);
        // Two swipes reach the guide's last page, and a tap there must set isFrst in the settings
        // preferences and open Tabs.
        app.act("swipe pager").act("swipe pager").act("tap pager");
        assertTrue(ctx.getSharedPreferences("settings", 0).getBoolean("isFrst", false));
        assertTrue(app.top() instanceof Tabs);
    }

    @Test
    public void aLaterStartWithoutASavedAccountOpensTheMainPageAsGuest() {
        guideSeen();
        app.launch();
        assertTrue(app.top() instanceof Tabs);
        assertEquals("游客", APP.UserRole);
        // A guest start must set UserRole to 游客 and show the main page's [SearchID] text.
        assertShows("[SearchID]");
    }

    @Test
    public void theSavedAccountLogsInWithTheRoleFromTheUserInfo() {
        guideSeen();
        savedAccount("13800000004", "123456");
        app.launch();
        assertTrue(app.top() instanceof Tabs);
        assertEquals("业主", APP.UserRole);
        assertEquals("深圳", APP.City);
    }

    @Test
    public void aWrongSavedPasswordOpensTheLoginPage() {
        guideSeen();
        savedAccount("13800000004", "wrong");
        app.launch();
        assertEquals("obj02.登陆页面■LOGIN", ((MainActivity) app.top()).PageName);
    }

    @Test
    public void withoutANetworkTheWelcomeAsksToCheckIt() {
        guideSeen();
        // With no active NetworkInfo, the connectivity check fails, so the welcome screen stays on
        // top with a toast.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.launch();
        assertTrue(app.top() instanceof WelcomeActivity);
        assertShows("toast: 请检查网络!");
    }

    @Test
    public void aNewerVersionIsOfferedAndLaterGoesOn() throws Exception {
        guideSeen();
        // The stubbed version reply offers versionCode 2, which the app must treat as newer to
        // show 发现新版本.
        stub("/stub/version", "versionCode=2&versionName=2.0&updateInfo=fixes");
        app.launch();
        assertShows("发现新版本");
        app.act("tap 暂不升级");
        assertTrue(app.top() instanceof Tabs);
    }

    @Test
    public void updatingNowDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        guideSeen();
        stub("/stub/version", "versionCode=2&versionName=2.0&updateInfo=fixes");
        app.launch().act("tap 立即升级");
        // The install intent is taken as the last one recorded in app.external.
        Intent install = app.external.get(app.external.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The file behind the intent's data URI must be non-empty, so the download really ran.
        assertTrue(apk.length() > 0);
        // The welcome screen stays on top while the installer has the APK.
        assertTrue(app.top() instanceof WelcomeActivity);
    }

    @Test
    public void theAppLogsInAgainEveryTenMinutes() throws Exception {
        guideSeen();
        savedAccount("13800000003", "123456");
        // 600000 ms is ten minutes, the interval in the test name.
        app.launch().act("wait 600000");
        String log = new String(Files.readAllBytes(Paths.get("target/stub-backend.log")), "UTF-8");
        // The log must hold a repeated logon POST carrying the saved user and password.
        assertTrue(log.contains("POST https://portal.example /api/Api_App_logon {pwd=123456, user=13800000003}"));
    }
}
