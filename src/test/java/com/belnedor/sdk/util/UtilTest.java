/*
 * Checks the SDK's small utilities on a plain activity: the overlay permission prompt, the loading
 * dialog manager, and the parsing, string, cache, region and screen-scaling helpers. Dialog work
 * goes through the main looper, so the tests idle it before asserting. The helper assertions pin
 * down the present results for edge inputs such as overflow, blank strings and wrong argument
 * types.
 */
package com.belnedor.sdk.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belnedor.sdk.data.RegionConfig;
import com.belnedor.sdk.plugin.PluginUtils;
import com.belnedor.sdk.plugin.SdkUtils;
import com.lanbevex.xmb.xxwluo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/**
	 * A field initialiser gives each test method its own resumed activity, because JUnit creates a
	 * new instance for each test.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void overlayPromptShowsOnceAtATimeAndAsksForTheSetting() {
		OverlayPermissionHelper.showPermissionDialog(activity);
		// The second call comes while the first prompt is still showing, so no second dialog
		// appears.
		OverlayPermissionHelper.showPermissionDialog(activity);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("否", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the handling that the positive click posts, so the settings request has been
		// started before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
		assertEquals("package:com.lanbevex.xmb.xxwluo", request.intent.getDataString());
		// This is the same request code the plugin center test expects.
		assertEquals(36724, request.requestCode);
		// answered, so the prompt may show again
		OverlayPermissionHelper.showPermissionDialog(activity);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		// cancelled by back, so it may show again too
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		OverlayPermissionHelper.showPermissionDialog(activity);
		assertEquals(3, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void loadingDialogShowsItsTextAndSpinsUntilDismissed() {
		LoadingDialogManager.showLoading(activity, "msg");
		// showLoading is expected to post its work to the main looper, so the looper is idled
		// before the dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = LoadingDialogManager.loadingDialog;
		assertTrue(dialog.isShowing());
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
		assertEquals("msg", LoadingDialogManager.loadingTitle.getText().toString());
		assertNotNull(((ImageView) dialog.findViewById(R.id.game_sdk_loading_animato)).getAnimation());

		// A blank message is expected to hide the dialog and put the default text back in the
		// title.
		LoadingDialogManager.showLoading(activity, " ");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals("加载中...", LoadingDialogManager.loadingTitle.getText().toString());

		// The field is read again, since the dialog it now holds is the one dismissLoading acts
		// on.
		dialog = LoadingDialogManager.loadingDialog;
		LoadingDialogManager.dismissLoading();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(LoadingDialogManager.loadingDialog);
		// a title update after the dismiss changes nothing
		new LoadingHandler(Looper.getMainLooper()).handleMessage(Message.obtain(null, 1, "later"));
		assertNull(LoadingDialogManager.loadingTitle);
	}

	@Test
	public void helpersAsWritten() {
		assertEquals(12, PluginUtils.parseInt(" 12 "));
		// 3000000000 is beyond the int range, and the expected result is 0.
		assertEquals(0, PluginUtils.parseInt("3000000000"));
		assertEquals("", PluginUtils.nullToEmpty(null));
		// An empty string is shown as the text "null".
		assertEquals("null", PluginUtils.toDisplayString(""));
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("a", "1");
		assertEquals("a=1", PluginUtils.mapToQueryString(map));
		assertEquals("", PluginUtils.mapToQueryString(new HashMap<String, String>()));
		assertEquals("a=1", SdkUtils.toQueryString(map));
		// A plain string argument, rather than a map, gives an empty query string.
		assertEquals("", SdkUtils.toQueryString("a=1"));
		// A decimal string is not read as an int, so 4.2 gives 0.
		assertEquals(0, SdkUtils.toInt("4.2"));
		assertEquals("null", SdkUtils.toNullString(null));
		assertEquals("", SdkUtils.toSafeString(""));
		assertTrue(StringUtil.isBlank("  "));

		MemoryCache.getInstance().put("k", "v");
		assertEquals("v", MemoryCache.getInstance().get("k"));
		// An empty key gives null.
		assertNull(MemoryCache.getInstance().get(""));

		assertEquals("大陆", RegionConfig.getRegionNames().get(1));
		// The region names and codes are parallel lists, so index 1 pairs the name with code 86.
		assertEquals("86", RegionConfig.getRegionCodes().get(1));

		// a portrait screen scales by its width against 768, as a landscape one by its height
		int width = DisplayUtil.getScreenWidth(activity);
		// Robolectric's default screen is portrait, so the width is the shorter side; for example,
		// a width of 768 would give a density of 1.0.
		assertTrue(width < DisplayUtil.getScreenHeight(activity));
		assertEquals(width / 768f, DisplayUtil.getDensity(activity), 0.0001f);
	}
}
