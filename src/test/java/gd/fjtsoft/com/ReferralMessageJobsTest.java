/*
 * Runs the home-tab jobs end to end through the JobTest harness, each test starting from startAs
 * with a phone number or with null for a guest. Steps chain taps and typing on named widgets and
 * option texts, with settle(0) after each tap, then check which page is on top and what text it
 * shows. Submissions are checked twice: the app returns to Tabs, and the new entry then appears in
 * the matching "my" list or its detail page. One test also reads the stub backend's log file to
 * check what a request sent.
 */
package gd.fjtsoft.com;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import syrono.com.abframe.MainActivity;
import syrono.com.abframe.Tabs;

/** Referrals, complaints, messages and activities, reached from the home tab. */
public class ReferralMessageJobsTest extends JobTest {
    /**
     * The cast runs only after instanceof succeeds because && short-circuits; app.screen() is the
     * failure message, so a wrong page reports what is on screen.
     */
    private void page(String name) {
        assertTrue(app.screen(), app.top() instanceof MainActivity && name.equals(((MainActivity) app.top()).PageName));
    }

    /**
     * Taps the field and then the option text, with settle(0) after each tap, so the second tap
     * comes after the first one's result.
     */
    private void pick(String field, String choice) {
        app.tap(field).settle(0).tap(choice).settle(0);
    }

    @Test
    public void recommendACustomer() throws Exception {
        startAs("13800000002");
        app.tap("推荐客户").settle(0);
        page("obj0401.推荐客户页面■RecommendCustomer");
        app.type("Name", "周女士");
        pick("DeptId", "福田门店");
        // The store's phone number is expected as soon as the store is picked, before any other
        // field is filled.
        assertShows("0755-80000001");
        app.type("Mobile", "13912345678");
        pick("cityId", "深圳");
        pick("districtId", "福田区");
        pick("areaId", "车公庙");
        pick("EstateId", "翠竹苑");
        app.type("Room", "2").type("Hall", "1").type("SquareMin", "60").type("SquareMax", "90");
        pick("Type", "求购");
        app.type("PriceMin", "200").type("PriceMax", "300");
        app.tap("提交").settle(0);
        assertTrue(app.top() instanceof Tabs);
        String log = Files.readString(Path.of("target/stub-backend.log"));
        // lastIndexOf finds the most recent AddRecommendCus request, so older requests in the log
        // are not checked; if none was logged, substring(-1) throws and the test fails.
        assertFalse(log.substring(log.lastIndexOf("Start_App_AddRecommendCus")).contains("CustomerPwd=888888")); // no password that every customer shares
        app.tap("我的推荐").settle(0).tap("周女士").settle(0);
        page("obj040101.推荐详情页面■Recommendationpage");
        assertShows("求购");
        // PriceMin 200 and PriceMax 300 are expected as one "200-300" text, with the unit 万元
        // checked on its own.
        assertShows("200-300");
        assertShows("万元");
    }

    @Test
    public void followARecommendedCustomer() {
        startAs("13800000002");
        app.tap("我的推荐").settle(0).tap("陈先生").settle(0);
        page("obj040101.推荐详情页面■Recommendationpage");
        assertShows("求租");
        assertShows("已电话联系，约周末看房");
    }

    @Test
    public void recommendAProperty() {
        startAs("13800000002");
        app.tap("推荐房源").settle(0);
        page("obj0403.推荐房源页面■RecommendHouseResource");
        pick("cityId", "深圳");
        pick("OrderBySquare", "南山区");
        pick("Areaid", "蛇口");
        pick("Estateid", "海景花园");
        app.type("Address", "海景花园3栋601");
        pick("type", "出租");
        app.type("Title", "海景花园 两房出租").type("Room", "2").type("Hall", "1").type("Square", "80").type("Price", "4800");
        app.type("OwnerName", "钱先生").type("OwnerMobile", "13912340000");
        app.tap("提交").settle(0);
        assertTrue(app.top() instanceof Tabs);
        app.tap("我的推荐").settle(0).tap("海景花园 两房出租").settle(0);
        page("obj040102.推荐房源详情页面■Recommendationpage");
        assertShows("海景花园3栋601");
        assertShows("待跟进");
    }

    @Test
    public void followARecommendedProperty() {
        startAs("13800000002");
        app.tap("我的推荐").settle(0).tap("翠竹苑 两房出租").settle(0);
        page("obj040102.推荐房源详情页面■Recommendationpage");
        assertShows("翠竹苑5栋402");
        assertShows("已核实房源，待业主签约");
    }

    @Test
    public void guestsAndMissingFieldsAreRefused() {
        // A null account starts as a guest, whom the recommend page turns away with 请先登录.
        startAs(null);
        app.tap("推荐客户").settle(0);
        assertShows("请先登录");
        app.tap("投诉").settle(0).type("Content", "楼道灯坏了").tap("提交").settle(0);
        assertShows("请选择投诉类型");
        app.back().settle(0);
        // Logs in through the login form under the 我的 tab, not through startAs.
        app.tap("我的").settle(0).tap("登录").settle(0).type("user", "13800000002").type("pwd", "123456").tap("submitbutton").settle(0);
        // Only Name is filled, so the empty mobile number is what the app refuses, and the page
        // stays open.
        app.tap("首页").settle(0).tap("推荐客户").settle(0).type("Name", "周女士").tap("提交").settle(0);
        assertShows("手机号码错误");
        page("obj0401.推荐客户页面■RecommendCustomer");
    }

    @Test
    public void submitAComplaint() {
        startAs("13800000003");
        app.tap("投诉").settle(0);
        pick("ComplainType", "费用类");
        app.type("Content", "水费多收了一个月").tap("提交").settle(0);
        assertTrue(app.top() instanceof Tabs);
        app.tap("我的投诉").settle(0);
        assertShows("水费多收了一个月");
    }

    @Test
    public void followAComplaint() {
        startAs("13800000003");
        app.tap("我的投诉").settle(0).tap("空调不制冷").settle(0);
        page("obj0802.投诉跟进页面■ComplaintsFollow");
        assertShows("已安排师傅上门维修");
    }

    @Test
    public void readAMessageAndClaimItsReward() {
        startAs("13800000003");
        // Two unread messages are expected before any is opened.
        assertShows("[count] 2");
        app.tap("消息").settle(0).tap("推荐奖励").settle(0);
        page("obj0501.消息详情页面■MessageDetail");
        assertShows("感谢您推荐好友，点击领取50乐点。");
        app.tap("receive").settle(0);
        assertShows("领取成功");
        // After a successful claim, find gives null, so the receive button is gone and the reward
        // cannot be claimed twice.
        assertTrue(app.find("receive") == null);
        app.back().settle(0);
        assertShows("已读");
    }

    @Test
    public void joinAnActivityAndListMine() {
        startAs("13800000003");
        app.tap("活动").settle(0).tap("周末亲子手工课").settle(0);
        page("obj0701.金地空间详情页面■JinDiZoneDetail");
        // The count starts at 0, so 参与成功 comes from this join and not from seeded data.
        assertShows("参与人数：0");
        app.tap("commit").settle(0);
        assertShows("参与成功");
        app.back().settle(0).tap("我的活动").settle(0);
        assertShows("周末亲子手工课");
        // The list holds both the activity joined here and one that is already there.
        assertShows("中秋游园会");
    }
}
