/*
 * Holds certificate chains in a list and checks whether a given chain is among them. All three
 * methods synchronize on the store, so adds and lookups from different threads do not interleave.
 */
package com.galsario.remote.ssl;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class AcceptedChainStore {
	private final ArrayList<X509Certificate []> chains = new ArrayList<X509Certificate[]>(); 
		
	public synchronized void addChain(X509Certificate [] chain) {
		chains.add(chain);
	}
	
	public synchronized void addChains(List<X509Certificate []> chains) {
		this.chains.addAll(chains);
	}
	
	public synchronized boolean containsChain(X509Certificate [] chain) {
		boolean bFound = false;
		X509Certificate [] chainToCompare;
		
		for(int i=0;i<chains.size();i++) {
			chainToCompare = chains.get(i);
			// Chains of another length are skipped. A stored chain matches only if its certificate
			// at every index is equal to the given one, so the same certificates in another order
			// do not match, and an empty store gives false.
			if(chain.length != chainToCompare.length)
				continue;
			
			bFound = true;
			for(int j=0;j<chain.length;j++) {
				if(!chain[j].equals(chainToCompare[j])) {
					bFound = false;
					break;
				}
			}
			
			if(bFound == true)
				break;
		}
		
		return bFound;
	}
}
