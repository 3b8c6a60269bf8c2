/*
 * Connects one remote session on its own thread. run waits until the native layer reports an idle
 * session, then works through steps that stop at the first failure. For a group server, when
 * PolicyProvider.isSte() is true, it first picks a member server. It then checks the UID, IP and
 * online flag, the work type with feature access, and the password requirement. Finally it either
 * retries a handshake plus connect or connects directly. errorCode and progressState carry the
 * outcome, sent once to the listener when run ends uninterrupted.
 */
package com.galsario.remote.progress;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.GroupBean;
import com.galsario.remote.bean.ProgressStateBean;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.bean.ServerStatusBean;
import com.galsario.remote.cloud.portal.FeatureChecker;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.TaskResult;
import com.galsario.remote.cloud2.task.TaskResultWaiter;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.serverlist.ServerListManager;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ThreadHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class STSessionConnectThread extends ThreadHelper {

	private static final StLogger logger = StLogger.instance(
            "ST-Main", 3);

    public static interface OnStateChangedListener {
    	public void onStateChanged(ProgressStateBean stateBean);
    }

    /**
     * notifyProgress calls this on the connect thread and skips the call when no listener is set.
     */
    protected OnStateChangedListener listener = null;
    /**
     * Starts at 0. Each failing step writes its own code, and doSessionConnect overwrites it with
     * the native auth result.
     */
    private int errorCode = 0;

    /**
     * Starts at 5 and becomes 3 only when the final connect step succeeds. Early returns from
     * runConnectSteps leave it at 5.
     */
    private int progressState = 5;
	
	private ServerBean server = null;
	private ServerStatusBean serverStatus =  null;
	
	private CloudAccess cloudManager = null;
    private ServerInfoBean serverInfo = null;
    private TaskResultWaiter groupTask = null;
    private CloudAccessTask featureTask = null;
    private TaskResultWaiter serverGroupTask = null;

    private double sessionId;

    private Date connectStartTime;
    private Date connectEndTime;

    public STSessionConnectThread(Context context, double sessionId) {
        super();

        cloudManager = CloudAccess.getInstance(context);
        this.sessionId = sessionId;
    }

    public ServerInfoBean getServerInfo(){
    	return serverInfo;
    }
    
    public ServerBean getServer(){
    	return server;
    }
    
    public ServerStatusBean getServerStatus(){
    	return serverStatus;
    }

    public Date getConnectStartTime() {
        return connectStartTime;
    }

    public Date getConnectEndTime() {
        return connectEndTime;
    }

    protected void notifyProgress(ProgressStateBean stateBean){
    	if(null != listener)
    		listener.onStateChanged(stateBean);
    }
    
    public void setOnStateChangedListener(OnStateChangedListener listener){
    	this.listener = listener;
    }
    
	private void setServer(ServerBean server_) {
		// The stored server is the object returned by clone(), and clearMacRelayKey runs on it at
		// once. server must be set through setConnectParams before start, since every step reads
		// it.
		server = (ServerBean) server_.clone();
		clearMacRelayKey();
	}
	
	private void setServerStatus(ServerStatusBean serverStatus_) {
		serverStatus = serverStatus_;
	}
	
	public void setConnectParams(ServerBean server_, ServerStatusBean serverStatus_) {
		setServer(server_);
		setServerStatus(serverStatus_);
	}
	
    private void setNativeOption(Boolean enable){
        // Passes option -1 with 0 when enable is true and 1 otherwise. It is only called from
        // waitSessionIdle, once the session is idle.
        JNILib.nativeSetOption(-1,(enable) ? 0 : 1);
    }

	private void clearMacRelayKey() {
		// For work type 2 the relay key starts empty. doSessionHandshake fills it again only when
		// the handshake returns a non-empty key.
		if (2 == server.getMacWorkType()) {
			server.setMacRelayKey("");
		}
	}
	
    @Override
	public void run() {
    	if(logger.dable()) logger.d("SessionConnectThread::run+ Sid="+sessionId);

    	// [start] connect functional process
        if (!isInterrupted()) {
            runConnectSteps();
        }
        // [end] connect functional process
        if(!isInterrupted()){
        	// An interrupted connect sends nothing from here. SessionConnectProgress reports idle
        	// itself after joining.
        	notifyProgress(new ProgressStateBean(progressState, this.sessionId, this.errorCode));
        }

        if(logger.dable()) logger.d("SessionConnectThread::run- Sid="+sessionId);
	}
    
    
    private void runConnectSteps() {
        // waitSessionIdle returns false only after the thread has been interrupted. In that case
        // no step runs and run sends no state.
        if(waitSessionIdle()){
        	boolean result = true;
        	
        	// Step 0.1: get the server of a group
    		if((!isInterrupted()) && PolicyProvider.isSte() && server.isGroup() && serverStatus != null && !serverStatus.bPreLogin) {
    			if(!serverStatus.bGroupInfoReady){
    	            result = doGetGroupServer();
    	            if(logger.vable()) logger.v("SessionConnectThread::doGetGroupServer ret="+result+" Sid="+sessionId);
    	            if(!result) return;
    			}
    		}
        	
        	// Step 1: check if session valid
        	if(!isInterrupted()) {
            	result = checkSessionValid();
                if(logger.vable()) logger.v("SessionConnectThread:doSessionValidCheck:ret="+result+" Sid="+sessionId);
                if(!result) return;
        	}
            	
            // Step 2: check work type
            if(!isInterrupted()) {
                // checkWorkType fails only when feature access is denied. A bad server state just
                // records errorCode, and the connect continues, where doSessionConnect overwrites
                // that code.
                result = checkWorkType();
                if(!result) return;
            }
            
            // Step 3: check password
            if(!isInterrupted()) {
	            result = checkPassword();
	            if(!result) return;
            }
            
            // Step 4: do pre-login
            if((!isInterrupted()) && serverStatus != null && serverStatus.bPreLogin) {
                result = doPreLogin();
            }
            // Step 5: Do normal connect
            else if(!isInterrupted()) {
                result = doSessionConnect();
            }
            
            if(!isInterrupted()){
            	// An interrupt after the last step leaves progressState at its starting value of
            	// 5.
            	progressState = (result) ? 3 : 5;
            }
        }
    }
    
    private boolean waitSessionIdle() {
        boolean ret = false;

        if(logger.vable()) logger.v("SessionConnectThread::waitSessionIdle+ Sid="+sessionId);

        try{
            int nSessionST;
            while (!isInterrupted()) {
                nSessionST = JNILib.nativeGetSessionST();

                // A native status of -1 counts as idle. Any other value is polled again each
                // second until it becomes -1 or the thread is interrupted.
                if (-1 == nSessionST) {
                    setNativeOption(true);
                    ret = true;
                    break;
                }

                Thread.sleep(1000);

                if(logger.vable()) logger.v("SessionConnectThread::waitSessionIdle SessionST:"+nSessionST+" Sid="+sessionId);
            }
        }catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared, so the later isInterrupted checks in
            // run still see the stop.
            Thread.currentThread().interrupt();
            ret = false;
        }

        if(logger.vable()) logger.v("SessionConnectThread::waitSessionIdle- <ret>="+ret+" Sid="+sessionId);

        return ret;
    }
    
    private TaskResult requestServerState(){
        // groupTask is kept in a field so interrupt can cancel it while await is pending.
        groupTask = new TaskResultWaiter(cloudManager.createTask(4, server));
        return groupTask.await();
    }

    private boolean doFeatureCheck() {
        if(logger.vable()) logger.v("SessionConnectThread::doFeatureCheck: Sid="+sessionId);
        // The feature task is started but not awaited. The answer comes from FeatureChecker's
        // current state.
        featureTask = cloudManager.createTask(5);
        featureTask.execute();
        
        return FeatureChecker.getInstance().hasAnywhereAccess();
    }
    
    private boolean checkSessionValid(){
    	boolean result = true;
    	// A missing server, an empty UID or IP, or an offline flag all give error -3.
    	if (null == server) {
			errorCode = -3;
			result = false;
		}else if (TextUtils.isEmpty(server.getMacUid()) ||
				  TextUtils.isEmpty(server.getMacIP()) ||
				  !server.getMacOnline()) {
            errorCode = -3;
			result = false;
		}
    	return result;
    }

    private boolean doGetGroupServer() {
        boolean result = true;

        if (!server.isGroup()) {
            logger.e("doGetGroupServer -- "+ server.getMacName() +" is not a group!");
            return false;
        }
        
        // The result bundle of task type 100 carries the server list that onGetGroupsDone reads.
        serverGroupTask = new TaskResultWaiter(cloudManager.createTask(100, server));
        
        TaskResult tr = serverGroupTask.await();
        // A failed task gives -3. A successful result with any task id other than 100 returns
        // false without changing errorCode.
        if (tr.taskState == 1) {
			switch (tr.taskId) {
			case 100:
				this.onGetGroupsDone(tr);
				break;
			default:
				result = false;
				break;
			}
        } else {
        	errorCode = -3;
        	result = false;
        }
        return result;
    }

	private boolean checkWorkType(){
		boolean result = true;
		// Only work type 2 is checked. When isSte() is true or feature access is granted, the
		// server state is requested: taskState 2 records -6, other states besides 1 record -3, and
		// the method still returns true. Otherwise -5 is recorded and the connect stops.
		if(2 == server.getMacWorkType()){

            if(PolicyProvider.isSte() || doFeatureCheck()){
                TaskResult tr = requestServerState();
                if(tr != null && 1 != tr.taskState){
                    if (2 == tr.taskState) {
                        errorCode = -6;
                    } else {
                        errorCode = -3;
                    }
                }
            }else{
                //permission denied.
                errorCode = -5;
                result = false;
            }
		}
		
		return result;
	}
	
	private boolean checkPassword(){
		boolean result = true;
		if(null != serverStatus){
			// A password is demanded only when serverStatus requires one and the server holds
			// none. A null serverStatus passes.
			if(serverStatus.bPWDRequired && TextUtils.isEmpty(server.getMacPwd())){
				errorCode = -4;
				result = false;
			}
		}	
		return result;
	}

    private boolean doPreLogin() {
        boolean ret = false;

        // Up to 3 tries, each after a 10 s wait (30 s in all). An interrupt during the sleep
        // keeps the interrupt flag and ends the tries.
        for (int reTry = 0; reTry < 3; reTry++) {
            try{
                Thread.sleep(10000);
            }catch (InterruptedException e){
                Thread.currentThread().interrupt();
                break;
            }
            if(logger.dable()) logger.d("STSessionConnectThread::doPreLogin: reTry["+reTry+"]");
            // For groups and work type 2 the server state is requested again on each try. Its
            // result only sets errorCode and does not end the try.
            if (server.isGroup() || server.getMacWorkType() == 2) {
                // Step 1: get server state
                checkGroupServer();
            }

            // Step 2: Do handshake
            if (!isInterrupted()) {
                ret = doSessionHandshake();
            }

            // Step 3: Do normal connect
            if(ret && !isInterrupted()) {
                ret = doSessionConnect();
                if(ret){
                    break;
                }
            }

            if(logger.dable()) logger.d("STSessionConnectThread::doPreLogin: reTry["+reTry+"] failed");
        }

        return ret;
    }

    private boolean checkGroupServer(){
    	boolean result = true;
        TaskResult tr = requestServerState();

        // A null result or a taskState of 1 leaves errorCode unchanged and returns true.
        if(tr!=null && 1 != tr.taskState){
            if (2 == tr.taskState) {
                errorCode = -6;
            }else{
                errorCode = -3;
            }
            result = false;
        }
        
        return result;
    }
    
    private boolean doSessionHandshake() {
        boolean ret = true;

       
        if(logger.vable()) logger.v("SessionConnectThread:doSessionHandshake+");

        List<ServerBean> reqServers = new ArrayList<ServerBean>();
        ServerBean[] resServers = null;
        reqServers.add(server);
        // When isSte() is true and the probe key is missing, it is derived from the session key
        // and the server UID before the handshake.
        if (PolicyProvider.isSte() && server.getMacProbeKey() == null) {
			byte[] probeKey = cloudManager.deriveProbeKey(cloudManager.getSessionKey(), server.getMacUid());
			server.setMacProbeKey(probeKey);
		}

        // Groups handshake with the session key bytes followed by the bytes decoded from the hex
        // UID, and other servers with the user name bytes. Example: a 4-byte key and an 8-digit
        // hex UID give 4 + 4 = 8 bytes.
        if(server.isGroup()){
            byte[] scUUID = cloudManager.getSessionKey().getBytes();
            byte[] srsUUID = NetworkHelper.hexStringToBytes(server.getMacUid());
            byte[] hybridUUID = new byte[scUUID.length + srsUUID.length];
				        
            System.arraycopy(scUUID, 0, hybridUUID, 0, scUUID.length);
            System.arraycopy(srsUUID, 0, hybridUUID, scUUID.length, srsUUID.length);
            resServers = ServerListManager.handshakeServers(reqServers, 5, false, hybridUUID);
        }else{
            byte[] scUUID = cloudManager.getUserName().getBytes();
            resServers = ServerListManager.handshakeServers(reqServers, 5, false, scUUID);
        }

        // Only the first answer is used. Its IP, port and work type replace the server's, and its
        // relay key replaces the current one only when non-empty.
        if (null != resServers && resServers.length > 0) {
            server.setMacIP(resServers[0].getMacIP());
            server.setMacPort(resServers[0].getMacPort());
            server.setMacOnline(true);
            server.setMacWorkType(resServers[0].getMacWorkType());
            if(!TextUtils.isEmpty(resServers[0].getMacRelayKey()))
              server.setMacRelayKey(resServers[0].getMacRelayKey());

            if(logger.vable())
                logger.v("SessionConnectThread::doSessionHandshake IP:"+server.getMacIP()+" port:"+server.getMacPort()+" workType:"+server.getMacWorkType()+" relayKey:"+server.getMacRelayKey());
        } else {
			ret = false;
		}

        if(logger.vable())
            logger.v("SessionConnectThread:doSessionHandshake- status:"+ret);

        return ret;
    }
    
	private boolean doSessionConnect() {
        boolean ret = false;

        if(logger.vable())
            logger.v("SessionConnectThread::doSessionConnect+ Sid="+sessionId);
		
		String os = cloudManager.getUserName();
		String op = cloudManager.getPassword();
		String ep = server.getMacPwd();
		
		// authKey combines the server auth flags, the account user name and password, and the
		// server password.
		byte[] authKey = SessionAuthHelper.generateSha1Auth(server.getMacAuth(), os, op, ep);
		server.calculateWidthAndHeight();
		
		// bNeedDelay adds a 4 s wait. An interrupt during it restores the flag and returns false
		// with errorCode unchanged.
		if(null != serverStatus && serverStatus.bNeedDelay){
			// delay some seconds before connecting
			try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return ret;
            }
		}
        serverInfo = new ServerInfoBean();
        // True when the server resolution equals client_native. The value is passed to the native
        // connect.
        final boolean b = server.getMacResolution().equals("client_native");

        if (PolicyProvider.isSte()) {
			// When isSte() is true and bit 0x01 of the auth flags is set, the account password
			// must match the server password, ignoring case. A mismatch gives 23 before any native
			// call.
			if ((server.getMacAuth() & 0x01) > 0) {
				if (!op.equalsIgnoreCase(ep)) {
					//password not match;
					errorCode = 23;
					return ret;
				}
			}
			
            byte [] hk = null;
        	if(logger.vable()) logger.v("ConnectToServer -- isGroup:"+server.isGroup()+", groupbean:"+(server instanceof GroupBean));
            // Groups use the group key as the hello key. Other servers call generateSha1Auth again
            // with the same arguments as authKey.
            if (server.isGroup()) {
            	hk =  server.getMacGroupKey();
			}else{
				hk = SessionAuthHelper.generateSha1Auth(server.getMacAuth(), os, op, ep);	
			}
            if(logger.vable()) {
                logger.v("HelloKey length:<" + (hk != null ? hk.length : 0) + ">");
            }

			server.setMacSCUUID(cloudManager.getSessionKey());
			server.setMacHelloKey(hk);
				
		}
        // connectStartTime is set just before the native call, and connectEndTime only when it
        // returns 0.
        connectStartTime = new Date();

        serverInfo.mAuthResult = JNILib.nativeConnectToServer(server, authKey, b, serverInfo);
        // 0 counts as success. Any other native result stays as the error reported to the
        // listener.
        errorCode = serverInfo.mAuthResult;
        if (0 == errorCode) {
        	connectEndTime =new Date();
        	// With bNeedChkResolution, a width above 1920 or a height above 1080 gives -97.
        	// Example: 2560x1440 fails, while 1920x1080 passes.
        	if((null != serverStatus) && serverStatus.bNeedChkResolution &&
        	   ((serverInfo.getWidth()>1920) || (serverInfo.getHeight()>1080))){
                errorCode = -97;
        	}else{
        		ret = true;	
        	}
        	// With bNeedChkVersion, either listed version value gives -98 and turns a success into
        	// a failure.
        	if((null != serverStatus) && serverStatus.bNeedChkVersion &&
        	  ((33554436==serverInfo.getVersion()) || (33554438==serverInfo.getVersion()))){
        		errorCode = -98;
            	ret = false;
            }
        }else{
        	ret =false;
        }
        
		if(logger.vable()) logger.v("SessionConnectThread::doSessionConnect- <ret>="+errorCode+" Sid="+sessionId);
		
		return ret;
	}

    @Override
    public void interrupt() {
        // Pending cloud tasks are cancelled first, then the thread is interrupted. Tasks not yet
        // created are skipped.
        if (null != groupTask) {
            groupTask.cancel();
        }
        if (null != featureTask) {
            featureTask.cancel();
        }

        if (null != serverGroupTask) {
            serverGroupTask.cancel();
        }

        super.interrupt();
    }

    private void onGetGroupsDone(TaskResult tr) {
        ServerBean[] servers;
        
		Bundle extraData = tr.extraData;
		if (extraData != null) {
			// The first entry of the member list supplies the UID for the handshake key, plus the
			// group key, resolution, auth flags and password copied onto the chosen server.
			List<ServerBean> groups = (List<ServerBean>) extraData.getSerializable("BUNDLE_KEY_SEVERS");
			if(logger.vable())
			{
			for (ServerBean group : groups) {
				logger.i("STSessionConnectThread::onGetGroupsDone BEFORE " + group.toString());
			}
			}
			
            byte[] scUUID = cloudManager.getSessionKey().getBytes();
            byte[] srsUUID = NetworkHelper.hexStringToBytes(groups.get(0).getMacUid());
            byte[] hybridUUID = new byte[scUUID.length + srsUUID.length];
            
            System.arraycopy(scUUID, 0, hybridUUID, 0, scUUID.length);
            System.arraycopy(srsUUID, 0, hybridUUID, scUUID.length, srsUUID.length);
            if(logger.vable()) {
                logger.v("STSessionConnectThread::onGetGroupsDone SRS_UUID:<" + groups.get(0).getMacUid() + ">");
                logger.v("STSessionConnectThread::onGetGroupsDone hybrid length:" + hybridUUID.length);
            }
			servers = ServerListManager.handshakeServers(groups, 5, false, hybridUUID);
			// When no member answers, server stays unchanged and bGroupInfoReady stays false, yet
			// doGetGroupServer still returns true.
			if (null == servers || servers.length == 0) {
				return;
			}
			
			if(logger.vable()){
				for (ServerBean server : servers) {
	                logger.v("STSessionConnectThread::onGetGroupsDone AFTER" + server.toLessString());
				}
			}
			
			ServerBean direct = null;
			// The first answer with work type 1 is preferred, otherwise the first answer is used.
			// Example: answers with work types 2, 1, 1 pick the second.
			for (ServerBean server : servers) {
				if (server.getMacWorkType() == 1) {
					direct = server;
					break;
				}
			}
			
			server = (null != direct) ? (ServerBean) direct.clone() : (ServerBean) servers[0].clone();
			server.setMacGroupKey(groups.get(0).getMacGroupKey());
			server.setMacResolution(groups.get(0).getMacResolution());
			
			server.setMacAuth(groups.get(0).getMacAuth());
			server.setMacPwd(groups.get(0).getMacPwd());
			server.setIsGroup(true);
			server.setMacOnline(true);
			
            //update serverStatus
            serverStatus.bPWDRequired = serverStatus.isPWDRequired(server);
            serverStatus.bGroupInfoReady = true;
			
			if(logger.vable())
			{
				logger.v("onGetGroupsDone ("+ servers.length + ") server:" + server.toString());
			}
		}
		return;
    }

}
