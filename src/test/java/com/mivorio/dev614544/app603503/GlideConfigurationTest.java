/*
 * Checks that the Glide instance built for the test application decodes bitmaps as ARGB_8888,
 * reading the format through reflection.
 */
package com.mivorio.dev614544.app603503;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
	@Test
	public void glideFindsTheModuleInTheManifestAndDecodesArgb8888() throws Exception {
		// Glide.get builds the singleton on its first call and applies the app's configuration
		// before returning it.
		final Glide glide = Glide.get(RuntimeEnvironment.getApplication());
		// Glide 3 keeps the decode format package-private; its default is RGB_565.
		final Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
		// Without this, invoke throws IllegalAccessException because the method is not public.
		decodeFormat.setAccessible(true);
		assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
	}
}
