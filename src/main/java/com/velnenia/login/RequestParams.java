/*
 * Collects request parameters as string pairs and file streams in two concurrent maps and turns
 * them into an HTTP body. buildEntity uses a multipart body when any file parameter exists, and
 * otherwise a UTF-8 URL-encoded form. toString gives an unencoded key=value summary, and
 * encodeParams gives the encoded query form.
 */
package com.velnenia.login;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

	private static String charset = "UTF-8";
	/**
	 * ConcurrentHashMap iteration order is unspecified, so parameter order in any output can
	 * differ from insertion order.
	 */
	protected ConcurrentHashMap<String, String> stringParams;
	protected ConcurrentHashMap<String, FileWrapper> fileParams;

	public RequestParams() {
		initMaps();
	}

	public RequestParams(Map<String, String> paramaters) {
		initMaps();
		for (Map.Entry<String, String> entry : paramaters.entrySet())
			put(entry.getKey(), entry.getValue());
	}

	public void put(String key, String value) {
		// Pairs with a null key or value are dropped silently here; ConcurrentHashMap itself would
		// throw on them.
		if (key != null && value != null) {
			stringParams.put(key, value);
		}
	}

	@Override
	public String toString() {
		// Values are appended without URL encoding and files show only as FILE. For example, a=1
		// plus a file f gives "a=1&f=FILE", in either order.
		StringBuilder result = new StringBuilder();
		for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
			if (result.length() > 0)
				result.append("&");
			result.append(entry.getKey());
			result.append("=");
			result.append(entry.getValue());
		}
		for (ConcurrentHashMap.Entry<String, FileWrapper> entry : fileParams.entrySet()) {
			if (result.length() > 0)
				result.append("&");
			result.append(entry.getKey());
			result.append("=");
			result.append("FILE");
		}
		return result.toString();
	}

	HttpEntity buildEntity() {
		HttpEntity entity = null;
		if (!fileParams.isEmpty()) {
			SimpleMultipartEntity multipartEntity = new SimpleMultipartEntity();
			entity = multipartEntity;

			for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
				multipartEntity.addPart(entry.getKey(), entry.getValue());
			}
			// isLast is true only for the final file entry in iteration order; entries with a null
			// stream are skipped but still advance index.
			final int lastOne = fileParams.entrySet().size() - 1;
			int index = 0;
			for (ConcurrentHashMap.Entry<String, FileWrapper> entry : fileParams.entrySet()) {
				FileWrapper file = entry.getValue();
				if (file.stream != null) {
					boolean isLast = index == lastOne;
					if (file.contentType != null) {
						multipartEntity.addPart(entry.getKey(), file.getFileName(), file.stream, file.contentType, isLast);
					} else {
						multipartEntity.addPart(entry.getKey(), file.getFileName(), file.stream, isLast);
					}
				}
				index++;
			}
		} else {
			try {
				// If the charset is unsupported, the exception is printed and null is returned as
				// the entity.
				entity = new UrlEncodedFormEntity(getNameValuePairs(), charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return entity;
	}

	private void initMaps() {
		stringParams = new ConcurrentHashMap<String, String>();
		fileParams = new ConcurrentHashMap<String, FileWrapper>();
	}

	/**
	 * Returns the live map, so changes made by callers show up in later builds.
	 */
	public ConcurrentHashMap<String, String> getStringParams() {
		return stringParams;
	}

	protected List<BasicNameValuePair> getNameValuePairs() {
		List<BasicNameValuePair> nvps = new LinkedList<BasicNameValuePair>();
		for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
			nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return nvps;
	}

	protected String encodeParams() {
		return URLEncodedUtils.format(getNameValuePairs(), charset);
	}

	private static class FileWrapper {
		public InputStream stream;
		public String fileName;
		public String contentType;

		public String getFileName() {
			// Falls back to "nofilename" when no name was set.
			return this.fileName != null ? this.fileName : "nofilename";
		}
	}
}
