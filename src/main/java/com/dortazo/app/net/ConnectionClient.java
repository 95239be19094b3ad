/*
 * Sends a POST, optionally with a JSON body, through Apache HttpClient and returns the response
 * text only when the status is 200, otherwise null. Each makeRequest builds a new client with HTTP
 * and HTTPS schemes, executes the request, reads the body, then shuts the client's connection
 * manager down. Results stay in fields read afterwards through getResponseCode and getErrorCode.
 * errorCode is written only on failure, so a later successful call does not clear it.
 */
package com.dortazo.app.net;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

public class ConnectionClient {
	private int responseCode;
	private int errorCode;

	/**
	 * Only this status makes makeRequest read the response body.
	 */
	private static final int CODE_OK = 200;

	/**
	 * Replaced on each makeRequest call and shut down at its end.
	 */
	private HttpClient client;

	/**
	 * Convert INputStream to readable String
	 * 
	 * @param is
	 *            stream to read, closed afterwards
	 * @return stream content, or null if the stream is null
	 */
	private String convertStreamToString(InputStream is) {
		// Each line gets a trailing "\n", so "a\r\nb" comes back as "a\nb\n"; on IOException the
		// text read so far is still returned, and the stream is closed either way.
		String result = null;
		if (is != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
			} catch (IOException e) {
				Log.d("RestClient", "We got IOException in convertStreamToString");
				errorCode = Errors.IO_EXCEPTION;
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			result = sb.toString();
		}

		return result;
	}

	/**
	 * @return Instantely HttpClient for working with https/http
	 */
	private HttpClient getNewHttpClient() {
		try {
			// Loading with a null stream just initializes an empty key store.
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			SSLSocketFactory sf = new MySSLSocketFactory(trustStore);

			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			// 8091 is the default port for both schemes, used when the URL names none.
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 8091));
			registry.register(new Scheme("https", sf, 8091));

			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);
			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}

	/**
	 * Hands out sockets from its own TLS context, whose init with nulls gives the platform's
	 * default key and trust managers rather than the empty store passed to super.
	 */
	private class MySSLSocketFactory extends SSLSocketFactory {
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
				UnknownHostException {
			// Opens a fresh TLS connection to host and port, handshakes, then checks the host name
			// with the inherited verifier, which throws on a mismatch.
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(host, port);
			sslSocket.setUseClientMode(true);
			sslSocket.startHandshake();
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}
	}

	/**
	 * Method for executing HTTP request
	 * 
	 * @param url
	 *            request address
	 * @param json
	 *            JSON body, may be null
	 * @return response body on code 200, otherwise null
	 */
	public String makeRequest(String url, String json) {

		InputStream content = null;
		HttpPost post = new HttpPost(url);

		// With no JSON, the POST goes out without a body or content headers.
		if (json != null) {
			try {
				// The body is encoded as UTF-8. If entity creation fails, the POST is sent without a
				// body.
				ByteArrayEntity ent = new ByteArrayEntity(json.getBytes("UTF-8"));
				post.setHeader("Content-Type", "application/json");
				post.setHeader("Accept", "application/json");
				post.setEntity(ent);
			} catch (UnsupportedEncodingException e) {
				errorCode = Errors.UNSUPPORRTED_ENCODING;
				e.printStackTrace();
			}
		}
		client = getNewHttpClient();

		try {
			// If execute throws, responseCode keeps its earlier value and content stays null, so
			// the method returns null.
			HttpResponse response = client.execute(post);
			responseCode = response.getStatusLine().getStatusCode();
			Log.d("ConnectionClient", "response code = " + responseCode);
			if (responseCode == CODE_OK)
				content = response.getEntity().getContent();
		} catch (ClientProtocolException e) {
			errorCode = Errors.CLIENT_PROTOCOL_EXCEPTION;
			e.printStackTrace();
		} catch (IllegalStateException e) {
			errorCode = Errors.ILLEGAL_STATE_EXCEPTION;
			e.printStackTrace();
		} catch (IOException e) {
			errorCode = Errors.IO_EXCEPTION;
			e.printStackTrace();
		}
		// The body must be read before the shutdown below, which releases the connection the
		// content stream reads from.
		String result = convertStreamToString(content);
		client.getConnectionManager().shutdown();
		return result;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getResponseCode() {
		return responseCode;
	}

}
