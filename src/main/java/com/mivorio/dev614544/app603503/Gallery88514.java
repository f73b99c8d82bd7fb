/*
 * Shows a grid of photo thumbnails bundled as assets and lets the user open one, share it, or set
 * it as wallpaper. onCreate sizes square thumbnails from the display, builds the layout manager
 * and attaches PhotoAdapter, which loads each thumbnail from the assets folder through a shared
 * cache. Taps go through PhotoViewHolder to onItemClick, which opens a detail screen with the
 * tapped position. Long presses build a context menu whose item id carries the position and whose
 * group picks the action. The wallpaper path checks the storage write permission, keeps the
 * position in pendingPosition, copies the asset to public storage and hands it to another app, or
 * falls back to WallpaperManager; wallpaperPending links that step to the broadcast receiver that
 * shows the success message.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity is its own ItemClickListener, so every holder the adapter creates routes taps back
 * to onItemClick here.
 */
public class Gallery88514 extends MivorioActivity implements ItemClickListener {
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter photoAdapter;
	
	/**
	 * Both flags are static because the static PhotoViewHolder reads them; if both are false, no
	 * context menu listener is attached to any item.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Evaluated once when the class loads; it gates the wallpaper menu entry, case 1 of
	 * onContextItemSelected and applyAsWallpaper.
	 */
	private static boolean wallpaperEnabled = !ConfigUtils.isWallpaperDisabled();
	
	private static NavigationHelper navigationHelper = new NavigationHelper();
	
	/**
	 * -1 means not yet resolved; onCreate fills it from ThemeProvider only while it still holds
	 * -1.
	 */
	int themeColor = -1;
	private int selectedIndex = -1;
	
	/**
	 * Set just before WallpaperManager.setStream and cleared on failure or once WallpaperReceiver
	 * reacts, so the success toast only follows a wallpaper change this screen started.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Request code handed to requestPermissions; the wallpaper action sets it to 2, the value
	 * onRequestPermissionsResult matches.
	 */
	int permissionRequestCode;
	/**
	 * Position saved from the context menu so the wallpaper can still be applied when the
	 * permission result arrives later in a separate callback.
	 */
	private int pendingPosition;
	
	/**
	 * Both values are derived in onCreate from the display size; see the worked numbers there.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value gives a plain vertical list
	 * without decoration.
	 */
	private int layoutType = 1;

	/**
	 * Binds one square thumbnail per entry of the index file array; the item count is that array's
	 * length, and the same position is later used by the activity to index a separate full-size
	 * file array.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		
		private final LayoutInflater inflater;
		/**
		 * loadBitmap either returns a ready drawable or null; on null the thumbnail keeps the path
		 * tag and the task built for it.
		 */
		private FragmentHelper imageCache = null;
		
		String [] photoFiles;
		int photoListResId = R.array.Gallery88514_photo_index_files;
		Resources resources;
		private int thumbSize;
		private ItemClickListener clickListener;
		
		/**
		 * thumbSizeSpec is the pixel edge applied to every thumbnail view; the file list is read
		 * once here, so a changed resource array needs a new adapter.
		 */
		public PhotoAdapter(Context context, int thumbSizeSpec, ItemClickListener itemClickListener) {
			inflater = LayoutInflater.from(context);
			
			imageCache = FragmentHelper.getInstance(context);
			
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoListResId);
			thumbSize = thumbSizeSpec;
			clickListener = itemClickListener;
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener listener;
			
			/**
			 * The thumbnail is forced to a thumbSize by thumbSize square, and the context menu
			 * listener is registered only if at least one menu action is enabled.
			 */
			public PhotoViewHolder(View view, int thumbSize, ItemClickListener itemClickListener) {
				super(view);
				
				listener = itemClickListener;
				view.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null){
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// While an item is being removed or rebound this can be
					// RecyclerView.NO_POSITION (-1); it is passed on unchanged.
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the menu item id and the group id selects the action (1
				// wallpaper, 3 share), which onContextItemSelected decodes; an id of -1 goes to
				// the superclass there.
				int position = getAdapterPosition();
				// Context menu.        
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				
				if (wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			// Each holder gets the same square size and the activity as click listener.
			return new PhotoViewHolder(view , thumbSize, clickListener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			
			PhotoViewHolder viewHolder = (PhotoViewHolder)holder;

			if ((viewHolder != null) && (viewHolder.thumbnail != null)) {
				// The path is set as the view's tag before the cache lookup and cleared only when
				// a drawable comes back at once, so a pending load stays marked with the path it
				// was started for.
				String imagePath = "Gallery88514/gallery_603503_614544_88514/"+photoFiles[position];

				ImageLoadTask photoTask = new ImageLoadTask(viewHolder.thumbnail, imagePath);

				viewHolder.thumbnail.setTag(imagePath);
				
				final BitmapDrawable img = imageCache.loadBitmap(imagePath, photoTask);
				
				if (img != null) {
					viewHolder.thumbnail.setImageDrawable(img);
					viewHolder.thumbnail.setTag(null);
				}

			}
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}
	}
	
	private Uri savePhotoToGallery(int position, boolean asWallpaper) {
		String imagePath = photoPath(position);
		
		Uri imageFile = null;
		
		if (imagePath != "") {
			imageFile = Uri.parse(imagePath);
		}
		
		Uri resultUri = null;
		File saveFile = null;
		if (imageFile != null) {
			String fileName = imageFile.getLastPathSegment();
			String fileExt = fileName.substring(fileName.lastIndexOf("."));

			if (asWallpaper) {
				if ((fileName == null) || ("".equals(fileName))) {
					fileName = "wallpaper";
					fileExt = ".jpg";
				} else {
					fileExt = fileName.substring(fileName.lastIndexOf("."));
					fileName = "wallpaper";
				}
			} else {
				if ((fileName == null) || ("".equals(fileName))) {
					fileName = "image";
					fileExt = ".jpg";
				}		
			}
			
			File saveDirectory;
			// FROYO (API 8) added the public Pictures directory call; older releases build the
			// same path by hand under external storage.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				saveDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						File.separator + "Dolphins Wallpaper");
			} else {
				saveDirectory = new File(Environment.getExternalStorageDirectory() +
						File.separator + "Pictures" + File.separator + "Dolphins Wallpaper");
			}

			if (!saveDirectory.exists()) {
				// Creates missing parent folders too; an existing folder is reused as is.
				saveDirectory.mkdirs();
			}
			
			String finalSaveFileStr = saveDirectory.getAbsolutePath();
			
			if (finalSaveFileStr != null) {
				finalSaveFileStr = uniqueFilePath(finalSaveFileStr, fileName, fileExt);
			}
			
			if (finalSaveFileStr != null) {
				resultUri = Uri.parse(finalSaveFileStr);
				
				if (resultUri != null) {
					saveFile = new File(resultUri.getPath());
				}
			}
			
			if (saveFile != null) {
				try {
					final AssetFileDescriptor afd = getResources().getAssets().openFd(imagePath);
					
					copyStream(afd, saveFile);
					
					// Asks the media scanner to index the new file so galleries, and the
					// MediaStore lookup in applyAsWallpaper, can find it.
					sendBroadcast (new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));

				} catch (IOException ioEx) {
					ioEx.printStackTrace();
					// A partial copy is removed, so the caller neither registers nor offers it.
					saveFile.delete();
				}
				
			}
			
		}
		
		return resultUri;
	}
	
	private static String uniqueFilePath(String saveDir, String inFileName, String fileExt) {
		String fileName = inFileName + fileExt;
		File fileObj = new File(saveDir, fileName);
		if (fileObj != null) {
			int attempt = 0;

			while (fileObj.exists()) {
				attempt++;
				fileName = inFileName + attempt + fileExt;
				fileObj = new File(saveDir, fileName);
			}

		}
		return "file://" + saveDir + File.separator + fileName;
	}
	
	/**
	 * Copies in 8 KB chunks until read returns -1. Both streams are closed in finally, and any
	 * IOException, during the copy or on close, is logged and rethrown so savePhotoToGallery can
	 * delete the file.
	 */
	private static void copyStream(AssetFileDescriptor afd, File saveFile) throws IOException {
		InputStream inStream = null;
		OutputStream outStream = null;
		try {
			byte [] buf = new byte[8192];
			int len;
			inStream = new BufferedInputStream(afd.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(saveFile));
			while((len = inStream.read(buf)) != -1){
				outStream.write(buf, 0, len);
			}
		} catch (IOException ioEx) {
			ioEx.printStackTrace();
			throw ioEx;
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException ioEx) {
				ioEx.printStackTrace();
				throw ioEx;
			}
		}
	}
	
	/**
	 * Maps a position to an asset path using the full-size file array, which differs from the
	 * index array the adapter shows, so both arrays must keep the same order and length. An empty
	 * entry gives "", which callers check before using the path.
	 */
	private String photoPath(int position) {
		Resources res = getResources();
		String[] photoFiles = res.getStringArray(R.array.Gallery88514_photo_files);
		String imagePath;
		
		if (photoFiles[position] != "") {
			imagePath = "Gallery88514/gallery_603503_614544_88514/" + photoFiles[position];
		} else {
			imagePath = "";
		}
		
		return imagePath;
		
	}
	
	/**
	 * On API 9 (GINGERBREAD) and later, or when WallpaperHelper prefers it, copies the asset to
	 * storage, finds or creates its MediaStore row and offers that content Uri through an
	 * ATTACH_DATA chooser so another app sets the wallpaper. If no app handles it, the helper
	 * fallback is shown or the asset is streamed straight to WallpaperManager. Older releases
	 * stream directly.
	 */
	private void applyAsWallpaper(int position) {
		if (wallpaperEnabled) {
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperHelper.prefersAttachData())) {
				String imagePath = photoPath(position);
				final Intent intent;

				if (imagePath != "") {
					
					Uri imageFile;
					imageFile = savePhotoToGallery(position, wallpaperEnabled);
					
					File imageFileObj = new File(imageFile.getPath());
					String filePath = imageFileObj.getAbsolutePath();
					
					String [] projection = new String [] { MediaStore.Images.Media._ID };
					String whereClause = MediaStore.Images.Media.DATA + "=? ";
					
					Uri attachToContent = null;
					
					// Looks for an existing MediaStore row by absolute file path, since the scan
					// request may already have indexed the copy.
					Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection, whereClause, new String [] { filePath }, null);
					
					if ((cur != null) && (cur.moveToFirst())) {
						int mediaId = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
						attachToContent = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
					} else {
						// With no row, one is inserted directly so a content Uri exists at once;
						// if the copy is missing, attachToContent stays null and nothing is
						// offered.
						if (imageFileObj.exists()) {
							ContentValues newMediaEntry = new ContentValues();
							newMediaEntry.put(MediaStore.Images.Media.DATA, filePath);
						
							attachToContent = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newMediaEntry);
						}
					}
					
					if (cur != null) {
						cur.close();
					}
					
					if (attachToContent != null) {
						intent = new Intent(Intent.ACTION_ATTACH_DATA);
						
						intent.setDataAndType(attachToContent, "image/*");
						intent.putExtra("mimeType", "image/*");
					
						// The receiving app needs access to the content Uri; NEW_TASK lets the
						// chooser start in its own task.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						
						final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						
						try {
							
							startActivity(chooserIntent);
							
						} catch (ActivityNotFoundException actNotFoundEx) {
							
							if (WallpaperHelper.hasFallback()) {
								
								WallpaperHelper.showFallback(this);
								
							} else {
								try {
									if (imagePath != "") {
										// Set the bundled asset directly as wallpaper.
										try {
											// Set before setStream so the WALLPAPER_CHANGED
											// broadcast that follows shows the success toast;
											// reset in the catch so a failure shows the error
											// toast instead.
											wallpaperPending = true;
											final InputStream inStream = getResources().getAssets().open(imagePath);
											WallpaperManager.getInstance(this).setStream(inStream);
											inStream.close();
											getActivityTitleForAnalytics();
										} catch (IOException e) {
											wallpaperPending = false;
											Toast errToast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
											errToast.show();
										}
									}
								} catch (NullPointerException nullEx) {
									
								}
								
							}
							
						}
						
					}
					
				}
				
			} else if (wallpaperEnabled) {
				String imagePath = photoPath(position);
				
				if (imagePath != "") {
					// Set the bundled asset directly as wallpaper.
					
					try {
						// Same direct path as the fallback above: flag first, then stream the
						// asset, and reset the flag on IOException.
						wallpaperPending = true;
						final InputStream inStream = getResources().getAssets().open(imagePath);
						WallpaperManager.getInstance(this).setStream(inStream);
						inStream.close();
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast errToast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
						errToast.show();
					}
					
				}
			}
			
		}
		
	}
 
	@Override
	public final void onItemClick(int position) {
		Class<?> contentClass;
		
		try {
			contentClass = Class.forName("com.mivorio.dev614544.app603503.Gallery88514_Content");
			final Intent intent = new Intent(this, contentClass);
			
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
			intent.putExtra("index_position", position);
		
			IntentHelper.startActivity(this, intent);
			
		} catch (ClassNotFoundException e) {
			// Ignore error
		}		
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery88514_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean isParentReachable()
	{
		return navigationHelper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id == -1)  {
			return super.onContextItemSelected(item);
		}
		
		switch (item.getGroupId()) {
		
		case 1:
			// Set as wallpaper.
			if (wallpaperEnabled) {
				// Stored before any permission step so onRequestPermissionsResult, or the direct
				// path below, resumes with the same position.
				permissionRequestCode = 2;
				pendingPosition = id;
				
				// Need to grab the WRITE_EXTERNAL_STORAGE permission
				
				if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					
					// After an earlier denial, an explanation dialog comes first and the request
					// follows only from its OK button; returning true consumes the menu item while
					// the dialog is open.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						
						final String permissionMessage = getString(R.string.file_save_permission_request);
						
						final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
							
							@Override
							public final void onClick(final DialogInterface dialog, final int which) {
								
								switch (which) {
								
								default:
									
									break;
									
								case DialogInterface.BUTTON_POSITIVE:
									
									// After requesting, control falls into the NEGATIVE case,
									// whose break ends the switch; Cancel just closes the dialog.
									ActivityCompat.requestPermissions(Gallery88514.this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
											permissionRequestCode);
									
								case DialogInterface.BUTTON_NEGATIVE:
									
									break;
									
								}
								
							}
							
						};
						
						// Request permission
						
						new AlertDialog.Builder(this).setMessage(permissionMessage).
								setPositiveButton(android.R.string.ok, clickListener).
								setNegativeButton(android.R.string.cancel, clickListener).create().show();
						
						return true;
						
					} else {
						
						// Request permission.
						
						ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
								permissionRequestCode);
						
						return true;
						
					}
					
					
				} else {
					// Permission already held, so the wallpaper is applied at once.
					applyAsWallpaper(pendingPosition);
				}
			}
			break;
			
		case 2:
			break;
					
		case 3:
			// Share photo
			if (shareEnabled) {
				
				final Intent sharedIntent;
				
				if (shareEnabled) {
					final Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg");
					
					final String imagePath = photoPath(id);
					
					if (imagePath != "") {
						
						// The asset is shared through a content Uri made of the provider authority
						// and the asset path, so no copy is written; the type is image/jpeg for
						// every photo.
						intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev614544.app603503.provider.FileAssetProvider/" + imagePath));
						
						sharedIntent = Intent.createChooser(intent, getString(R.string.share_using));
						
					} else {
						
						sharedIntent = null;
						
					}
					
				} else {
					
					sharedIntent = null;
					
				}
				
				if (sharedIntent != null) {
					startActivity(sharedIntent);
				}
				
			}
			break;
	
		default:
			return super.onContextItemSelected(item);
		}
		
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The receiver is registered on every create and unregistered in onDestroy, so it listens
		// for the activity's whole lifetime.
		super.onCreate(savedInstanceState);
		
		// Register as receiver of wallpaper intents.
		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperIntentFilter);
		
		if (themeColor == (-1)) {
			themeColor = ThemeProvider.getThemeColor(this);
		}

		setToolbarTitle(R.string.Gallery88514_activity_title);
		
		recyclerView = findViewById(R.id.recycler);
		
		if (recyclerView != null) {
			
			//Compute preview size.
			final WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			final Display display = windowManager.getDefaultDisplay();			
			
			// Example on a 1080x1920 display: min(360, 640) = 360 and 1080 / 360 = 3 with no
			// remainder, so 3 columns of 360. On 1920x1080: min(640, 360) = 360, 1920 / 360 = 5,
			// but 5 < 5.33, so 6 columns and a final size of 1920 / 6 = 320.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up when the width is not a whole multiple, so thumbnails
			// shrink to fill the width rather than leave a gap.
			if (columnCount < ((double)display.getWidth() / (double)thumbnailSize)) {
				columnCount++;
			}
			
			//Resize the thumbnails so the columns span the display width evenly.
			thumbnailSize = display.getWidth() / columnCount;			
			
			// Item changes never alter the RecyclerView's own size, so it can skip relayout of
			// itself when the adapter changes.
			recyclerView.setHasFixedSize(true);
			
			switch (layoutType) {
			
			case 0: // list
				layoutManager = new LinearLayoutManager(this);
				break;
				
			case 1: // grid
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			
			}
			
			recyclerView.setLayoutManager(layoutManager);
			
			//Create the gallery image index from the list of file names.
			photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
			// Spacing is only added for the grid layout.
			if (layoutType == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(photoAdapter);
			
		}
		
		LinearLayout bannerAdLayout = this.findViewById(R.id.contentAdLayout);
		// Loaded here and again in onDelayedAdLoad, both into the same container.
		AdHelper.loadBannerAd(this, bannerAdLayout);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		final LinearLayout bannerAdLayout = findViewById(R.id.contentAdLayout);
		AdHelper.loadBannerAd(this, bannerAdLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Pairs with the registration in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException, so the two calls must stay matched.
		unregisterReceiver(wallpaperReceiver);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String [] permissions, final int [] grantResults) {
		
		switch (requestCode) {
		
		case 2:
			
			// An empty result array means the request was interrupted; only a grant resumes with
			// the saved position, and a denial drops it silently.
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				applyAsWallpaper(pendingPosition);
			}
			break;
			
		default:
			
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			
			break;
		}
		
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
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	private final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {

			// Any wallpaper change arrives here while the activity lives; only one started by this
			// screen shows the toast, and clearing the flag keeps later changes silent.
			if (wallpaperPending) {
				final Toast successToast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
				successToast.show();
				wallpaperPending = false;
			}
			
		}
		
	}
	
}
