/*
 * Checks the Me tab for each role, plus the profile, avatar and wallet screens. Some tests log in
 * through the login form, others with an account saved before launch. pastTheGuide marks the
 * first-run guide as seen, so every launch is a later start.
 */
package gd.fjtsoft.com;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import syrono.com.abframe.MyCropImage;
import syrono.com.abframe.MyImageView;
import syrono.com.abframe.Tabs;

/** The "me" tab per role, my profile, my avatar, my money and points. */
public class MeJobsTest extends JobTest {
    @Before
    public void pastTheGuide() {
        guideSeen();
    }

    private void assertHides(String text) {
        assertFalse("not expected on screen: " + text, app.screen().contains(text));
    }

    @Test
    public void meTabShowsTheEntriesOfTheRole() {
        app.launch().act("tap 我的");
        assertShows("您还没有登录");
        for (String s : new String[] {"我的钱包", "我的业绩", "更换头像", "我的房屋", "我的待扣", "退出登录"}) assertHides(s);
        // After logging in through the form, going back to 我的 shows the tenant 王强's entries.
        app.act("tap 登录").act("type user 13800000003").act("type pwd 123456").act("tap submitbutton").act("tap 我的");
        assertShows("[role] 租客");
        assertShows("[name] 王强");
        assertShows("我的钱包");
        assertShows("我的房屋");
        // A tenant sees neither the staff entries nor the withholding list.
        for (String s : new String[] {"您还没有登录", "我的业绩", "更换头像", "我的指令", "我的待扣"}) assertHides(s);
    }

    @Test
    public void profileEditIsStoredAndShownOnTheNextVisit() {
        savedAccount("13800000003", "123456");
        app.launch().act("tap 我的").act("tap 个人资料");
        assertShows("[email] wangqiang@example.com");
        assertShows("[sex] 男");
        app.act("type name 王小强").act("type address 桂园小区5栋101").act("tap sex").act("tap 女").act("tap saveProfile");
        // Saving returns to the tabs, where the new name shows at once.
        assertTrue(app.top() instanceof Tabs);
        assertShows("[name] 王小强");
        app.act("tap 个人资料");
        assertShows("[address] 桂园小区5栋101");
        assertShows("[sex] 女");
    }

    @Test
    public void staffChangesTheAvatarAndTheTabsShowIt() throws Exception {
        savedAccount("13800000001", "123456");
        app.launch().act("tap 我的");
        assertShows("[role] 员工");
        assertShows("我的业绩");
        assertHides("我的钱包");
        app.act("tap 更换头像").act("tap pickFace");
        assertTrue(app.top() instanceof MyCropImage);
        app.act("pick " + picture()).act("wait 2000");
        assertTrue(app.top() instanceof Tabs);
        // After the crop and the wait, the avatar's image URL points to the uploaded file's
        // /upload/ path.
        assertTrue(((MyImageView) app.find("userface")).imgUrl.startsWith("/upload/"));
    }

    @Test
    public void customerSeesMoneyAndPoints() {
        savedAccount("13800000003", "123456");
        app.launch().act("tap 我的").act("tap 我的钱包");
        assertShows("[TotalMoney] 200");
        assertShows("[TotalScore] 120");
    }

    @Test
    public void otherRolesAreToldOnlyCustomersHaveData() {
        savedAccount("13800000002", "123456");
        app.launch().act("tap 我的").act("tap 我的钱包");
        // Account 13800000002 is not a customer, so the wallet shows only this notice.
        assertShows("只有客户才有数据");
    }
}
