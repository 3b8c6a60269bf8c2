/*
 * Holds two shorts, major at offset 0 and minor at offset 2, read from a session command response
 * of at least 4 bytes; a shorter or null response leaves both at 0.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.utils.TypeConversion;

public class ShortPairInfo extends SerializableCmd {
    public byte[] extra;
    public short major = (short) 0;
    public short minor = (short) 0;

    public ShortPairInfo(SessionCmdBean sessionCmd) {
        byte[] data = sessionCmd.getRes();
        if (data != null && data.length >= 4) {
            this.major = TypeConversion.bytesToShort(data, 0);
            this.minor = TypeConversion.bytesToShort(data, 2);
        }
    }

    public ShortPairInfo() {
    }

    @Override
    public byte[] toBytes() {
        // The buffer is 10 bytes, but only the first 4 are written when shorts take 2 bytes, so
        // bytes 4 to 9 stay 0.
        byte[] rst = new byte[10];
        byte[] majorBytes = TypeConversion.shortToBytes(this.major);

        int byteCount = 0;
        for (int i = 0; i < majorBytes.length; i++) {
            rst[byteCount + i] = majorBytes[i];
        }
        byteCount += majorBytes.length;

        byte[] minorBytes = TypeConversion.shortToBytes(this.minor);
        int i = 0;
        while (i < minorBytes.length) {
            rst[byteCount + i] = minorBytes[i];
            i++;
        }

        return rst;
    }
}
