/*
 * Public-field holder for a title, a count and an enabled flag.
 */
package com.belbenor.main.item;

public class LabelItem extends BaseItem {
    public String title;
    public int count;
    public boolean enabled;
}
