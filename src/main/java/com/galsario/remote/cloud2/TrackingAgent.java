/*
 * Reports the outcome of one API call as a tracking record when user tracking is enabled. Callers
 * take a start time from now(), make the call, and then pass that start time, the HTTP status and
 * the API index to trackApiEnd. trackApiEnd maps the status to a result code, fills a
 * TrackingRecord, and sends the record's text through a new TrackingTask. The singleton keeps the
 * Context from the first getInstance call and ignores contexts passed later.
 */
package com.galsario.remote.cloud2;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsario.remote.cloud2.task.fulong.TrackingTask;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.SystemInfo;

import java.util.Date;

import org.apache.http.HttpStatus;

public class TrackingAgent 
{
	private final StLogger LOG = StLogger.instance("ST-Cloud",3);
	private static TrackingAgent instance;
    
    private Context context;
    private SharedPreferences preferences = null;
    
    private TrackingTask trackingTask;
    
    private TrackingAgent(Context context) 
    {
        initialize(context);
    }
    
    public static TrackingAgent getInstance(Context context) 
    {
        if (instance == null) {
            instance = new TrackingAgent(context);
        }
        return instance;
    }
    
    private void initialize(Context context) 
    {
        this.context = context;
        
        preferences = Common.getSharedPreferences(this.context);
    }
    
    public Date now() 
    {
        return new Date();
    }

    public void trackApiEnd(Date startTime, int statusCode, int apiIndex)
    {
        // The USRTRACK preference is read on every call, and the policy's default applies when it
        // was never stored.
        boolean trackingEnabled = preferences.getBoolean(
                "USRTRACK", 
                PolicyProvider.getPolicy().getUserTrackingDefault()
                );
        
        if (!trackingEnabled) {
            return;
        }
                
        if (LOG.vable())
            LOG.v("BEApiTackAgent:apiTrackingEnd+ api=" + apiIndex);

        Date endTime = new Date();
        // Elapsed milliseconds, narrowed to int.
        int elapsedTime = (int) (endTime.getTime() - startTime.getTime());
        int result = 0; //FAIL
        String errorMessage = "0";
        
        // 200 maps to 1, 408 to 2 and 0 to 3, and any other status stays 0. For example, status
        // 503 gives result 0 with error message "503", while 200 gives result 1 with error message
        // "0".
        switch (statusCode) {
            case HttpStatus.SC_OK:
                result = 1; //SUCCESS
                break;
            case HttpStatus.SC_REQUEST_TIMEOUT:
                result = 2; //TIMEOUT
                break;
            case 0:
                result = 3; //USER_CANCEL_EVENT
                break;
        }
        
        // Result 3 is only logged, and no record is sent.
        switch (result) {
            case 3:
                if (LOG.vable())
                    LOG.v("BEApiTackAgent:apiTrackingEnd- <User Cancel>");
                break;
            
            default:
                if (result == 0) {
                    errorMessage = Integer.toString(statusCode);
                }
                
                TrackingRecord record = new TrackingRecord();
                record.setClientVersion(SystemInfo.getClientVersion());
                record.setOsVersion(SystemInfo.getSystemVersion());
                record.setApiId(Integer.toString(apiIndex));
                record.setResultCode(Integer.toString(result));
                record.setElapsedTime(Integer.toString(elapsedTime));
                record.setErrorMessage(errorMessage);
                
                // A new task is built for every report, and the field keeps only the latest one.
                trackingTask = new TrackingTask(context, 0, record.toString());
                trackingTask.execute();

                if (LOG.vable())
                    LOG.v("BEApiTackAgent:apiTrackingEnd-");
                
                break;
        }
    }

}
