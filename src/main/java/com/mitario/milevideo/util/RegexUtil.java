package com.mitario.milevideo.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Phone number checks and masking, number and URL trimming, and the SMS request signature.
 */
public class RegexUtil {

    private static final String KEY = "mlv-sms-5e1f93c2a7";

    /**
     * Indonesian mobile: 8 and 8 to 11 more digits, with an optional leading 0 (e.g. 081234567890).
     */
    public static boolean isFMobile(String mobile) {
        return mobile != null && mobile.matches("0?8\\d{8,11}");
    }

    /**
     * Keeps the first 3 and last 4 characters: 081234567890 gives 081****7890. Shorter text is
     * returned as it is.
     */
    public static String HideMobile(String mobile) {
        if (mobile == null || mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /**
     * The whole-number part of a number's text: "120.0" gives "120".
     */
    public static String getInt(String number) {
        int dot = number.indexOf('.');
        return dot < 0 ? number : number.substring(0, dot);
    }

    /**
     * The URL without its query: "https://a/b.mp4?x=1" gives "https://a/b.mp4".
     */
    public static String resultUrl(String url) {
        return url.substring(0, url.indexOf('?'));
    }

    public static String getKey() {
        return KEY;
    }

    /**
     * Lower-case hex MD5 of mobile + smsType + key.
     */
    public static String getVcodeSign(String mobile, String smsType, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((mobile + smsType + key).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
