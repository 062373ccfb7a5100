/*
 * Fetches a URL with one HTTP GET and returns the body as trimmed text, turning every failure into
 * an ApiException that carries one of the numeric codes declared here. Each call builds its own
 * client with the same connect and read timeout. Only a 200 status produces a result, and bodies
 * labelled UTF-8 are re-encoded before they are returned.
 */
package com.ixnelia.gmm.service;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

import com.fennoto.basebrokers.common.ApiException;

public class HttpFetcher {

	public static final int ERROR_PROTOCOL = 10001;
	public static final int ERROR_IO = 10002;
	public static final int ERROR_RESPONSE = 10003;
	public static final int ERROR_CODE_10004 = 10004;
	public static final int ERROR_CODE_10005 = 10005;
	private static final int ERROR_NONE = 0;
	/**
	 * Applied to both the connection phase and the socket read, so each may wait up to 15 seconds.
	 */
	private static final int TIMEOUT_MS = 15000;

	public static String httpGet(final String resource) throws ApiException {
		final HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT_MS);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT_MS);
		String result = null;
		final HttpGet request = new HttpGet(resource);
		HttpResponse response = null;
		try {
			// ClientProtocolException extends IOException, so its catch must come first to get its
			// own code; only that path puts the resource in the message.
			response = client.execute(request);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new ApiException(ERROR_PROTOCOL, resource + "");
		} catch (IOException e) {
			e.printStackTrace();
			throw new ApiException(ERROR_IO, "");
		}
		if (response != null) {
			// Any other status, including other 2xx codes such as 204, falls to the else branch
			// and raises ERROR_RESPONSE.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				try {
					result = EntityUtils.toString(response.getEntity()).trim();
					// Only the first Content-Type header is checked, trimmed and lower-cased, so a
					// value like "text/html; charset=UTF-8" matches.
					final Header contentType = response.getFirstHeader("Content-Type");
					if (contentType != null) {
						// UTF-8 responses are handed on as ISO-8859-1 characters of their UTF-8 bytes
						if (contentType.getValue().trim().toLowerCase().endsWith("utf-8")) {
							result = new String(result.getBytes("UTF-8"), "ISO-8859-1");
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
					throw new ApiException(ERROR_RESPONSE, "");
				} catch (IOException e) {
					e.printStackTrace();
					throw new ApiException(ERROR_RESPONSE, "");
				}
			} else {
				throw new ApiException(ERROR_RESPONSE, "");
			}
		} else {
			throw new ApiException(ERROR_RESPONSE, "");
		}
		return result;
	}

}
