package com.mivorio.dev614544.app603503;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the launcher screen that the manifest names and prints what it shows: its title and the
 * photo file behind each grid cell. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		final Gallery88514 screen = (Gallery88514) Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Gallery88514.class), launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Title: " + screen.getSupportActionBar().getTitle());
		final RecyclerView grid = screen.findViewById(R.id.recycler);
		final Gallery88514.PhotoAdapter adapter = (Gallery88514.PhotoAdapter) grid.getAdapter();
		for (int i = 0; i < grid.getChildCount(); i++) {
			final int position = grid.getChildAdapterPosition(grid.getChildAt(i));
			System.out.println("Cell " + position + ": " + adapter.photoFiles[position]);
		}
	}
}
