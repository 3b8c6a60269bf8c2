/*
 * Fetches servers.xml with device details as query parameters. On 200 it deserializes the body
 * with Simple XML into FulongStreamers, sends the options to the CloudAccess singleton and stores
 * the converted servers in the inherited servers field. Under the Ste policy, flagged servers are
 * pointed at this request's own host and port, and groups are converted as well. Error bodies,
 * timeouts and server errors each take their own branch, and every path ends in the base handler.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.content.Context;

import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.cloud.portal.UserSession;
import com.galsario.remote.cloud.xml.FulongStreamers;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.StXMLParser;
import com.galsario.remote.utils.SystemInfo;

import java.io.InputStream;

import org.apache.http.HttpStatus;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ServersRequest extends FulongBaseAPI {
    private static final String SERVERS_PATH= "servers";
    private static final String SERVERS_FILE_NAME= "servers.xml";

    public ServersRequest(Context ctx) {
        super(ctx);
        responseCode= 7;
        maxRetries= 1;
        setHttpMethod(HttpMethod.GET);
        setRequiresAuth(true);

        /* Prepare our request */

        /* - Path */
        setPathSuffix(SERVERS_FILE_NAME);
        setAction(SERVERS_PATH);

        /* - Parameters */
        String deviceName  = SystemInfo.getDeviceName();
        String deviceUuid  = SystemInfo.getUniqueId();
        String deviceVer   = SystemInfo.getClientVersion();
        String deviceOs    = "android" + "/" + SystemInfo.getSystemVersion();
        // Colons are stripped, so AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF; NULL_MAC_ADDRESS is the
        // fallback passed to getMacAddress.
        String deviceMac   = NetworkHelper.getMacAddress(ctx, NetworkHelper.NULL_MAC_ADDRESS).replaceAll("[:]", "");

        addQueryParam("name",     deviceName);
        addQueryParam("uuid",     deviceUuid);
        // Formats 0 as uppercase hex with a prefix, so enc is always 0x0.
        addQueryParam("enc",      String.format("0x%X", 0));
        addQueryParam("version",  deviceVer);
        addQueryParam("platform", deviceOs);
        addQueryParam("macaddr", deviceMac);
    }

    @Override
    public void handleResponse2(InputStream is, int statusCode) {
        Serializer serializer= null;

        switch(statusCode) {
            case HttpStatus.SC_OK:
                serializer = new Persister();
                try {
                    // The false argument selects non-strict reading, so XML elements with no
                    // mapping in FulongStreamers are ignored instead of causing a failure.
                    FulongStreamers fuStreamers = serializer.read(FulongStreamers.class, is, false);

                    // Options are set before servers are converted, so if a later step throws, the
                    // options are already stored while servers keeps its earlier value.
                    CloudAccess.getInstance(null).setFulongOptions(fuStreamers.getOptions());
                    servers = StXMLParser.convertServers(fuStreamers.getServers());

                    if (PolicyProvider.isSte()){
                        if (null!=servers) {
                            for (ServerBean svrBean : servers) {
                                // Only servers flagged to use the API address and with work type 2
                                // are changed; updateMacIP runs after the new host is set and
                                // before the port is replaced.
                                if (svrBean.getMacUseApiAddr()&&2==svrBean.getMacWorkType()) {
                                    svrBean.setMacAddr(getHost());
                                    svrBean.updateMacIP();
                                    svrBean.setMacPort(getPort());
                                }
                            }
                        }

                        // Groups are converted only under the Ste policy; otherwise the groups
                        // field is not touched here.
                        groups = StXMLParser.convertGroups(fuStreamers.getGroups());
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case HttpStatus.SC_UNAUTHORIZED:
            case HttpStatus.SC_FORBIDDEN:
            case HttpStatus.SC_NOT_FOUND:
                errors= StXMLParser.parseErrorMsg(is);
                break;
            case HttpStatus.SC_REQUEST_TIMEOUT:
                /* In case of server timeout, discard current user */
                UserSession.discardUser();
                break;
            case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                /* In case of server error, reset current user */
                UserSession.resetUser();
                break;
            default:
                break;
        }
        super.handleResponse2(is, statusCode);
    }

    @Override
    public boolean isRetryable(int statusCode) {
        return false;
    }

    @Override
    public boolean hasResponseBody() {
        return true;
    }
}
