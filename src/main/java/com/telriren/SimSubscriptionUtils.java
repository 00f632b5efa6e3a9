package com.telriren;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;

public abstract class SimSubscriptionUtils {
    // Subscription info is only available from API 22 onwards; older devices report 0.
    public static String getActiveSimCount(Context context) {
        int count = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // This call needs READ_PHONE_STATE permission; a SecurityException here is not caught.
            count = SubscriptionManager.from(context).getActiveSubscriptionInfoCount();
        }
        // Returned as decimal text, e.g. two active SIMs give "2".
        return String.valueOf(count);
    }
}
