/*
 * Holds every ServerBean seen for one machine uid, keyed by IP and port, and picks from them a
 * best server that the list's comparators and filters read through applySettings. Each update
 * stores the bean, may persist a wake-on-LAN record, and re-runs the priority merge. The
 * per-machine resolution, touch mode and wake-on-LAN records are loaded from and saved to
 * DatabaseHelper, which is opened each time with the context and the static appName. The wake
 * methods use the best server, the stored wake-on-LAN list and the known beans to decide whether
 * and how to wake the machine.
 */
package com.galsario.remote.serverlist;

import android.content.Context;
import android.os.SystemClock;

import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.WOLDataBean;
import com.galsario.remote.cloud.xml.FulongFileSrc;
import com.galsario.remote.cloud.xml.FulongWakeupInfo;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.player.SessionEventHandler;
import com.galsario.remote.progress.WakeAgent;
import com.galsario.remote.utils.StLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServerListItem {
    private final static StLogger LOG = StLogger.instance("ST-Probe", 3);

    private Context context;
    private String macUid;
    /**
     * Keyed by makeKey's IP:port string, so a bean with the same IP and port as an earlier one
     * replaces it.
     */
    private Map<String, ServerBean> servers = new java.util.HashMap<String, ServerBean>();
    /**
     * Chosen by mergeServer and null until a bean has been merged; getBestServer rebuilds it from
     * scratch.
     */
    private ServerBean bestServer;
    private String groupName;
    private boolean wakeable;
    /**
     * Taken from SystemClock.elapsedRealtime, so it counts milliseconds since boot and compares
     * only with values from the same clock.
     */
    private long lastUpdate;
    private String resolution;
    private SessionEventHandler.TouchMode touchMode;
    private boolean selected = false;
    /**
     * Wake-on-LAN records for this uid as last read from the database; the constructor uses an
     * empty list when the database returns null.
     */
    private List<WOLDataBean> wolList = null;

    /**
     * Shared by all items and passed to every DatabaseHelper.open call, including the one in the
     * constructor, so set it before building items.
     */
    private static String appName = null;

    public static void setAppName(String appName) {
        ServerListItem.appName = appName;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isWakeable() {
        return wakeable;
    }

    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * Writes through to the database at once, opening and closing a DatabaseHelper on each call;
     * the constructor reads the value back.
     */
    public void setResolution(String resolution) {
        this.resolution = resolution;

        DatabaseHelper db = new DatabaseHelper();
        db.open(context, appName);
        db.saveResolution(this.macUid, resolution);
        db.close();
    }

    public SessionEventHandler.TouchMode getTouchMode() {
        return touchMode;
    }

    /**
     * The enum ordinal is what gets stored, and the constructor maps it back with
     * values()[ordinal], so reordering TouchMode constants changes what saved rows mean. A null
     * argument fails at ordinal().
     */
    public void setTouchMode(SessionEventHandler.TouchMode touchMode) {
        this.touchMode = touchMode;

        DatabaseHelper db = new DatabaseHelper();
        db.open(context, appName);
        db.saveTouchMode(this.macUid, touchMode.ordinal());
        db.close();
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public ServerListItem(Context context, ServerBean serverBean) {
        this.context = context;
        this.macUid = serverBean.getMacUid();

        DatabaseHelper db = new DatabaseHelper();
        db.open(context, appName);
        // With no saved resolution the default is "server_native", the same value migrateData
        // skips when copying old rows.
        this.resolution = db.getResolution(this.macUid);
        if (this.resolution == null)
            this.resolution = "server_native";

        // A stored index outside the enum's range, or any other failure in the lookup, falls back
        // to UNDEFINED_MODE.
        try {
            this.touchMode = SessionEventHandler.TouchMode.values()
                    [db.getTouchMode(this.macUid)];
        }
        catch (Exception e) {
            this.touchMode = SessionEventHandler.TouchMode.UNDEFINED_MODE;
        }

        wolList = new ArrayList<WOLDataBean>();
        List<WOLDataBean> wolData = db.getWolData(this.macUid);

        if(wolData!=null){
            wolList = wolData;
        }

        db.close();

        // Must run last, because updateServer reads wolList and may open the database with
        // context, both set above.
        this.updateServer(serverBean);
    }

    /**
     * Copies the server map into a new HashMap but shares the ServerBean objects, the best server
     * and the wolList list with the source item.
     */
    public ServerListItem(ServerListItem aItem) {
        this.context = aItem.context;
        this.macUid = aItem.macUid;
        this.bestServer = aItem.bestServer;
        this.servers = new java.util.HashMap<String, ServerBean>(aItem.servers);
        this.groupName = aItem.groupName;
        this.wakeable = aItem.wakeable;
        this.resolution = aItem.resolution;
        this.touchMode = aItem.touchMode;
        this.selected = aItem.selected;
        this.lastUpdate = aItem.lastUpdate;
        this.wolList = aItem.wolList;
    }

    public void clearServers() {
        synchronized (servers) {
            servers.clear();
        }
    }

    private String makeKey(ServerBean s) {
        // Beans that differ only in fields other than IP and port collapse into one map entry.
        return String.format("%s:%d", s.getMacIP(), s.getMacPort());
    }

    public void updateServer(ServerBean serverBean) {

        String key = makeKey(serverBean);

        // Only online beans that are not work type 2 and have net device type 0 are recorded. A
        // record is saved, and wolList reloaded from the database, only when no existing entry
        // isSame the bean.
        if(serverBean.getMacOnline()){
            int macWorkType = serverBean.getMacWorkType();
            if(macWorkType != 2){

            	int macNetDevType = serverBean.getMacNetDevType();
                //save and update wol
                if(macNetDevType == 0){

                    Boolean isDup = false;
                    for(int i=0;i<wolList.size();i++){
                        if(wolList.get(i).isSame(serverBean)){
                            isDup = true;
                            break;
                        }
                    }

                    if(!isDup){
                        DatabaseHelper db = new DatabaseHelper();
                        db.open(context, appName);
                        db.saveWolData(macUid,serverBean.getMacHWAddr(), serverBean.getMacIP(), serverBean.getMacPort());
                        wolList = db.getWolData(this.macUid);
                        db.close();
                    }
                }
            }
        }

        {
            // Online status sticks per key: if the previous bean under this key was online, the
            // new one is marked online too. An update therefore never turns a key offline; only
            // clearServers forgets it.
            ServerBean s = servers.get(key);
            if (s != null) {
                if (s.getMacOnline())
                    serverBean.setMacOnline(true);
            }
        }

        servers.put(key, serverBean);
        lastUpdate = SystemClock.elapsedRealtime();

        mergeServer(serverBean);
    }

    synchronized private void mergeServer(ServerBean serverBean) {
        ServerBean.BEServerPack beServerPack = bestServer == null ? null : bestServer.getMacBeServerPack();
        FulongFileSrc fileSrc = bestServer == null ? null : bestServer.getMacFileSrc();

        // The first bean becomes best outright. After that, connectionTable[current][candidate]
        // decides, and because its diagonal is false a candidate of equal priority never replaces
        // the current best.
        if (bestServer == null)
            bestServer = serverBean;
        else if (connectionTable[getPriority(bestServer)][getPriority(serverBean)]) {
            bestServer = serverBean;
        }

        if (bestServer != null && serverBean != null) {
            // The auth value always comes from the bean just merged, even when that bean did not
            // become best.
            bestServer.setMacAuth(serverBean.getMacAuth());
        }

        // The pack and file source of the previous best are carried onto a new best that lacks
        // them.
        if (beServerPack != null && bestServer != null && bestServer.getMacBeServerPack() == null)
            bestServer.setMacBeServerPack(beServerPack);

        if (fileSrc != null && bestServer != null && bestServer.getMacFileSrc() == null)
            bestServer.setMacFileSrc(fileSrc);
    }

    /**
     * Packs two bits: 2 for work type 2 (RDP), plus 1 when offline. This gives 0 for non-RDP
     * online, 1 for non-RDP offline, 2 for RDP online and 3 for RDP offline.
     */
    public static int getPriority(ServerBean bean) {
        final boolean isRdp = 2 == bean.getMacWorkType();
        final boolean isOffline = !bean.getMacOnline();

        return (isRdp ? 1 : 0) << 1 | (isOffline ? 1 : 0);
    }

    /**
     * Rows are the current best's priority and columns the candidate's. For example, with an RDP
     * online best (2) and a non-RDP offline candidate (1), [2][1] is false, so the best stays. A
     * non-RDP online best (row 0) is never replaced.
     */
    private static final boolean connectionTable[][] = {
        {false, false, false, false},
        {true, false, true, false},
        {true, false, false, false},
        {true, true, true, false}
    };

    public ServerBean getBestServer() {
        // Rebuilds the choice from all stored beans, merging from a snapshot so the map lock is
        // not held during the merges. Among ties the first bean in HashMap order wins, and auth
        // ends up from the last bean merged.
        bestServer = null;
        ArrayList<ServerBean> list;
        synchronized (servers) {
            list = new ArrayList(servers.values());
        }
        for (ServerBean bean : list) {
            mergeServer(bean);
        }
        return bestServer;
    }

    /**
     * Copies this item's resolution and touch mode into bestServer itself, then returns it.
     * Returns null when nothing has been merged yet, which OfflineFilter treats as offline.
     */
    public ServerBean applySettings() {
        if (bestServer != null) {
            if (resolution != null)
                bestServer.setMacResolution(resolution);
            if (touchMode != null)
                bestServer.setMacSessionTouchMode(touchMode);
        }
        return bestServer;
    }

    @Override
    public String toString() {
        StringBuffer txt = new StringBuffer();
        // Builds a log line: the online state and short form of the best server, then each stored
        // bean with its index.
        if (bestServer == null) {
            txt.append("null");
        }
        else {
            txt.append(bestServer.getMacOnline() ? "online" : "offline");
            txt.append(bestServer.toLessString());
        }

        int idx;
        txt.append(" size:" + servers.size());
        idx = 0;
        for (Iterator<Map.Entry<String, ServerBean>> it = servers.entrySet().iterator(); it.hasNext(); ++idx) {
            Map.Entry<String, ServerBean> pair = it.next();
            txt.append(" item[" + idx + "]:" + pair.getValue().toLessString());
        }

        return txt.toString();
    }

    public boolean isSameServer(ServerBean serverBean) {
        // False whenever no best server has been chosen yet.
        return bestServer != null && bestServer.isSameUid(serverBean);
    }

    public FulongFileSrc getFileSrc() {
        synchronized (servers) {
            // Returns the first non-null file source in HashMap iteration order, which is
            // unspecified, so the pick among several sources is not fixed.
            for (Map.Entry<String, ServerBean> entry : servers.entrySet()) {
                ServerBean bean = entry.getValue();
                FulongFileSrc ffs = bean.getMacFileSrc();
                if (ffs != null) {
                    return ffs;
                }
            }
        }

        return null;
    }


    public boolean shouldWakeUp() {

        boolean needWakeup = false;
        
        if (bestServer == null || !bestServer.getMacOnline()) {
        	
        	// A stored wake-on-LAN entry is enough. Otherwise any known bean with net device type
        	// 0 counts, starting with bestServer when there is one.
        	if (wolList.size() > 0) {
        		
        		// shall wake up from always on network device
        		needWakeup = true;
        		
        	} else {
        		
        		needWakeup = bestServer != null && bestServer.getMacNetDevType() == 0;
        		
        		if(!needWakeup){
        			
        			synchronized (servers) {
        				for (Map.Entry<String, ServerBean> entry : servers.entrySet()) {
        					
        					// Each entry overwrites the flag, but the loop breaks on the first
        					// true. The result is therefore true exactly when some bean has net
        					// device type 0.
        					needWakeup = entry.getValue().getMacNetDevType() == 0;
        					if(needWakeup)
        						break;
        				}
        			}
        		}
        	}
        }
     
        return needWakeup;
    }

    public boolean canWakeViaIsct() {
        // True only when a best server exists, supports Isct wake and is currently offline.
        boolean bret = bestServer != null && bestServer.getMacIsctSupported() && !bestServer.getMacOnline();
        return bret;
    }

    public boolean needsWakeup() {
        return shouldWakeUp() || canWakeViaIsct();
    }


    public WakeAgent wakeUp(Context context) {
        if (LOG.vable())
            LOG.v("ServerListItem::doWakeUp");

        // Returns null without waking anything when the settings-applied best server is online.
        ServerBean b = this.applySettings();
        if (b != null && b.getMacOnline())
            return null;

        WakeAgent wakeAgent = new WakeAgent(context);

        // Works on a local copy, so entries added below from known beans are used for this wake
        // only and are neither saved nor added to the item's list.
        List<WOLDataBean> wolList = new ArrayList<WOLDataBean>(this.wolList);
        //wake by mac addresses of the known servers
        synchronized (servers) {
            for (Map.Entry<String, ServerBean> entry : servers.entrySet()) {
                ServerBean bean = entry.getValue();
                if(bean.getMacNetDevType() == 0){
                    Boolean isDup = false;
                    int i=0;
                    for(i=0;i<wolList.size();i++){
                        if(wolList.get(i).isSame(bean)){
                            isDup = true;
                            break;
                        }
                    }
                    if(!isDup){
                        wolList.add(new WOLDataBean(bean.getMacHWAddr(), bean.getMacIP(), bean.getMacPort()));
                    }
                }
                
                if (PolicyProvider.isSte()) {
                	wakeAgent.wakeByMac(b);
                }
            }
        }
        
        //wake by saved macaddress
        for(int i=0;i< wolList.size();i++){
            WOLDataBean data = wolList.get(i);
            wakeAgent.wakeOnLan(data.getMACAddress(), data.getIPAddress(), data.getPort());
        }

        // The agent is returned only when a remote wake was issued using the first wakeup info of
        // an Isct-capable best server. In every other case the result is null, even though the
        // wake calls above have already run.
        if (b != null && b.getMacIsctSupported()) {
            List<FulongWakeupInfo> fwis = b.getMacWakeupInfoList();
            if (fwis != null && fwis.size() >= 1) {
                FulongWakeupInfo fwi = fwis.get(0);
                wakeAgent.remoteWake(fwi.getVendor(), fwi.getStatus(), b.getMacUid());
            }
            else
                wakeAgent = null;
        }
        else
            wakeAgent = null;

        return wakeAgent;
    }
}
