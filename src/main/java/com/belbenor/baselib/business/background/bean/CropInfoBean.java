package com.belbenor.baselib.business.background.bean;

import java.util.List;

/**
 * Crop presets of the adjust-dimension page, read with Gson from the preset tables of
 * CropImageViewModel. CropType 1 is a ratio (the proportion pair), 2 an ID-photo size (the dp pair
 * holds the pixel size) and 3 a pixel size (the Px pair). ViewWidth/ViewHeight size the preset's
 * tile in dp.
 */
public class CropInfoBean {
    public List<CropInfo> data;

    public static class CropInfo {
        public int CropType;
        public int ViewWidth;
        public int ViewHeight;
        public String CropTypeDesc;
        public String CropTypeDetails;
        public int ImageViewWidthPx;
        public int ImageViewHeightPx;
        public int ImageViewWidthdp;
        public int ImageViewHeightdp;
        public int ImageViewWidthProportion;
        public int ImageViewHeightProportion;
        public boolean hadChoose;

        public CropInfo() {
        }

        public CropInfo(int cropType, String cropTypeDesc) {
            this.CropType = cropType;
            this.CropTypeDesc = cropTypeDesc;
        }

        public int getCropType() {
            return CropType;
        }

        public void setCropTypeDesc(String cropTypeDesc) {
            CropTypeDesc = cropTypeDesc;
        }

        public void setCropTypeDetails(String cropTypeDetails) {
            CropTypeDetails = cropTypeDetails;
        }

        public void setImageViewWidthProportion(int imageViewWidthProportion) {
            ImageViewWidthProportion = imageViewWidthProportion;
        }

        public void setImageViewHeightProportion(int imageViewHeightProportion) {
            ImageViewHeightProportion = imageViewHeightProportion;
        }
    }
}
