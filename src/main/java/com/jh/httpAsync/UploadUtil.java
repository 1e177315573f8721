/*
 * Uploads one file with form fields as a multipart/form-data POST, on the calling thread. One
 * shared instance holds a single listener, which hears the file size, the progress and the
 * server's reply. setOnUploadProcessListener has to be called before uploadFile.
 */
package com.jh.httpAsync;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传工具：multipart/form-data POST，进度和结果通过监听器回调
 */
public class UploadUtil {
	/**
	 * A single instance, so the last listener set receives the callbacks of every upload.
	 */
	private static UploadUtil uploadUtil;
	private OnUploadProcessListener onUploadProcessListener;

	public static synchronized UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * Posts the file under fileKey and each param as a form field. The listener hears the file's
	 * size, the bytes sent so far, and the reply's status code and body (-1 and the error when the
	 * upload fails).
	 */
	public void uploadFile(String filePath, String fileKey, String requestURL, Map<String, String> params) {
		// A random boundary, so it is very unlikely to appear inside a field value or the file's
		// bytes.
		String boundary = UUID.randomUUID().toString();
		File file = new File(filePath);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// Each param becomes its own part ahead of the file part. Values are written as UTF-8
			// with no escaping.
			for (Map.Entry<String, String> param : params.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
						+ "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
			}
			// The file part's header: fileKey is the field name, and the name on disk is sent as
			// the filename.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileKey
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8"));
			// The length is cast to int, so a file over 2 GB would give a wrong size.
			onUploadProcessListener.initUpload((int) file.length());
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[4096];
			int n, sent = 0;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				// sent is the running total. A 10000-byte file reports 4096, 8192 and then 10000.
				sent += n;
				onUploadProcessListener.onUploadProcess(sent);
			}
			in.close();
			// The closing boundary ends with "--" and closes the multipart body.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.flush();
			int code = conn.getResponseCode();
			// For codes of 400 and above the body comes from the error stream, which can be null;
			// the loop's null check then leaves the body empty.
			InputStream reply = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			while (reply != null && (n = reply.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			onUploadProcessListener.onUploadDone(code, body.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing file, reports -1 together with the exception's
			// text.
			onUploadProcessListener.onUploadDone(-1, e.toString());
		}
	}

	/**
	 * The callbacks run on the thread that called uploadFile.
	 */
	public interface OnUploadProcessListener {
		void onUploadDone(int responseCode, String message);

		void onUploadProcess(int uploadSize);

		void initUpload(int fileSize);
	}
}
