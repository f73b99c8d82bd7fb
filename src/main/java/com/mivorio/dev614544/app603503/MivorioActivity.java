package com.mivorio.dev614544.app603503;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import adnetwork.AdNetwork;

/**
 * Base of the app's screens: sets the content and theme overrides, the action bar's title and Up,
 * the options menu's root sections, and loads ads once the ad network is ready.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	protected abstract void setContentView();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isDetailActivity();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isParentReachable();

	/**
	 * The class names of the app's root sections, offered in the options menu.
	 */
	public abstract String[] getParentClassNamesArray();

	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();
		if (getHandleCustomWindowColor()) {
			getWindow().setBackgroundDrawable(new ColorDrawable(ThemeProvider.getThemeColor(this)));
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		AdNetwork.whenReady(new Runnable() {
			@Override
			public void run() {
				onDelayedAdLoad();
			}
		});
	}

	/**
	 * Called once the ad network is ready, for the ads that waited for it.
	 */
	public void onDelayedAdLoad() {
	}

	protected void setToolbarTitle(int titleResId) {
		if (isToolbarEnabled()) {
			getSupportActionBar().setTitle(titleResId);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each root section other than this screen, its item id being its index in the array and
		// its title the "<SimpleName>_activity_title" string.
		final String[] sections = getParentClassNamesArray();
		for (int i = 0; i < sections.length; i++) {
			if (!sections[i].equals(getClass().getName())) {
				final String name = sections[i].substring(sections[i].lastIndexOf('.') + 1);
				menu.add(Menu.NONE, i, Menu.NONE, getResources().getIdentifier(name + "_activity_title", "string", getPackageName()));
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final String[] sections = getParentClassNamesArray();
		final int id = item.getItemId();
		if (id == android.R.id.home && isParentReachable()) {
			startActivity(NavUtils.getParentActivityIntent(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			return true;
		}
		if (id >= 0 && id < sections.length) {
			if (sections[id].equals(Market216211.class.getName())) {
				new Market216211().runIntent(this);
			} else {
				IntentHelper.startActivity(this, new Intent().setClassName(this, sections[id]));
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
