/*
 * Stand-in for the Feiwo ad SDK's app wall, which can't be had here: it shows no apps, only a
 * Toast with a word on the context given to init, so that a run can see the call arrive.
 */
package com.feiwo.manage;

import android.content.Context;
import android.widget.Toast;

public class FwRecommendManage {

	private static final FwRecommendManage INSTANCE = new FwRecommendManage();

	private Context context;

	public static FwRecommendManage getInstance() {
		return INSTANCE;
	}

	public void init(Context context, String appKey) {
		this.context = context;
	}

	public void openAppWall() {
		Toast.makeText(context, "应用推荐", Toast.LENGTH_SHORT).show();
	}
}
