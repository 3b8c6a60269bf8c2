/*
 * Converts profiles to and from XML for ProfileManager by wrapping a ProfileInfo in
 * ProfileInfoImpl and handing it to a Simple XML Persister, then unwrapping the parsed
 * ProfileInfoImpl on the way back. Neither direction throws: any exception is logged, and the
 * caller sees false from a write or null from a read.
 */
package com.galsario.remote.xpad.bar;

import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.profile.dao.ProfileInfo;
import com.galsario.remote.xpad.profile.simplexml.ProfileInfoImpl;
import com.galsario.remote.xpad.profile.simplexml.Transforms;

import java.io.InputStream;
import java.io.OutputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

public class XmlProfileMapper implements ProfileManager.XmlMapper {
	private static final StLogger log = StLogger.instance("ST-Xpad", 3);
	
	/**
	 * Holds per-type conversions for the Persister; primitive long values are converted with
	 * Transforms.LongTransform instead of the default conversion.
	 */
	private final RegistryMatcher registryMatcher = new RegistryMatcher();
	private final Serializer serializer;
	
	public XmlProfileMapper() {
		registryMatcher.bind(long.class, new Transforms.LongTransform());
		serializer=new Persister(registryMatcher);
	}
	
	@Override
	public boolean writeProfile(ProfileInfo profileInfo, OutputStream os) {
		// Stays true unless serialization throws; any exception from the Persister or the stream
		// turns it into false.
		boolean ret=true;
		ProfileInfoImpl profileInfoImpl = new ProfileInfoImpl(profileInfo);
		try {
		    serializer.write(profileInfoImpl, os);
		    
		}catch(Exception e) {
			ret=false;
			if(log.eable()) log.e("SimpleXMLMapperImpl::marshal invalid game profile",e);
		}	
		return ret;
	}
	
	@Override
	public ProfileInfo readProfile(InputStream is) {
		// Stays null when parsing fails, so callers must treat null as an unreadable or malformed
		// profile.
		ProfileInfo ret=null;		
		try {
			 ProfileInfoImpl profileInfoImpl = serializer.read(ProfileInfoImpl.class, is);
			 ret=profileInfoImpl.getProfileInfo();
			 
		}catch(Exception e) {
			if(log.eable()) log.e("SimpleXMLMapperImpl::unmarshal invalid game profile",e);
		}			
		return ret;
	}	
}
