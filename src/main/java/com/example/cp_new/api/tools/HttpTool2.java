package com.example.cp_new.api.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpTool2 {

	/**
	 * 以表单方式 POST 参数，返回响应内容
	 */
	public static String sendPOSTRequest(String path, Map<String, String> params, String encoding) throws Exception {
		StringBuilder data = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (data.length() > 0)
				data.append('&');
			data.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), encoding));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(data.toString().getBytes(encoding));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = conn.getInputStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; )
				body.write(buf, 0, n);
		}
		return body.toString(encoding);
	}
}
