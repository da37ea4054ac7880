/*
 * Plays account flows through AppDriver action lines and checks the outcome on screen, in the
 * "user" shared preferences, in APP.UserRole, in the JPush alias and in the backend log file.
 * Verification codes are read back from that log after the app asks for an SMS, so each code
 * matches the one the backend actually issued. Tests that must prove state survives a new process
 * call restart, which empties the activity stack before building a fresh driver.
 */
package gd.fjtsoft.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import cn.jpush.android.api.JPushInterface;
import gd.fjtsoft.com.activity.GuideActivity;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import syrono.com.abframe.Tabs;

/** Account jobs: log in, guest, log out, register with an SMS code, forgot/change password, change phone. */
public class AccountJobsTest extends JobTest {
    /**
     * Mode 0 is Context.MODE_PRIVATE, the same file the app itself writes.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }


    /** The process ends (its activities close), and the app starts again in a new one. */
    private void restart() {
        // finish only marks the top activity as finishing; settle(0) lets the driver pop it from
        // its stack, so top() moves down until it returns null.
        for (Activity a; (a = app.top()) != null; app.settle(0)) a.finish();
        newProcess();
        // A fresh driver starts with an empty stack and request-code list, so nothing from the
        // ended process leaks into the new one.
        app = new AppDriver();
        startAs(null);
    }

    /**
     * Each act settles the app before the next, so the fields are filled before submitbutton is
     * tapped.
     */
    private void logIn(String user, String pwd) {
        app.act("type user " + user).act("type pwd " + pwd).act("tap submitbutton");
    }

    /** The code in the last SMS the stand-in would have sent to this phone. */
    private static String smsCode(String phone) throws Exception {
        // The whole log is scanned and the loop keeps the last match, so with codes 1111 and then
        // 2222 sent to one phone it returns 2222; it returns null if no SMS went to that phone.
        Matcher m = Pattern.compile("SMS to " + phone + ": 验证码为：(\\d+)").matcher(Files.readString(Path.of("target/stub-backend.log")));
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    @Test
    public void logInWithAccountAndPassword() throws Exception {
        startAs(null);
        app.act("tap 我的").act("tap 登录");
        // A wrong password comes first so the error path is seen before the successful log-in.
        logIn("13800000003", "000000");
        assertShows("用户名或密码错误");
        logIn("13800000003", "123456");
        assertTrue(app.top() instanceof Tabs);
        // The logged request shows the exact form fields sent to the log-on endpoint.
        assertTrue(Files.readString(Path.of("target/stub-backend.log")).contains("POST https://api.rental.example /api/Api_App_logon {user=13800000003, pwd=123456}"));
        assertEquals("13800000003", prefs("user").getString("account", null));
        assertEquals("租客", APP.UserRole);
        assertEquals("13800000003", JPushInterface.getAlias());
        app.act("tap 我的");
        assertShows("王强");
    }

    @Test
    public void browseAsGuest() {
        // The saved password no longer matches, so the start stays on the login screen instead of
        // logging in.
        savedAccount("13800000003", "changed");
        startAs(null);
        assertShows("LOGIN");
        app.act("tap 随便看看");
        assertTrue(app.top() instanceof Tabs);
        app.act("tap 我的");
        assertShows("您还没有登录");
    }

    @Test
    public void logOutForgetsTheAccount() throws Exception {
        savedAccount("13800000003", "123456");
        startAs(null);
        assertEquals("租客", APP.UserRole);
        app.act("tap 我的");
        // tapped without settling: 退出APP relaunches the launcher, whose WelcomeActivity would end the process
        app.tap("退出登录");
        assertEquals("", prefs("user").getString("account", ""));
        // The relaunch is recorded both on the activity and on the application; draining both
        // stops a later settle from opening GuideActivity.
        Intent relaunch = shadowOf(app.top()).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), relaunch.getComponent().getClassName());
        // the next start does not log in
        restart();
        assertEquals("游客", APP.UserRole);
        app.act("tap 我的");
        assertShows("您还没有登录");
    }

    @Test
    public void registerWithAnSmsCodeThenLogIn() throws Exception {
        startAs(null);
        // A seven-digit number is rejected before any SMS is sent.
        app.act("tap 我的").act("tap 登录").act("tap 注册").act("type name 新用户").act("type mobile 1390000").act("tap sendPhone");
        assertShows("手机号码格式有误");
        app.act("type mobile 13900000009").act("tap sendPhone");
        assertShows("验证码已发送～请注意查收");
        String code = smsCode("13900000009");
        // Appending 9 makes a wrong code, e.g. 4821 becomes 48219, to reach the error branch.
        app.act("type code " + code + "9").act("type pwd 654321").act("tap Cityname").act("tap 广州").act("tap 注册");
        assertShows("验证码错误");
        app.act("type code " + code).act("tap 注册");
        assertShows("注册成功，请登录");
        logIn("13900000009", "654321");
        assertEquals("租客", APP.UserRole);
        app.act("tap 我的");
        assertShows("新用户");
        assertShows("广州");
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        startAs(null);
        app.act("tap 我的").act("tap 登录").act("type user 13800000003").act("tap 忘记密码").act("tap getYanZhengMa");
        assertShows("已发送");
        app.act("type code " + smsCode("13800000003")).act("type account 13800000003")
                .act("type pwd 111111").act("type pwd2 111111").act("tap 确定");
        assertShows("修改密码成功，下次登录生效.");
        logIn("13800000003", "111111");
        assertEquals("租客", APP.UserRole);
    }

    @Test
    public void changeMyPhoneNumber() throws Exception {
        savedAccount("13800000003", "123456");
        startAs(null);
        app.act("tap 我的").act("tap 更换手机号").act("tap Sendphone");
        assertShows("已发送");
        app.act("type code " + smsCode("13800000003")).act("type account 13800000003").act("tap 本机号码").act("tap Sendphonee");
        assertShows("手机号已更换");
        // After a new process the profile must still show the changed number, so the change was
        // stored and not only kept in memory.
        restart();
        app.act("tap 我的");
        assertShows("13900000008");
    }
}
