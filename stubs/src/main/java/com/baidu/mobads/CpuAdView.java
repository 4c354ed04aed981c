// Stand-in for Baidu Mobads' content feed view com.baidu.mobads.CpuAdView: instead of the web feed of the
// channel it shows a placeholder "Ad" (nothing when the app id is empty).
package com.baidu.mobads;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import standin.AdPlaceholder;

import com.baidu.mobads.production.cpu.CPUWebAdRequestParam;

public class CpuAdView extends RelativeLayout {
    public CpuAdView(Context context, String appId, int channelId, CPUWebAdRequestParam param) {
        super(context);
        if (!TextUtils.isEmpty(appId)) {
            addView(AdPlaceholder.view(context, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onDestroy() {
        removeAllViews();
    }
}
