// Stands in for xUtils 2's com.lidroid.xutils.http.RequestParams (not served): request headers
// and the POST body (form fields sent UTF-8 form-encoded, or one entity set by setBodyEntity).
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> headers = new ArrayList<String[]>();
	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private HttpEntity bodyEntity;

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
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
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : bodyParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=');
				if (p[1] != null) {
					sb.append(URLEncoder.encode(p[1], "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return new StringEntity(sb.toString(), ContentType.create("application/x-www-form-urlencoded", "UTF-8"));
	}
}
