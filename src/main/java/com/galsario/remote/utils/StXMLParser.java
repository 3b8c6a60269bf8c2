/*
 * Deserializes cloud XML responses with Simple XML's Persister in non-strict mode, so unknown
 * elements are ignored, and converts some of them into app beans. Failures while reading the XML
 * are printed and turned into null results or stored nulls, so callers must treat null as failure.
 * Several paths touch shared state: error and verify responses feed flags to the CloudAccess
 * singleton when PolicyProvider.isSte() is true, user and system crisis results go into
 * UserSession, and server conversions read host, port and session key from CloudAccess. Server
 * responses are expanded into one ServerBean per contact endpoint.
 */
package com.galsario.remote.utils;

import android.text.TextUtils;

import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.bean.FeatureBean;
import com.galsario.remote.bean.GroupBean;
import com.galsario.remote.bean.PromoCodeBean;
import com.galsario.remote.bean.PromoRequestBean;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.AccountBean;
import com.galsario.remote.cloud.portal.UserSession;
import com.galsario.remote.cloud.xml.FulongContact;
import com.galsario.remote.cloud.xml.FulongErrors;
import com.galsario.remote.cloud.xml.FulongFeature;
import com.galsario.remote.cloud.xml.FulongFeatures;
import com.galsario.remote.cloud.xml.FulongFileSrc;
import com.galsario.remote.cloud.xml.FulongFileSrcs;
import com.galsario.remote.cloud.xml.FulongGroup;
import com.galsario.remote.cloud.xml.FulongPolicy;
import com.galsario.remote.cloud.xml.FulongPromoEvent;
import com.galsario.remote.cloud.xml.FulongRelay;
import com.galsario.remote.cloud.xml.FulongRelays;
import com.galsario.remote.cloud.xml.FulongServer;
import com.galsario.remote.cloud.xml.FulongSkus;
import com.galsario.remote.cloud.xml.FulongStreamers;
import com.galsario.remote.cloud.xml.FulongSystemcrisis;
import com.galsario.remote.cloud.xml.FulongTeams;
import com.galsario.remote.cloud.xml.FulongUser;
import com.galsario.remote.cloud.xml.FulongVerify;
import com.galsario.remote.cloud.xml.ISCTSessionStatus;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.crypto.AesCrypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class StXMLParser
{
    /**
     * Returns the error message list, or null when the stream cannot be read as an error response;
     * the flags are passed on only under the isSte policy.
     */
    public static List<String> parseErrorMsg(InputStream stream)
    {
        Serializer serializer = new Persister();
        FulongErrors errors=null;
        try
        {
            errors = serializer.read(
                    FulongErrors.class, stream, false);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        if(errors!=null)
        {
            if(PolicyProvider.isSte())
                CloudAccess.getInstance(null).parseFlags(errors.getFlags());
            return errors.getErrorMsg();
        }
        return null;
    }

    public static List<ServerBean> parseStreamers(InputStream stream) {
        Serializer serializer = new Persister();
        FulongStreamers streamers = null;
        try {
            streamers = serializer.read(FulongStreamers.class, stream, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (streamers != null)
            return StXMLParser.convertServers(streamers.getServers());

        return null;
    }

    /**
     * Builds one bean per contact of a single server, each a clone of a template taken from server
     * with the response's fields set on it. Example: a response with a LAN and a RELAY contact
     * yields two beans with devType 0 and −1, the second with work type 2. Returns null on a read
     * failure and an empty list when the contact list is empty.
     */
    public static List<ServerBean> parseMacServer(InputStream stream, ServerBean server)
    {
        Serializer serializer = new Persister();
        FulongServer macServer = null;
        List<ServerBean> serverBeans = new ArrayList<>();
        try {
            macServer = serializer.read(FulongServer.class, stream, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (macServer != null) {
            ServerBean groupServer = (ServerBean) server.clone();
            ServerBean newServer;
            groupServer.setMacName(macServer.getName());
            groupServer.setMacUid(macServer.getUid());
            groupServer.setMacAuth(macServer.getForceAuth());
            groupServer.setMacServerStatus(macServer.getStatus());
            groupServer.setMacServerType(macServer.getOs());
            groupServer.setMacWorkType(0);
            groupServer.setMacIsctSupported(macServer.getRemoteWake());
            groupServer.setMacWakeupInfoList(macServer.getRemoteWakeInfos());
            groupServer.setIsGroup(true);

            // The SRS key arrives as hex and is stored as raw bytes; an empty or missing key
            // leaves the field unset.
            if (!TextUtils.isEmpty(macServer.getSRSKey()))
                groupServer.setMacGroupKey(AesCrypto.hexToBytes(macServer.getSRSKey()));

            // The rdp type is shifted up by one, so "0" becomes 1; a non-numeric value throws
            // NumberFormatException to the caller, because this runs outside the try.
            if (null != macServer.getRdpType())
                groupServer.setMacRDPType(Integer.parseInt(macServer.getRdpType()) + 1);

            for (FulongContact contact : macServer.getContacts()) {
                int devType;
                // Contact kinds map LAN to 0, WLAN to 1 and anything else, RELAY included, to −1,
                // ignoring case.
                if ("LAN".equalsIgnoreCase(contact.getKind()))
                    devType = 0;
                else if ("WLAN".equalsIgnoreCase(contact.getKind()))
                    devType = 1;
                else
                    devType = -1;

                newServer = (ServerBean) groupServer.clone();
                newServer.setMacAddr(contact.getAddr());
                newServer.setMacIP(contact.getAddr());
                newServer.setMacPort(contact.getPort());
                newServer.setMacRelayKey(contact.getKey());
                newServer.setMacNetDevType(devType);
                newServer.setMacHWAddr(contact.getMacAddr());
                // The probe key is derived from the current CloudAccess session key and the server
                // uid.
                newServer.setMacProbeKey(CloudAccess.getInstance(null).deriveProbeKey(
                        CloudAccess.getInstance(null).getSessionKey(), newServer.getMacUid()));

                // Relay contacts get work type 2; with useAPIAddr their IP and port are replaced
                // by the cloud API host and port, while MacAddr keeps the contact's own address.
                if ("RELAY".equalsIgnoreCase(contact.getKind())) {
                    newServer.setMacWorkType(2);
                    if (contact.useAPIAddr()) {
                        newServer.setMacIP(CloudAccess.getInstance(null).getServerHost());
                        newServer.setMacPort(CloudAccess.getInstance(null).getPort());
                    }
                }

                serverBeans.add(newServer);
            }

		} else {
			// null marks a read failure, as distinct from an empty list for a server with no
			// contacts.
			serverBeans = null;
		}

		return serverBeans;
	}

	/**
	 * Returns null when reading fails, when there is no feature list, and when the list is empty,
	 * because convertFeatures turns an empty result into null.
	 */
	public static List<FeatureBean> parseFeatures(InputStream stream)
	{
		Serializer serializer = new Persister();
		FulongFeatures features=null;
		try
		{
			features = serializer.read( 
					FulongFeatures.class, stream, false);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		if(features!=null)
		{
			List<FulongFeature> featureList = features.getFeatureList();
			if(featureList!=null)
				return StXMLParser.convertFeatures(featureList);
		}
		return null;
	}
	
	public static AccountBean parseVerify(InputStream stream)
	{
		Serializer serializer = new Persister();
		FulongVerify verify=null;
		try
		{
			verify = serializer.read( 
					FulongVerify.class, stream, false);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		if(verify!=null)
			return StXMLParser.convertVerify(verify);
		return null;
	}
	
	/**
	 * Copies activated, SCUUId and relayOnly into the username, password and enabled setters in
	 * that order; under the isSte policy the response flags also go to CloudAccess.
	 */
	public static AccountBean convertVerify(FulongVerify fv)
	{
		if(fv!=null)
		{

			AccountBean ab = new AccountBean();
			ab.setUsername( fv.getActivated() );
			ab.setPassword( fv.getSCUUId() );
			ab.setEnabled( fv.getRelayOnly() );
			if(PolicyProvider.isSte())
				CloudAccess.getInstance(null).parseFlags(fv.getFlags());
			return ab;
		}
		return null;
	}
	
	/**
	 * Each group becomes a bean marked as a group and online, with its name copied into both name
	 * and macName and its rdp type shifted up by one as in the server paths; null input returns
	 * null.
	 */
	public static List<GroupBean> convertGroups(List<FulongGroup> fg)
	{
		List<GroupBean> list = null;
		if(fg==null)
			return null;

		list = new ArrayList<GroupBean>();

		for (FulongGroup g : fg) {
			GroupBean b = new GroupBean();
			b.setMacUid(g.getUuid());
			b.setGid(g.getID());
			b.setName(g.getName());
			b.setMacName(g.getName());
			b.setIsGroup(true);
			b.setMacOnline(true);
			if (null != g.getRdptype())
				b.setMacRDPType(Integer.parseInt(g.getRdptype()) + 1);
			list.add(b);
		}
		return list;
	}
	
	/**
	 * An empty input returns null rather than an empty list; a null input throws
	 * NullPointerException in the loop.
	 */
	public static List<FeatureBean> convertFeatures(List<FulongFeature> fg)
	{
		List<FulongFeature> fs = fg;
		List<FeatureBean> list = new ArrayList<FeatureBean>();
		
		for(FulongFeature f : fs)
		{
			FeatureBean b = new FeatureBean(f);
			list.add(b);
		}
		
		if(list!=null && list.size() == 0)
			return null;

		return list;
	}
	
	/**
	 * Expands each server into one bean per contact, then, if it has a public IP and a port above
	 * 0, the base bean itself set to that public address. Example: a server with LAN and WLAN
	 * contacts and a public endpoint gives three entries, the public one last.
	 */
	public static List<ServerBean> convertServers(List<FulongServer> servers) {
		List<ServerBean> list = new ArrayList<>();

		for (FulongServer fs : servers) {
			ServerBean b = new ServerBean();
			b.setMacName(fs.getName());
			b.setMacUid(fs.getUid());
			b.setMacAuth(fs.getForceAuth());
			b.setMacServerStatus(fs.getStatus());
			b.setMacServerType(fs.getOs());
			b.setMacWorkType(0);
			b.setMacIsctSupported(fs.getRemoteWake());
			b.setMacWakeupInfoList(fs.getRemoteWakeInfos());

			// Only the first file source is kept; an empty list would throw
			// IndexOutOfBoundsException.
			if (null != fs.getFileSrcList())
				b.setMacFileSrc(fs.getFileSrcList().get(0));

			b.setIsGroup(false);
			if (null != fs.getRdpType())
				b.setMacRDPType(Integer.parseInt(fs.getRdpType()) + 1);

			for (FulongContact contact : fs.getContacts()) {
				int devType;
				if ("LAN".equalsIgnoreCase(contact.getKind())) {
					devType = 0;
				} else if ("WLAN".equalsIgnoreCase(contact.getKind())) {
					devType = 1;
				} else {
					devType = -1;
				}

				// Cloning here, before b receives the public address below, keeps that address out
				// of the contact beans.
				ServerBean sb = (ServerBean) b.clone();
				sb.setMacAddr(contact.getAddr());
				sb.setMacIP(contact.getAddr());
				sb.setMacPort(contact.getPort());
				sb.setMacRelayKey(contact.getKey());
				sb.setMacNetDevType(devType);
				sb.setMacHWAddr(contact.getMacAddr());
				if ("RELAY".equalsIgnoreCase(contact.getKind())) {
					sb.setMacWorkType(2);
					if (contact.useAPIAddr()) {
						sb.setMacIP(CloudAccess.getInstance(null).getServerHost());
						sb.setMacPort(CloudAccess.getInstance(null).getPort());
					}
				}

				list.add(sb);
			}

			// The base bean is added only in this case, so a server with neither a public endpoint
			// nor contacts contributes nothing.
			if (!TextUtils.isEmpty(fs.getPublicIp()) && fs.getPublicPort() > 0) {
				b.setMacAddr(fs.getPublicIp());
				b.setMacIP(fs.getPublicIp());
				b.setMacPort(fs.getPublicPort());
				list.add(b);
			}
		}

		return list;
	}
	
	/**
	 * Stores the result in UserSession even when reading fails, so a failed parse passes null to
	 * setUser.
	 */
	public static void parseUser(InputStream stream)
	{
		Serializer serializer = new Persister();
		FulongUser user=null;
		try
		{
			user = serializer.read(FulongUser.class, stream, false);
			
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		UserSession.setUser(user);
	}

	/**
	 * As with parseUser, a failed read passes null to setNotification.
	 */
	public static void parseSystemCrisis(InputStream stream)
	{
		Serializer serializer = new Persister();
		FulongSystemcrisis notif=null;
		try
		{
			notif = serializer.read(FulongSystemcrisis.class, stream, false);

		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		UserSession.setNotification(notif);



	}

    /**
     * Reads the same promo event element as parsePromoRequest, wrapped as a code bean instead of a
     * request bean.
     */
    public static PromoCodeBean parsePromoCode(InputStream stream)
    {
        Serializer serializer = new Persister();
        FulongPromoEvent code=null;
        try
        {
        	code = serializer.read(FulongPromoEvent.class, stream, false);
            
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        if(code!=null)
        	return new PromoCodeBean(code);
        
        return null;
    }
    /**
     * Keeps only the first relay; a missing or empty relay list throws inside the try and yields
     * null.
     */
    public static FulongRelay parseRelay(InputStream stream)
    {
        Serializer serializer = new Persister();
        FulongRelay relay=null;
        try
        {
            FulongRelays relays = serializer.read(FulongRelays.class, stream, false);
            relay=relays.getRelayList().get(0);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return relay;
    }
    public static PromoRequestBean parsePromoRequest(InputStream stream)
    {
        Serializer serializer = new Persister();
        FulongPromoEvent code=null;
        try
        {
        	code = serializer.read(FulongPromoEvent.class, stream, false);
            
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        if(code!=null)
            return new PromoRequestBean(code);
        
        return null;
    }

    /**
     * Returns the raw response object, or null when reading fails.
     */
    public static FulongSkus parseSkus(InputStream stream)
    {
        Serializer serializer = new Persister();
        FulongSkus code=null;
        try
        {
        	code = serializer.read(FulongSkus.class, stream, false);
            
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return code;
    }
   
    public static FulongTeams parseTeams(InputStream stream)
    {
        Serializer serializer = new Persister();
        FulongTeams code=null;
        try
        {
        	code = serializer.read(FulongTeams.class, stream, false);
            
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return code;
    }

	/**
	 * Like parseRelay, only the first file source is returned and a missing or empty list gives
	 * null.
	 */
	public  static FulongFileSrc parseFileSrc(InputStream stream)
	{
		Serializer serializer = new Persister();
		FulongFileSrc fileSrc=null;
		try
		{
			FulongFileSrcs fileSrcs = serializer.read(FulongFileSrcs.class, stream, false);
			fileSrc = fileSrcs.getFileSrcList().get(0);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return fileSrc;
	}


    public static ISCTSessionStatus parseSessionStatus(InputStream stream) {
        Serializer serializer = new Persister();
        ISCTSessionStatus status = null;

        try {
            status = serializer.read(ISCTSessionStatus.class, stream, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }
	
	public static FulongPolicy parsePolicy(InputStream stream)
	{
		FulongPolicy policy=null;
		InputStream is=null;
		try
		{
			// Buffers the whole stream in 1 KB chunks so the text can be cut at the closing tag
			// before parsing.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] data = new byte[1024];
			int len;
			while((len = stream.read(data)) != -1) {
				bos.write(data, 0, len);
			}
			// toString and getBytes below both use the platform default charset, so the round trip
			// keeps non-ASCII text only when that charset matches the response's encoding.
			String strData = bos.toString();
			// drop anything after the closing policy tag
			String endPolicyTag = "</policy>";
			// Only the first closing tag counts; when none is found the text is parsed as it is.
			int endPolicyIdx = strData.indexOf(endPolicyTag);
			if (endPolicyIdx >= 0) {
				strData = strData.substring(0, endPolicyIdx+endPolicyTag.length());
			}
			is = new ByteArrayInputStream(strData.getBytes());
		}
		catch ( Exception e )
		{
			// is stays null, so the read below fails and null is returned
		}

		Serializer serializer = new Persister();
		try
		{
			policy = serializer.read(FulongPolicy.class, is, false);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return policy;
	}
}
