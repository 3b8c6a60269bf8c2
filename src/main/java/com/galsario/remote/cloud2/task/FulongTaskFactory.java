package com.galsario.remote.cloud2.task;

import android.content.Context;

import com.galsario.remote.bean.PromoCodeBean;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.cloud2.task.server.ServerAddTask;
import com.galsario.remote.cloud2.task.server.ServerDeleteTask;
import com.galsario.remote.cloud2.task.server.ServerListTask;
import com.galsario.remote.cloud2.task.server.ServerRegisterTask;
import com.galsario.remote.cloud2.task.server.ServerUpdateTask;
import com.galsario.remote.cloud2.task.fulong.FulongBindTask;
import com.galsario.remote.cloud2.task.fulong.FulongDeleteTask;
import com.galsario.remote.cloud2.task.fulong.FulongDetailTask;
import com.galsario.remote.cloud2.task.fulong.FulongGetPriceTask;
import com.galsario.remote.cloud2.task.fulong.FulongInfoTask;
import com.galsario.remote.cloud2.task.fulong.FulongListTask;
import com.galsario.remote.cloud2.task.fulong.FulongLoginTask;
import com.galsario.remote.cloud2.task.fulong.FulongPayTask;
import com.galsario.remote.cloud2.task.fulong.FulongPromoTask;
import com.galsario.remote.cloud2.task.fulong.FulongRenameTask;
import com.galsario.remote.cloud2.task.fulong.FulongServerTask;
import com.galsario.remote.cloud2.task.fulong.FulongStatusTask;
import com.galsario.remote.cloud2.task.fulong.FulongSubscribeTask;
import com.galsario.remote.cloud2.task.fulong.FulongUnbindTask;
import com.galsario.remote.utils.StLogger;

import java.util.List;

/**
 * Maps task ids to concrete tasks. The order and types of params depend on the id, and each cast
 * throws if they are wrong.
 */
public class FulongTaskFactory extends TaskFactory {

    /**
     * These ids are passed on to each task as its taskId, so changing a value changes what
     * listeners receive.
     */
    public static final int TASK_BIND = 1;
    public static final int TASK_LOGIN = 2;
    public static final int TASK_STATUS = 3;
    public static final int TASK_SERVER = 4;
    public static final int TASK_LIST = 5;
    public static final int TASK_PAY = 6;
    /**
     * No task is built for this id; createTask returns null.
     */
    public static final int TASK_RESERVED = 7;
    public static final int TASK_RENAME = 8;
    public static final int TASK_DELETE = 9;
    public static final int TASK_SUBSCRIBE = 10;
    public static final int TASK_PROMO = 11;
    public static final int TASK_GET_PRICE = 12;
    public static final int TASK_UNBIND = 13;
    public static final int TASK_INFO = 14;

    public static final int TASK_DETAIL = 15;

    //ServerTask
    public static final int TASK_SERVER_UPDATE = 100;
    public static final int TASK_SERVER_REGISTER = 101;
    public static final int TASK_SERVER_ADD = 102;
    public static final int TASK_SERVER_LIST = 103;
    public static final int TASK_SERVER_DELETE = 104;

    private static final StLogger LOG = StLogger.instance("ST-Cloud", 3);

    private Context context = null;

    public FulongTaskFactory(Context context) {
        super();
        this.context = context;
    }

    @Override
    public CloudAccessTask createTask(int taskId, Object... params) {
        // Stays null for TASK_RESERVED and for unknown ids, so callers must check for null.
        ApiCloudTask task = null;

        switch (taskId) {
            case TASK_BIND:
                // Expects three Strings. Too few params throws ArrayIndexOutOfBoundsException.
                task = new FulongBindTask(context, taskId, (String) params[0], (String) params[1], (String) params[2]);
                break;
            case TASK_LOGIN:
                task = new FulongLoginTask(context, taskId);
                break;
            case TASK_STATUS:
                task = new FulongStatusTask(context, taskId);
                break;
            case TASK_SERVER:
                task = new FulongServerTask(context, taskId, (ServerBean) params[0]);
                break;
            case TASK_LIST:
                task = new FulongListTask(context, taskId);
                break;
            case TASK_PAY:
                task = new FulongPayTask(context, taskId, (List) params[0]);
                break;
            case TASK_RESERVED:
                break;
            case TASK_RENAME:
                task = new FulongRenameTask(context, taskId, (String) params[0]);
                break;
            case TASK_DELETE:
                task = new FulongDeleteTask(context, taskId, (String) params[0]);
                break;
            case TASK_SUBSCRIBE:
                // Expects an Integer and then a String; a null Integer is passed through as it is.
                task = new FulongSubscribeTask(context, taskId, (Integer) params[0], (String) params[1]);
                break;
            case TASK_PROMO:
                task = new FulongPromoTask(context, taskId, (PromoCodeBean) params[0]);
                break;
            case TASK_GET_PRICE:
                // The listener comes first, then two Strings.
                task = new FulongGetPriceTask(context, taskId, (FulongGetPriceTask.OnGetPriceListener) params[0], (String) params[1], (String) params[2]);
                break;
            case TASK_UNBIND:
                task = new FulongUnbindTask(context, taskId, (String) params[0]);
                break;
            case TASK_INFO:
                task = new FulongInfoTask(context, taskId);
                break;

            case TASK_DETAIL:
                task = new FulongDetailTask(context, taskId, (String)params[0]);
                break;
            //to update server info
            case TASK_SERVER_UPDATE:
                task = new ServerUpdateTask(context, taskId, (ServerBean) params[0]);
                break;
            case TASK_SERVER_REGISTER:
                task = new ServerRegisterTask(context, taskId, (String) params[0], (String) params[1], (String) params[2]);
                break;
            case TASK_SERVER_ADD:
                task = new ServerAddTask(context, taskId, (String) params[0], (String) params[1], (String) params[2]);
                break;
            case TASK_SERVER_LIST:
                task = new ServerListTask(context, taskId);
                break;
            case TASK_SERVER_DELETE:
                task = new ServerDeleteTask(context, taskId, (String) params[0]);
                break;
            default:
                // Only logs; the caller gets null back.
                LOG.e("FulongTaskFactory::createTask invalid task id");
        }

        // A CloudAccessTask is returned even though every branch builds an ApiCloudTask.
        return task;
    }

}
