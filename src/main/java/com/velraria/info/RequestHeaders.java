/*
 * Turns a map into an array of headers and wraps a map as request parameters. Each instance also
 * carries two public string buffers, which clear drops.
 */
package com.velraria.info;

import com.velraria.http.client.params.RequestParameters;

import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;

public class RequestHeaders {

	public StringBuffer nameBuffer = new StringBuffer();
	
	public StringBuffer valueBuffer = new StringBuffer();
	
	public static Header[] toHeaders(Map map) {

		Iterator iterator = map.entrySet().iterator();

		// The array is sized from map.size() and filled in the map's iteration order, one header
		// per entry, so an empty map yields an empty array.
		Header[] headers = new Header[map.size()];

		for (int i = 0; iterator.hasNext(); i++) {
			Map.Entry entry = (Map.Entry) iterator.next();
			headers[i] = new EntryHeader(entry);
		}

		return headers;

	}
	
	public static RequestParameters createParams(Map m) {
		return new RequestParameters(m);
	}
	

	/**
	 * After clear both buffers are null, so any later append on them throws NullPointerException.
	 */
	public void clear() {
		if (null != nameBuffer) {
			nameBuffer = null;
		}

		if (null != valueBuffer) {
			valueBuffer = null;
		}
	}

}
