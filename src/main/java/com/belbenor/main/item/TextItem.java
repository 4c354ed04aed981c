/*
 * Item that holds a single text string as a public field.
 */
package com.belbenor.main.item;

public class TextItem extends BaseItem {
    public String text;
}
