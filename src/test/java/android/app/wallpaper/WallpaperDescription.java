package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
 * methods, which SDK 35 lacks, so WallpaperManager can't load without it.
 */
public final class WallpaperDescription {
}
