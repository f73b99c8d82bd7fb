/*
 * Drives the gallery app end to end under Robolectric. Before every test the grid screen is opened
 * with AsyncTasks run inline and a replacement media store registered, so thumbnails are decoded
 * and cells are laid out by the time the test starts. Tests then tap cells, long-press them for
 * the wallpaper and share context menu, answer permission prompts and options menu items, and
 * check the started intents, saved files, broadcasts and toasts. Its photo constants and asset
 * helper are also imported by other tests in the package.
 */
package com.mivorio.dev614544.app603503;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/**
	 * Asset folder of the full-size photos; SHARE_URI appends it to the provider authority, so a
	 * shared name maps onto the same asset path.
	 */
	static final String PHOTOS = "Gallery88514/gallery_603503_614544_88514/";
	static final String SHARE_URI = "content://com.mivorio.dev614544.app603503.provider.FileAssetProvider/" + PHOTOS;

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Both fields are set again by openGrid before every test.
	 */
	private Gallery88514 grid;
	private RecyclerView cells;

	/**
	 * Stands in for the device's media store as the app uses it: rows keyed by their file path, as
	 * before scoped storage (Robolectric's own refuses the _data column).
	 */
	public static class MediaStoreRows extends ContentProvider {
		/**
		 * Insertion order gives the row id: the first path gets id 1, the second id 2, matching
		 * the ids that insert returns.
		 */
		final List<String> paths = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			final MatrixCursor rows = new MatrixCursor(projection);
			// Only the first selection argument is read, as the file path; the selection text
			// itself is ignored.
			if (paths.contains(selectionArgs[0])) {
				// This assumes a one-column projection, since MatrixCursor rejects a row whose
				// length differs from its column count; for paths [a, b], a query for b gives one
				// row holding 2.
				rows.addRow(new Object[] { paths.indexOf(selectionArgs[0]) + 1 });
			}
			return rows;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			// Returns the URI with the new list size appended, so the id is the path's one-based
			// position, the same value that query reports.
			return ContentUris.withAppendedId(uri, paths.size());
		}

		/**
		 * The other operations do nothing; only insert and query touch the paths list.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
	}

	/**
	 * Static so that tests can seed or read paths after the provider is built; it is replaced on
	 * every setUpHost call.
	 */
	static MediaStoreRows mediaStore;

	/** Image loads finish in order on the test's thread, and the media store is MediaStoreRows. */
	static void setUpHost() {
		// With Runnable::run as the executor, execute does the background work inline before it
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Registered under MediaStore.AUTHORITY, so the app's media store calls land on these
		// rows.
		mediaStore = Robolectric.buildContentProvider(MediaStoreRows.class).create(MediaStore.AUTHORITY).get();
	}

	@Before
	public void openGrid() {
		setUpHost();
		grid = Robolectric.buildActivity(Gallery88514.class).setup().get();
		// Lets posted layout and image callbacks run, so the grid has children before the test
		// reads them.
		idle();
		cells = grid.findViewById(R.id.recycler);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static byte[] asset(String path) throws Exception {
		final InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path);
		final byte[] bytes = new byte[in.available()];
		in.read(bytes);
		return bytes;
	}

	/** Long-presses the view and picks the context menu's item at index (0 wallpaper, 1 share). */
	static void chooseFromContextMenu(View view, int index) {
		// performLongClick is true only when something handled the press, so the assertion fails
		// if the cell has no long-press handling.
		assertTrue(view.performLongClick());
		// The menu is read back as the latest AlertDialog, and its item is clicked by index.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
		idle();
	}

	static File savedWallpaper(String name) {
		// Saved copies go in a folder under the public Pictures directory; name selects the file
		// within it.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Dolphins Wallpaper/" + name);
	}

	/** Checks the "Set as" chooser that the screen started for the saved copy. */
	static void assertSetAsChooserFor(Intent chooser, String row) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
		final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// row is the media store id the copy received, for example "1" for the first path in
		// MediaStoreRows.
		assertEquals("content://media/external/images/media/" + row, attach.getDataString());
	}

	static Intent shareTarget(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		return send;
	}

	@Test
	public void launcherOpensTheGridWithoutUpAndTheViewerGoesUpToIt() {
		final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The manifest's launcher entry must be the grid screen itself.
		assertEquals(Gallery88514.class.getName(), launch.getComponent().getClassName());
		final ActionBar gridBar = grid.getSupportActionBar();
		assertEquals("Dolphins", gridBar.getTitle());
		// Masking with DISPLAY_HOME_AS_UP must give 0: the root grid shows no Up arrow.
		assertEquals(0, gridBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		final Gallery88514_Content viewer = Robolectric.buildActivity(Gallery88514_Content.class).setup().get();
		assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// Home is handled here because the viewer has a parent; the started intent and the
		// finishing are checked below.
		assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertEquals(Gallery88514.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void tappingACellGoesThroughTheInterstitialToTheViewerAtThatIndex() {
		assertEquals(View.GONE, grid.findViewById(R.id.contentAdLayout).getVisibility());
		// Clicks the third cell; the viewer intent must already be recorded after the click,
		// without idling the looper.
		cells.getChildAt(2).performClick();
		final Intent started = shadowOf(grid).getNextStartedActivity();
		assertEquals(Gallery88514_Content.class.getName(), started.getComponent().getClassName());
		// The extra carries the adapter index and defaults to -1, so a missing extra fails.
		assertEquals(2, started.getIntExtra("index_position", -1));
	}

	@Test
	public void gridShowsOneCellPerThumbnailLoadedFromItsAsset() throws Exception {
		final String[] thumbnails = grid.getResources().getStringArray(R.array.Gallery88514_photo_index_files);
		// Every thumbnail needs both an adapter item and a laid-out child, so all cells must fit
		// on screen at the test's size.
		assertEquals(thumbnails.length, cells.getAdapter().getItemCount());
		assertEquals(thumbnails.length, cells.getChildCount());
		for (int i = 0; i < thumbnails.length; i++) {
			final ImageView thumbnail = (ImageView) cells.getChildAt(i).findViewById(R.id.thumbnail);
			// Compares the top-left pixel of a fresh decode with the shown bitmap, so cell i must
			// show thumbnail i, in order.
			final int expected = BitmapFactory.decodeStream(app.getAssets().open(PHOTOS + thumbnails[i])).getPixel(0, 0);
			assertEquals(expected, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0));
		}
	}

	@Test
	public void wallpaperAsksForStoragePermissionAfterTheRationaleOrDirectly() {
		// With the rationale flag set, choosing wallpaper must first show an explanation dialog,
		// not a permission request.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		chooseFromContextMenu(cells.getChildAt(0), 0);
		assertNull(shadowOf(grid).getLastRequestedPermission());
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so that the positive button's action runs before the request is read.
		idle();
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				shadowOf(grid).getLastRequestedPermission().requestedPermissions);

		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
		// With the rationale off, a second grid screen is opened so that the first screen's
		// recorded request is not mixed in.
		final Gallery88514 other = Robolectric.buildActivity(Gallery88514.class).setup().get();
		chooseFromContextMenu(((RecyclerView) other.findViewById(R.id.recycler)).getChildAt(0), 0);
		// Request code 2 is the wallpaper storage request, the same code the next test answers in
		// onRequestPermissionsResult.
		assertEquals(2, shadowOf(other).getLastRequestedPermission().requestCode);
	}

	@Test
	public void grantedWallpaperSavesANumberedCopyAndOffersSetAs() throws Exception {
		// Seeds a row for the plain name, so the first save finds id 1 by query, while the
		// numbered copy made later is inserted as row 2.
		mediaStore.paths.add(savedWallpaper("wallpaper.jpg").getPath());
		// Cell 1 is the reef photo, as the saved bytes checked below show.
		chooseFromContextMenu(cells.getChildAt(1), 0);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Answers the request directly with code 2 and a grant, as the system would after its
		// dialog.
		grid.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertArrayEquals(asset(PHOTOS + "reef.jpg"), Files.readAllBytes(savedWallpaper("wallpaper.jpg").toPath()));
		assertSetAsChooserFor(shadowOf(grid).getNextStartedActivity(), "1");
		// The first broadcast must ask the media scanner to index the saved file.
		final Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(savedWallpaper("wallpaper.jpg").getPath(), scan.getData().getPath());

		// The permission is already granted, so this second save runs at once and, with
		// wallpaper.jpg now on disk, takes wallpaper1.jpg.
		chooseFromContextMenu(cells.getChildAt(1), 0);
		assertTrue(savedWallpaper("wallpaper1.jpg").exists());
		assertSetAsChooserFor(shadowOf(grid).getNextStartedActivity(), "2");
		// The numbered copy was inserted, so it becomes the second path and therefore row 2.
		assertEquals(savedWallpaper("wallpaper1.jpg").getPath(), mediaStore.paths.get(1));
	}

	@Test
	public void withNoSetAsAppThePhotoGoesStraightToWallpaperManagerAndToastsOnce() {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Makes startActivity throw for intents that no activity resolves, so the Set as chooser
		// has no taker.
		shadowOf(app).checkActivities(true);
		chooseFromContextMenu(cells.getChildAt(3), 0);
		// Cell 3's photo must now be set as the system wallpaper bitmap.
		assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);

		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		idle();
		// Two wallpaper-changed broadcasts are sent, yet exactly one toast is expected.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOffersTheContentUriOfThatPhoto() {
		// Index 1 of the context menu is share; cell 2 is the sunset photo.
		chooseFromContextMenu(cells.getChildAt(2), 1);
		final Intent send = shareTarget(shadowOf(grid).getNextStartedActivity());
		// The stream is the provider URI for the photo's asset path, not a file path.
		assertEquals(SHARE_URI + "sunset.jpg", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void storeEntryOpensTheMarketLinkOrElseItsWebPage() {
		final MenuBuilder menu = new MenuBuilder(grid);
		grid.onCreateOptionsMenu(menu);
		// Leaving out the grid's own entry, exactly one root section remains, and its title is
		// Store page.
		assertEquals(1, menu.size());
		assertEquals("Store page", menu.getItem(0).getTitle());
		grid.onOptionsItemSelected(menu.getItem(0));
		// With activity checks still off, the market link start is recorded as given.
		assertEquals("market://details?id=com.mivorio.dev614544.app603503", shadowOf(grid).getNextStartedActivity().getDataString());

		final String web = "http://play.google.com/store/apps/details?id=com.mivorio.dev614544.app603503";
		final ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		final IntentFilter webLinks = new IntentFilter(Intent.ACTION_VIEW);
		webLinks.addCategory(Intent.CATEGORY_DEFAULT);
		webLinks.addDataScheme("http");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, webLinks);
		// Unresolvable intents now throw, so the market link fails and openUri falls back to the
		// web page that the registered browser takes.
		shadowOf(app).checkActivities(true);
		grid.onOptionsItemSelected(menu.getItem(0));
		assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void extractProductIdReadsTheIdParameter() {
		assertEquals("com.example.app", ConfigUtils.extractProductId("details?id=com.example.app"));
		// A link without an id parameter gives the empty string.
		assertEquals("", ConfigUtils.extractProductId("developer?name=Example"));
	}
}
