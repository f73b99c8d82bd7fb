/*
 * Shows a fixed set of bundled asset photos in a horizontal pager, one PhotoViewerFragment per
 * page, built from three parallel string-array resources of file names, titles and captions. A
 * single caption flag is pushed to live pages as the user toggles it or swipes, and it survives
 * recreation through the saved-instance bundle. Sharing wraps a content URI for the asset in a
 * chooser. Setting a wallpaper first checks the storage permission, then exports the asset to the
 * public Pictures folder, registers it with MediaStore and offers an attach-data chooser, falling
 * back to writing the asset straight through WallpaperManager; a receiver for wallpaper-change
 * broadcasts reports that direct write.
 */
package com.mivorio.dev614544.app603503;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The options menu, context menu and page callbacks all lead into shared helpers: setFragmentState
 * for captions, createShareIntent for sharing and checkPermissionThenSetWallpaper for wallpapers.
 */
public class Gallery88514_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of page
     * zero.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once per instance; it gates the wallpaper menu items and every path inside
     * setAsWallpaper.
     */
    private boolean wallpaperEnabled = !ConfigUtils.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Fixed at false here, so the captions menu item is always removed and a fresh launch starts
     * with captions hidden.
     */
    private boolean captionsEnabled = false;
    /**
     * Static, so one helper serves every instance of this activity.
     */
    private static NavigationHelper navigationHelper = new NavigationHelper();
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Raised only on the direct WallpaperManager paths, so the success toast appears only for
     * wallpapers this activity wrote itself, not for ones set through the chooser.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption visibility applied to pages; new pages receive it in getItem, and it is saved under
     * "CaptionState".
     */
    private boolean captionState = captionsEnabled;
    /**
     * Passed unchanged to each PhotoViewerFragment the adapter creates.
     */
    private FragmentHelper fragmentHelper = null;
    /**
     * Set to 2 before a request. The rationale dialog uses this field while
     * onRequestPermissionsResult matches the literal 2, so both must agree.
     */
    private int permissionRequestCode;

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() { return true; }

    @Override
    protected String getActivityTypeForAnalytics() { return "Photo"; }

    @Override
    protected String getActivityTitleForAnalytics() { return getString(R.string.Gallery88514_activity_title); }

    @Override
    protected boolean isToolbarEnabled() { return true; }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected int getDetailOverridesResId() {
        // Each unpinned parent style, with or without a background image, is swapped for its
        // pinned counterpart; any other style is returned as is.
        int parentLevelOverridesResId = super.getDetailOverridesResId();
        if (parentLevelOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (parentLevelOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return parentLevelOverridesResId;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate; without it the destroyed activity would leak
        // the receiver.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery88514_activity_title);

        // After recreation the saved flag wins and defaults to true if the key is missing; a fresh
        // launch uses captionsEnabled.
        captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        this.fragmentHelper = FragmentHelper.getInstance(this);

        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Any wallpaper change reaches this receiver while the activity exists, and only
        // wallpaperPending decides whether it reacts.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        this.pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels at the current density, for example 32 px at density 2.0, and
        // uses the result as the gap between pages.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        this.pager.setPageMargin(margin);
        this.pager.setAdapter(pagerAdapter);
        // The activity receives scroll and selection events itself so it can keep captions in
        // sync.
        this.pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            // -1 means no start index was passed; setCurrentItem with false jumps to the page
            // without a scroll animation.
            int startIndex = extras != null ? extras.getInt("index_position", -1) : -1;
            if (startIndex != -1) {
                pager.setCurrentItem(startIndex, false);
            }
        }

        LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        // Loads the banner now; onDelayedAdLoad loads it again into the same container.
        AdHelper.loadBannerAd(this, adContainer, AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        AdHelper.loadBannerAd(this, adContainer, AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // Items come from the menu resource first and are removed when their feature flag is off,
        // so the resource must define both ids.
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Share is added in code rather than inflated, with its own icon, and is always shown on
        // the action bar.
        if (shareEnabled) {
            MenuItem share = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (share != null) {
                    share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    share.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

     @Override
     public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
         super.onCreateContextMenu(menu, v, menuInfo);

         menu.setHeaderTitle(R.string.photo_context_menu_title);
         // onContextItemSelected switches on group ids 1 and 3. Every item id is 0, so the group
         // is the only value that tells the items apart.
         if (wallpaperEnabled) {
             menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
         }
         if (shareEnabled) {
             menu.add(3, 0, 0, R.string.photo_context_menu_share);
         }
     }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                // Shares the page currently shown in the pager.
                Intent intent = createShareIntent(this.pager.getCurrentItem());
                startActivity(intent);
                return true;
            case R.id.set_as_wallpaper: {
                // The permission may be requested asynchronously, in which case
                // onRequestPermissionsResult sets the wallpaper later.
                checkPermissionThenSetWallpaper();
                return true;
            }
            case R.id.captions: {
                // The visible page gets true as its last argument, and other cached pages get
                // false. Pages without a live cached fragment pick up captionState when they are
                // created or scrolled to.
                captionState = !captionState;
                int index = this.pager.getCurrentItem();
                setFragmentState(index, captionState, true);
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    Fragment cached = null;
                    final WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(i);
                    if (reference != null) {
                        cached = reference.get();
                    }
                    final PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != index && fragment != null) {
                        fragment.setCaptionState(captionState, false);
                    }
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

     @Override
     public boolean onContextItemSelected(MenuItem item) {
         // Dispatches on the group set in onCreateContextMenu: 1 sets the wallpaper, 3 shares and
         // 2 just consumes the event. Other groups fall through to the superclass.
         int index = pager.getCurrentItem();
         if (index != -1) {
             switch (item.getGroupId()) {
                 case 1:
                     if (wallpaperEnabled) {
                         checkPermissionThenSetWallpaper();
                     }
                     return true;
                 case 2:
                     return true;
                 case 3:
                     if (shareEnabled) {
                         Intent intent = createShareIntent(index);
                         if (intent != null) {
                             startActivity(intent);
                         }
                     }
                     return true;
             }
         }
         return super.onContextItemSelected(item);
     }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Refreshes captionState before the superclass restores the fragments, using the same
            // key and default as onCreate.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The key must match the one read in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a scroll, both the page at position and the next one get the current caption
        // state without animation, so whichever page settles matches. The next index can be one
        // past the last page; setFragmentState ignores it.
        setFragmentState(position, captionState, false);
        setFragmentState(position + 1, captionState, false);
    }

     @Override
     public void onPageSelected(int position) {
         // Reapplies the flag to the settled page with the last argument false.
         this.setFragmentState(position, this.captionState, false);
     }

    /**
     * Ignores out-of-range indexes such as -1 or position + 1 past the last page. instantiateItem
     * returns the fragment already attached for that index or creates one, and it also refreshes
     * the weak cache entry.
     */
    private void setFragmentState(final int index, final boolean state, final boolean immediate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, index);
            if(fragment != null) {
                fragment.setCaptionState(state, immediate);
            }
        }
    }

    /**
     * When a wallpaper-change broadcast arrives while wallpaperPending is true, shows the success
     * toast once and clears the flag; broadcasts at other times are ignored.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        public WallpaperSetReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen fragments and keep only their saved state,
     * so fragmentCache lets the activity reach fragments that are still alive without keeping them
     * alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. Entries are never removed, only their referents cleared, so a
         * lookup may return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
	            // The three arrays are read in parallel by position, so titles and captions need
	            // at least as many entries as the file array, which sets getCount. For position 2
	            // the asset path is the gallery folder prefix followed by photoFiles[2].
	            final String[] photoFiles = resources.getStringArray(R.array.Gallery88514_photo_files);
	            final String[] photoTitles = resources.getStringArray(R.array.Gallery88514_photo_titles);
	            final String[] photoCaptions = resources.getStringArray(R.array.Gallery88514_photo_captions);
	            if (photoFiles != null && photoTitles != null && photoCaptions != null) {
	            	return PhotoViewerFragment.newInstance("Gallery88514/gallery_603503_614544_88514/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionState, fragmentHelper);
	            }
            }

            return null;
        }

        @Override
        public int getCount() {
            // The page count comes from the file-name array alone.
            return getResources().getStringArray(R.array.Gallery88514_photo_files).length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing the weak reference marks the page as gone for the caption loop in
            // onOptionsItemSelected.
            final WeakReference<Fragment> value = fragmentCache.get(position);
            if (value != null) {
                value.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Object object = super.instantiateItem(container, position);
            if (object != null) {
                final PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                final WeakReference<Fragment> existingReference = fragmentCache.get(position);
                // Any older reference for this position is cleared and replaced, so the map holds
                // at most one reference per page.
                if (existingReference != null) {
                    existingReference.clear();
                }
                fragmentCache.put(position, new WeakReference<>(fragment));
            }
            return object;
        }
    }

    /**
     * Has three outcomes. With the permission granted, it sets the current page at once. If the
     * system asks for a rationale, a dialog explains it, OK requests the permission and Cancel
     * does nothing. Otherwise it requests the permission directly, and both request paths report
     * to onRequestPermissionsResult with code 2.
     */
    private void checkPermissionThenSetWallpaper() {
        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions( Gallery88514_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                // Display a dialog with rationale.
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, clickListener)
                        .setNegativeButton(android.R.string.cancel, clickListener)
                        .create().show();
            } else {
                // Permissions are not granted. Request permission directly.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // Permissions are granted.
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Code 2 is the wallpaper request, and an empty grantResults means it was cancelled; a
        // denial does nothing. The wallpaper is taken from the page that is current when the
        // result arrives, and other codes go to the superclass.
        switch (requestCode){
            case 2:
                // check if request is cancelled
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    // permission granted
                    setAsWallpaper(pager.getCurrentItem()); // run the action
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
                break;
        }
    }

    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // On API 9 and later, or when WallpaperHelper prefers it, the image goes to another
            // app through ACTION_ATTACH_DATA; otherwise the asset bytes are written straight to
            // WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersAttachData()) {
                // Android has a native wallpaper setting dialog.
                if (wallpaperEnabled) {
                    final String path = getImagePath(position);
                    if (path != "") {
                        // Copies the asset to a new file under the public Pictures folder and
                        // returns its file URI.
                        final Uri imageUri = exportImageUri(position, wallpaperEnabled);

                        Uri wallpaperUri = null;
                        File imageFile = new File(imageUri.getPath());
                        String filePath = imageFile.getAbsolutePath();
                        // Looks up an existing MediaStore row by the exported file's path so that
                        // a content URI, not a file URI, can be handed to other apps.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{ MediaStore.Images.ImageColumns._ID },
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{ filePath }, null);

                        // A found row with id 42 gives the images content URI with "/42" appended.
                        // If no row is found but the file exists, a row holding just its path is
                        // inserted, and insert returns the new row's URI.
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (imageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        // No URI means no row was found and no file exists, so nothing happens.
                        if (wallpaperUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(wallpaperUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The read and write grants let the chosen app open the content URI;
                            // the chooser carries NEW_TASK so it starts in its own task.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            String chooserTitle = getString(R.string.set_as_chooser_title);
                            Intent chooser = Intent.createChooser(intent, chooserTitle);
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        final String assetPath = getImagePath(position);
                                        if (assetPath != "") {
                                            try {
                                                // Raised before setStream so the resulting
                                                // wallpaper-change broadcast shows the success
                                                // toast. It is reset when opening or writing fails,
                                                // so a later unrelated change shows nothing.
                                                wallpaperPending = true;
                                                InputStream imageStream = getResources().getAssets().open(assetPath);
                                                WallpaperManager wall = WallpaperManager.getInstance(this);
                                                wall.setStream(imageStream);
                                                imageStream.close();

                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Use our own code to set the wallpaper texture directly.
                final String assetPath = getImagePath(position);
                // Follows the same direct path as the chooser fallback: it writes the asset stream
                // as the wallpaper, closes it and reports failure with a toast.
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream imageStream = getResources().getAssets().open(assetPath);
                        WallpaperManager wall = WallpaperManager.getInstance(this);
                        wall.setStream(imageStream);
                        imageStream.close();

                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Returns null when sharing is disabled or the position has no image path. Otherwise it
     * returns a chooser around an image/jpeg ACTION_SEND whose EXTRA_STREAM is a content URI made
     * of the app's asset provider authority followed by the asset path.
     */
    private Intent createShareIntent(int position) {
        Intent resultIntent = null;
        if (shareEnabled) {
            Intent shareIntent = null;
            if (shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");

                final String path = getImagePath(position);
                if (path != "") {
		        	shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev614544.app603503.provider.FileAssetProvider/" + path));
		        } else {
		            shareIntent = null;
		        }
            }

            if (shareIntent != null) {
                String chooserTitle = getString(R.string.share_using);
                resultIntent = Intent.createChooser(shareIntent, chooserTitle);
			}
        }
        return resultIntent;
    }

    private Uri exportImageUri(int position, boolean wallpaper) {
        final String path = getImagePath(position);
        if (path != "") {
            Uri sourceUri = Uri.parse(path);
            if (sourceUri != null) {
                // The last path segment supplies the file name and everything from its last dot
                // supplies the extension.
                String fileName = sourceUri.getLastPathSegment();
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                // For an asset ending in sea.jpg, wallpaper mode renames the file to
                // wallpaper.jpg, or to wallpaper1.jpg and so on if that name is taken. The other
                // mode keeps sea.jpg.
                if (wallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileExt = ".jpg";
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                File exportDir = null;
                // API 8 and later use the platform's public Pictures directory, and older systems
                // build the same path by hand from the external storage root; both add the same
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dolphins Wallpaper");
                } else {
                    exportDir = new File (Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dolphins Wallpaper");
                }

                if (!exportDir.exists()){
                    // Creates the subfolder and any missing parents on the first export.
                    exportDir.mkdirs();
                }

                String dirPath = exportDir.getAbsolutePath();
                String uriString = null;
                if (dirPath != null) {
                    // uniqueFileUri picks a name that is not yet taken, so earlier exports are not
                    // overwritten.
                    uriString = uniqueFileUri(dirPath, fileName, fileExt);
                }

                Uri resultUri = (uriString != null ? Uri.parse(uriString) : null);
                File destFile = ((resultUri != null) ? new File( resultUri.getPath()) : null);

                if (destFile != null)
                {
                    try {
                        // openFd works only on assets stored uncompressed in the package. A
                        // compressed asset throws here and is handled like any other copy failure.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(path);
                        copyStream(afd, destFile);

                        // Scan for the created file.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so the caller neither registers nor offers it.
                        destFile.delete();
                    }
                }

                // The URI is returned even when the copy failed, so callers must check that the
                // file exists, as setAsWallpaper does before it inserts a row.
                return resultUri;
            }
        }
        return null;
    }

    /**
     * Returns an empty path when the position is outside the file array or the entry is empty. For
     * example, position 0 with entry a.jpg gives the gallery folder prefix followed by a.jpg, the
     * same asset path getItem builds.
     */
    private String getImagePath(int position) {
        String resultPath = "";

        final String[] photoFiles = getResources().getStringArray(R.array.Gallery88514_photo_files);
        if (position >= 0 && position < photoFiles.length) {
            String source = photoFiles[position];
            if (source != "") {
                resultPath = "Gallery88514/gallery_603503_614544_88514/" + source;
            }
        }

        return resultPath;
    }

    private static String uniqueFileUri(String parentPath, String name, String extension)
    {
        String fileUri = "file://";

        // Loop until we find a file name that does not exist yet.
        String fileName = name + extension;
        File testFile = new File(parentPath, fileName);
        int number = 0;

        while (testFile.exists())
        {
            number++;
            fileName = name + number + extension;
            testFile = new File(parentPath, fileName);
        }

        fileUri += parentPath + File.separator + fileName;

        return fileUri;
    }

    private static void copyStream(AssetFileDescriptor asset, File destination) throws IOException
    {
        // Copies in 8 KiB chunks. Each write uses only the bytes actually read, so the last
        // partial chunk is not padded.
        byte[] buffer = new byte[8 * 1024];

        InputStream input = null;
        OutputStream output = null;
        try
        {
            int read;
            
            input = new BufferedInputStream(asset.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destination));
            
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // Both streams are closed whether or not the copy succeeded. Any IOException is logged
            // and rethrown to exportImageUri, which deletes the partial file.
            try
            {
                if (input != null)
                {
                    input.close();
                }
                if (output != null)
                {
                    output.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }
}
