// Stand-in for the SDK's ad service: no ad is fetched or drawn; a loaded ad is ready until shown,
// and showing it closes it at once.
package org.telratro.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import org.telratro.sdk.advertising.AdCloseDelegate;
import org.telratro.sdk.advertising.SeeAlsoReceiver;

public class WazzAdvertising {
    private final WazzTrackedActivity activity;
    private boolean adReady;

    public WazzAdvertising(WazzTrackedActivity activity) {
        this.activity = activity;
    }

    public void loadAd(boolean locked) {
        adReady = true;
    }

    public boolean isAdReady() {
        return adReady;
    }

    public void showAd(AdCloseDelegate delegate) {
        adReady = false;
        delegate.onAdClosed();
    }

    public void loadSeeAlso(SeeAlsoReceiver receiver) {
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        receiver.onSeeAlsoReceived("See also our other game", image,
                () -> Log.i("WazzAdvertising", "See-also clicked in " + activity.getActivityName()));
    }
}
