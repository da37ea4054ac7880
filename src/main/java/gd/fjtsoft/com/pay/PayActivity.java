/*
 * Reads an order from the launching intent, shows its type, purpose, amount, amount already paid
 * and available points, and pays the rest through PayGateway. The field payable holds the figure
 * to pay. showPayable recomputes it at start and on each tick of the points box, and the pay
 * button sends that value with the chosen channel. A paid result toasts and closes the screen, and
 * any other result toasts the reason and leaves the screen open for another try.
 */
package gd.fjtsoft.com.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pay.gateway.PayGateway;

import gd.fjtsoft.com.R;

/**
 * 支付页面：显示订单，选择支付宝或微信，提交到支付网关
 * type：tbpPort.NEW_PAY 新增付款，PAY 账单付款，Initiative_PAY 主动付款
 */
public class PayActivity extends Activity {

	private double money;
	private double paid;
	private double score;
	private double payable;
	private CheckBox isCheck;
	private TextView shifumoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_play);
		Intent intent = getIntent();
		final String orderNo = intent.getStringExtra("OrderNo");
		// money and TotalScore arrive as strings, so a missing or non-numeric extra makes
		// parseDouble throw while the screen opens.
		money = Double.parseDouble(intent.getStringExtra("money"));
		// 已付金额，新增付款没有
		paid = intent.getDoubleExtra("ActuMoney", 0);
		score = Double.parseDouble(intent.getStringExtra("TotalScore"));
		((TextView) findViewById(R.id.type_1)).setText("费用类型：" + intent.getStringExtra("name"));
		((TextView) findViewById(R.id.use_1)).setText("费用用途：" + intent.getStringExtra("content"));
		((TextView) findViewById(R.id.money_1)).setText("金额：" + format(money));
		((TextView) findViewById(R.id.money_yifu_1)).setText("已付金额：" + format(paid));
		((TextView) findViewById(R.id.jifen)).setText("可用积分：" + intent.getStringExtra("TotalScore"));
		shifumoney = (TextView) findViewById(R.id.shifumoney);
		isCheck = (CheckBox) findViewById(R.id.isCheck);
		isCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				showPayable();
			}
		});
		showPayable();
		final RadioButton zhifubao = (RadioButton) findViewById(R.id.zhifubao);
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayGateway.Result result = PayGateway.pay(orderNo, zhifubao.isChecked() ? "alipay" : "weixin", payable);
				if (result.paid) {
					Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(PayActivity.this, "支付未完成：" + result.reason, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	// 实付金额 = 金额 - 已付金额，勾选积分时每100积分抵1元（不超过应付）
	private void showPayable() {
		payable = money - paid;
		if (isCheck.isChecked()) {
			// Example: money 50 and paid 20 give 30. 1500 points take off 15, leaving 15, while
			// 5000 points would take off 50 but are capped at 30, leaving 0.
			payable -= Math.min(payable, score / 100);
		}
		shifumoney.setText("实付金额：" + format(payable));
	}

	private static String format(double d) {
		return String.format("%.2f", d);
	}
}
