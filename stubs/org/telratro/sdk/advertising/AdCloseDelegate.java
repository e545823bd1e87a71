// Stand-in for the ad SDK's callback of a closed ad.
package org.telratro.sdk.advertising;

public interface AdCloseDelegate {
    void onAdClosed();
}
