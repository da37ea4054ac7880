/*
 * Covers listing screens for guests, a tenant and staff: search, list filters and paging, detail
 * pages, comments, viewing bookings and ratings, the map, sharing and the city choice. Pages of
 * the framework's MainActivity are identified by the PageName that page() reads. openListing goes
 * from the 房源 tab to one listing's detail page, and close finishes the top activity directly. Some
 * checks count requests in the backend log or reach private map fields by reflection through
 * field.
 */
package gd.fjtsoft.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.baidu.mapapi.map.MapView;
import gd.fjtsoft.com.activity.BaiDuActivity;
import gd.fjtsoft.com.activity.ShareActivity;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import syrono.com.abframe.MainActivity;

/** Listings, search, filters, details, comments, bookings and ratings, map, share and the current city. */
public class PropertyJobsTest extends JobTest {
    private String page() {
        return ((MainActivity) app.top()).PageName;
    }

    /** Leaves the current page as the back key does on a device. */
    private void close() {
        // Settling with no time advanced delivers the lifecycle calls, so the previous page is
        // back on top before the next action.
        app.top().finish();
        app.settle(0);
    }

    private void openListing(String kind, String title) {
        app.act("tap 房源").act("tap " + kind).act("tap " + title);
        // Fails at once if the tap did not reach the listing detail page.
        assertEquals("obj03.房源详细页面■PropertyDetail", page());
    }

    @Test
    public void searchFromHomeListsOnlyMatchingProperties() {
        startAs(null);
        app.act("type SearchID 海景").act("tap 搜索");
        assertEquals("obj0206.所有房源列表页面■AllPropertyList", page());
        assertShows("海景花园 海景三房");
        assertShows("海景花园 四房出售");
        // A home search for 海景 lands on the all-properties list with both 海景花园 listings and none
        // from 桂园小区.
        assertFalse(app.screen().contains("桂园小区"));
    }

    @Test
    public void listingsOfEachKindSearchAsYouType() {
        startAs(null);
        app.act("tap 二手房");
        assertShows("翠竹苑 三房出售");
        // The wait lets the search that follows typing run before the list is checked.
        app.act("tap i10Rent").act("type Title 桂园").act("wait 1500");
        assertShows("桂园小区 精装两房");
        assertFalse(app.screen().contains("东门新村"));
        app.act("tap i10New");
        assertShows("翠竹苑三期");
    }

    /** Keys typed 200 ms apart search once, for the text typed last. */
    @Test
    public void quickTypingSearchesOnce() throws Exception {
        startAs(null);
        app.act("tap 租房");
        Path log = Path.of("target/stub-backend.log");
        // Lines already in the log are skipped, so only the requests sent during this test are
        // counted.
        int before = Files.readAllLines(log).size();
        for (String text : new String[] {"桂", "桂园", "桂园小"}) {
            app.type("Title", text);
            // Robolectric's clock is advanced between keys instead of the looper being run, so no
            // search fires until the final wait.
            ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        }
        app.act("wait 1500");
        assertShows("桂园小区 精装两房");
        // The filter matches the JSON text "adress":"桂, which all three texts would match, so a
        // count of 1 means a single request was sent.
        assertEquals(1, Files.readAllLines(log).stream().skip(before).filter(l -> l.contains("\"adress\":\"桂")).count());
    }

    @Test
    public void theRentListShowsItsNextPageWhenScrolledToItsEnd() {
        startAs(null);
        app.act("tap 房源");
        assertFalse(app.screen().contains("桂园小区 精装两房")); // a page holds two listings
        app.act("swipe ListViewRentProperty").act("swipe ListViewRentProperty");
        String s = app.screen();
        for (String t : new String[] {"东门新村 一房", "海景花园 海景三房", "桂园小区 精装两房"})
            assertEquals(t, 2, s.split(t, -1).length);
    }

    @Test
    public void filtersSelectWhatTheListShows() {
        startAs(null); // the phone stands at 桂园小区 (the driver's default position)
        app.act("tap 房源").act("tap ListViewRentProperty_region").act("tap 附近");
        // Nearby results include 东门新村 and leave out 海景花园.
        assertShows("东门新村 一房");
        assertFalse(app.screen().contains("海景花园"));
        app.act("tap ListViewRentProperty_region").act("tap 南山区");
        assertShows("海景花园 海景三房");
        assertFalse(app.screen().contains("东门新村"));
        app.act("tap ListViewRentProperty_price").act("tap 0-2000");
        // With 南山区 and 0-2000 together, nothing matches.
        assertShows("没有符合条件的房源");
        app.act("tap ListViewRentProperty_region").act("tap 不限");
        assertShows("东门新村 一房");
        // Resetting the region to 不限 keeps the price filter, so 东门新村 shows and 桂园小区 does not.
        assertFalse(app.screen().contains("桂园小区"));
    }

    @Test
    public void propertyDetailsShowTranslatedCodes() {
        startAs(null);
        openListing("i10Sale", "翠竹苑 三房出售");
        // The listing's codes are shown as words such as 无 and 东.
        assertShows("[PropertyFurniture] 无");
        assertShows("[PropertyDirection] 东");
        assertShows("[emptyPrice] 未推广");
        close();
        app.act("tap i10New").act("tap 翠竹苑三期");
        // A new-home listing opens its own detail page, not PropertyDetail.
        assertEquals("obj0301.新房房源详细页面■NEWPropertyDetail", page());
        assertShows("翠竹置业");
    }

    @Test
    public void anEmptyCommentIsRefusedAndAPostedOneIsListed() {
        startAs("13800000003");
        openListing("i10Rent", "东门新村 一房");
        app.act("tap 写评论").act("tap 发表");
        // An empty comment is refused before anything is posted.
        assertShows("说点什么吧!");
        app.act("type Content 采光很好").act("tap 发表");
        assertShows("[Content] 采光很好");
        // The posted comment carries the logged-in tenant's name.
        assertShows("王强");
    }

    /**
     * Books a viewing of 东门新村 一房 as this account, or as a guest when null, and expects the refusal
     * text.
     */
    private void book(String account, String refusal) {
        startAs(account);
        openListing("i10Rent", "东门新村 一房");
        app.act("tap 预约看房").act("type Mobile 13800000001").act("tap 选择时间").act("tap 确定").act("tap 预约看房");
        assertShows(refusal);
    }

    @Test
    public void aGuestCannotBookAViewing() {
        book(null, "请先登录");
    }

    @Test
    public void staffCannotBookAViewing() {
        book("13800000001", "员工不能进行预约");
    }

    @Test
    public void aBookedViewingShowsInMyBookingsAndCanBeRated() {
        startAs("13800000003");
        openListing("i10Rent", "东门新村 一房");
        app.act("tap 预约看房").act("type Mobile 13800000003").act("tap 选择时间").act("tap 确定").act("tap 预约看房");
        close();
        // Closing the detail page, then going to 首页 and 我的预约, shows the new booking in the list.
        app.act("tap 首页").act("tap 我的预约");
        assertShows("东门新村 一房");
        app.act("tap 翠竹苑 三房出售");
        // A booking with no follow-up record cannot be rated; the one with a record opens the
        // scoring page.
        assertShows("没有跟进记录，您无法评分");
        app.act("tap 海景花园 海景三房");
        assertEquals("obj0601.打分评论页面■ScoringComments", page());
        app.act("tap 提交评价");
        // Submitting without a score is refused, and a rated booking then shows as rated in the
        // list.
        assertShows("请打分");
        app.act("tap Score").act("tap 5").act("type Remark 很满意").act("tap 提交评价");
        assertEquals("obj0602.我的预约■MyBookings", page());
        assertShows("已评价");
    }

    @Test
    public void theMapMarksAKnownAddressAndReportsAnUnknownOne() throws Exception {
        startAs(null);
        openListing("i10Sale", "翠竹苑 三房出售");
        app.act("tap 地图");
        assertTrue(app.top() instanceof BaiDuActivity);
        // Reads the map's centre through the private fields status.target by reflection; its
        // latitude must equal 22.5605 within 1e-6.
        Object target = field(field(((MapView) app.find("bmapView")).getMap(), "status"), "target");
        assertEquals(22.5605, (Double) field(target, "latitude"), 1e-6);
        close();
        // Two closes leave the map and then the detail page, going back to the list.
        close();
        app.act("tap i10Rent").act("tap 东门新村 一房").act("tap 地图");
        assertShows("没有检索到结果");
        // For an address the search cannot find, a notice is shown and the map activity never
        // opens.
        assertFalse(app.top() instanceof BaiDuActivity);
    }

    @Test
    public void sharingOpensTheShareBoardAndMyShare() {
        startAs(null);
        openListing("i10Rent", "东门新村 一房");
        app.tap("分享");
        // peekNextStartedActivity reads the chooser intent without removing it from the shadow's
        // queue.
        Intent chooser = shadowOf(app.top()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("真房源"));
        app.settle(0);
        close();
        app.act("tap 首页").act("tap 我的分享");
        assertTrue(app.top() instanceof ShareActivity);
    }

    @Test
    public void theChosenCityIsStoredAndTheListingsReload() {
        startAs(null);
        app.act("tap 房源");
        assertShows("[PlaceLable] 深圳");
        app.act("tap PlaceLable").act("tap 广州");
        // Picking 广州 updates the label and reloads the list with that city's listings only.
        assertShows("[PlaceLable] 广州");
        assertShows("天河公寓 单间");
        assertFalse(app.screen().contains("东门新村"));
    }

    /**
     * Looks only at fields declared on the object's own class; getDeclaredField throws
     * NoSuchFieldException for inherited or unknown names.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
