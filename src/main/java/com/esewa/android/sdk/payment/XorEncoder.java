/*
 * Obscures a string by XORing each character with a fixed key repeated across it, then
 * Base64-encoding the result; XorDecoder undoes both steps in reverse order.
 */
package com.esewa.android.sdk.payment;

class XorEncoder {

    public static String encrypt(String stringToEncrypt) {

        StringBuilder sb = new StringBuilder(stringToEncrypt);
        String key = "esewaskey";
        int strLen = stringToEncrypt.length();

        for (int x = 0, y = 0; x < strLen; x++, y++) {

            if (y >= key.length()) {
                y = 0;
            }

            sb.setCharAt(x, (char) (stringToEncrypt.charAt(x) ^ key.charAt(y)));
        }
        return Base64.encodeString(sb.toString());
    }
}
