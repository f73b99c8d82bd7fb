/*
 * Queries and opens photos through the app's FileAssetProvider URI with the application's
 * ContentResolver, checking the answers against the bundled asset bytes. One test takes an
 * existing photo through a metadata query, a type lookup and a full read. The other shows that a
 * missing name gives a cursor without a size column and an open that throws.
 */
package com.mivorio.dev614544.app603503;

import static com.mivorio.dev614544.app603503.GalleryTest.PHOTOS;
import static com.mivorio.dev614544.app603503.GalleryTest.SHARE_URI;
import static com.mivorio.dev614544.app603503.GalleryTest.asset;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void servesTheSharedPhotoAsTheReceivingAppReadsIt() throws Exception {
		final Uri photo = Uri.parse(SHARE_URI + "reef.jpg");
		// The expected bytes come straight from the asset, so the size and content checks follow
		// the bundled file.
		final byte[] bytes = asset(PHOTOS + "reef.jpg");
		final Cursor cursor = resolver.query(photo, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("reef.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)));
		assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE)));
		assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE)));
		assertEquals("image/jpeg", resolver.getType(photo));

		// A single read must return the whole file, since its count is compared to the asset
		// length.
		final InputStream in = resolver.openAssetFileDescriptor(photo, "r").createInputStream();
		final byte[] read = new byte[bytes.length];
		assertEquals(bytes.length, in.read(read));
		assertArrayEquals(bytes, read);
	}

	@Test
	public void missingPhotoHasNoSizeAndCannotBeOpened() {
		final Uri missing = Uri.parse(SHARE_URI + "missing.jpg");
		// getColumnIndex returns -1 for an absent column, so a missing photo has SIZE left out of
		// the cursor rather than set to some value.
		assertEquals(-1, resolver.query(missing, null, null, null, null).getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
		try {
			resolver.openAssetFileDescriptor(missing, "r");
			fail();
		} catch (FileNotFoundException e) {
			// The message must name the requested URI exactly.
			assertEquals("Unable to open " + missing, e.getMessage());
		}
	}
}
