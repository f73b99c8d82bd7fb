package com.mivorio.dev614544.app603503;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements a {
	@Override
	public void a(GlideBuilder builder) {
		// Prefers full 32-bit ARGB_8888 decoding for images.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
