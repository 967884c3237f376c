package com.zheasou.xmb;

import com.unity3d.player.UnityPlayer;

/**
 * Sends messages to the game object that listens for the SDK on the Unity side.
 */
public class U3DInterface {

	static final String GAME_OBJECT = "SDKCallback";

	public static void Call(String method, String arg) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, method, arg);
	}

	public static void SendMessage(MessageType type, String msg) {
		Call(type.name(), msg);
	}
}
