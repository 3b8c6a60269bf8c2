/*
 * Builds SHA-1 authentication digests from a server id and the user's credentials, picking a
 * scheme from bits in cmd. Bit 1 hashes serverId followed by the password. Otherwise bit 4 hashes
 * serverId+username followed by the SHA-1 of the password. Otherwise serverId+username is hashed
 * alone. Each failure is logged, and the method returns null in its place.
 */
package com.galsario.remote.progress;

import android.text.TextUtils;

import com.galsario.remote.crypto.Digests;
import com.galsario.remote.utils.StLogger;

class SessionAuthHelper
{
    private static final StLogger logger = StLogger.instance("ST-Main", 3);

    private SessionAuthHelper() {}

    /**
     * Bit 1 is tested first, so cmd 5 (bits 1 and 4) uses the password-based base scheme, cmd 4
     * uses the security scheme, and cmd 0 or 2 hashes the username. In the first case the base
     * method's username parameter receives the password.
     */
    public static byte[] generateSha1Auth(int cmd, String serverId, String username, String password)
    {
        if ((cmd & 1) > 0)
        {
            return generateSha1AuthBase(serverId, password);
        }
        else if ((cmd & 4) > 0)
        {
            return generateSha1AuthSecurity(serverId, username, password);
        }
        return generateSha1AuthBase(serverId, username);
    }

    private static byte[] generateSha1AuthBase(String serverId, String username)
    {
        byte[] auth = null;

        try
        {
            // String.getBytes() uses the platform default charset, so non-ASCII ids encode
            // differently on platforms with different defaults.
            auth = Digests.sha1((serverId + username).getBytes());
        }
        catch (Exception e)
        {
            if (logger.eable()) logger.e("SessionConnectThread::generateSha1AuthBase encryptSHA:" + e.toString());
        }
        return auth;
    }

    private static byte[] generateSha1AuthSecurity(String serverId, String username, String password)
    {
        byte[] auth = null;

        try
        {
            String strvalA = serverId + username;
            // This is the fallback when the password is empty or its digest fails. It produces the
            // same digest as the base scheme for this username.
            byte[] byteval = strvalA.getBytes();

            if (!TextUtils.isEmpty(password))
            {
                // A second, separate encoding of the same serverId+username string. It is used as
                // the prefix of the combined buffer.
                byte[] byteB = strvalA.getBytes();
                byte[] sha1PW = null;
                // A failed password digest is swallowed here. sha1PW then stays null, and only the
                // prefix is hashed.
                try
                {
                    sha1PW = Digests.sha1(password.getBytes());
                }
                catch (Exception e)
                {
                }

                if (sha1PW != null)
                {
                    // Layout: the prefix bytes followed by the password digest. For example, a
                    // 10-byte prefix and a 20-byte digest give a 30-byte buffer.
                    byteval = new byte[byteB.length + sha1PW.length];
                    for (int kk = 0; kk < byteval.length; kk++)
                    {
                        if (kk < byteB.length) byteval[kk] = byteB[kk];
                        else byteval[kk] = sha1PW[kk - byteB.length];
                    }
                }
            }

            auth = Digests.sha1(byteval);
        }
        catch (Exception e)
        {
            if (logger.eable()) logger.e("SessionConnectThread::generateSha1AuthSecurity encryptSHA:" + e.toString());
        }
        // Null when hashing threw, so callers must handle a null digest.
        return auth;
    }
}
