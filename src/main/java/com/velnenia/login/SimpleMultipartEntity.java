package com.velnenia.login;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * multipart/form-data 请求体：文字字段和文件流，最后一个文件之后写结束分隔
 */
class SimpleMultipartEntity extends AbstractHttpEntity {

	private final String boundary = "----" + Long.toHexString(System.currentTimeMillis());
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private boolean closed;

	SimpleMultipartEntity() {
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	void addPart(String key, String value) {
		write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n" + value + "\r\n");
	}

	void addPart(String key, String fileName, InputStream in, boolean isLast) {
		addPart(key, fileName, in, "application/octet-stream", isLast);
	}

	void addPart(String key, String fileName, InputStream in, String type, boolean isLast) {
		write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: " + type + "\r\n\r\n");
		try {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		write("\r\n");
		if (isLast) {
			write("--" + boundary + "--\r\n");
			closed = true;
		}
	}

	private void write(String s) {
		byte[] b = s.getBytes(java.nio.charset.Charset.forName("UTF-8"));
		out.write(b, 0, b.length);
	}

	private byte[] bytes() {
		if (!closed) {
			write("--" + boundary + "--\r\n");
			closed = true;
		}
		return out.toByteArray();
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public long getContentLength() {
		return bytes().length;
	}

	@Override
	public InputStream getContent() {
		return new ByteArrayInputStream(bytes());
	}

	@Override
	public void writeTo(OutputStream os) throws IOException {
		os.write(bytes());
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
