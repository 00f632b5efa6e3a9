/*
 * Reports the number of active SIM subscriptions as a decimal string, read from the telephony
 * subscription service.
 */
package com.telriren;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;

public abstract class SimSubscriptionUtil {
    public static String getActiveSubscriptionCount(Context context) {
        int count = 0;
        // Below API level 22 the count stays 0, so the method returns "0".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager manager = SubscriptionManager.from(context);
            count = manager.getActiveSubscriptionInfoCount();
        }
        return String.valueOf(count);
    }
}
