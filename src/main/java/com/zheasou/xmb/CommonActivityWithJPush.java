package com.zheasou.xmb;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's bridge activity: Unity calls these methods, and the game activity overrides the
 * hooks. Role data arrives as "zoneId zoneName roleId roleName roleLevel roleCTime", separated by
 * spaces; fewer fields throw ArrayIndexOutOfBoundsException.
 */
public class CommonActivityWithJPush extends UnityPlayerActivity {

	protected String zoneId;
	protected String zoneName;
	protected String roleId;
	protected String roleName;
	protected String roleLevel;
	protected String roleCTime;

	public void Login() {
	}

	public void LoginOut() {
	}

	public void Exit() {
	}

	public void Pay(String payInfo) {
	}

	public void UpdatePlayerInfo(String playerInfo) {
		setRole(playerInfo);
	}

	public void CreateRole(String roleData) {
		setRole(roleData);
	}

	public void UpdateLevel(int level) {
		roleLevel = String.valueOf(level);
	}

	private void setRole(String roleData) {
		String[] info = roleData.split(" ");
		zoneId = info[0];
		zoneName = info[1];
		roleId = info[2];
		roleName = info[3];
		roleLevel = info[4];
		roleCTime = info[5];
	}
}
