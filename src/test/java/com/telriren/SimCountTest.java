/*
 * Checks that two separate counting helpers agree on the number of active subscriptions. Each
 * helper returns the count as a decimal string. The test runs them first with no subscriptions
 * registered, then with two injected through the Robolectric shadow.
 */
package com.telriren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.SubscriptionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class SimCountTest {

    @Test
    public void bothClassesCountActiveSims() {
        Application context = RuntimeEnvironment.getApplication();
        assertEquals("0", SimSubscriptionUtil.getActiveSubscriptionCount(context));
        assertEquals("0", SimSubscriptionUtils.getActiveSimCount(context));

        // Both helpers must see the two entries set on the shadowed SubscriptionManager. The ids
        // only need to differ and are not themselves checked.
        shadowOf(context.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).buildSubscriptionInfo());
        assertEquals("2", SimSubscriptionUtil.getActiveSubscriptionCount(context));
        assertEquals("2", SimSubscriptionUtils.getActiveSimCount(context));
    }
}
