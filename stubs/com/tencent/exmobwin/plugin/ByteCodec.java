// Stand-in for the ad SDK's codec of report bodies: Base64, decode undoes encode.
package com.tencent.exmobwin.plugin;

import android.util.Base64;

public class ByteCodec {
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    // null when the data is no Base64
    public static byte[] decode(byte[] data) {
        try {
            return Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
