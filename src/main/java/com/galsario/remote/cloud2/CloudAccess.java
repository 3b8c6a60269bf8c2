/*
 * Holds the cloud session state for the process: the user name and decrypted password read from
 * shared preferences, a Base64 authorization value built from them, the server host and port, a
 * session key, the options object, and two flow flags. getInstance lazily builds one shared
 * object, and its constructor loads credentials at once. loadCredentials can be called again later
 * to reread them. Tasks are made through the FulongTaskFactory created in the constructor.
 * parseFlags and resetFlags drive the flags, and deriveProbeKey hashes text with a salt taken from
 * a hex digest or the user name.
 */
package com.galsario.remote.cloud2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.galsario.remote.cloud.xml.FulongOptions;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.FulongTaskFactory;
import com.galsario.remote.cloud2.task.TaskFactory;
import com.galsario.remote.crypto.AesCrypto;
import com.galsario.remote.crypto.CipherHelper;
import com.galsario.remote.crypto.DigestHelper;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;

import java.util.List;

/**
 * A singleton class for initializing/getting crucial information of cloud access.
 * 
 */
public class CloudAccess extends ContextHolder 
{
    private static final StLogger LOG              = StLogger.instance("ST-Cloud", 3);
    /**
     * Shared instance; clearInstance sets it to null so that the next getInstance builds a new
     * object, which reloads credentials from preferences.
     */
    private static CloudAccess    instance         = null;

    private TaskFactory           taskFactory      = null;
    private SharedPreferences     preferences      = null;
    private FulongOptions         fulongOptions    = null;
    private String                sessionKey       = null;
    private String                serverHost       = "";
    /**
     * Stays 443 until setPort is called.
     */
    private int                   port             = 443;
    
    private String                userName;
    private String                password;
    private String                authorization;
    
    // flags
    public Boolean                oneTimePassword = false;
    public Boolean                daFlow = false;
    
    // ------------------------------------------------
    //  Public Methods
    // ------------------------------------------------
    public static synchronized CloudAccess getInstance(Context context)
    {
        // getInstance is synchronized, so concurrent first calls construct only one object.
        if (null == instance)
        {
            if (LOG.wable())
                LOG.w("CloudAccess::Re-construction...");
            instance = new CloudAccess(context);
        }
        return instance;
    }

    /**
     * Clears only the static reference; objects already handed out keep working with their current
     * state.
     */
    public void clearInstance()
    {
        instance = null;
    }

    public CloudAccess(Context context)
    {
        super(context);
        
        preferences = Common.getSharedPreferences(context);
        taskFactory = new FulongTaskFactory(context);
        
        loadCredentials(context);
    }
    
    /**
     * Returns false when the login pair yields no user name, no encrypted password is stored, or
     * decryption fails or gives an empty string. userName, password and authorization are
     * overwritten whatever the result.
     */
    public boolean loadCredentials(Context context)
    {
        String un = null;
        String pw = null;
        boolean isSuccess = true;
        
        preferences = Common.getSharedPreferences(context);
        String loginPair = Common.getLoginPair(preferences);
        String ec = Common.getEncryptedPassword(preferences); 
        
        un = Common.parseUserName(loginPair);
        
        if (TextUtils.isEmpty(un) || TextUtils.isEmpty(ec)) {
            isSuccess = false;
        }
        
        if (isSuccess) {
            try {
                // An exception from decrypt is swallowed and leaves pw null, which the empty check
                // below turns into a false result.
                pw = CipherHelper.getInstance(context).decrypt(ec);
            }  catch (Exception e) {
            }
            
            if (TextUtils.isEmpty(pw)) {
                isSuccess = false;
            }
        }
        
        this.userName = un;
        this.password = pw;
        // URL_SAFE uses - and _ in place of + and /, NO_WRAP keeps the value on one line, and
        // padding is kept. For example, user ab with password cd encodes "ab:cd" to YWI6Y2Q=.
        this.authorization = Base64.encodeToString((userName+":"+password).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        
        return isSuccess;
    }
    
    public String getUserName()
    {
        return this.userName;
    }

    public String getPassword()
    {
        return this.password;
    }

    public String getAuthorization()
    {
        return this.authorization;
    }
    
    public void setFulongOptions(FulongOptions options)
    {
        this.fulongOptions = options;
    }
    
    public FulongOptions getFulongOptions()
    {
        return this.fulongOptions;
    }
    
    /**
     * Returns the same context field as ContextHolder.getContext.
     */
    @Override
    @Deprecated
    public Context getContext()
    {
        return this.context;
    }
    
    /**
     * which selects the kind of task, and objects are passed through unchanged to the factory.
     */
    public CloudAccessTask createTask(int which, Object...objects)
    {
        return taskFactory.createTask(which, objects);
    }

    public void setServerHost(String serverHost)
    {
        this.serverHost = serverHost;
    }
    
    public void setPort(int port)
    {
        this.port = port;
    }
    
    public String getServerHost()
    {
        return this.serverHost;
    }

    public int getPort()
    {
        return this.port;
    }
    
    public void resetFlags()
    {
        oneTimePassword = false;
        daFlow = false;
    }

    /**
     * A null or empty list leaves both flags as they are. Names match case-insensitively, and
     * unknown names are ignored. This method only ever sets flags to true, so call resetFlags
     * first to drop values from an earlier list.
     */
    public void parseFlags(List<String> flags)
    {
        if (flags == null || flags.size() <= 0) {
            return;
        }
        
        for (String flag : flags) {
            if (flag.equalsIgnoreCase(FLOW_NAME_OTP)) {
                oneTimePassword = true;
                continue;
            } else if (flag.equalsIgnoreCase(FLOW_NAME_DA)) {
                daFlow = true;
                continue;
            }
        }
    }
    
    public void setSessionKey(String key)
    {
    	sessionKey = key;
    }
    
    public String getSessionKey()
    {
    	return sessionKey;
    }

    /**
     * The salt is the hex-decoded digest when the digest is non-empty, otherwise the lower-cased
     * user name bytes. The result comes from DigestHelper.sha1Combined. If that throws, the
     * 20-byte zero array allocated first is returned. getUserName must be non-null here, because
     * its length is read even when a digest is given.
     */
    public byte[] deriveProbeKey(String text, String digest)
    {
        byte[] result = new byte[20];
        byte[] textBytes = null;
        byte[] saltBytes = null;
        
        byte[] temp = null;
        int len = 0;
        
        textBytes = text != null ? text.getBytes() : null;
        
        if (digest != null) {
            len = digest.length() > getUserName().length() 
                    ? digest.length() 
                    : getUserName().length();
        } else {
            len = getUserName().length();
        }
        
        temp = new byte[len];
        
        // Example: digest "0a1b" gives the salt bytes 0x0a 0x1b. A digest of null or "" with user
        // name Bob gives the bytes of "bob".
        if (digest == null || digest.length() <= 0) {
            saltBytes = getUserName().toLowerCase().getBytes();
        } else {
            saltBytes = AesCrypto.hexToBytes(digest);
        }
        
        try {
            result = DigestHelper.sha1Combined(textBytes, saltBytes);
        } catch (Exception e) {
        }
        
        return result;
    }
    
    /**
     * Flow names that parseFlags compares against each list entry.
     */
    private static final String FLOW_NAME_OTP  = "ONE_TIME_PASSWORD";
    private static final String FLOW_NAME_DA  = "DA_FLOW_201305";
}
