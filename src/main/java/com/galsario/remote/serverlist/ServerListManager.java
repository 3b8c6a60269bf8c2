/*
 * Keeps the server list shown to the user, merging servers found by native probing and by cloud
 * registration into ServerListItem entries and notifying observers. refresh builds a ProbeContext
 * with one bit per probe it starts, then launches local and extra probe threads and/or cloud
 * tasks. Each probe posts MSG_PROBE_OVER with its bit. Once the last bit clears, items not updated
 * since the refresh began are dropped and "probe-finished" is broadcast. Probed servers arrive as
 * MSG_PROBE_GET_PROBE_ITEM, and registered ones are replayed by MSG_PROBE_GET_REG_ITEM. Access to
 * serverItems is synchronized on the list itself.
 */
package com.galsario.remote.serverlist;

import android.content.Context;
import android.database.DataSetObservable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.IPPortPairBean;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.cloud.xml.FulongOptions;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.CloudAccessTask.CaTaskStatusListener;
import com.galsario.remote.cloud2.task.TaskResult;
import com.galsario.remote.crypto.Digests;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.StLogger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

public class ServerListManager extends Observable {
	static final StLogger LOG = StLogger.instance("ST-Probe", 3);

	private static final int FLAG_NONE = 0x0;
	private static final int FLAG_LOCAL_PROBE = 0x1;
	private static final int FLAG_CLOUD_PROBE = 0x2;
	private static final int FLAG_EXTRA_PROBE = 0x4;

	private static final int MSG_PROBE_OVER = 0x0;
	private static final int MSG_PROBE_GET_PROBE_ITEM = 0x01;
	private static final int MSG_PROBE_GET_REG_ITEM = 0x02;

	private static final String CLOUD_PROBE_TAG = "[CloudProbe]";
	private static final String LOCAL_PROBE_TAG = "[LocalProbe]";
	private static final String EXTRA_PROBE_TAG = "[ExtraProbe]";
	
	private static ServerListManager instance;

	boolean refreshing = false;

	private String accountName;

	// service
	private final Context context;
	private GetProbedServerInfoThread probeThread = null;
	private final DatabaseHelper pairStore = new DatabaseHelper();

	// model
	final CloudAccess cloudManager;
	final DataSetObservable dataSetObservable = new DataSetObservable();
	final List<ServerListItem> serverItems = new Vector<ServerListItem>();

	// cache model
	final List<ServerBean> registeredServers = new ArrayList<ServerBean>();
	private final List<ServerBean> localServers = new ArrayList<ServerBean>();

	// handler
	final Handler probeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROBE_OVER: {
				final ProbeContext ctx = (ProbeContext) msg.obj;
				final int flag = msg.arg1;
				if (LOG.vable()) {
					LOG.v("ServerListManager::handleMessage MSG_PROBE_OVER flag:" + flag + " ctx:" + ctx);
				}
				// Only the message that clears the last pending bit finalizes the round. Earlier
				// probe-over messages just shrink the flags.
				if (ctx.clearFlag(flag) == 0) {
					if (LOG.vable()) {
						LOG.v("ServerListManager::handleMessage MSG_PROBE_OVER");
					}
					
					synchronized (serverItems) {
						final Iterator<ServerListItem> iter = serverItems.iterator();
						
						while(iter.hasNext()) {
							ServerListItem item = iter.next();
							item.getBestServer();
							// Items last updated before the refresh started are removed. Every
							// surviving item has its settings applied and the result sent to
							// observers.
							if (item.getLastUpdate() < ctx.getTimestamp()) {
								if(LOG.vable()) {
									LOG.v("ServerListManager::handleMessage will remove item:<" + item + "> ctx.getTimestamp:" + ctx.getTimestamp());
								}
								iter.remove();
							} else {
								setChanged();
								notifyObservers(item.applySettings());
							}
						}
					}
					
					dataSetObservable.notifyChanged();
					// Lets the next refresh call start a new round.
					refreshing = false;
					
					setChanged();
					notifyObservers("probe-finished");
					// for debug heap
					JNILib.nativeDebugDumpAlloc();
				}
				break;
			}
			case MSG_PROBE_GET_PROBE_ITEM: {
				if (LOG.vable()) {
					LOG.v("ServerListManager::handleMessage MSG_PROBE_GET_PROBE_ITEM");
				}
				ServerBean s = (ServerBean) msg.obj;
				// A probed server takes the name of each registered server with the same uid, so
				// with several matches the last one wins.
				if (PolicyProvider.getPolicy().useCloudServerName()) {
					for (ServerBean r_s : registeredServers) {
						if (s.isSameUid(r_s)) {
							s.setMacName(r_s.getMacName());
						}
					}
				}
				onNewServer(s);
				break;
			}
			case MSG_PROBE_GET_REG_ITEM: {
				if (LOG.vable()) {
					LOG.v("ServerListManager::handleMessage MSG_PROBE_GET_REG_ITEM");
				}
				final Iterator<ServerBean> iter = registeredServers.iterator();
				ServerBean item;
				while (iter.hasNext()) {
					item = iter.next();
					onNewServer(item);
				}
				break;
			}
			}
		}

		// Merges the bean into the first item isSameServer matches, or appends a new item. The
		// data set is notified either way.
		private void onNewServer(final ServerBean item) {
			LOG.v("ServerListManager::onNewServer" + item.toLessString());
			ServerListItem existing = findServerItem(item);
			if (existing != null) {
				existing.updateServer(item);
			} else {
				existing = new ServerListItem(getContext(), item);
				synchronized (serverItems) {
					serverItems.add(existing);
				}
			}
			dataSetObservable.notifyChanged();
		}
	};

	public ServerListManager(Context context) {
		this.context = context;
		cloudManager = CloudAccess.getInstance(context);
	}

	/**
	 * Static synchronized, so concurrent first calls still build one instance. The context of
	 * later calls is ignored.
	 */
	public static synchronized ServerListManager getInstance(Context context) {
		if (instance == null) {
			instance = new ServerListManager(context);
		}
		return instance;
	}

	final Context getContext() {
		return context;
	}

	public void onStart() {
		if (LOG.vable()) {
			LOG.v("ServerListManager::onStart");
		}

		final String currentAccount = cloudManager.getUserName();
		// On the first call accountName is null, so any non-null account counts as a change and
		// clears the list.
		if (!TextUtils.equals(accountName, currentAccount)) {
			accountName = currentAccount;

			if (LOG.dable()) {
				LOG.d("ServerListManager::onStart account changed");
			}
			clearServers();
		}
		ServerListItem.setAppName(currentAccount);

		// The store is opened per account and closed right after reading. localServers is rebuilt
		// from the added IP pairs on every start and feeds the extra probe.
		pairStore.open(getContext(), currentAccount);
		List<IPPortPairBean> pair_list = pairStore.getAddedIps();
		pairStore.close();
		localServers.clear();
		if (pair_list != null) {
			for (IPPortPairBean pair : pair_list) {
				localServers.add(pair.toServerBean());
			}
		}

		// The reader thread ends once the native side has no more items, so a fresh one is started
		// whenever the last has finished.
		if (probeThread == null || !probeThread.isAlive()) {
			probeThread = new GetProbedServerInfoThread(this);
			probeThread.start();
		}
	}

	public void onStop() {
		if (LOG.vable()) {
			LOG.v("ServerListManager::onStop");
		}
	}

	public List<ServerListItem> getServerItems() {
		return serverItems;
	}

	public DataSetObservable getDataSetObservable() {
		return dataSetObservable;
	}

	public void updateServer(ServerBean server) {
		ServerListItem item = findServerItem(server);
		// The found item is dereferenced directly, so server must match an entry in serverItems.
		item.setTouchMode(server.getMacSessionTouchMode());
	}

	private void handleRegisteredList(final List<ServerBean> list) {
		LOG.v("ServerListManager::onGetRegistedList+");
		// An empty or null list returns before MSG_PROBE_GET_REG_ITEM is posted, so no registered
		// servers are replayed.
		if (list == null || list.size() == 0) {
			if (LOG.vable()) {
				LOG.v("ServerListManager::onGetRegistedList- list empty");
			}
			return;
		}

		final List<ServerBean> cloudProbeList = new ArrayList<ServerBean>();
		for (final ServerBean server : list) {
			// Groups are kept without the uid check. Like servers, they join the cloud probe list
			// when their status flag is set.
			if (server.isGroup()) {
				registeredServers.add(server);
			} else {
				if (TextUtils.isEmpty(server.getMacUid())) {
					if (LOG.wable()) {
						LOG.w("ServerListManager::onGetRegistedList skip empty UUID server name=" + server.getMacName());
					}
					// Skipping here also keeps uid-less servers out of the cloud probe list.
					continue;
				}
				if (LOG.dable()) {
					LOG.d("[onGetRegistedList]" + server.toLessString());
				}
				// In this edition each server gets a probe key derived from the session key and that
				// server's uid.
				if (PolicyProvider.isSte()) {
					CloudAccess cloud = com.galsario.remote.cloud2.CloudAccess.getInstance(this.getContext());
					byte[] session_key = cloud.deriveProbeKey(cloud.getSessionKey(), server.getMacUid());
					if (LOG.vable()) {
						// the key itself is not written to the log
						LOG.v("Probe Key --- <" + session_key.length + " bytes>, srs_uuid=" + server.getMacUid()
								+ ", acc_name=" + cloud.getUserName());
					}
					server.setMacProbeKey(session_key);
				}
				registeredServers.add(server);
			}
			if (server.getMacServerStatus()) {
				cloudProbeList.add(server);
			}
		}
		// Posted after the loop, so the handler's replay through onNewServer sees every entry
		// added above.
		probeHandler.obtainMessage(MSG_PROBE_GET_REG_ITEM).sendToTarget();

		if (LOG.dable()) {
			LOG.d(CLOUD_PROBE_TAG + "+ <Count:" + cloudProbeList.size() + ">");
		}
		// Blocks on the native handshake with timeout 15 on the thread delivering the task status.
		final ServerBean[] handshake_list = handshakeServers(cloudProbeList, 15, true, cloudManager.getUserName().getBytes());
		logProbeResults(cloudProbeList, handshake_list, CLOUD_PROBE_TAG);
		if (LOG.dable()) {
			LOG.d(
					new StringBuilder().append(CLOUD_PROBE_TAG).append("- <Count:").append(cloudProbeList.size()).append("> <Size:")
							.append((null != handshake_list) ? handshake_list.length : 0).append(">").toString());
		}
		LOG.v("ServerListManager::onGetRegistedList-");
	}

	/**
	 * Does nothing unless debug logging is on. Each received server is logged as a success. Each
	 * sent server with no received server of equal IP and port is logged as a failure: sent A and
	 * B with only A received logs A as a success and B as a failure.
	 */
	final void logProbeResults(List<ServerBean> sent_list, ServerBean[] recv_list, String msg) {
		if (LOG.dable()) {
			if (recv_list != null) {
				for (ServerBean s : recv_list) {
					LOG.d(msg + ":" + s.toLessString() + " [Succ]");
				}
			}
			boolean found;
			if (sent_list != null) {
				for (ServerBean s1 : sent_list) {
					found = false;
					if (recv_list != null) {
						for (ServerBean s2 : recv_list) {
							if (s1.getMacIP().equals(s2.getMacIP()) && s1.getMacPort() == s2.getMacPort()) {
								found = true;
								break;
							}
						}
					}
					if (!found) {
						LOG.d(msg + ":" + s1.toLessString() + " [Fail]");
					}
				}
			}
		}
	}

	final void notifyHandshakeSuccess(ServerBean server) {
		if (LOG.vable()) {
			LOG.v("ServerListManager::onGetHandshakeSuccessServer" + server.toString());
		}
		// Moves the bean from the native reader thread to the handler thread, where serverItems is
		// changed.
		probeHandler.obtainMessage(MSG_PROBE_GET_PROBE_ITEM, (Object) server).sendToTarget();
	}

	/**
	 * Linear search that returns the first item matching by isSameServer, or null.
	 */
	final ServerListItem findServerItem(ServerBean server) {
		synchronized (serverItems) {
			final Iterator<ServerListItem> iter = serverItems.iterator();
			while (iter.hasNext()) {
				ServerListItem s = iter.next();
				if (s.isSameServer(server)) {
					return s;
				}
			}
		}
		return null;
	}

	public void refresh(boolean localOnly) {
		LOG.v("ServerListManager::doRefresh+");
		// A call during a running round is ignored rather than queued.
		if (refreshing) {
			LOG.v("ServerListManager::doRefresh- DO NOT NEED");
			return;
		}
		// In this edition local and extra probes are off, so localOnly would start no probe.
		if (localOnly && PolicyProvider.isSte()) {
			LOG.v("ServerListManager::doRefresh- NO PROBE");
			setChanged();
			notifyObservers("probe-finished");
			return;
		}

		// Items keep their entries but lose their servers. An item is removed only if no probe of
		// this round updates it before the round ends.
		synchronized (serverItems) {
			for (ServerListItem item : serverItems) {
				item.clearServers();
			}
		}
		synchronized (registeredServers) {
			registeredServers.clear();
		}
		refreshing = true;
		
		// In this edition both local and extra probes are turned off. The localOnly case returns
		// early above, so flags is never zero here.
		int flags = FLAG_NONE;
		if(!PolicyProvider.isSte()) {
		    flags |= FLAG_LOCAL_PROBE;
			flags |= FLAG_EXTRA_PROBE;
		}
		if (!localOnly) {
			flags |= FLAG_CLOUD_PROBE;
		}
		// Every bit is set before any probe starts, so a probe that ends early cannot bring the
		// flags to zero while others still run. The timestamp is taken after the clearing above.
		// Outside this edition a full refresh gives 0x7 and a local-only refresh 0x5; in it, a
		// full refresh gives 0x2.
		final ProbeContext ctx = new ProbeContext(this, flags, SystemClock.elapsedRealtime());
		LOG.v("ServerListManager::doRefresh ctx:" + ctx);
		if (!PolicyProvider.isSte()) {
            Thread t = new LocalProbeThread(this);
			((LocalProbeThread)t).setProbeContext(ctx);
			t.start();
			
			final ExtraProbeThread thread = new ExtraProbeThread(this);
			thread.setProbeContext(ctx);
			thread.addServers(localServers);
			thread.start();
		}
		if (!localOnly) {
			startCloudTasks(ctx);
		}
		LOG.v("ServerListManager::doRefresh-");
	}

	/**
	 * Calls notifyInvalidated rather than notifyChanged, unlike the other updates to the list.
	 */
	public void clearServers() {
		LOG.v("ServerListManager::doClear");
		synchronized (serverItems) {
			serverItems.clear();
		}
		dataSetObservable.notifyInvalidated();
	}

	void probeLocalServers(String user_name) {
		if (LOG.vable()) {
			LOG.v("ServerListManager::doProbeServer+");
		}
		if (user_name == null || user_name.length() == 0) {
			if (LOG.vable()) {
				LOG.v("ServerListManager::doProbeServer- user name empty");
			}
			return;
		}

		// If hashing throws, the key stays null and the probe still runs with it.
		byte[] probe_key = null;
		try {
			probe_key = Digests.sha1(user_name.getBytes());
		} catch (Exception ignore) {
		}
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// we don't consider link local address
					if (!inetAddress.isLinkLocalAddress() && !inetAddress.isLoopbackAddress() && inetAddress.isSiteLocalAddress()) {
						final String ipAddr = inetAddress.getHostAddress();
						if(ipAddr.split("\\.").length <= 4) {
							final long address = NetworkHelper.ipToLong(ipAddr);
							if (LOG.dable()) {
								LOG.d(LOCAL_PROBE_TAG + "+ <Addr:" + ipAddr + ">");
							}
							// The long is narrowed to int, which keeps its low 32 bits. The
							// results are only logged, with no sent list, so only successes
							// appear.
							ServerBean[] handshake_list = JNILib.nativeLocalProbeServer((int) address, 15, probe_key);
							
							logProbeResults(null, handshake_list, LOCAL_PROBE_TAG);
							if (LOG.dable()) {
								LOG.d(new StringBuilder().append(LOCAL_PROBE_TAG).append("- <Size:")
										.append((null != handshake_list) ? handshake_list.length : 0).append(">").toString());
							}
						}
					}
				}
			}

		} catch (SocketException ex) {
			if (LOG.eable()) {
				LOG.e("ServerListManager::doProbeServer", ex);
			}
		} catch (NullPointerException ex) {
			if (LOG.eable()) {
				LOG.e("ServerListManager::doProbeServer", ex);
			}
		}

		if (LOG.vable()) {
			LOG.v("ServerListManager::doProbeServer-");
		}
	}

	public static ServerBean[] handshakeServers(final List<ServerBean> servers, int timeout, boolean isLan, final byte[] user_uuid) {
		// Returns null without a native call for a null or empty list, or for null or empty user
		// bytes.
		if (servers == null || servers.size() == 0 || user_uuid == null || user_uuid.length == 0) {
			return null;
		}

		byte[] probe_key = null;
		try {
			probe_key = Digests.sha1(user_uuid);
		} catch (Exception ignore) {
		}
		// The probe key is the SHA-1 of the user bytes, and null if hashing fails.
		return JNILib.nativeLiteHandshake((ServerBean[]) servers.toArray(new ServerBean[servers.size()]), timeout, isLan, probe_key);
	}
	
	private void startCloudTasks(final ProbeContext ctx) {
		CloudAccessTask mcat4 = cloudManager.createTask(5);
		mcat4.setStatusListener(new CaTaskStatusListener() {

			@Override
			public void onFinished(CloudAccessTask task) {
			}

			@Override
			public void onStatusChanged(CloudAccessTask task, TaskResult result) {
			}

		});
		// Task 5 runs with a listener that ignores all callbacks. Its result does not feed the
		// probe round.
		mcat4.execute();

		CloudAccessTask mcat = cloudManager.createTask(3);
		mcat.setStatusListener(new CaTaskStatusListener() {
			private TaskResult pendingStatus = null;

			@Override
			public void onFinished(CloudAccessTask task) {
			}

			@Override
			public void onStatusChanged(CloudAccessTask task, TaskResult result) {
				if (result != null) {
					// State 1 is read as success carrying serializable server and group lists.
					// Groups are appended to the server list, or sent alone when there are no
					// servers.
					if (result.taskState == 1) {
						final List<ServerBean> servers = (List<ServerBean>) result.extraData
								.getSerializable("BUNDLE_KEY_SEVERS");
						final List<ServerBean> groups = (List<ServerBean>) result.extraData
								.getSerializable("BUNDLE_KEY_GROUPS");
						if (servers != null) {
							if (groups != null) {
								servers.addAll(groups);
							}
							handleRegisteredList(servers);
						} else if (groups != null) {
							handleRegisteredList(groups);
						}
						// handle relogin message
						FulongOptions options  = CloudAccess.getInstance(getContext()).getFulongOptions();
						// Task 103 runs only when the update policy is 1 and relogin is not 1. It
						// releases itself on its first status change.
						if (null != options && 1 == options.getUpdatePolicy() && 1 != options.getRelogin()) {
							CloudAccessTask task_update = cloudManager.createTask(103);
							task_update.setStatusListener(new CaTaskStatusListener() {
								@Override
								public void onFinished(CloudAccessTask task) {
								}

								@Override
								public void onStatusChanged(CloudAccessTask task, TaskResult result) {
									// release cloud task
									task.release();
								}
							});
							task_update.execute();
						}
					} else {
						if (PolicyProvider.isStb()) {
							// the first state 8 result is held back and dispatched on the next one
							if (result.taskState == 8) {
								if (pendingStatus == null) {
									pendingStatus = result;
									return;
								} else {
									// pendingStatus is never reset, so once set, every later state
									// 8 result is replaced by the first one. With results 8a, 8b,
									// 8c, 8a is held, then 8a is sent twice.
									result = pendingStatus;
								}
							}
						}
						setChanged();
						notifyObservers(result);
					}
				}
				// Posted for every callback that is not held back, including successes and null
				// results, so a held result delays the end of the round until another result
				// arrives.
				probeHandler.obtainMessage(MSG_PROBE_OVER, FLAG_CLOUD_PROBE, 0, ctx).sendToTarget();
			}
		});
		mcat.execute();
	}
}
