/*
 * Content provider that serves files from the application's assets, naming each by the URI path
 * without its leading slash. Both descriptor open methods pass that name to AssetManager.openFd
 * and turn any IOException into a FileNotFoundException with a localized message. query reports
 * the last path segment as both name and data, the asset length when it is known, and a JPEG MIME
 * type. Writes are not supported: delete and update report 0 rows and insert returns null.
 */
package com.mivorio.dev614544.app603503;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private AssetManager assets;

	private static String getErrorMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file,
			uri);
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	/**
	 * Every URI is reported as JPEG, whatever the asset holds.
	 */
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	public boolean onCreate() {
		this.assets = getContext().getAssets();

		return true;
	}

	/**
	 * Opens the asset named by the URI path minus its leading slash, so "/img/a.jpg" becomes
	 * "img/a.jpg".
	 */
	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		//noinspection ConstantConditions
		final String filename = uri.getPath().substring(1);
		if (filename == null) {
			throw new FileNotFoundException(getErrorMessage(uri));
		}
		try {
			return this.assets.openFd(filename);
		} catch (IOException e) {
			throw new FileNotFoundException(getErrorMessage(uri));
		}
	}

	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	/**
	 * Same lookup as openAssetFile; the MIME filter and options are not consulted.
	 */
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,
		Bundle opts) throws FileNotFoundException {
		//noinspection ConstantConditions
		final String filename = uri.getPath().substring(1);
		if (filename == null) {
			throw new FileNotFoundException(getErrorMessage(uri));
		}
		try {
			return this.assets.openFd(filename);
		} catch (IOException e) {
			throw new FileNotFoundException(getErrorMessage(uri));
		}
	}

	public Cursor query(Uri uri, String[] projection, String selection,
		String[] selectionArgs, String sortOrder) {
		//noinspection ConstantConditions
		final String filename = uri.getPath().substring(1);
		// Zero stands for an unknown size, whether the asset failed to open or is empty.
		long filesize = 0;
		if (filename != null) {
			try {
				final AssetFileDescriptor fd = this.assets.openFd(filename);
				if (fd != null) {
					filesize = fd.getLength();

					try {
						fd.close();
					} catch (IOException e) {
						// Don't care
					}
				}
			} catch (IOException e) {
				// Just don't advertise a file size
			}
		}

		// The SIZE column is left out when the size is zero, so each row array must match its
		// column list in order.
		final String[] cols = filesize == 0 ? new String[]{
			MediaStore.Images.ImageColumns.DISPLAY_NAME,
			MediaStore.Images.ImageColumns.MIME_TYPE,
			MediaStore.Images.ImageColumns.DATA} : new String[]{
			MediaStore.Images.ImageColumns.DISPLAY_NAME,
			MediaStore.Images.ImageColumns.SIZE,
			MediaStore.Images.ImageColumns.MIME_TYPE,
			MediaStore.Images.ImageColumns.DATA};
		final MatrixCursor results = new MatrixCursor(cols);
		results.addRow(filesize == 0 ? new Object[]{
			uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[]{
			uri.getLastPathSegment(), filesize, "image/jpeg",
			uri.getLastPathSegment()});

		return results;
	}

	public int update(Uri uri, ContentValues values, String selection,
		String[] selectionArgs) {
		return 0;
	}
}
