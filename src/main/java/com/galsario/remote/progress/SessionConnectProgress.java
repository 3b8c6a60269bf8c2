/*
 * Runs a session connect as a progress state. onStarted reads a ServerBean and a ServerStatusBean
 * from the start bundle under their canonical class names and hands them, with the active id, to a
 * new STSessionConnectThread. The thread's final state is passed on to setStatus. The getters
 * expose the thread's results and return null before the first start. onStopping stops the native
 * session and interrupts and joins the thread on two separate threads, then reports idle.
 */
package com.galsario.remote.progress;

import android.content.Context;
import android.os.Bundle;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.ProgressStateBean;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.bean.ServerStatusBean;

import java.util.Date;

public class SessionConnectProgress extends ProgressState implements STSessionConnectThread.OnStateChangedListener{


	private static SessionConnectProgress instance = null;
	STSessionConnectThread connectThread = null;
	private Context context = null;

	/**
	 * The context is stored and handed to the connect thread.
	 */
	public SessionConnectProgress(Context context){
		this.context = context;
	}

	public static synchronized SessionConnectProgress getInstance(Context context) {
		if (null == instance) {
			instance = new SessionConnectProgress(context);
        }
		return instance;
	}
	
	public ServerInfoBean dispatchState() {
		return (null != connectThread) ? connectThread.getServerInfo() : null;
	}
	
	public ServerStatusBean getServerStatus(){
		return (null != connectThread) ? connectThread.getServerStatus() : null;
	}
	
	public ServerBean getServer(){
		return (null != connectThread) ? connectThread.getServer() : null;
	}

	public Date getConnectStartTime(){
		return (null != connectThread) ? connectThread.getConnectStartTime() : null;
	}

	public Date getConnectEndTime(){
		return (null != connectThread) ? connectThread.getConnectEndTime() : null;
	}

	@Override
	protected void onStarted(Bundle bundle) {
		super.onStarted(bundle);
		
		ServerBean server = (ServerBean) bundle.getSerializable(ServerBean.class.getCanonicalName());
		ServerStatusBean serverStatus = (ServerStatusBean) bundle.getSerializable(ServerStatusBean.class.getCanonicalName());
		
		// A new thread is created on each start. The getters then read from it, so results from
		// the previous run are no longer reachable.
		connectThread = new STSessionConnectThread(context, getActiveId());
		connectThread.setConnectParams(server, serverStatus);
		connectThread.setOnStateChangedListener(this);
		connectThread.setName("STRSessionConnect");
		connectThread.start();		
	}

	@Override
	protected void onStopping() {
		super.onStopping();
		// The native stop and the interrupt-and-join run on separate threads, so onStopping
		// returns without waiting for either of them.
		new Thread(new Runnable() {
			public void run() {
				JNILib.nativeSessionStop();
			}
		}).start();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					connectThread.interrupt();
					connectThread.join();
				} catch (Exception e) {
					
				}
				// Any exception from the interrupt or join is swallowed, so idle is reported once
				// the thread has ended or the join has failed.
				setStatus(STATE_IDLE, 0);
			}
		}).start();
	}

	@Override
	public void onStateChanged(ProgressStateBean stateBean) {
		// The thread reports once, at the end of run, with state 3 or 5 and its error code, unless
		// it was interrupted.
		setStatus(stateBean.State, stateBean.Error);
	}
	
	
}
