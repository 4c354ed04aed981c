// Stand-in for Baidu Mobads' com.baidu.mobads.nativecpu.CpuLpFontSize: font size of the feed's detail pages.
package com.baidu.mobads.nativecpu;

public enum CpuLpFontSize {
    REGULAR
}
