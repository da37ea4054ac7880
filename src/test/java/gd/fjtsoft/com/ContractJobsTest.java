/*
 * Exercises contract screens for tenant, owner and staff seed accounts: signing, renewal, notice,
 * bank account change, download and furniture. Each test reaches a contract through openContract
 * and asserts on the driver's text dump of the screen and on which tagged views are clickable.
 * Some flows are also checked through side channels: the WebView's last loaded URL, the backend's
 * request log in target/stub-backend.log, uploaded files under target/stub-uploads, and the
 * request queued on the shadow DownloadManager.
 */
package gd.fjtsoft.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Contract jobs: list, view, sign, renew, give notice, change the bank account, download, furniture. */
public class ContractJobsTest extends JobTest {
    /** Logs in with a saved account and opens a contract from 合同 > 我的合同. */
    private void openContract(String account, String address) {
        startAs(account).act("tap 合同").act("tap 我的合同").act("tap " + address);
    }

    /**
     * When no view has this tag, this throws a NullPointerException and fails the test instead of
     * returning false.
     */
    private boolean clickable(String tag) {
        return app.find(tag).isClickable();
    }

    @Test
    public void aTenantListsContractsAndSeesWhatAnUnsignedOneAllows() {
        openContract("13800000003", "东门新村12号303");
        // An unsigned contract still awaiting confirmation allows only signing: renew and notice
        // are present but disabled, and there is no download button.
        assertShows("[status1] 待确认");
        assertTrue(clickable("qianyueID"));
        assertFalse(clickable("XzManger"));
        assertFalse(clickable("TzManger"));
        assertNull(app.find("downLoad"));
    }

    @Test
    public void signingShowsTheAgreementAndApprovesTheContract() {
        openContract("13800000003", "东门新村12号303");
        app.act("tap 签约");
        // The WebView must have loaded the agreement of contract 202 under the base URL taken from
        // the erp.url system property.
        assertEquals(System.getProperty("erp.url") + "/GD_RentOutContract/OutContractAgreement?id=202", lastUrl());
        app.act("tap 同意并签约");
        assertShows("toast: ok");
        app.act("tap 东门新村12号303");
        assertShows("[status1] 已审批");
    }

    /**
     * Reads the URL that Robolectric last recorded as loaded into the first WebView of the top
     * activity's view tree.
     */
    private String lastUrl() {
        return shadowOf(find(app.top().getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * Searches depth-first in child order and returns the first WebView it meets, or null when the
     * subtree has none.
     */
    private static WebView find(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    @Test
    public void renewingALeaseAddsTheNewTerm() {
        openContract("13800000003", "桂园小区3栋502");
        app.act("tap 续租").act("type RentDateTo 2028-05-31").act("type RentPrice 3600").act("tap RenewSubmit");
        assertShows("toast: ok");
        // Renewal leaves the old contract marked as renewed and adds the new term as a contract
        // awaiting approval.
        assertShows("[status1] 已续租");
        assertShows("[status1] 待审批");
    }

    @Test
    public void givingNoticeShowsThePenaltyAndFilesTheNotice() {
        openContract("13800000004", "桂园小区3栋502");
        app.act("tap 退租");
        // The penalty is shown before any reason is entered.
        assertShows("[PenaltyMoney] 6000");
        app.act("type Reason 自住").act("tap LeaveSubmit");
        assertShows("toast: ok");
        app.act("tap 桂园小区3栋502");
        assertShows("[status2] 合同退租");
    }

    @Test
    public void changingTheBankAccountFilesARequest() throws Exception {
        openContract("13800000004", "桂园小区3栋502");
        // A submission without an attachment is refused before any other field is checked.
        app.act("tap 变更收款账户").act("tap AccountSubmit");
        assertShows("toast: 请上传附件");
        Activity crop = app.act("tap IdCardUpload").top();
        // app.external records the intents sent outside the app, so its last entry is the gallery
        // request made by the crop screen.
        shadowOf(crop).receiveResult(app.external.get(app.external.size() - 1), Activity.RESULT_CANCELED, null); // the gallery is left without a pick
        app.settle(0);
        // After settling, the crop screen passes the cancel on as its own result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        app.act("tap IdCardUpload").act("pick " + picture());
        String file = ((TextView) app.find("IdCardFile")).getText().toString(); // the uploaded file's name, stored by the stand-in
        // substring(8) drops the eight-character "/upload/" prefix, leaving the name under which
        // the file must exist in target/stub-uploads.
        assertTrue(file, file.startsWith("/upload/") && Files.exists(Path.of("target/stub-uploads", file.substring(8))));
        app.act("type AccountName 赵丽").act("type BankNo 6222000011112222").act("type Email zhaoli@example.com").act("tap AccountSubmit");
        assertShows("toast: 请选择银行");
        app.act("tap BankName").act("tap 招商银行").act("tap AccountSubmit");
        assertShows("toast: ok");
        String log = Files.readString(Path.of("target/stub-backend.log"));
        // Reading from the last Rent_App_BankAccountApply entry limits the check to this
        // submission, and the trailing commas keep a longer value from matching.
        String request = log.substring(log.lastIndexOf("Rent_App_BankAccountApply"));
        assertTrue(request, request.contains("IdCardFile=" + file + ",") && request.contains("BankName=招商银行,"));
        app.act("tap 桂园小区3栋502");
        assertShows("银行账户变更：待审批");
    }

    @Test
    public void anApprovedContractDownloadsTheFileTheBackendServes() throws Exception {
        openContract("13800000003", "桂园小区3栋502");
        assertFalse(clickable("qianyueID"));
        app.act("tap 下载合同");
        assertShows("已下载到SD卡(合同下载)目录!");
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The app queued the download itself, so its id is read by reflection from
        // ShadowDownloadManager's static queueCounter field, and the request's URI is taken from
        // that.
        Uri uri = shadowOf(shadowOf(dm).getRequest((Long) org.robolectric.util.ReflectionHelpers.getStaticField(org.robolectric.shadows.ShadowDownloadManager.class, "queueCounter"))).getUri();
        assertEquals("https://api.rental.example/files/contract-201.doc", uri.toString());
        String doc = new String(new URL("http://" + System.getProperty("stub.host", "127.0.0.1") + uri.getPath()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(doc, doc.contains("合同编号：201"));
    }

    @Test
    public void aTenantViewsTheFurnitureButCannotChangeIt() {
        openContract("13800000003", "桂园小区3栋502");
        app.act("tap 资产");
        assertShows("洗衣机");
        // A tenant gets neither the add button nor, on an item, the delete button.
        assertNull(app.find("AddAssets"));
        app.act("tap 冰箱");
        assertShows("[Brand] 海尔");
        assertNull(app.find("DelectAssets"));
    }

    @Test
    public void staffAddFurnitureWithAPhotoAndDeleteIt() throws Exception {
        openContract("13800000001", "东门新村12号303");
        // Staff are never offered the signing button on a contract.
        assertNull(app.find("qianyueID"));
        app.act("tap 资产").act("tap AddAssets").act("type FurnName 电视").act("type Num 1").act("type Brand 海信").act("type FurnStatus 完好");
        app.act("tap AddPhoto").act("pick " + picture());
        // The Img field shows once the picked photo is attached.
        assertShows("[Img]");
        app.act("tap AssetsSubmit");
        assertShows("[FurnName] 电视");
        app.act("tap 电视").act("tap DelectAssets");
        assertShows("已删除");
        // After the delete, no text on the screen mentions the item.
        assertFalse(app.screen().contains("电视"));
    }
}
