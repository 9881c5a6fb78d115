/*
 * Stand-in for the xUtils library: the parts of a multipart form body, streamed as they are sent.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.AbstractContentBody;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<StreamBody> streamParts = new ArrayList<StreamBody>();

	public void addBodyParameter(String key, InputStream stream, long length, String fileName) {
		streamParts.add(new StreamBody(key, stream, length, fileName));
	}

	/** The form as a multipart body (file names in UTF-8), or null when it has no part. */
	public HttpEntity getEntity() {
		if (streamParts.isEmpty()) {
			return null;
		}
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));
		for (StreamBody part : streamParts) {
			entity.addPart(part.name, part);
		}
		return entity;
	}

	/** A part read from a stream; with a known length, exactly that many bytes are sent. */
	private static final class StreamBody extends AbstractContentBody {
		final String name;
		private final InputStream stream;
		private final long length;
		private final String fileName;

		StreamBody(String name, InputStream stream, long length, String fileName) {
			super(ContentType.APPLICATION_OCTET_STREAM);
			this.name = name;
			this.stream = stream;
			this.length = length;
			this.fileName = fileName;
		}

		@Override
		public String getFilename() {
			return fileName;
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			byte[] buffer = new byte[8192];
			long left = length;
			try {
				while (length < 0 || left > 0) {
					int want = length < 0 ? buffer.length : (int) Math.min(buffer.length, left);
					int n = stream.read(buffer, 0, want);
					if (n < 0) {
						if (length >= 0) {
							throw new IOException("stream ended " + left + " bytes before its declared length");
						}
						break;
					}
					out.write(buffer, 0, n);
					left -= n;
				}
				out.flush();
			} finally {
				stream.close();
			}
		}

		@Override
		public String getTransferEncoding() {
			return "binary";
		}

		@Override
		public long getContentLength() {
			return length < 0 ? -1 : length;
		}
	}
}
