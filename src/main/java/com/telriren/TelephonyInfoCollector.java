/*
 * Gathers the values from TelephonyManager's network country, operator name, operator code, SIM
 * operator name, phone type, network type and software-version getters into a seven-item list,
 * pairing slot 0 and slot 1 where a multi-SIM source answers. getPhoneInfoList tries up to three
 * reflective or multi-SIM targets through collectInfo, which calls methods named by keys via
 * callString. Each call is keyed by a subscription id that getSimInfo reads from a content
 * provider. If no target completes, it reads the single-SIM TelephonyManager getters directly.
 * TelephonyManager answers are memoised in the static cache under the same keys, and every
 * embedded string is produced at run time by decode.
 */
package com.telriren;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Collects carrier and SIM details, trying several telephony sources in turn
 * and reading both slots where possible.
 */
public abstract class TelephonyInfoCollector {
    static {
        decode("585b5e424952591e0e455d5d414c53554303374a6e506d655d5d414c53554360785b5b525643", 62);
        decode("5a0c02434308010d0815110e455a1109091518070117577a3109091518070117342c0f0f060217373d", 106);
    }
    /**
     * Process-wide memo of TelephonyManager results, keyed by entries of keys; string results are
     * stored only when non-null, int results always, and nothing shown ever removes an entry, so
     * the first stored answer is reused for the life of the class.
     */
    public static final HashMap cache = new HashMap();
    /**
     * Each entry does three jobs: it is a reflective method name for callString, a key in the
     * result map, and a key in cache; getPhoneInfoList emits the list in index order 0 to 6, and
     * index 7 is only a cache key.
     */
    public static final String[] keys = new String[]{
            decode("5e081b30211b0912171322261011100c013a3016", 96),
            decode("5e293a11003a283336320f143e3c383e303617042723", 65),
            decode("5e52416a7b4153484d49746f454743454b4d", 58),
            decode("5e0211273a04223f151713151b1d3c2f0c08", 106),
            decode("5e4053667a454349736f4b57", 40),
            decode("5e5a496273495b4045416775514d", 50),
            decode("5e4a5978695b57424e7e74415a4b5e5b5f7b7b5f49524e49", 34),
            decode("5e7a695c407f79735e54626362", 18)};

    /**
     * Returns null for a missing cursor, no matching row, a missing id column, a subscription id
     * of zero or less, or any Throwable; a missing name column leaves "" and missing code columns
     * leave 0, and the cursor is closed in every case.
     */
    public static SimInfo getSimInfo(int slotIndex, Context context) {
        Uri uri = Uri.parse(decode("5a0a071c170d1c4813065d170f0f131e010711505a1c0202010e0f", 108));
        Cursor cursor = null;

        try {
            ContentResolver resolver = context.getContentResolver();
            String[] projection = new String[]{
                    decode("663b00", 103),
                    decode("4a091721251e", 121),
                    decode("5a5e4f5c47504b716d535054", 54),
                    decode("54151b", 113),
                    decode("54252b", 76)};
            // The slot index is passed as the only selection argument, so only the first matching
            // row is read.
            cursor = resolver.query(uri, projection,
                    decode("4a1e003632094019191b", 110),
                    new String[]{String.valueOf(slotIndex)}, null);
            if (cursor == null) {
                return null;
            }

            if (!cursor.moveToFirst()) {
                return null;
            }

            int idIndex = cursor.getColumnIndex(decode("66063d", 90));
            if (idIndex < 0) {
                return null;
            }

            int subId = cursor.getInt(idIndex);
            int nameIndex = cursor.getColumnIndex(decode("5a001102190e152f330d0e0a", 104));
            String carrierName = "";
            if (nameIndex >= 0) {
                carrierName = cursor.getString(nameIndex);
            }

            int mccIndex = cursor.getColumnIndex(decode("546668", 2));
            int mcc = 0;
            if (mccIndex >= 0) {
                mcc = cursor.getInt(mccIndex);
            }

            int mncIndex = cursor.getColumnIndex(decode("543739", 94));
            int mnc = 0;
            if (mncIndex >= 0) {
                mnc = cursor.getInt(mncIndex);
            }

            // The second code is formatted under Locale.US so its digits stay ASCII whatever the
            // device locale, then appended to the first code's plain decimal text.
            String operatorCode = mcc + String.format(Locale.US, decode("1c253266", 90), mnc);
            if (subId > 0) {
                return new SimInfo(subId, carrierName, operatorCode);
            }
            return null;
        } catch (Throwable e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Tries sources in a fixed order and stops at the first that fills info, recorded in source
     * (1, 2 or 3); if all fail, source stays 0 and single-SIM values are read instead. The
     * software version is then added in every case.
     */
    public static ArrayList getPhoneInfoList(Context context, TelephonyManager manager) {
        HashMap info = new HashMap();
        // 0 means no source has answered yet; each later stage runs only while it is still 0.
        int source = 0;

        try {
            Class managerClass = Class.forName(decode("5a080647470c05090c11150a415e150d0d111c030513537e350d0d111c03051330280b0b0206133339", 110));
            Object instance = managerClass.getConstructor(Context.class).newInstance(context);
            // collectInfo always stores six entries before returning, so the size check succeeds
            // whenever the call completes without throwing; a thrown exception leaves info as the
            // empty map.
            info = collectInfo(context, manager, instance, managerClass);
            if (info.size() > 0) {
                source = 1;
            }
        } catch (Exception e) {
        }

        // The manager itself is queried per slot only when it reports two or more phones; the
        // count is cached as an Integer, which the cast below relies on.
        if (source == 0 && SecureStringUtils.isEnabled()) {
            String countKey = keys[7];
            Object phoneCount;
            if (cache.containsKey(countKey) && !TextUtils.isEmpty(countKey)) {
                phoneCount = cache.get(countKey);
            } else {
                phoneCount = manager.getPhoneCount();
                cache.put(countKey, phoneCount);
            }

            if ((Integer) phoneCount >= 2) {
                info = collectInfo(context, manager, manager, manager.getClass());
                if (info.size() > 0) {
                    source = 2;
                }
            }
        }

        if (source == 0) {
            try {
                Class serviceClass = Class.forName(decode("587c79656e757e3929627a7a666b74726424106d49774a427a7a666b747264475f7c7c757164", 25));
                // A null from getSystemService falls back to a no-argument static method on the
                // loaded class; if that also fails, service stays null. collectInfo still runs,
                // and its per-slot calls then fail inside callString.
                Object service = context.getSystemService(decode("49031c1a10212905011f", 113));
                if (service == null) {
                    // Fall back to the class's static accessor
                    try {
                        service = serviceClass.getDeclaredMethod(decode("5e031031200206151819", 107), (Class[]) null)
                                .invoke(null, (Object[]) null);
                    } catch (Throwable e) {
                        service = null;
                    }
                }

                info = collectInfo(context, manager, service, serviceClass);
                if (info.size() > 0) {
                    source = 3;
                }
            } catch (ClassNotFoundException e) {
            }
        }

        // Single-SIM path: each value comes from one TelephonyManager getter and is memoised in
        // cache. The map is rebuilt so nothing from a partial earlier attempt remains.
        if (source == 0) {
            info = new HashMap();
            SimInfo simInfo = getSimInfo(0, context);
            String countryKey = keys[0];
            Object country;
            if (cache.containsKey(countryKey) && !TextUtils.isEmpty(countryKey)) {
                country = cache.get(countryKey);
            } else {
                String networkCountryIso = manager.getNetworkCountryIso();
                if (networkCountryIso != null) {
                    cache.put(countryKey, networkCountryIso);
                }
                country = networkCountryIso;
            }

            info.put(keys[0], (String) country);
            String carrierName;
            String operatorCode;
            // A provider row for slot 0 supplies both name and code; only when it is absent are
            // the network operator name and code read from the manager.
            if (simInfo != null) {
                carrierName = simInfo.carrierName;
                operatorCode = simInfo.operatorCode;
            } else {
                String nameKey = keys[1];
                Object name;
                if (cache.containsKey(nameKey) && !TextUtils.isEmpty(nameKey)) {
                    name = cache.get(nameKey);
                } else {
                    String networkOperatorName = manager.getNetworkOperatorName();
                    if (networkOperatorName != null) {
                        cache.put(nameKey, networkOperatorName);
                    }
                    name = networkOperatorName;
                }

                carrierName = (String) name;
                String operatorKey = keys[2];
                Object operator;
                if (cache.containsKey(operatorKey) && !TextUtils.isEmpty(operatorKey)) {
                    operator = cache.get(operatorKey);
                } else {
                    String networkOperator = manager.getNetworkOperator();
                    if (networkOperator != null) {
                        cache.put(operatorKey, networkOperator);
                    }
                    operator = networkOperator;
                }
                operatorCode = (String) operator;
            }

            info.put(keys[1], carrierName);
            info.put(keys[2], operatorCode);
            String simOperatorName = "";
            // The SIM operator name is read only when the SIM state is READY; otherwise the entry
            // is "".
            if (manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                String simNameKey = keys[3];
                Object simName;
                if (cache.containsKey(simNameKey) && !TextUtils.isEmpty(simNameKey)) {
                    simName = cache.get(simNameKey);
                } else {
                    String name = manager.getSimOperatorName();
                    if (name != null) {
                        cache.put(simNameKey, name);
                    }
                    simName = name;
                }
                simOperatorName = (String) simName;
            }
            info.put(keys[3], simOperatorName);

            String phoneTypeKey = keys[4];
            Object cachedPhoneType;
            if (cache.containsKey(phoneTypeKey) && !TextUtils.isEmpty(phoneTypeKey)) {
                cachedPhoneType = cache.get(phoneTypeKey);
            } else {
                cachedPhoneType = manager.getPhoneType();
                cache.put(phoneTypeKey, cachedPhoneType);
            }

            // Phone type is cached as an Integer and stored as text, for example 1 becomes "1".
            int phoneType = (Integer) cachedPhoneType;
            info.put(keys[4], phoneType + "");
            String networkType = "";
            if (SecureStringUtils.isEnabled(context)) {
                String networkTypeKey = keys[5];
                Object cachedNetworkType;
                if (cache.containsKey(networkTypeKey) && !TextUtils.isEmpty(networkTypeKey)) {
                    cachedNetworkType = cache.get(networkTypeKey);
                } else {
                    // If getNetworkType throws, NETWORK_TYPE_UNKNOWN is cached in its place, so
                    // later calls reuse that value instead of retrying.
                    int type = TelephonyManager.NETWORK_TYPE_UNKNOWN;

                    try {
                        type = manager.getNetworkType();
                    } catch (Throwable e) {
                    }

                    cachedNetworkType = type;
                    cache.put(networkTypeKey, cachedNetworkType);
                }

                networkType = String.valueOf(cachedNetworkType);
            }

            info.put(keys[5], networkType);
        }

        // Stays "" when the check is off or the call throws, so the list always has a seventh
        // item.
        String softwareVersion = "";
        if (SecureStringUtils.isEnabled(context)) {
            try {
                softwareVersion = manager.getDeviceSoftwareVersion();
            } catch (Throwable e) {
            }
        }

        info.put(keys[6], softwareVersion);
        // Order is fixed by keys[0..6]; entries the chosen path never filled come out as null.
        ArrayList list = new ArrayList();
        list.add(info.get(keys[0]));
        list.add(info.get(keys[1]));
        list.add(info.get(keys[2]));
        list.add(info.get(keys[3]));
        list.add(info.get(keys[4]));
        list.add(info.get(keys[5]));
        list.add(info.get(keys[6]));
        return list;
    }

    /**
     * Builds six entries, each joining a slot 0 value and a slot 1 value. Slot 0 falls back to
     * cached TelephonyManager values when the reflective call returns callString's failure marker.
     * Slot 1 has no such fallback.
     */
    public static HashMap collectInfo(Context context, TelephonyManager manager,
                                      Object target, Class targetClass) {
        HashMap result = new HashMap();
        if (decode("5a4f4100004b424e4b56524d0619524a4a565b4442541439724a4a565b444254776f4c4c454154747e", 41).equals(targetClass.getName())
                && SecureStringUtils.isEnabled()) {
            manager.getClass();
        }

        // Default ids used when getSimInfo finds no row: 0 for the first slot and 1 for the
        // second.
        int subId0 = 0;
        int subId1 = 1;
        SimInfo sim0 = getSimInfo(0, context);
        SimInfo sim1 = getSimInfo(1, context);
        if (sim0 != null) {
            subId0 = sim0.subId;
        }
        if (sim1 != null) {
            subId1 = sim1.subId;
        }

        // Country is the only field where an empty reply also triggers the fallback; other fields
        // fall back only on the failure marker.
        String country0 = callString(target, targetClass, keys[0], new Class[]{int.class}, subId0);
        // decode with a two-digit input yields a single byte that depends only on that input,
        // never on the key, so every decode("14", k) gives the same string that callString returns
        // on null or error.
        if (decode("14", 29).equals(country0) || "".equals(country0)) {
            String countryKey = keys[0];
            Object country;
            if (cache.containsKey(countryKey) && !TextUtils.isEmpty(countryKey)) {
                country = cache.get(countryKey);
            } else {
                String networkCountryIso = manager.getNetworkCountryIso();
                if (networkCountryIso != null) {
                    cache.put(countryKey, networkCountryIso);
                }
                country = networkCountryIso;
            }
            country0 = (String) country;
        }

        String country1 = callString(target, targetClass, keys[0], new Class[]{int.class}, subId1);
        result.put(keys[0], join(country0, country1));
        decode("14", 0);

        String name0;
        // A provider row takes precedence, so the reflective call is skipped for the name when
        // slot 0 has one.
        if (sim0 != null) {
            name0 = sim0.carrierName;
        } else {
            name0 = callString(target, targetClass, keys[1], new Class[]{int.class}, subId0);
        }
        if (decode("14", 81).equals(name0)) {
            String nameKey = keys[1];
            Object name;
            if (cache.containsKey(nameKey) && !TextUtils.isEmpty(nameKey)) {
                name = cache.get(nameKey);
            } else {
                String networkOperatorName = manager.getNetworkOperatorName();
                if (networkOperatorName != null) {
                    cache.put(nameKey, networkOperatorName);
                }
                name = networkOperatorName;
            }
            name0 = (String) name;
        }

        // Slot 1's name and code come only from its provider row; without one they stay "" and
        // join replaces them with the placeholder.
        String name1 = "";
        if (sim1 != null) {
            name1 = sim1.carrierName;
        }
        result.put(keys[1], join(name0, name1));
        decode("14", 70);

        String operator0;
        if (sim0 != null) {
            operator0 = sim0.operatorCode;
        } else {
            operator0 = callString(target, targetClass, keys[2], new Class[]{int.class}, subId0);
        }
        if (decode("14", 112).equals(operator0)) {
            String operatorKey = keys[2];
            Object operator;
            if (cache.containsKey(operatorKey) && !TextUtils.isEmpty(operatorKey)) {
                operator = cache.get(operatorKey);
            } else {
                String networkOperator = manager.getNetworkOperator();
                if (networkOperator != null) {
                    cache.put(operatorKey, networkOperator);
                }
                operator = networkOperator;
            }
            operator0 = (String) operator;
        }

        String operator1 = "";
        if (sim1 != null) {
            operator1 = sim1.operatorCode;
        }
        result.put(keys[2], join(operator0, operator1));

        // SIM operator name is queried with literal slot indices 0 and 1 rather than the
        // subscription ids used for the other fields.
        String simName0 = callString(target, targetClass, keys[3], new Class[]{int.class}, 0);
        if (decode("14", 101).equals(simName0)) {
            String simNameKey = keys[3];
            Object simName;
            if (cache.containsKey(simNameKey) && !TextUtils.isEmpty(simNameKey)) {
                simName = cache.get(simNameKey);
            } else {
                String simOperatorName = manager.getSimOperatorName();
                if (simOperatorName != null) {
                    cache.put(simNameKey, simOperatorName);
                }
                simName = simOperatorName;
            }
            simName0 = (String) simName;
        }

        String simName1 = callString(target, targetClass, keys[3], new Class[]{int.class}, 1);
        result.put(keys[3], join(simName0, simName1));

        String phoneType0 = callString(target, targetClass, keys[4], new Class[]{int.class}, subId0);
        if (decode("14", 53).equals(phoneType0)) {
            String phoneTypeKey = keys[4];
            Object phoneType;
            if (cache.containsKey(phoneTypeKey) && !TextUtils.isEmpty(phoneTypeKey)) {
                phoneType = cache.get(phoneTypeKey);
            } else {
                phoneType = manager.getPhoneType();
                cache.put(phoneTypeKey, phoneType);
            }
            phoneType0 = String.valueOf(phoneType);
        }

        String phoneType1 = callString(target, targetClass, keys[4], new Class[]{int.class}, subId1);
        result.put(keys[4], join(phoneType0, phoneType1));

        String networkType0 = "";
        String networkType1 = "";
        // When the check is off, both network types stay "" and the stored entry is the
        // placeholder on both sides.
        if (SecureStringUtils.isEnabled(context)) {
            networkType0 = callString(target, targetClass, keys[5], new Class[]{int.class}, subId0);
            if (decode("14", 43).equals(networkType0)) {
                String networkTypeKey = keys[5];
                Object networkType;
                if (cache.containsKey(networkTypeKey) && !TextUtils.isEmpty(networkTypeKey)) {
                    networkType = cache.get(networkTypeKey);
                } else {
                    int type = TelephonyManager.NETWORK_TYPE_UNKNOWN;

                    try {
                        type = manager.getNetworkType();
                    } catch (Throwable e) {
                    }

                    networkType = type;
                    cache.put(networkTypeKey, networkType);
                }

                networkType0 = String.valueOf(networkType);
            }

            networkType1 = callString(target, targetClass, keys[5], new Class[]{int.class}, subId1);
        }

        result.put(keys[5], join(networkType0, networkType1));
        return result;
    }

    /** Invokes a declared method reflectively and returns its result as text. */
    public static String callString(Object target, Class targetClass, String methodName,
                                    Class[] parameterTypes, Object... args) {
        try {
            Object value = targetClass.getDeclaredMethod(methodName, parameterTypes).invoke(target, args);
            // A null result and any Throwable both yield the same one-character marker, which
            // callers compare against to trigger fallbacks.
            if (value == null) {
                return decode("14", 87);
            }

            // An empty toString is returned as "", distinct from the marker, so callers can tell
            // an empty answer from a failed call.
            if (TextUtils.isEmpty(value.toString())) {
                return "";
            }
            return value.toString();
        } catch (Throwable e) {
            return decode("14", 80);
        }
    }

    /**
     * Null or empty sides become a one-character placeholder, then the two are joined by a
     * different one-character separator. For example, join("x", null) gives "x", the separator,
     * then the placeholder.
     */
    public static String join(String first, String second) {
        if (first == null || "".equals(first)) {
            first = decode("14", 49);
        }

        if (second == null || "".equals(second)) {
            second = decode("14", 120);
        }

        return first + decode("15", 70) + second;
    }

    /** Decodes a hex string whose bytes are XOR-chained with the given key. */
    public static String decode(String encoded, int key) {
        try {
            // Two hex digits per byte; with an odd length the last digit is ignored.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];

            for (int i = 0; i < length; ++i) {
                int pos = i * 2;
                // Only lowercase hex digits are recognised; any other character makes indexOf
                // return -1, which corrupts that byte.
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos]) << 4
                        | "0123456789abcdef".indexOf(chars[pos + 1]));
            }

            // Only bytes after the first are masked, so a one-byte input decodes to the same value
            // whatever the key.
            byte mask = (byte) (key ^ 0x6a);
            // An empty input has no bytes[0], so this throws and is handled by the catch below.
            byte previous = (byte) (bytes[0] ^ 0x39);
            bytes[0] = previous;

            for (int i = 1; i < length; ++i) {
                // Each byte is XORed with the previous decoded byte and the mask. For example,
                // with key 0x6a the mask is 0; input bytes 0x3a 0x00 give 0x3a^0x39 = 0x03, then
                // 0x00^0x03 = 0x03.
                previous = (byte) (bytes[i] ^ previous ^ mask);
                bytes[i] = previous;
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            // Any failure prints a stack trace and yields "", which callers treat like an ordinary
            // empty value.
            e.printStackTrace();
            return "";
        }
    }
}
