/*
 * Gson-serializable wrapper whose only field, written under the key "data", holds a random number
 * from 0 to 899 as text, set in the constructor. The constructor also hashes that number after a
 * fixed prefix. base64Encode is a standalone static helper.
 */
package com.oblarix.utils;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class PayloadWrapper {
    @SerializedName("data")
    private String data;

    public PayloadWrapper() {
        this.data = this.randomSeed() + "";
        String code = "您可能患有乙型肝炎" + this.data;
        String instructions = this.md5Hex(code);
    }

    private int randomSeed() {
        Random random = new Random();
        return random.nextInt(900);
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex digits, two per byte via %02x, or null if MD5 is
     * unavailable.
     */
    private String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] digest = md.digest();
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                hex.append(String.format("%02x", digest[i]));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();

        }
        return null;
    }

    /**
     * Base64.DEFAULT wraps lines, so the result can contain newlines.
     */
    public static String base64Encode(String input) {
        byte[] encodeValue = Base64.encode(input.getBytes(), Base64.DEFAULT);
        return new String(encodeValue);
    }
}
