/*
 * Connects the Unity game to the plugin SDK: onCreate builds a Volley queue and the PluginCenter,
 * initialises it and registers login and init listeners. Game requests arriving through the
 * overridden Login, Pay, Exit and role methods pass to mCenter, several of them on the UI thread.
 * Results go back to Unity through U3DInterface.SendMessage. Each overridden lifecycle callback is
 * forwarded to mCenter, so these methods rely on onCreate having set it.
 */
package com.lanbevex.xmb.xxwluo;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.unity3d.player.UnityPlayer;
import com.belnedor.sdk.plugin.PluginCenter;
import com.belnedor.sdk.plugin.listen.GameExitListener;
import com.belnedor.sdk.plugin.listen.PInitListener;
import com.belnedor.sdk.plugin.listen.PLoginListener;
import com.belnedor.sdk.plugin.listen.PPayListener;
import com.zheasou.xmb.CommonActivityWithJPush;
import com.zheasou.xmb.MessageType;
import com.zheasou.xmb.U3DInterface;

public class MainActivity extends CommonActivityWithJPush {

	private MainActivity activity;
	private RequestQueue mQueue;
	PluginCenter mCenter = null;
	public String channle = "xxwluo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		U3DInterface.Call("CheckLoginOut", "true");

		if (mQueue == null)
			mQueue = Volley.newRequestQueue(activity);

		if (mCenter == null) {
			mCenter = PluginCenter.getInstance(activity);
			mCenter.onCreate(activity);
			mCenter.init();
			mCenter.setLoginListener(new PLoginListener() {
				@Override
				public void loginSuccessed(String code) {
					// Only code "1" reports to Unity; with uid 42 and sid abc the message is
					// r=xxwluo&uid=42&sid=abc.
					if (code.equals("1")) {
						// 已经登录成功了，获取到userinfo了
						String userinfo = "r=xxwluo&uid=" + mCenter.getUid() + "&sid=" + mCenter.getSid();
						U3DInterface.SendMessage(MessageType.ON_LOGIN, userinfo);
					}
				}

				@Override
				public void logoutSuccessed(String code) {
					if (code.equals("1")) {
						U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
					}
				}

				@Override
				public void loginCancel(String msg) {
					if (msg.equals("1")) {
						// 用户取消登录
					}
				}
			});

			mCenter.setpInitListener(new PInitListener() {
				@Override
				public void initSuccessed(String msg) {
					if (msg.equals("1")) {
						// 初始化成功
					}
				}
			});

		}

	}

	@Override
	public void Login() {
		super.Login();
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mCenter.checkLogin();
			}
		});
	}

	@Override
	public void LoginOut() {
		super.LoginOut();
		// Unity hears of the logout here at once, and again from logoutSuccessed if the plugin
		// reports code "1".
		mCenter.logout();
		U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
	}

	@Override
	public void Exit() {
		super.Exit();
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mCenter != null)
					mCenter.GameExit(new GameExitListener() {
						@Override
						public void exitSuccessed(String msg) {
							// Only this exact result ends the game: the activity is finished and
							// the process exits with status 0.
							if (msg.equals("GAMEEXIT_SUCCESS")) {
								activity.finish();
								System.exit(0);
							}
						}
					});
			}
		});
	}

	@Override
	public void Pay(final String payInfo) {
		super.Pay(payInfo);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// payInfo must hold at least three space-separated parts, so "p01 6.0 abc" gives
				// product p01, amount 6.0 and callback info abc. Fewer parts or a non-numeric
				// amount throw on the UI thread, and any text after the third part is dropped.
				String[] info = payInfo.split(" ");
				String productId = info[0];
				float money = Float.parseFloat(info[1]);
				String callBackInfo = info[2];

				// The order id is xxwluo, the current epoch milliseconds and a trailing space; the
				// zone and role values come from fields this class reads but never sets.
				mCenter.pay(MainActivity.this,
						"10",
						productId,
						money,
						"元宝",
						zoneId,
						roleId,
						"xxwluo" + System.currentTimeMillis() + " ",
						callBackInfo,
						new PPayListener() {

							@Override
							public void payGoBack() {
							}

							@Override
							public void paySuccessed(String code, String msg) {
							}
						});

			}
		});
	}

	@Override
	public void UpdatePlayerInfo(String playerInfo) {
		// The playerInfo argument goes only to super; the SDK calls use the zone and role fields,
		// first submitting role info and then entering the game.
		super.UpdatePlayerInfo(playerInfo);
		// 进入游戏服务器，角色变更信息
		mCenter.submitRoleInfo(zoneId, zoneName, roleId, roleName, roleLevel, roleCTime);
		// enter game server
		mCenter.enterGame(zoneId, zoneName, roleId, roleName, roleLevel);
	}

	@Override
	public void CreateRole(String roleData) {
		super.CreateRole(roleData);
		// 创建角色
		mCenter.createRoleInfo(zoneId, zoneName, roleId, roleName, roleCTime);
	}

	@Override
	public void UpdateLevel(int level) {
		// The level argument goes only to super; roleUpgrade gets the roleLevel field.
		super.UpdateLevel(level);
		mCenter.roleUpgrade(zoneId, zoneName, roleId, roleName, roleLevel);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mCenter.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCenter.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mCenter.onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mCenter.onRestart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The Volley queue is stopped before the plugin's own teardown.
		mQueue.stop();
		mCenter.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mCenter.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mCenter.onActivityResult(requestCode, resultCode, data);
	}

}
