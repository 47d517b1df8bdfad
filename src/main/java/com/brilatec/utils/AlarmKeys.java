/*
 * Parallel arrays that DmrUtils.rescheduleAlarms reads together by index, pairing each preference
 * key with its alarm request code.
 */
package com.brilatec.utils;

public class AlarmKeys {
    public static final int[] alarmRequestCodes = new int[]{-1121, -2212, -3121, -4212, -5121, -6212, -7121};
    public static final String[] alarmPrefKeys = new String[]{"key_alarmsun", "key_alarmmon", "key_alarmtue", "key_alarmwed", "key_alarmthu", "key_alarmfri", "key_alarmsat"};
}
