package com.belbenor.main.page.wallpaper;

/**
 * 网络不好
 */
public class CategoryViewModel$CategoryException$NetworkException extends Exception {
}
