/*
 * Carries a pen style as a 10-byte record: subType, spacing and size as shorts at offsets 0, 2 and
 * 4, then four raw color bytes at offsets 6 to 9. The session-command constructor parses it,
 * toBytes writes it back in the same order, and toString formats it for logs.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.utils.TypeConversion;

public class PenStyleInfo extends SerializableCmd {
    public byte[] color = new byte[4];
    public byte[] extra;
    public short size = (short) 0;
    public short spacing = (short) 0;
    public short subType = (short) 0;

    public PenStyleInfo(SessionCmdBean sessionCmd) {
        byte[] data = sessionCmd.getRes();
        // A null response, or one shorter than 10 bytes, leaves every short at 0 and all four
        // color bytes at zero.
        if (data != null && data.length >= 10) {
            this.subType = TypeConversion.bytesToShort(data, 0);
            this.spacing = TypeConversion.bytesToShort(data, 2);
            this.size = TypeConversion.bytesToShort(data, 4);
            this.color[0] = data[6];
            this.color[1] = data[7];
            this.color[2] = data[8];
            this.color[3] = data[9];
        }
    }

    public PenStyleInfo() {
        this.color[0] = (byte) 0;
        this.color[1] = (byte) 0;
        this.color[2] = (byte) 0;
        this.color[3] = (byte) 0;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Each color byte becomes two hex digits, so {0x12, 0x34, 0x56, -1} prints as 0x123456FF;
        // a negative byte is shown as its unsigned value.
        StringBuffer sb2 = new StringBuffer().append("0x");
        try {
            for (byte b : this.color) {
                sb2.append(String.format("%02X", new Object[]{Byte.valueOf(b)}));
            }
        } catch (Exception e) {
            sb2.append("00");
        }
        return sb.append(" subType:" + this.subType).append(" spacing:" + this.spacing).append(
                " size:" + this.size).append(" color:" + sb2.toString()).toString();
    }

    /**
     * The 10-byte result fits only when shortToBytes returns 2 bytes, which leaves the last 4
     * bytes for color.
     */
    @Override
    public byte[] toBytes() {
        int i;
        byte[] rst = new byte[10];
        byte[] subTypeBytes = TypeConversion.shortToBytes(this.subType);

        int byteCount = 0;
        for (i = 0; i < subTypeBytes.length; i++) {
            rst[byteCount + i] = subTypeBytes[i];
        }
        byteCount += i;

        byte[] spacingBytes = TypeConversion.shortToBytes(this.spacing);
        for (i = 0; i < spacingBytes.length; i++) {
            rst[byteCount + i] = spacingBytes[i];
        }
        byteCount += i;

        byte[] sizeBytes = TypeConversion.shortToBytes(this.size);
        for (i = 0; i < sizeBytes.length; i++) {
            rst[byteCount + i] = sizeBytes[i];
        }
        byteCount += i;

        for (i = 0; i < this.color.length; i++) {
            rst[byteCount + i] = this.color[i];
        }

        return rst;
    }
}
