/*
 * Runs staff member 13800000001 through jobs reached from the Me tab: meter readings for one
 * house, house photos, work orders and achievements. Each test starts from a fresh process and
 * reset backend, and enters through me or readingsOfGuiYuan.
 */
package gd.fjtsoft.com;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Meter readings, my house's photos, and the staff's work orders and achievements, from the Me tab. */
public class HouseStaffJobsTest extends JobTest {
    /** Starts logged in as the staff member and taps this row of the Me tab. */
    private void me(String row) {
        startAs("13800000001").act("tap 我的").act("tap " + row);
    }

    private void readingsOfGuiYuan() {
        me("我的房屋");
        app.act("tap 水电气抄表").act("tap 桂园小区3栋502");
    }

    @Test
    public void enterMeterReadingsRefusesAnEmptyOrLowerReading() {
        readingsOfGuiYuan();
        app.act("type WaterDisplayNum 110").act("type EleDisplayNum 1600").act("tap 提交读数");
        // A missing gas reading is refused before the readings are compared.
        assertShows("燃气参数不能为空");
        app.act("type GasDisplayNum 55").act("tap 提交读数");
        // Changing only the water reading to 125 then succeeds, so 110 was the value below the
        // previous reading.
        assertShows("本期读数需大于等于上期读数");
        app.act("type WaterDisplayNum 125").act("tap 提交读数");
        assertShows("提交成功");
        assertShows("[DisplayNum] 125");
    }

    @Test
    public void correctAReadingUnlessItIsLocked() {
        readingsOfGuiYuan();
        app.act("tap 2026-10-31");
        assertShows("修改水表读数");
        // The 2026-10-31 reading opens without a commit button, so it can no longer be corrected.
        assertNull(app.find("commit"));
        app.act("back").act("tap 2026-11-30").act("type DisplayNum 130").act("tap commit");
        assertShows("[DisplayNum] 130");
    }

    @Test
    public void addAPhotoFromTheGalleryToMyHouse() throws Exception {
        me("我的房屋");
        app.act("tap 桂园小区3栋502").act("tap 相册");
        // The wait lets the picked photo be handled before the screen is checked.
        app.act("pick " + picture()).act("wait 1500");
        assertShows("房源图片");
        app.act("tap 保存图片").act("tap 桂园小区3栋502");
        assertShows("[Title] 房源图片");
    }

    @Test
    public void staffFinishAWorkOrder() {
        me("我的指令");
        app.act("tap 上门抄表").act("type Content 已抄表").act("tap 处理完成");
        // Finishing this order brings the to-do count down to 0, and reopening it shows the result
        // typed.
        assertShows("[todo] 0");
        app.act("tap 上门抄表");
        assertShows("[Result] 已抄表");
    }

    @Test
    public void staffSeeAchievementsByMonthQuarterAndYear() {
        me("我的业绩");
        assertShows("2026年05月");
        app.act("tap 季度");
        assertShows("2026年第2季度");
        app.act("tap 年度");
        // The yearly view counts 3 for the seed data.
        assertShows("[Count] 3");
    }
}
