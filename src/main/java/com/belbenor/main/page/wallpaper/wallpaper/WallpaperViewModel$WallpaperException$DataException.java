package com.belbenor.main.page.wallpaper.wallpaper;

/**
 * Raised when the response lacks its page or item list. It maps to errData.
 */
public class WallpaperViewModel$WallpaperException$DataException extends Exception {
}
