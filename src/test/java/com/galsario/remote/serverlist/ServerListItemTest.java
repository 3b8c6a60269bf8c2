/*
 * Checks how a ServerListItem merges sightings of one machine: an online LAN bean becomes the best
 * server over an offline relay bean, sameness goes by uid whatever the case or address, and a
 * later item for a uid seen on the LAN can be woken while an unknown uid cannot.
 */
package com.galsario.remote.serverlist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galsario.remote.bean.ServerBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerListItemTest {

    /**
     * Every bean shares port 8000 and one hardware address, so the cases differ only in uid, IP,
     * work type, device type and online state.
     */
    private static ServerBean bean(String uid, String ip, int workType, int netDevType, boolean online) {
        ServerBean b = new ServerBean();
        b.setMacUid(uid);
        b.setMacIP(ip);
        b.setMacPort(8000);
        b.setMacWorkType(workType);
        b.setMacNetDevType(netDevType);
        b.setMacOnline(online);
        b.setMacHWAddr(new byte[] {0, 0x1b, 0x21, 0x3a, 0x4b, 0x5c});
        return b;
    }

    @Test
    public void onlineLanEndpointWinsAndIsKeptForWakeOnLan() {
        Context context = RuntimeEnvironment.getApplication();
        ServerListItem.setAppName("user@example.com");

        // The first sighting is offline, with work type 2 and device type -1, the same shape the
        // later items below use.
        ServerListItem item = new ServerListItem(context, bean("ab12", "10.0.0.9", 2, -1, false));
        ServerBean lan = bean("ab12", "127.0.0.1", 0, 0, true);
        item.updateServer(lan);

        assertSame(lan, item.getBestServer());
        // The uid "AB12" matches "ab12" even with another IP and offline state, so case and
        // address do not decide sameness.
        assertTrue(item.isSameServer(bean("AB12", "127.0.0.2", 0, 0, false)));
        // A different uid is not the same server, even with the same IP and online.
        assertFalse(item.isSameServer(bean("cd34", "127.0.0.1", 0, 0, true)));

        // A later item for the same machine, seen offline through the relay only, reads the LAN
        // endpoint back from the database and so can be woken.
        ServerListItem later = new ServerListItem(context, bean("ab12", "10.0.0.9", 2, -1, false));
        assertTrue(later.shouldWakeUp());
        ServerListItem other = new ServerListItem(context, bean("ef56", "10.0.0.9", 2, -1, false));
        // "ef56" never had a LAN sighting, so nothing is expected to make it wakeable.
        assertFalse(other.shouldWakeUp());
    }
}
