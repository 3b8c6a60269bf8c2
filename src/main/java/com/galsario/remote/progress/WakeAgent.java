/*
 * Wakes a server by one of three routes. One sends a native wake-on-LAN packet. One runs cloud
 * task 104 with the server's MAC uid. For supported vendors, a two-stage remote wake asks the
 * portal first and then runs cloud task 13 with the wake command. Both cloud routes block in
 * await, and their waiters and the portal are kept in fields so release() can cancel whichever is
 * running. Remote-wake failures are packed into one int, with the type in the upper 16 bits and
 * the detail in the lower 16, and are only logged.
 */
package com.galsario.remote.progress;

import android.content.Context;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.cloud.portal.CloudWakeTask;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.TaskResult;
import com.galsario.remote.cloud2.task.TaskResultWaiter;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;

public class WakeAgent {

  private final StLogger logger = StLogger.instance("ST-WakeAgent", 3);

  public static final int ERROR_SHIFT = 16;
  /**
   * Equals 0xffff0000, covering bits 16 to 31 where the error type lives.
   */
  public static final int ERROR_MASK = 0xffff << ERROR_SHIFT;

  /**
   * Since 0 << 16 is 0, TYPE_NONE also serves as the complete "no error" value.
   */
  public static final int TYPE_NONE = 0;
  public static final int TYPE_FIRST = 1;
  public static final int TYPE_SECOND = 2;


  /**
   * Matched with equalsIgnoreCase, so "intel" and "INTEL" are also accepted.
   */
  public static final String[] SUPPORTED_VENDORS = {"Intel"};
  private Context context = null;
  private CloudWakeTask portal = null;
  private TaskResultWaiter wakeTask = null;
  private TaskResultWaiter remoteTask;

  public WakeAgent(Context context) {
    this.context = context;
  }


  /**
   * Note the native call takes its arguments in the order address, MAC, port.
   */
  public void wakeOnLan(byte[] macuid, String udpAddr, int udpPort) {
    JNILib.nativeWakeOnLAN(udpAddr, macuid, udpPort);
  }

  /**
   * A null server does nothing. Otherwise the call blocks until the cloud task ends, and a null
   * response or any state other than 1 is passed to Common.handleTaskError.
   */
  public void wakeByMac(final ServerBean server) {
    if (server != null) {
      if (logger.vable()) logger.v("STWakeUpAgent::doWakeOnLanSTE server:" + server.toLessString());

      CloudAccessTask task = CloudAccess.getInstance(context).createTask(104, new Object[]{server.getMacUid()});
      wakeTask = new TaskResultWaiter(task);

      TaskResult response = wakeTask.await();
      if (response == null || 1 != response.taskState) Common.handleTaskError(response);
    }
  }

  /**
   * Returns silently unless all three strings are non-null and the vendor is supported. The
   * outcome is logged, never returned.
   */
  public void remoteWake(String vendor, String sessionId, String wakeCmd) {
    int error = 0;
    String desc = "";

    if (vendor != null && sessionId != null && wakeCmd != null) {
      if (logger.dable()) logger.d("STWakeUpAgent::doRemoteWake");

      if (isSupportedVendor(vendor)) {
        portal = new CloudWakeTask();
        if (portal.wake(context, sessionId)) {
          CloudAccessTask task = CloudAccess.getInstance(context).createTask(13, new Object[]{wakeCmd});
          remoteTask = new TaskResultWaiter(task);
          TaskResult response = remoteTask.await();
          if (response != null && 1 == response.taskState) {
            error = TYPE_NONE;
          } else {
            // A second-stage failure carries no detail: 2 << 16 gives 0x20000.
            error = TYPE_SECOND << ERROR_SHIFT;
          }
        } else {
          // Example: portal error code 5 gives (1 << 16) | 5 = 0x10005.
          error = (TYPE_FIRST << ERROR_SHIFT) | portal.getErrorCode();
          desc = portal.getExtendedStatus();
        }

        if (error != TYPE_NONE && logger.dable()) logger.d(String.format("STWakeUpAgent::doRemoteWake failed: (E:0x%x<%s>:%s)", error, getErrorName(error), desc));
      }
    }
  }

  public void release() {
    // Each of the three is cancelled if it was ever created. The fields are not cleared, so
    // waiters that have already finished are cancelled again.
    if (portal != null) portal.cancel();
    if (remoteTask != null) remoteTask.cancel();
    if (wakeTask != null) wakeTask.cancel();
  }

  protected int getErrorType(int error) {
    // Example: 0x10005 >> 16 gives type 1.
    return (error >> ERROR_SHIFT);
  }

  protected int getErrorDetail(int error) {
    // Keeps the low 16 bits. Example: 0x10005 gives detail 5.
    return (error & ~ERROR_MASK);
  }

  /**
   * Types 1 and 2 map to the same name, and any other type stays WAKE_ERROR_UNKNOWN.
   */
  protected String getErrorName(int error) {
    String name = "WAKE_ERROR_UNKNOWN";

    switch (getErrorType(error)) {
      case 0:
        name = "WAKE_ERROR_NONE";
        break;
      case 1:
        name = "WAKE_ERROR_FULONG";
        break;
      case 2:
        name = "WAKE_ERROR_FULONG";
        break;
    }
    return name;
  }

  private boolean isSupportedVendor(String vendor) {
    boolean ret = false;

    for (int ii = 0; ii < SUPPORTED_VENDORS.length; ii++) {
      if (SUPPORTED_VENDORS[ii].equalsIgnoreCase(vendor)) {
        ret = true;
        break;
      }
    }
    return ret;
  }
}
