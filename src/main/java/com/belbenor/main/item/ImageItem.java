/*
 * Holds an image entry's display flags, bitmaps and source locations as public fields, set
 * directly with no validation.
 */
package com.belbenor.main.item;

import android.graphics.Bitmap;

public class ImageItem extends BaseItem {
    public boolean visible;
    public boolean locked;
    public boolean removable;
    public boolean hidden;
    public String name;
    public Bitmap thumbnail;
    public Bitmap bitmap;
    public String path;
    public String url;
    public boolean checked;
    public String label;
    public boolean flagged;
}
