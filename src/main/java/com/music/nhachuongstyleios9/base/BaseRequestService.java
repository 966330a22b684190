/*
 * Fetches URLs with Apache HttpClient, by GET or form-encoded POST, and parses the UTF-8 body as
 * JSON. getJSONAray and postRequest build a request and send it through
 * getHttpResponse(HttpUriRequest), which executes it and turns any non-200 status into an
 * IOException. toString then joins the body lines, and the caller parses the resulting string.
 * getJSONObject only parses text it is given and does no network call.
 */
package com.music.nhachuongstyleios9.base;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequestService {
	public static JSONObject getJSONObject(String text) throws IOException, JSONException {
		return new JSONObject(text);
	}

	/**
	 * GET only; a body holding a JSON object rather than an array makes the JSONArray constructor
	 * throw JSONException.
	 */
	public static JSONArray getJSONAray(String request) throws IOException, JSONException {
		HttpGet httpGet = new HttpGet(request); // request lên link qua phương thức get
		HttpResponse httpResponse = getHttpResponse(httpGet); // lấy ra dữ liệu trả về
		String body = toString(httpResponse); // biến đổi thành chuỗi
		return new JSONArray(body); // biến đổi chuỗi thành json
									// bắt đầu là ngoặc []
	}

	/**
	 * Unlike its siblings this is an instance method; params travel as a form-encoded body, and
	 * the reply must be a JSON object.
	 */
	protected JSONObject postRequest(String link,
			List<NameValuePair> params) throws IOException, JSONException {
		HttpResponse httpResponse = getHttpResponse(link, params);
		String body = toString(httpResponse);
		return new JSONObject(body);
	}

	protected static HttpResponse getHttpResponse(String link) throws IOException {
		return getHttpResponse(new HttpGet(link));
	}

	protected static HttpResponse getHttpResponse(String link, List<NameValuePair> params) throws IOException {
		HttpPost httppost = new HttpPost(link);
		httppost.setEntity(new UrlEncodedFormEntity(params));
		return getHttpResponse(httppost);
	}

	protected static HttpResponse getHttpResponse(HttpUriRequest httpUriRequest) throws IOException {
		// A new client is built per call, so nothing such as connections or cookies carries over
		// between requests.
		HttpClient httpclient = new DefaultHttpClient();
		// Both values are milliseconds: 10000 to establish the connection, 20000 of silence while
		// waiting for data.
		httpclient.getParams().setParameter("http.connection.timeout", 10000); 
		httpclient.getParams().setParameter("http.socket.timeout", 20000); 
		HttpResponse response = httpclient.execute(httpUriRequest);

		// A 404 or 500 reply becomes an IOException, so callers never try to parse an error page
		// as JSON.
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			throw new IOException("Lỗi lấy dữ liệu");
		}

		return response;
	}

	// biến đổi dữ liệu trả về thành chuỗi
	protected static String toString(HttpResponse httpResponse) throws IOException {
		// The body is always decoded as UTF-8, whatever charset the response declares.
		BufferedReader streamReader = new BufferedReader(
				new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8")); // hàm
																						// lấy
																						// dữ
																						// liệu
		StringBuilder stringBuilder = new StringBuilder();

		String inputStr;
		// readLine strips line breaks, so a body of "[1,\n2]" becomes "[1,2]"; JSON tolerates this
		// because whitespace between tokens is optional.
		while ((inputStr = streamReader.readLine()) != null) {
			stringBuilder.append(inputStr);
		}

		return stringBuilder.toString();
	}
}
