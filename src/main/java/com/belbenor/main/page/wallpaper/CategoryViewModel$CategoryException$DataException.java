package com.belbenor.main.page.wallpaper;

/**
 * 数据没取到
 */
public class CategoryViewModel$CategoryException$DataException extends Exception{
}
