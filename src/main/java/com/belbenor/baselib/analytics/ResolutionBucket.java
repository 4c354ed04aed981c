/*
 * Labels an image size by its longer side, against limits of 720, 1080, 2000 and 4000 pixels.
 */
package com.belbenor.baselib.analytics;

public class ResolutionBucket {
    public static String resolutionBucket(int width, int height) {
        // A 1920 x 1080 image gives length 1920, which falls in "1080_2k". Exactly 720 stays in
        // "_720".
        int length = width;
        if (width < height) {
            length = height;
        }

        if (length <= 720 ) {
            return "_720";
        } else if (length > 720 && length <=1080) {
            return "720_1080";
        } else if (length > 1080 && length <=2000) {
            return "1080_2k";
        } else if (length > 2000 && length <=4000) {
            return "2k_4k";
        } else {
            return "4K_";
        }
    }

}
