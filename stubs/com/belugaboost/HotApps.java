/* Stand-in for the promotion SDK's "More apps" list: it has no catalogue here, so show only says that no apps are available. */
package com.belugaboost;

import android.content.Context;
import android.widget.Toast;

public class HotApps {

	private final Context mContext;

	public HotApps(Context context) {
		mContext = context;
	}

	public void show(int style) {
		Toast.makeText(mContext, "No apps available", Toast.LENGTH_SHORT).show();
	}
}
