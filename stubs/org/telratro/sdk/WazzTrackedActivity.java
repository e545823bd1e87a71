// Stand-in for the ad and push SDK's interface of an activity that it serves.
package org.telratro.sdk;

import android.content.Context;

public interface WazzTrackedActivity {
    Context getContext();

    String getActivityName();
}
