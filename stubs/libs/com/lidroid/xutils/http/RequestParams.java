// Stands in for xUtils 2's com.lidroid.xutils.http.RequestParams (not served): request headers
// and the POST body (form fields sent UTF-8 form-encoded, or one entity set by setBodyEntity).
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> headers = new ArrayList<String[]>();
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private HttpEntity bodyEntity;

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	/** As in xUtils, the entity replaces the body parameters. */
	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
		bodyParams.clear();
	}

	public List<String[]> getHeaders() {
		return headers;
	}

	/** The body to send: the set entity, else the form fields, else null. */
	public HttpEntity getEntity() {
		if (bodyEntity != null || bodyParams.isEmpty()) {
			return bodyEntity;
		}
		try {
			return new UrlEncodedFormEntity(bodyParams, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
