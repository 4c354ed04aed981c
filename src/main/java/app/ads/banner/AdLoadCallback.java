/*
 * Receives an ad load's outcome together with the caller's load sequence value.
 */
package app.ads.banner;

import com.pelnemex.mobile.ads.track.TrackHelper;

public interface AdLoadCallback {
    void onLoadResult(TrackHelper.AdLoadSeq loadSeq, boolean success);
}
