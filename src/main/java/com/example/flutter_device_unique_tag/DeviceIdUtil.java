/*
 * Joins ANDROID_ID and seven Build fields with "|" and hashes the UTF-8 bytes with SHA-256, so
 * equal inputs always give the same 64-character hex id.
 */
package com.example.flutter_device_unique_tag;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A stable id of this device: ANDROID_ID and the Build fields, hashed with SHA-256 into hex.
 */
public class DeviceIdUtil {
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is joined as the text "null", so the hash still gets an input.
        String source = androidId + "|" + Build.SERIAL + "|" + Build.BOARD + "|" + Build.BRAND + "|"
                + Build.DEVICE + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.PRODUCT;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros, so each of the 32 digest bytes gives two characters,
                // and a negative byte prints as its unsigned value.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
