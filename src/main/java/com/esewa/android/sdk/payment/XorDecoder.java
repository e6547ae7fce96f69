/*
 * Reverses XorEncoder: it Base64-decodes the input, then XORs each character with a fixed key
 * repeated across the text. It returns null if decoding or anything else throws.
 */
package com.esewa.android.sdk.payment;

class XorDecoder {

    public static String decrypt(String join_str) {

        try {
            byte[] data = Base64.decode(join_str);
            String stringToDecrypt = new String(data);

            StringBuilder sb = new StringBuilder(stringToDecrypt);
            String key = "esewaskey";
            int strLen = stringToDecrypt.length();

            for (int x = 0, y = 0; x < strLen; x++, y++) {

                // Wrapping y back to 0 repeats the key once the text is longer than it.
                if (y >= key.length()) {
                    y = 0;
                }

                sb.setCharAt(x, (char) (stringToDecrypt.charAt(x) ^ key.charAt(y)));
            }
            return sb.toString();

        }
        catch (Exception e){
            return null;
        }
    }
}
