/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), which the game runs
 * in. It is not the engine: it keeps the current activity and logs, under the tag "Unity", each
 * message that Unity would receive, as gameObject.method(message).
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public static Activity currentActivity;

	public UnityPlayer(Context context) {
		super(context);
		if (context instanceof Activity) {
			currentActivity = (Activity) context;
		}
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
