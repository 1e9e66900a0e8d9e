/*
 * Stand-in for the Feiwo ad SDK's banner, which can't be had here: it shows no ads, only a
 * placeholder word in the parent view it is given, so that a run can see the call arrive.
 */
package com.feiwo.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

public class FwBannerManager {

	public static void init(Context context, String appKey) {
	}

	public static void setParentView(ViewGroup parent) {
		TextView banner = new TextView(parent.getContext());
		banner.setText("广告");
		parent.addView(banner);
	}
}
