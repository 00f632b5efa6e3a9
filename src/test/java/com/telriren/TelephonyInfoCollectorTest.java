/*
 * Drives TelephonyInfoCollector against a shadowed TelephonyManager preset for one GSM phone on
 * network 26201, plus a fake content provider registered at the authority the collector queries.
 * Each test adds per-slot rows and sometimes a permission grant. It then checks either getSimInfo
 * or the seven-element list from getPhoneInfoList. The collector's static cache is cleared before
 * every test so that results do not leak between tests.
 */
package com.telriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class TelephonyInfoCollectorTest {

    /** The system's SIM-info provider: one row per slot, laid out as the collector's projection. */
    public static class SimRows extends ContentProvider {
        /**
         * Keyed by slot number as a decimal string, which query matches against the first
         * selection argument. Each value follows the order subId, slot, name, mcc, mnc.
         */
        final Map<String, Object[]> rows = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                            String sortOrder) {
            // Columns come from the caller's projection, so the row arrays must line up with it.
            // An unknown slot yields an empty cursor rather than null.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = rows.get(selectionArgs[0]);
            if (row != null) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    private Application context;
    private TelephonyManager manager;
    private ShadowTelephonyManager shadowManager;
    private SimRows provider;

    @Before
    public void setUp() {
        TelephonyInfoCollector.cache.clear();
        context = RuntimeEnvironment.getApplication();
        manager = context.getSystemService(TelephonyManager.class);
        shadowManager = shadowOf(manager);
        shadowManager.setPhoneCount(1);
        shadowManager.setNetworkCountryIso("de");
        shadowManager.setNetworkOperatorName("Telekom");
        shadowManager.setNetworkOperator("26201");
        shadowManager.setSimOperatorName("Telekom SIM");
        shadowManager.setSimState(TelephonyManager.SIM_STATE_READY);
        shadowManager.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowManager.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowManager.setDeviceSoftwareVersion("42");
        // The authority is parsed from a string decoded with the collector's own decode method, so
        // that the collector's queries reach this fake.
        String authority = Uri.parse(TelephonyInfoCollector.decode(
                "5a0a071c170d1c4813065d170f0f131e010711505a1c0202010e0f", 108)).getAuthority();
        provider = Robolectric.setupContentProvider(SimRows.class, authority);
    }

    private void addRow(int slot, int subId, String name, int mcc, int mnc) {
        // For example, mcc 262 with mnc 2 must produce operator code 26202, so mnc ends up padded
        // to two digits.
        provider.rows.put(String.valueOf(slot), new Object[]{subId, slot, name, mcc, mnc});
    }

    private void grantPermission() {
        shadowOf(context).grantPermissions(SecureStringUtils.decrypt(
                "752d28343f242f687c37353d263822382423625e352627392d3a252329382e25373733", 88));
    }

    @Test
    public void getSimInfoReadsTheSlotsRowOrGivesNull() {
        addRow(0, 7, "Vodafone", 262, 2);

        SimInfo info = TelephonyInfoCollector.getSimInfo(0, context);
        assertEquals(7, info.subId);
        assertEquals("Vodafone", info.carrierName);
        assertEquals("26202", info.operatorCode);
        // Slot 2 has no row, so its empty cursor makes getSimInfo return null.
        assertNull(TelephonyInfoCollector.getSimInfo(2, context));
    }

    @Test
    public void onePhoneTakesTheSimRowBeforeTheNetworkAndReadsTypeAndVersionWithPermission() {
        addRow(0, 7, "Vodafone", 262, 2);
        grantPermission();

        List<?> list = TelephonyInfoCollector.getPhoneInfoList(context, manager);
        // Carrier and operator code come from the slot-0 row instead of the network. Network type
        // 13 (LTE) and version 42 appear only because the permission was granted.
        assertEquals(Arrays.asList("de", "Vodafone", "26202", "Telekom SIM",
                String.valueOf(TelephonyManager.PHONE_TYPE_GSM), "13", "42"), list);
    }

    @Test
    public void onePhoneWithoutRowOrPermissionTakesTheNetworkAndLeavesTypeAndVersionEmpty() {
        // With the SIM absent and no row, carrier and operator fall back to the network's Telekom
        // and 26201. The SIM name is empty, and without the permission the last two stay empty.
        shadowManager.setSimState(TelephonyManager.SIM_STATE_ABSENT);

        List<?> list = TelephonyInfoCollector.getPhoneInfoList(context, manager);
        assertEquals(Arrays.asList("de", "Telekom", "26201", "",
                String.valueOf(TelephonyManager.PHONE_TYPE_GSM), "", ""), list);
    }

    @Test
    public void twoPhonesJoinBothSlots() {
        shadowManager.setPhoneCount(2);
        addRow(0, 7, "Vodafone", 262, 2);
        addRow(1, 8, "O2", 262, 7);

        List<?> list = TelephonyInfoCollector.getPhoneInfoList(context, manager);
        assertEquals(7, list.size());
        // With two phones, each slot's value is combined through join, so the list stays at seven
        // elements.
        assertEquals(TelephonyInfoCollector.join("Vodafone", "O2"), list.get(1));
        assertEquals(TelephonyInfoCollector.join("26202", "26207"), list.get(2));
    }
}
