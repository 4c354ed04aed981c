/*
 * Serializable holder for one image's file path string, set at construction and replaceable
 * through its setter; it does no checking of the path.
 */
package com.belbenor.main.beans;

import java.io.Serializable;

/**
 * One device photo, by its file path.
 */
public class ImageBean implements Serializable {
    private String imgPath;

    public ImageBean(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
