package com.mivorio.dev614544.app603503;

import android.app.Activity;
import android.support.v4.app.NavUtils;

public class NavigationHelper {
	/**
	 * A screen has a parent when the manifest names one; the root sections have none. The style
	 * names the navigation look and does not change the answer.
	 */
	public boolean isParentReachable(Activity activity, String style) {
		return NavUtils.getParentActivityName(activity) != null;
	}
}
