package com.belbenor.main.page.wallpaper.wallpaper;

/**
 * Raised when the wallpaper API returns no response. It maps to errRequest.
 */
public class WallpaperViewModel$WallpaperException$RequestException extends Exception {
}
