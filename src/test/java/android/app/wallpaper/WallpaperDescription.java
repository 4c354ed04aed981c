// The host's part, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
// fields and method signatures, and android-all 15 (SDK 35) has no such class, so WallpaperManager could not be
// loaded at all. Only its name is needed; on SDK 35 nothing makes or reads one.
package android.app.wallpaper;

public final class WallpaperDescription {
}
