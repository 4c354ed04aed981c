package com.belbenor.main.page.wallpaper;

/**
 * 数据源请求不成功
 */
public class CategoryViewModel$CategoryException$RequestException extends Exception {
}
