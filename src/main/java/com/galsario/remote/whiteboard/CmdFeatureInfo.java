/*
 * Parses and builds a 10-byte feature record from a session command: a short plugin id at offset
 * 0, then featOpt as an int at offset 2 and featMust as an int at offset 6, all converted with
 * TypeConversion helpers. A null response, or one shorter than 10 bytes, leaves every field at 0.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.utils.TypeConversion;

public class CmdFeatureInfo {
    public static final int FEATURE_CODE_131 = 0x83;
    public static final int FEATURE_CODE_132 = 0x84;
    public static final int FEATURE_CODE_133 = 0x85;
    public int featMust = 0;
    public int featOpt = 0;
    public short pluginId = (short) 0;

    public CmdFeatureInfo(SessionCmdBean sessionCmd) {
        byte[] data = sessionCmd.getRes();
        if (data != null && data.length >= 10) {
            this.pluginId = TypeConversion.bytesToShort(data, 0);
            this.featOpt = TypeConversion.bytesToIntBigEndian(data, 2);
            this.featMust = TypeConversion.bytesToInt(data, 6);
        }
    }

    public CmdFeatureInfo() {
    }

    @Override
    public String toString() {
        return new StringBuffer().append(
                new StringBuffer().append(" pluginID:" + this.pluginId).append(
                        " cli_feat_opt:" + this.featOpt)).append(" cli_feat_must:" + this.featMust).toString();
    }

    /**
     * Writes the fields back in the order the constructor reads them, through shortToBytes and
     * intToBytes; the 10-byte buffer fits only when those helpers return 2 and 4 bytes, and longer
     * arrays would throw ArrayIndexOutOfBoundsException.
     */
    public byte[] toBytes() {
        byte[] rst = new byte[10];
        byte[] pluginIdBytes = TypeConversion.shortToBytes(this.pluginId);

        int byteCount = 0;
        for (int i = 0; i < pluginIdBytes.length; i++) {
            rst[byteCount + i] = pluginIdBytes[i];
        }
        byteCount += pluginIdBytes.length;

        byte[] featOptBytes = TypeConversion.intToBytes(this.featOpt);
        int i = 0;
        while (i < featOptBytes.length) {
            rst[byteCount + i] = featOptBytes[i];
            i++;
        }
        byteCount += i;

        byte[] featMustBytes = TypeConversion.intToBytes(this.featMust);
        i = 0;
        while (i < featMustBytes.length) {
            rst[byteCount + i] = featMustBytes[i];
            i++;
        }

        return rst;
    }
}
