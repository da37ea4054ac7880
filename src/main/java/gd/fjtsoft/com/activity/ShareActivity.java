/*
 * Shows the share screen and sends both buttons to tbpPort.share, with the erweima drawable for
 * imageButton and -1 for imageButton2. Activity results go to MyApplication.outPort, which must
 * hold a tbpPort or the cast throws.
 */
package gd.fjtsoft.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import syrono.com.abframe.MyApplication;

import gd.fjtsoft.com.R;
import gd.fjtsoft.com.tbpPort;

/**
 * 我的分享：显示APP二维码，分享二维码或文字
 */
public class ShareActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, because requesting a window feature after content is
		// added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		findViewById(R.id.imageButton).setOnClickListener(this);
		findViewById(R.id.imageButton2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 二维码：分享图片；分享按钮：只分享文字
		tbpPort.share(this, v.getId() == R.id.imageButton ? R.drawable.erweima : -1);
	}

	// 新浪等SSO授权回调，交给 tbpPort 处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		((tbpPort) MyApplication.outPort).onActivityResult(requestCode, resultCode, data);
	}
}
