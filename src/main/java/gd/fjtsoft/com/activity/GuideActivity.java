/*
 * Shows a three-page image pager on first launch and then moves on to WelcomeActivity. Whether the
 * guide has been seen is stored as the isFrst flag in the "settings" preferences. The flag becomes
 * true only when the user taps the third image, so leaving earlier shows the guide again on the
 * next launch. The adapter reads the shared list field to supply its pages.
 */
package gd.fjtsoft.com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import gd.fjtsoft.com.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动引导界面
 */
public class GuideActivity extends Activity {

	List<ImageView> list = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 显示后台日志
        MobclickAgent.setDebugMode(true);
		// 判断是否是第一次安装这个APP
		final SharedPreferences sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Defaults to false, so a fresh install with no stored value shows the guide.
		boolean isFrst = sharedPreferences.getBoolean("isFrst", false);
		if (isFrst) {
			Intent intent = new Intent(GuideActivity.this, WelcomeActivity.class);
			startActivity(intent);
			finish();
		} else {
			// 无标题
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 显示这个布局
			setContentView(R.layout.activity_guide2);
			ViewPager viewPager = (ViewPager) this.findViewById(R.id.pager);
			ImageView img1 = new ImageView(GuideActivity.this);
			img1.setBackgroundResource(R.mipmap.g1);
			list.add(img1);
			ImageView img2 = new ImageView(GuideActivity.this);
			img2.setBackgroundResource(R.mipmap.g2);
			list.add(img2);
			ImageView img3 = new ImageView(GuideActivity.this);
			img3.setBackgroundResource(R.mipmap.g3);
			// Only the last page is clickable, so the guide can be left only from there.
			img3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// commit writes synchronously, so the flag is saved before WelcomeActivity
					// starts.
					sharedPreferences.edit().putBoolean("isFrst", true).commit();
					Intent intent = new Intent(GuideActivity.this, WelcomeActivity.class);
					startActivity(intent);
					finish();
				}
			});
			list.add(img3);
			viewPager.setAdapter(new pagerAdapter());
		}
	}

	// 定义一个适配器
	class pagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		// 判断页卡是否是由对象生成
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are the same ImageView objects held in the list: they are added here and
			// removed in destroyItem. isViewFromObject compares by identity, so returning the view
			// itself serves as the page key.
			container.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		}
	}
}
