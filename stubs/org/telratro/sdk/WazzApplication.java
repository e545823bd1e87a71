// Stand-in for the SDK's application: keeps the push receivers; deliverPush stands in for its
// push service and hands a push to them.
package org.telratro.sdk;

import android.app.Application;
import android.os.Bundle;

import org.telratro.sdk.push.PushReceiver;

import java.util.ArrayList;
import java.util.List;

public class WazzApplication extends Application {
    private final List<PushReceiver> pushReceivers = new ArrayList<>();

    public void registerPushReceiver(PushReceiver receiver) {
        pushReceivers.add(receiver);
    }

    public void deliverPush(Bundle data) {
        for (PushReceiver receiver : pushReceivers) receiver.onPushReceived(data);
    }
}
