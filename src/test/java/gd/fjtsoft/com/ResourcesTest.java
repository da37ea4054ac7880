package gd.fjtsoft.com;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The resource APK that aapt builds keeps the ids of the committed R.java. */
@RunWith(AppTestRunner.class)
public class ResourcesTest {
    @Test
    public void serverSiteUrlIsFoundByNameUnderItsCommittedId() {
        Context ctx = RuntimeEnvironment.getApplication();
        int id = ctx.getResources().getIdentifier("server_siteurl", "string", ctx.getPackageName());
        assertEquals(R.string.server_siteurl, id);
        assertEquals("http://portal.example", ctx.getString(id));
    }
}
