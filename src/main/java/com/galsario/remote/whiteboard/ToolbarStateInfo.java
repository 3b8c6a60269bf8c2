/*
 * Toolbar state record of 52 bytes: the state, subMode and toolbar bytes at offsets 0 to 2,
 * followed by 49 bytes of data. toString labels a state of 0 as Off and any other value as On, and
 * labels toolbar values 0 to 3 as Null, Main, Gallery or RO.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.bean.SessionCmdBean;

public class ToolbarStateInfo extends SerializableCmd {
    public byte[] data = null;
    public byte state = (byte) 0;
    public byte subMode = (byte) 0;
    public byte toolbar = (byte) 0;

    public ToolbarStateInfo(SessionCmdBean sessionCmd) {
        byte[] src = sessionCmd.getRes();
        // With a null response data stays null; a response under 3 bytes gives zero header bytes
        // and zeroed data. Longer responses copy at most 49 trailing bytes, so a 10-byte response
        // fills data[0..6] and a 60-byte one drops its last 8.
        if (src != null) {
            this.data = new byte[49];
            if (src.length >= 3) {
                this.state = src[0];
                this.subMode = src[1];
                this.toolbar = src[2];
                for (int i = 3; i < src.length && i - 3 < this.data.length; i++) {
                    this.data[i - 3] = src[i];
                }
            }
        }
    }

    public ToolbarStateInfo() {
        this.data = new byte[49];
    }

    private String stateName(int i) {
        // Any value outside 0 to 3 maps to null, which toString prints as "(null)".
        return i == 0 ? "Null" : i == 1 ? "Main" : i == 2 ? "Gallery" : i == 3 ? "RO" : null;
    }

    @Override
    public String toString() {
        return new StringBuffer().append(
                new StringBuffer().append(" state:" + this.state + "(" + (this.state == (byte) 0 ? "Off" : "On") + ")")).append(" subMode:" + this.subMode).append(" toolbar:" + this.toolbar + "(" + stateName(this.toolbar) + ")").toString();
    }

    @Override
    public byte[] toBytes() {
        byte[] rst = new byte[52];
        rst[0] = this.state;
        rst[1] = this.subMode;
        rst[2] = this.toolbar;
        int i = 0;
        while (i < this.data.length) {
            rst[i + 3] = this.data[i];
            i++;
        }

        return rst;
    }
}
