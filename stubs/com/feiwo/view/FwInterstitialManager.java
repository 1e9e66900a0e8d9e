/*
 * Stand-in for the Feiwo ad SDK's interstitial, which can't be had here: it shows no ad, only a
 * Toast with a word on the context given to init, so that a run can see the call arrive.
 */
package com.feiwo.view;

import android.content.Context;
import android.widget.Toast;

public class FwInterstitialManager {

	private static Context context;

	public static void init(Context context, String appKey) {
		FwInterstitialManager.context = context;
	}

	public static void showInterstitial() {
		Toast.makeText(context, "插屏广告", Toast.LENGTH_SHORT).show();
	}
}
