/*
 * Tests paired helpers from two classes that must behave the same. The permission check follows a
 * grant made on the shadowed application, the SDK check turns false at Lollipop MR1, and all three
 * decoders map empty input to an empty string.
 */
package com.telriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void permissionCheckFollowsTheGrant() {
        Application context = RuntimeEnvironment.getApplication();
        assertFalse(SecureStringUtils.isEnabled(context));
        assertFalse(SdkPermissionStringUtil.hasPermission(context));

        // The permission name is decoded with key 88, the same string and key the collector test
        // grants. The granted name must equal what both checks look up, or the asserts after it
        // fail.
        shadowOf(context).grantPermissions(SdkPermissionStringUtil.decrypt(
                "752d28343f242f687c37353d263822382423625e352627392d3a252329382e25373733", 88));
        assertTrue(SecureStringUtils.isEnabled(context));
        assertTrue(SdkPermissionStringUtil.hasPermission(context));
    }

    @Test
    public void sdkCheckNeedsMarshmallow() {
        assertTrue(SecureStringUtils.isEnabled());
        assertTrue(SdkPermissionStringUtil.isAtLeastMarshmallow());

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so it is overwritten through reflection. It is restored
        // in finally so that later tests in the same runner see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            assertFalse(SecureStringUtils.isEnabled());
            assertFalse(SdkPermissionStringUtil.isAtLeastMarshmallow());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void decodersGiveEmptyForEmptyInput() {
        assertEquals("", TelephonyInfoCollector.decode("", 1));
        assertEquals("", SecureStringUtils.decrypt("", 1));
        assertEquals("", SdkPermissionStringUtil.decrypt("", 1));
    }
}
