/*
 * Drives the billing screens of contracts as seeded tenant and owner accounts, and asserts what
 * each role is shown and allowed to do. Each test starts from JobTest's fresh process and reset
 * backend, logs in through startAs, then chains driver actions. openBills leads to a contract's
 * bill list, and payIsTriedAndLeftUnpaid checks how each pay flow ends.
 */
package gd.fjtsoft.com;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gd.fjtsoft.com.pay.PayActivity;
import org.junit.Test;

/** Bill jobs: receivables and payables of a contract, paying, new payments, withholdings. */
public class BillJobsTest extends JobTest {
    /**
     * Account 13800000004 is used for the owner's receivables and 13800000003 for the tenant's
     * payables of the same contract.
     */
    private void openBills(String account, String address) {
        startAs(account);
        app.act("tap 合同").act("tap 我的合同").act("tap " + address).act("tap 账单");
    }

    /** The order opens in PayActivity; the billing stand-in leaves it unpaid and the user is told. */
    private void payIsTriedAndLeftUnpaid(String money) {
        // The screen dump is the failure message, so a wrong page reports what was actually on it.
        assertTrue(app.screen(), app.top() instanceof PayActivity);
        assertShows("金额：" + money);
        app.act("tap button2");
        assertShows("支付未完成");
    }

    @Test
    public void anOwnerListsReceivablesAndASettledOneHasNoConfirm() {
        openBills("13800000004", "桂园小区3栋502");
        assertShows("2026年12月房租");
        app.act("tap 2026年11月房租");
        assertShows("[PayStatus] 已收取");
        app.act("tap 查看收款明细 >");
        assertShows("[FeeTypeName] 房租");
        // A settled receivable offers no Confirm button, so find returns null.
        assertNull(app.find("Confirm"));
    }

    @Test
    public void aTenantPaysABill() {
        openBills("13800000003", "桂园小区3栋502");
        app.act("tap 2027年1月房租").act("tap Confirm");
        payIsTriedAndLeftUnpaid("3500");
    }

    @Test
    public void aSettledPaymentHasNoConfirm() {
        openBills("13800000003", "桂园小区3栋502");
        app.act("tap 押金");
        assertNull(app.find("Confirm"));
        // The deposit is already paid, so both the item and its order page lack Confirm.
        app.act("tap 按订单付款 >");
        assertShows("[PayStatus] 已支付");
        assertNull(app.find("Confirm"));
    }

    @Test
    public void aTenantPaysAnOutstandingItemByItsOrder() {
        openBills("13800000003", "桂园小区3栋502");
        app.act("tap 2027年1月房租").act("tap 按订单付款 >");
        assertShows("[ItemName] 2027年1月房租");
        app.act("tap Confirm");
        payIsTriedAndLeftUnpaid("3500");
    }

    @Test
    public void aNewPaymentNeedsItsFieldsAndOpensThePayment() {
        startAs("13800000003");
        // Submitting the empty form stops at the first required field, the city.
        app.act("tap 合同").act("tap 新增付款").act("tap PaySubmit");
        assertShows("请选择城市");
        app.act("type City 深圳").act("type District 福田").act("type Area 香蜜湖").act("type Estate 桂园")
                .act("type Address 3栋502").act("type Money 200").act("tap 维修费").act("type Remark 修水管").act("tap PaySubmit");
        payIsTriedAndLeftUnpaid("200");
        // The payment screen carries the fee type picked on the form.
        assertShows("费用类型：维修费");
    }

    @Test
    public void staffAreRefusedANewPayment() {
        startAs("13800000001");
        app.act("tap 合同").act("tap 新增付款").act("type City 深圳").act("tap PaySubmit");
        // Only the city is typed, yet the refusal appears, so the role check comes before the
        // check of the empty district.
        assertShows("您不是租客或者业主，无法付款");
    }

    @Test
    public void anOwnerApprovesAWithholding() {
        startAs("13800000004");
        app.act("tap 我的").act("tap 我的待扣").act("tap 维修费");
        assertNotNull(app.find("btn_layout"));
        // Reopening the item after approval shows it as deducted, and its button row is gone.
        app.act("type remark 同意维修").act("tap AgreeDaiKou");
        assertShows("toast: ok");
        app.act("tap 维修费");
        assertShows("[Type] 已扣");
        assertNull(app.find("btn_layout"));
    }
}
