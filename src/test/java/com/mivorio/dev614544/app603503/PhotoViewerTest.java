/*
 * Drives the Gallery88514_Content photo viewer under Robolectric. The tests cover opening at an
 * index, paging with captions, the share and wallpaper actions, and caption state across
 * recreation, plus one measuring check on AspectRatioImageView. Host setup and helpers such as
 * idle, asset, savedWallpaper and shareTarget come from GalleryTest. open idles the looper after
 * setup, so that page can read the fragment cached for the current pager item.
 */
package com.mivorio.dev614544.app603503;

import static com.mivorio.dev614544.app603503.GalleryTest.PHOTOS;
import static com.mivorio.dev614544.app603503.GalleryTest.SHARE_URI;
import static com.mivorio.dev614544.app603503.GalleryTest.asset;
import static com.mivorio.dev614544.app603503.GalleryTest.assertSetAsChooserFor;
import static com.mivorio.dev614544.app603503.GalleryTest.chooseFromContextMenu;
import static com.mivorio.dev614544.app603503.GalleryTest.idle;
import static com.mivorio.dev614544.app603503.GalleryTest.savedWallpaper;
import static com.mivorio.dev614544.app603503.GalleryTest.shareTarget;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
	@Before
	public void setUpHost() {
		// The shared host setup from GalleryTest runs before every test.
		GalleryTest.setUpHost();
	}

	private static ActivityController<Gallery88514_Content> open(Integer index) {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery88514_Content.class);
		// With a null index the extra is left out and the viewer falls back to its own start page.
		if (index != null) {
			intent.putExtra("index_position", index);
		}
		final ActivityController<Gallery88514_Content> controller = Robolectric.buildActivity(Gallery88514_Content.class, intent).setup();
		idle();
		return controller;
	}

	private static View page(Gallery88514_Content viewer) {
		// This only works once the pager has created and cached the current page, which is why
		// every caller idles first.
		return viewer.pagerAdapter.fragmentCache.get(viewer.pager.getCurrentItem()).get().getView();
	}

	private static CharSequence text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText();
	}

	private static void swipeToNext(Gallery88514_Content viewer) {
		// arrowScroll moves one page right, and idling a second lets the scroll finish so
		// getCurrentItem and the cached page match.
		viewer.pager.arrowScroll(View.FOCUS_RIGHT);
		shadowOf(viewer.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void opensAtTheGivenPhotoAndSwipesToTheNext() {
		final Gallery88514_Content viewer = open(2).get();
		assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());
		assertEquals("Sunset", text(page(viewer), R.id.title));
		swipeToNext(viewer);
		assertEquals(3, viewer.pager.getCurrentItem());
		assertEquals("Deep Water", text(page(viewer), R.id.title));
		assertEquals("Diving into deep water.", text(page(viewer), R.id.caption));

		assertEquals("Lagoon", text(page(open(null).get()), R.id.title));
	}

	@Test
	public void photoCappedByAnAncestorThatIsNotThereMeasuresUncapped() {
		// parentId names @id/share, which does not exist in this bare activity, and widthRatio is
		// 0.5; the photo must still measure to a positive width.
		final AttributeSet attrs = Robolectric.buildAttributeSet()
			.addAttribute(R.attr.parentId, "@id/share").addAttribute(R.attr.widthRatio, "0.5").build();
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final AspectRatioImageView photo = new AspectRatioImageView(activity, attrs);
		activity.setContentView(photo);
		idle();
		assertTrue(photo.getMeasuredWidth() > 0);
	}

	@Test
	public void optionsMenuSharesTheCurrentPhotoAndOffersWallpaperButNoCaptions() {
		final Gallery88514_Content viewer = open(1).get();
		final MenuBuilder menu = new MenuBuilder(viewer);
		viewer.onCreateOptionsMenu(menu);
		final MenuItemImpl share = (MenuItemImpl) menu.findItem(R.id.share);
		// Share must show as an action button with an icon, while captions are not offered in this
		// menu.
		assertTrue(share.requiresActionButton());
		assertNotNull(share.getIcon());
		assertNotNull(menu.findItem(R.id.set_as_wallpaper));
		assertNull(menu.findItem(R.id.captions));

		viewer.onOptionsItemSelected(share);
		final Intent send = shareTarget(shadowOf(viewer).getNextStartedActivity());
		// The viewer was opened at index 1, so the shared stream must end in reef.jpg.
		assertEquals(SHARE_URI + "reef.jpg", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void setAsWallpaperFromTheMenuOrThePhotoTakesTheGridsPath() throws Exception {
		final Gallery88514_Content viewer = open(3).get();
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		// The wallpaper action first asks for storage permission with request code 2.
		assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
		// Granting in the shadow application and then calling onRequestPermissionsResult by hand
		// stands in for the user's answer to the permission dialog.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		viewer.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		// Index 3 is deep.jpg, and its bytes are saved unchanged as wallpaper.jpg.
		assertArrayEquals(asset(PHOTOS + "deep.jpg"), Files.readAllBytes(savedWallpaper("wallpaper.jpg").toPath()));
		assertSetAsChooserFor(shadowOf(viewer).getNextStartedActivity(), "1");

		// Item 0 of the photo's long-press context menu takes the same path; the permission is
		// already granted, and the second save is named wallpaper1.jpg.
		chooseFromContextMenu(page(viewer).findViewById(R.id.photo), 0);
		assertArrayEquals(asset(PHOTOS + "deep.jpg"), Files.readAllBytes(savedWallpaper("wallpaper1.jpg").toPath()));
		assertSetAsChooserFor(shadowOf(viewer).getNextStartedActivity(), "2");
	}

	@Test
	public void captionStateSurvivesRecreationAndReachesPagesScrolledIntoView() {
		// Captions start off; a lost CaptionState key would restore them as shown.
		final Gallery88514_Content viewer = open(0).recreate().get();
		// After recreate, idling lets the rebuilt pager create its pages before they are read.
		idle();
		assertEquals(0f, page(viewer).findViewById(R.id.caption).getAlpha(), 0f);

		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		// The one-second idle lets the caption fade finish so alpha reads exactly 1.
		shadowOf(viewer.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1f, page(viewer).findViewById(R.id.caption).getAlpha(), 0f);
		swipeToNext(viewer);
		swipeToNext(viewer);
		// Two swipes from 0 reach item 2, a page built after the toggle, so its caption shows that
		// the state reached new pages.
		assertEquals(2, viewer.pager.getCurrentItem());
		assertEquals(1f, page(viewer).findViewById(R.id.caption).getAlpha(), 0f);
	}
}
