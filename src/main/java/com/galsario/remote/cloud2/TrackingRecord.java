/*
 * Holds the fields of one API tracking report and renders them as a single comma-separated
 * key=value line in toString. Version, protocol, app type and OS type have fixed values. The
 * unique id and device type come from SystemInfo when the object is built, and TrackingAgent sets
 * the remaining fields before sending.
 */
package com.galsario.remote.cloud2;

import com.galsario.remote.utils.SystemInfo;

public class TrackingRecord
{
    private String version = "1";
    private String protocol = "2";
    private String appType = "1";
    private String clientVersion = "0.0.0.0";
    private String uniqueId = SystemInfo.getUniqueId();
    private String osType = "2";
    private String osVersion = "0";
    private String deviceType;

    private String apiId;
    private String resultCode;
    private String elapsedTime;
    private String errorMessage;
    
    // ------------------------------------------------
    //  Public Methods
    // ------------------------------------------------    
    public TrackingRecord()
    {
        this.deviceType = Integer.toString(SystemInfo.getDeviceType());
    }
    
    public void setClientVersion(String clientVersion)
    {
        this.clientVersion = clientVersion;
    }

    public void setOsVersion(String osVersion)
    {
        this.osVersion = osVersion;
    }

    public void setApiId(String apiId)
    {
        this.apiId = apiId;
    }

    public void setResultCode(String resultCode)
    {
        this.resultCode = resultCode;
    }

    public void setElapsedTime(String elapsedTime)
    {
        this.elapsedTime = elapsedTime;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() 
    {
        // Fields appear in a fixed order, for example ...,api=5,r=1,t=120,error=0 at the end. A
        // field that was never set prints as null, because %s formats a null reference that way.
        return String.format("ver=%s,p=%s,a=%s,v=%s,id=%s," +
                             "os=%s,osver=%s,d=%s," +
                             "api=%s,r=%s,t=%s,error=%s", 
                 version, protocol, appType, clientVersion, uniqueId, 
                 osType, osVersion, deviceType, 
                 apiId, resultCode, elapsedTime, errorMessage
                 );
    }
}
