package com.brametec.useek.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * A multipart/form-data body written by hand, for uploads made with HttpURLConnection. The
 * request's Content-Type must name the same boundary.
 */
public class MultipartUtils {

	public static final String BOUNDARY = "--my_boundary--";
	private static final String LINE_END = "\r\n";

	public static void writeFields(Map<String, String> fields, DataOutputStream out) throws IOException {
		for (Map.Entry<String, String> field : fields.entrySet()) {
			out.writeBytes("--" + BOUNDARY + LINE_END);
			out.write(("Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + LINE_END + LINE_END
					+ field.getValue() + LINE_END).getBytes("UTF-8"));
		}
	}

	public static void writeFiles(Map<String, File> files, DataOutputStream out) throws IOException {
		for (Map.Entry<String, File> file : files.entrySet()) {
			out.writeBytes("--" + BOUNDARY + LINE_END);
			out.write(("Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
					+ file.getValue().getName() + "\"" + LINE_END).getBytes("UTF-8"));
			out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
			FileInputStream in = new FileInputStream(file.getValue());
			try {
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				in.close();
			}
			out.writeBytes(LINE_END);
		}
	}

	public static void writeEnd(DataOutputStream out) throws IOException {
		out.writeBytes("--" + BOUNDARY + "--" + LINE_END);
		out.flush();
	}

	/** The whole stream as UTF-8 text. */
	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
