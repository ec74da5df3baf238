/*
 * Wraps one Apache HttpClient per instance, with 10-second connect, read and pool-wait timeouts,
 * redirects disabled and a thread-safe connection pool for http on port 80 and https on port 443.
 * Both request methods send a POST and accept only a 200 response, returning its body decoded as
 * UTF-8. Otherwise they log the status code or IOException and try again, for at most three
 * attempts. A null return means every attempt failed or the 200 response had no body.
 */
package com.pelmeria.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class NetUtil {

	private String TAG = NetUtil.class.getName();
	
	private HttpClient mHttpClient;
	
	public NetUtil(Context context) {
		mHttpClient = getHttpClient();
	}
	
	
	/**
	 * 以表单参数发送POST请求，失败时最多重试3次
	 */
	public String executePost(final String url,
			List<NameValuePair> params) {
		// Form parameters are encoded again as a UTF-8 form body on each attempt; an encoding
		// failure is an IOException and counts as a failed attempt. An invalid URL makes HttpPost
		// throw IllegalArgumentException, which is not caught.
		String result = null;
		for (int i = 0; i < 3; i++) {
			try {
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new UrlEncodedFormEntity(params,
						"UTF-8"));
				HttpResponse response = mHttpClient.execute(httpPost);
				int statusCode = response.getStatusLine().getStatusCode();
				if (HttpStatus.SC_OK == statusCode) {
					HttpEntity entity = response.getEntity();

					if (entity != null) {
						result = EntityUtils
								.toString(entity, "UTF-8");
						// Releases the connection back to the pool once the body has been read.
						entity.consumeContent();
					}
					return result;
				} else {
					// Aborting a non-200 request frees its connection without reading the body, so
					// the next attempt can draw from the pool.
					httpPost.abort();
					Log.e(TAG, url + " code:" + statusCode + " ERROR!");
				}
			} catch (IOException e) {
				Log.e(TAG, url + " ERROR! " + e.getMessage());
			}
		}
		return result;

	}

	/**
	 * 发送不带参数的POST请求，失败时最多重试3次
	 */
	public String execute(final String url) {
		// Same retry loop as executePost but with an empty request body. For example, a 500 on the
		// first attempt and a 200 on the second returns the second response's text.
		String result = null;
		for (int i = 0; i < 3; i++) {
			try {
				HttpPost httpPost = new HttpPost(url);
				// 使用execute方法发送HTTP POST请求，并返回HttpResponse对象
				HttpResponse response = mHttpClient.execute(httpPost);
				int statusCode = response.getStatusLine().getStatusCode();
				if (HttpStatus.SC_OK == statusCode) {
					HttpEntity entity = response.getEntity();

					if (entity != null) {
						result = EntityUtils
								.toString(entity, "UTF-8");
						entity.consumeContent();
					}
					return result;
				} else {
					httpPost.abort();
					Log.e(TAG, url + " code:" + statusCode + " ERROR!");
				}
			} catch (IOException e) {
				Log.e(TAG, url + " ERROR! " + e.getMessage());
			}
		}
		return result;
	}


	private HttpClient getHttpClient() {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, true);
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		// With redirects off, a 3xx reply is not followed; it counts like any other non-200 status
		// and triggers another attempt.
		HttpClientParams.setRedirecting(httpParams, false);

		// Allows up to 20 pooled connections per host and 1000 in total. A request waits at most
		// 10 seconds for a free connection before failing with an IOException, which uses up one
		// attempt.
		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);
		connPerRoute.setDefaultMaxPerRoute(20);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRoute);
		ConnManagerParams.setTimeout(httpParams, 10000L);
		ConnManagerParams.setMaxTotalConnections(httpParams, 1000);
		HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
		HttpProtocolParams.setUserAgent(httpParams, "Apache-HttpClient/Android");
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		ClientConnectionManager tsccm = new ThreadSafeClientConnManager(
				httpParams, schemeRegistry);
		return new DefaultHttpClient(tsccm, httpParams);
	}
}
