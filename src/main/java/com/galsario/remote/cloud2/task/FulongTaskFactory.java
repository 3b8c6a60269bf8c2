/*
 * Builds the concrete ApiCloudTask for a task id, taking constructor arguments out of the varargs
 * by position and casting each one. Ids 1 to 15 create tasks from the fulong package and ids 100
 * to 104 tasks from the server package. Every task gets the Context given to the factory.
 * TASK_RESERVED and unknown ids produce null, the latter with an error log, so callers must check
 * the result before executing it.
 */
package com.galsario.remote.cloud2.task;

import android.content.Context;

import com.galsario.remote.bean.PromoCodeBean;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.cloud2.task.server.InitPasswordTask;
import com.galsario.remote.cloud2.task.server.WolTask;
import com.galsario.remote.cloud2.task.server.GetPolicyTask;
import com.galsario.remote.cloud2.task.server.ActivateDeviceTask;
import com.galsario.remote.cloud2.task.server.GroupTask;
import com.galsario.remote.cloud2.task.fulong.SignUpTask;
import com.galsario.remote.cloud2.task.fulong.DeleteRmsrsTask;
import com.galsario.remote.cloud2.task.fulong.FileSrcTask;
import com.galsario.remote.cloud2.task.fulong.FulongGetPriceTask;
import com.galsario.remote.cloud2.task.fulong.TeamsTask;
import com.galsario.remote.cloud2.task.fulong.FulongListTask;
import com.galsario.remote.cloud2.task.fulong.FulongLoginTask;
import com.galsario.remote.cloud2.task.fulong.FulongPayTask;
import com.galsario.remote.cloud2.task.fulong.FulongPromoTask;
import com.galsario.remote.cloud2.task.fulong.ResetPasswordTask;
import com.galsario.remote.cloud2.task.fulong.RelayTask;
import com.galsario.remote.cloud2.task.fulong.ServersTask;
import com.galsario.remote.cloud2.task.fulong.FulongSubscribeTask;
import com.galsario.remote.cloud2.task.fulong.RemoteWakeTask;
import com.galsario.remote.utils.StLogger;

import java.util.List;

public class FulongTaskFactory extends TaskFactory {

    /**
     * Each id is passed unchanged to its task's constructor as taskId, so these values and the ids
     * callers pass to createTask must stay in step.
     */
    public static final int TASK_SIGN_UP = 1;
    public static final int TASK_LOGIN = 2;
    public static final int TASK_SERVERS = 3;
    public static final int TASK_RELAY = 4;
    public static final int TASK_LIST = 5;
    public static final int TASK_PAY = 6;
    /**
     * No task class is bound to this id; createTask breaks out with task still null and, unlike an
     * unknown id, logs nothing.
     */
    public static final int TASK_RESERVED = 7;
    public static final int TASK_RESET_PASSWORD = 8;
    public static final int TASK_DELETE_RMSRS = 9;
    public static final int TASK_SUBSCRIBE = 10;
    public static final int TASK_PROMO = 11;
    public static final int TASK_GET_PRICE = 12;
    public static final int TASK_REMOTE_WAKE = 13;
    public static final int TASK_TEAMS = 14;

    public static final int TASK_FILE_SRC = 15;

    //ServerTask
    public static final int TASK_GROUP = 100;
    public static final int TASK_ACTIVATE_DEVICE = 101;
    public static final int TASK_INIT_PASSWORD = 102;
    public static final int TASK_GET_POLICY = 103;
    public static final int TASK_WOL = 104;

    private static final StLogger LOG = StLogger.instance("ST-Cloud", 3);

    /**
     * Held for the factory's lifetime and handed to every task it creates.
     */
    private Context context = null;

    public FulongTaskFactory(Context context) {
        super();
        this.context = context;
    }

    @Override
    public CloudAccessTask createTask(int taskId, Object... params) {
        ApiCloudTask task = null;

        switch (taskId) {
            case TASK_SIGN_UP:
                // Expects three Strings, as in createTask(TASK_SIGN_UP, a, b, c);
                // TASK_ACTIVATE_DEVICE and TASK_INIT_PASSWORD take the same shape.
                task = new SignUpTask(context, taskId, (String) params[0], (String) params[1], (String) params[2]);
                break;
            case TASK_LOGIN:
                task = new FulongLoginTask(context, taskId);
                break;
            case TASK_SERVERS:
                task = new ServersTask(context, taskId);
                break;
            case TASK_RELAY:
                task = new RelayTask(context, taskId, (ServerBean) params[0]);
                break;
            case TASK_LIST:
                task = new FulongListTask(context, taskId);
                break;
            case TASK_PAY:
                // The argument is cast to a raw List, so its element type is not checked here.
                task = new FulongPayTask(context, taskId, (List) params[0]);
                break;
            case TASK_RESERVED:
                break;
            case TASK_RESET_PASSWORD:
                task = new ResetPasswordTask(context, taskId, (String) params[0]);
                break;
            case TASK_DELETE_RMSRS:
                task = new DeleteRmsrsTask(context, taskId, (String) params[0]);
                break;
            case TASK_SUBSCRIBE:
                // The first argument is cast to Integer, so it must be a boxed int, which
                // autoboxing at the call site produces, and not for instance a Long.
                task = new FulongSubscribeTask(context, taskId, (Integer) params[0], (String) params[1]);
                break;
            case TASK_PROMO:
                task = new FulongPromoTask(context, taskId, (PromoCodeBean) params[0]);
                break;
            case TASK_GET_PRICE:
                // Unlike the other cases, the first argument is a listener, followed by two
                // Strings.
                task = new FulongGetPriceTask(context, taskId, (FulongGetPriceTask.OnGetPriceListener) params[0], (String) params[1], (String) params[2]);
                break;
            case TASK_REMOTE_WAKE:
                task = new RemoteWakeTask(context, taskId, (String) params[0]);
                break;
            case TASK_TEAMS:
                task = new TeamsTask(context, taskId);
                break;

            case TASK_FILE_SRC:
                task = new FileSrcTask(context, taskId, (String)params[0]);
                break;
            //to update server info
            case TASK_GROUP:
                task = new GroupTask(context, taskId, (ServerBean) params[0]);
                break;
            case TASK_ACTIVATE_DEVICE:
                task = new ActivateDeviceTask(context, taskId, (String) params[0], (String) params[1], (String) params[2]);
                break;
            case TASK_INIT_PASSWORD:
                task = new InitPasswordTask(context, taskId, (String) params[0], (String) params[1], (String) params[2]);
                break;
            case TASK_GET_POLICY:
                task = new GetPolicyTask(context, taskId);
                break;
            case TASK_WOL:
                task = new WolTask(context, taskId, (String) params[0]);
                break;
            default:
                LOG.e("FulongTaskFactory::createTask invalid task id");
        }

        return task;
    }

}
