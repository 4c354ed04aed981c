package com.belbenor.main.page.wallpaper.wallpaper;

/**
 * Raised when no network is available before the request. It maps to notNet.
 */
public class WallpaperViewModel$WallpaperException$NetworkException extends Exception {
}
