// Stand-in for the ad SDK's callback of a loaded see-also promo.
package org.telratro.sdk.advertising;

import android.graphics.Bitmap;

public interface SeeAlsoReceiver {
    void onSeeAlsoReceived(String promoText, Bitmap image, Runnable clickAction);
}
