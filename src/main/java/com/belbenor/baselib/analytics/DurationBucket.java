/*
 * Maps the time elapsed since a start timestamp onto fixed labels, with one method per stage
 * (whole process, cutout, download, upload). Each method takes now minus start in milliseconds and
 * returns the first range whose inclusive upper bound holds it.
 */
package com.belbenor.baselib.analytics;

public class DurationBucket {
    /**
     * start is a System.currentTimeMillis() value. A start 7000 ms ago gives d = 7000, which fails
     * d <= 5000 and passes d <= 10000, so the result is "duration_allProcess_5_10s". Exactly 5000
     * stays in the 0_5s label.
     */
    public static String allProcessBucket(long start) {
        long d = System.currentTimeMillis() - start;
        // A start later than now makes d negative, and that also lands here.
        if (d <= 5000) {
            return "duration_allProcess_0_5s";
        } else if (d> 5000 && d <=10000) {
            return "duration_allProcess_5_10s";
        } else if (d > 10000 && d <=20000) {
            return "duration_allProcess_10_20s";
        } else if (d > 20000 && d <=30000) {
            return "duration_allProcess_20_30s";
        } else {
            return "duration_allProcess_30s_";
        }
    }

    public static String cutoutPictureBucket(long start) {
        // Same scheme with finer steps up to 25 s. Exactly 25000 ms still yields the 15_25s label;
        // only 25001 and above reach the last one.
        long d = System.currentTimeMillis() - start;
        if (d <= 3000) {
            return "duration_cutoutPicture_0_3s";
        } else if (d> 3000 && d <=5000) {
            return "duration_cutoutPicture_3_5s";
        } else if (d> 5000 && d <=10000) {
            return "duration_cutoutPicture_5_10s";
        } else if (d > 10000 && d <=15000) {
            return "duration_cutoutPicture_10_15s";
        } else if (d > 15000 && d <=25000) {
            return "duration_cutoutPicture_15_25s";
        } else {
            return "duration_cutoutPicture_25s_";
        }
    }

    public static String downloadPictureBucket(long start) {
        long d = System.currentTimeMillis() - start;
        if (d <= 3000) {
            return "duration_downloadPicture_0_3s";
        } else if (d> 3000 && d <=5000) {
            return "duration_downloadPicture_3_5s";
        } else if (d> 5000 && d <=10000) {
            return "duration_downloadPicture_5_10s";
        } else if (d > 10000 && d <=15000) {
            return "duration_downloadPicture_10_15s";
        } else if (d > 15000 && d <=25000) {
            return "duration_downloadPicture_15_25s";
        } else {
            return "duration_downloadPicture_25s_";
        }
    }

    public static String uploadPictureBucket(long start) {
        long d = System.currentTimeMillis() - start;
        if (d <= 3000) {
            return "duration_uploadPicture_0_3s";
        } else if (d > 3000 && d <= 5000) {
            return "duration_uploadPicture_3_5s";
        } else if (d > 5000 && d <= 10000) {
            return "duration_uploadPicture_5_10s";
        } else if (d > 10000 && d <= 15000) {
            return "duration_uploadPicture_10_15s";
        } else if (d > 15000 && d <= 25000) {
            return "duration_uploadPicture_15_25s";
        } else {
            return "duration_uploadPicture_25s_";
        }
    }
}
