/*
 * HttpURLConnection helpers: getInputStream opens a URL and returns its response stream or null.
 * The other methods build on it to save the stream to a file while updating an MD5 digest, read it
 * into a buffer as UTF-8, or open and close it just to fire a request. Failures are printed, not
 * thrown.
 */
package com.yi.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

public class HttpHelp {
	public static boolean  downLoad(String url, String fileFullName, MessageDigest md5) {
		InputStream inputStream = getInputStream(url);
		if (null != inputStream) {
			return FileHelp.WriteFile(inputStream, fileFullName, md5);
		}
		return false;
	}

	public static InputStream getInputStream(String urlStr) {
		InputStream inputStream = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			// getInputStream throws IOException for connection errors and for HTTP error statuses,
			// and both cases end here as a null return.
			inputStream = httpConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	public static void setRequest(String urlString) {
		System.out.println(urlString);
		try {
			URL url = new URL(urlString);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			// Asking for the stream is what sends the request; the body is closed unread, so only
			// the request itself matters.
			httpConn.getInputStream().close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getHttpResponse(String url, StringBuffer response) {
		// The return value is a status text, not the body: "ok" after the UTF-8 body is appended
		// to response, otherwise "getInputStream error" or "catch exception", with response left
		// unchanged.
		InputStream inputStream = getInputStream(url);
		if (null == inputStream) {
			return "getInputStream error";
		}
		try (inputStream) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024 * 8];
			int readed = -1;
			while ((readed = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, readed);
			}
			response.append(new String(outputStream.toByteArray(), "utf-8"));
			outputStream.close();
			return "ok";
		} catch (Exception e) {
			e.printStackTrace();
			return "catch exception";
		}
	}
}
