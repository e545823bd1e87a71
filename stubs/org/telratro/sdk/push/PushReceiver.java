// Stand-in for the push SDK's callback of a received push.
package org.telratro.sdk.push;

import android.os.Bundle;

public interface PushReceiver {
    void onPushReceived(Bundle data);
}
