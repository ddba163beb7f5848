/*
 * Splash screen that waits two seconds and then opens the main, login or selection screen,
 * depending on whether a saved user exists and on the "isfirst" flag in the "system" preferences.
 * onCreate picks the route and posts a delayed message to the handler, which starts the chosen
 * activity. onDestroy drops any pending message. initView initializes Bmob, saves this device's
 * installation record and starts the push service.
 */
package com.simple.eshutao.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.bmob.push.BmobPush;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobInstallation;

import com.simple.eshutao.R;
import com.simple.eshutao.application.MyApplacation;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.tools.UserUtils;

public class FirstActivity extends BaseActivity {

	/**
	 * Message codes are 0 for the main screen, 1 for login and 2 for selection; each route
	 * finishes the splash so Back does not return to it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// 跳转至主页面
				startActivity(new Intent(activity, MainActivity.class));
				FirstActivity.this.finish();
				break;
			case 1:
				startActivity(new Intent(activity, LoginActivity.class));
				FirstActivity.this.finish();
				break;
			case 2:
				// 跳转至选择界面
				startActivity(new Intent(activity, SelectActivity.class));
				FirstActivity.this.finish();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_layout);
		SharedPreferences preferences = context.getSharedPreferences("system",
				MODE_PRIVATE);
		// 检测是否有帐号登录
		if (UserUtils.getUser(context) != null) {
			// 判断是首次进入
			if (preferences.getBoolean("isfirst", true)) {
				// "isfirst" reads as true when the key was never written, so a logged-in user with
				// no stored flag goes to the selection screen.
				handler.sendEmptyMessageDelayed(2, 2000);
				// 否则跳转至主页面
			} else {
				handler.sendEmptyMessageDelayed(0, 2000);
			}
			// 用户为未登录，延时后跳转至登录页面
		} else {
			handler.sendEmptyMessageDelayed(1, 2000);
		}
	};

	/**
	 * A Back press during the delay leaves the app, so the pending route is dropped.
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void initView() {
		try {
			// 初始化Bmob
			Bmob.initialize(this, MyApplacation.AppId);
			// 保存当前设备安装信息
			BmobInstallation.getCurrentInstallation(this).save();
			// 启动推送服务
			BmobPush.startWork(this);
		} catch (Exception e) {

		}
	}
}
