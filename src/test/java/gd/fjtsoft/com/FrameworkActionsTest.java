package gd.fjtsoft.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import syrono.com.abframe.MainActivity;
import syrono.com.abframe.MyJsonJob;
import syrono.com.abframe.MyProgressDialog;
import syrono.com.abframe.MyTextView;

/** The framework's page actions and widgets, through the listing browser page (obj1501) and its detail page. */
public class FrameworkActionsTest extends JobTest {
    private void openBrowser() {
        app.launch().act("swipe pager").act("swipe pager").act("tap pager").act("tap 浏览房源");
        assertEquals("obj1501.房源浏览页面■BrowseListings", ((MainActivity) app.top()).PageName);
    }

    /** 弹出下拉 + 返回下拉结果 fill a label (text and hidden value), and the picked row's 更新★ refreshes the list with it; the search box's fields (HideValue first) filter the list on pull to refresh; 确认 runs its actions on OK only (直接赋值, 弹出提示). */
    @Test
    public void dropdownFillsTheSearchFormAndPullToRefreshFiltersTheList() {
        openBrowser();
        assertShows("桂园小区 精装两房");
        app.act("tap region");
        assertShows("选择区域"); // the dialog's title, over the district list of the stand-in
        app.act("tap 南山区");
        MyTextView region = (MyTextView) app.find("region");
        assertEquals("南山区", region.getText().toString());
        assertEquals("12", region.HideValue);
        assertShows("海景花园 海景三房");
        assertFalse(app.screen().contains("桂园小区 精装两房"));
        app.act("pull i15List");
        assertShows("海景花园 海景三房");
        assertFalse(app.screen().contains("桂园小区 精装两房"));
        app.act("pull i15List"); // again: the same search
        assertShows("海景花园 海景三房");
        assertFalse(app.screen().contains("桂园小区 精装两房"));
        app.act("type adress 火星小区");
        app.act("pull i15List"); // a search that matches nothing empties the list
        assertFalse(app.screen().contains("海景花园 海景三房"));
        assertShows("没有获取到数据");
        app.act("type adress");

        app.act("tap 清空").act("tap 取消");
        assertEquals("南山区", region.getText().toString());
        app.act("tap 清空").act("tap 确定");
        assertEquals("", region.getText().toString());
        assertEquals("已清空", ShadowToast.getTextOfLatestToast());
        app.act("pull i15List");
        assertShows("桂园小区 精装两房");
    }

    /** 保存表单 keeps the search form; the next list refreshed takes it as its query, once. */
    @Test
    public void aSavedSearchIsUsedByTheNextListOpened() {
        openBrowser();
        app.act("type adress 天河").act("tap 保存条件");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        app.act("back").act("tap 浏览房源");
        app.act("pull i15List");
        assertShows("天河公寓 单间");
        assertFalse(app.screen().contains("桂园小区 精装两房"));
        app.act("pull i15List"); // used once only: now the (empty) search box again
        assertShows("桂园小区 精装两房");
    }

    /** On the listing detail, 图片滚动板 turns the listing's photos and opens one zoomable; 打电话/发短信 dial or text the number in the page data. */
    @Test
    public void theDetailShowsPhotosAndItsNumberCanBeCalledOrTexted() {
        openBrowser();
        app.act("tap 桂园小区 精装两房");
        assertEquals("obj03.房源详细页面■PropertyDetail", ((MainActivity) app.top()).PageName);
        android.support.v4.view.ViewPager slider = app.find("PhotoUrl").findViewById(R.id.viewpager);
        int first = slider.getCurrentItem();
        app.settle(2500); // the slider turns on by itself
        assertTrue(first != slider.getCurrentItem());
        app.act("tap viewpager"); // a tap on a photo opens it zoomable
        assertShows("dialog: ImageShowDialog");
        app.back();
        app.act("tap Tel").act("tap i15Sms");
        Intent call = app.external.get(app.external.size() - 2), sms = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getData().toString());
        assertEquals("smsto:13800000001", sms.getData().toString());
    }

    /** Back twice on the main page restarts the app from its launcher (the relaunch itself ends the process, so it is not followed). */
    @Test
    public void backTwiceOnTheMainPageExits() {
        app.launch().act("swipe pager").act("swipe pager").act("tap pager");
        app.act("back");
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        app.back();
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("gd.fjtsoft.com.activity.GuideActivity", relaunch.getComponent().getClassName());
    }

    /** With DebugMode on, a long press on back opens the debug menu; its third item shows the page name. */
    @Test
    public void theDebugMenuShowsThePageName() {
        openBrowser();
        syrono.com.abframe.MyApplication.DebugMode = true;
        app.top().onKeyLongPress(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // its items' texts are hidden in the code
        app.settle(0);
        assertShows("开发人员请注意:");
        assertShows("  obj1501.房源浏览页面■BrowseListings\n"); // in the alert, not only the activity line
    }

    /** A page row of labels and images: corners round over the 背景颜色 (or none), tbp:// images are the app's own drawables at once. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command draws
    public void rowsRoundCornersAndShowTheAppsOwnImages() throws Exception {
        openBrowser();
        View row = MyJsonJob.RendRowAsDivWith(new JSONObject("{'内容': {"
                + "'01.标签': {'ID▲': 'plain', '值': '圆角', '圆角半径': '6'},"
                + "'02.标签': {'ID▲': 'both', '值': '两种', '背景颜色': '#FF0000', '圆角半径4': '1,2,3,4', '圆角半径': '6'},"
                + "'03.图片扩展': {'ID▲': 'red', '背景颜色': '#FF0000', '圆角': '8', '宽度': '40', '高度': '30'},"
                + "'04.图片扩展': {'ID▲': 'wrap', '圆角': '8', '宽度': '40', '值': 'tbp://xiaoxi.png'},"
                + "'05.图片扩展': {'ID▲': 'ex', '值': 'tbp://xiaoxi.png'},"
                + "'06.图片': {'ID▲': 'img', '值': 'tbp://xiaoxi.png'},"
                + "'07.图片': {'ID▲': 'wrapimg', '圆角': '8', '宽度': '40', '值': 'tbp://xiaoxi.png'}}}"), app.top(), null);
        assertTrue(row.findViewWithTag("plain").getBackground() instanceof GradientDrawable);
        assertEquals(Color.RED, ((GradientDrawable) row.findViewWithTag("both").getBackground()).getColor().getDefaultColor());
        BitmapDrawable red = (BitmapDrawable) row.findViewWithTag("red").getBackground();
        assertEquals(Color.RED, red.getBitmap().getPixel(red.getBitmap().getWidth() / 2, red.getBitmap().getHeight() / 2));
        Drawable own = app.top().getResources().getDrawable(R.drawable.xiaoxi);
        assertEquals(own.getIntrinsicHeight(), ((BitmapDrawable) row.findViewWithTag("wrap").getBackground()).getBitmap().getHeight());
        assertEquals(own.getIntrinsicHeight(), ((BitmapDrawable) ((ImageView) row.findViewWithTag("wrapimg")).getDrawable()).getBitmap().getHeight());
        assertEquals(own.getConstantState(), row.findViewWithTag("ex").getBackground().getConstantState());
        assertEquals(own.getConstantState(), ((ImageView) row.findViewWithTag("img")).getDrawable().getConstantState());
    }

    /** A progress dialog shown again at once keeps one animation thread. */
    @Test
    public void aProgressDialogShownAgainAnimatesOnce() throws Exception {
        app.launch();
        MyProgressDialog d = new MyProgressDialog(app.top());
        d.show();
        d.dismiss();
        d.show();
        Thread.sleep(1200);
        long threads = Thread.getAllStackTraces().values().stream().filter(st -> java.util.Arrays.stream(st)
                .anyMatch(e -> e.getClassName().startsWith(MyProgressDialog.class.getName() + "$"))).count();
        d.dismiss();
        assertEquals(1, threads);
    }
}
