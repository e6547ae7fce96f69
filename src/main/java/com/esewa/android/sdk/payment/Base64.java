/*
 * Converts bytes to and from standard Base64 text with '=' padding, using the shared ALPHABET
 * string and its byte copy. encodeString turns a String's default-charset bytes into Base64
 * through the private encoders. decode reverses text back into bytes, stopping at the first
 * character outside the alphabet.
 */
package com.esewa.android.sdk.payment;

class Base64 {

    static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    /**
     * Byte copy of ALPHABET, filled by the static block when the class loads, so encode can store
     * symbols straight into its byte output.
     */
    static byte[] alphabetBytes = new byte[64];
    static {
        for (int i = 0; i < 64; i++)
            alphabetBytes[i] = (byte) ALPHABET.charAt(i);
    }

    private static String encode(byte[] stringToEncode)
    {
        return encode(stringToEncode, 0, stringToEncode.length);
    }

    // A line break is inserted after every 160 input bytes
    private static String encode(byte[] stringToEncode, int offset, int length)
    {
        // Four symbols for each started group of three input bytes plus one slot per line break;
        // for two input bytes, (2+2)/3*4 gives 4.
        byte[] arr = new byte[(length + 2) / 3 * 4 + length / 160];
        // previous input byte
        int b = 0x00;
        int temp = 0;
        int line = 0;
        int pos = 0;
        int end;
        end = offset + length;
        for (int i = offset; i < end; i++) {
            int current = stringToEncode[i];
            // temp is the position within a three-byte group, and b keeps the previous byte so its
            // leftover low bits join the next symbol; the masks discard sign extension from
            // negative bytes.
            switch (++temp) {
                case 3:
                    arr[pos++] = alphabetBytes[(b << 2) & 0x3c | ((current >> 6) & 0x03)];
                    arr[pos++] = alphabetBytes[(current & 0x3F)];
                    temp = 0;
                    break;
                case 1:
                    arr[pos++] = alphabetBytes[(current >> 2) & 0x3F];
                    break;
                case 2:
                    arr[pos++] = alphabetBytes[b << 4 & 0x30 | (current >> 4 & 0xf)];
                    break;
            }
            if (++line >= 160) {
                arr[pos++] = '\n';
                line = 0;
            }
            b = current;
        }

        // A group of two bytes leaves four bits of b for one symbol and one '='; a group of one
        // byte leaves two bits and two '='. For "Ma", 97<<2&0x3c is 4, giving 'E' and "TWE=".
        switch (temp) {
            case 2:
                arr[pos++] = alphabetBytes[b << 2 & 0x3c];
                arr[pos++] = 61;
                break;
            case 1:
                arr[pos++] = alphabetBytes[b << 4 & 0x30];
                arr[pos++] = 61;
                arr[pos] = 61;
                break;
        }
        return new String(arr);
    }
    static byte[] decode(String symbols)
    {
        int padding = 0;
        if (symbols.endsWith("=")) {
            padding++;
        }
        if (symbols.endsWith("==")) {
            padding++;
        }
        // "TWE=" has length 4 and padding 1, so 4/4*3-1 gives 2 bytes.
        byte[] decoded = new byte[(symbols.length() + 3) / 4 * 3 - padding];
        int voff = 0;
        // A write past the array end, such as the half-filled byte after a padded group, throws
        // and is caught so the bytes already filled are returned; "TWE=" yields 'M','a' and then
        // stops at index 2.
        try {
            for (int ctr = 0; ctr < symbols.length(); ctr++) {

                {
                    int x = ALPHABET.indexOf(symbols.charAt(ctr));
                    // This break ends the whole loop, so '=', a line break or any other foreign
                    // character ends decoding.
                    if (x == -1)
                        break;

                    switch (ctr % 4) {

                        case 0:
                            decoded[voff] = (byte) (x << 2);
                            break;

                        case 3:
                            decoded[voff++] |= (byte) (x & 0x3f);
                            break;

                        case 1:
                            decoded[voff++] |= (byte) ((x >> 4) & 0x03);
                            decoded[voff] = (byte) (x << 4);
                            break;

                        case 2:
                            decoded[voff++] |= (byte) ((x >> 2) & 0x0f);
                            decoded[voff] = (byte) (x << 6);
                            break;
                    }
                }

            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return decoded;
    }
    static String encodeString(String s)
    {
        // getBytes uses the platform default charset.
        return encode(s.getBytes());
    }
}
