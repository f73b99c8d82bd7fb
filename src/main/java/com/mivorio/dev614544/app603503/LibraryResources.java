package com.mivorio.dev614544.app603503;

final class LibraryResources {
	static final class StyleableAttrs {
		static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
	}
}
