package gd.fjtsoft.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gd.fjtsoft.com.activity.GuideActivity;
import gd.fjtsoft.com.activity.WelcomeActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import syrono.com.abframe.Tabs;

/** Start-up jobs: first-run guide, welcome and update check, page definitions, auto-login. */
public class StartTest extends JobTest {
    @Test
    public void firstRunShowsTheGuideAndItsLastPageOpensTheApp() {
        app.launch();
        assertTrue(app.top() instanceof GuideActivity);
        app.act("swipe pager").act("swipe pager").act("tap pager");
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).getBoolean("isFrst", false));
        assertTrue(app.top() instanceof Tabs);
    }

    @Test
    public void withoutASavedAccountTheMainPageOpensAsGuest() {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putBoolean("isFrst", true).commit();
        app.launch();
        assertTrue(app.top() instanceof Tabs);
        assertEquals("游客", APP.UserRole);
        assertShows("首页");
    }
}
