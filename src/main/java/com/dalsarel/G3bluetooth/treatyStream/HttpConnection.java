/*
 * Performs blocking HTTP GET and POST calls through Apache HttpClient and hands back the response
 * body as bytes, or for ranged POSTs the live response. Callers reach it through one lazily
 * created instance, but each request builds a fresh DefaultHttpClient with its own connection
 * manager, so no connections or cookies carry over between calls. doHttpRequest picks GET or POST,
 * the doPost variants build the request, and getResponse executes it, reads the whole body and
 * shuts the client down. The ranged doPost uses longer timeouts and leaves its client open when it
 * succeeds.
 */
package com.dalsarel.G3bluetooth.treatyStream;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpConnection {
	
	/**
	 * Holds no per-request state, so sharing one instance only saves object creation; each request
	 * still gets its own client.
	 */
	private static HttpConnection _httpInstance = null;
	
	public static HttpConnection getHttpConnection(){
		if(_httpInstance==null){
			_httpInstance = new HttpConnection();
		}
		return _httpInstance;
	}
	
	private HttpConnection() {
		
	}
	

	/**
	 * True when a response exists, its entity length is not 0 (an unknown length of -1 passes) and
	 * its content type is missing or does not contain "wml".
	 */
	private boolean checkResponseEntity(HttpResponse response){
		return response != null && response.getEntity().getContentLength() != 0 &&
				(response.getEntity().getContentType() == null || !response.getEntity().getContentType().getValue().contains("wml"));
	}
	
	/**
	 * get request
	 * @param url
	 * @return response as byte array
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws HttpResponseException
	 */
	private byte[] doGet(String url) throws ClientProtocolException,IOException,HttpResponseException {

		HttpGet _httpGet = new HttpGet(url);
		return getResponse(_httpGet);
	}
	

	/**
	 * do http request
	 * @param method 0 for GET, otherwise POST
	 * @param httpUri
	 * @return response as byte array
	 * @throws HttpResponseException 
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	public byte[] doHttpRequest(int method,String httpUri) throws HttpResponseException, ClientProtocolException, IOException{
		// Any value other than 0 is treated as POST, and the bodyless doPost is used, so the
		// request carries no form entity.
		if(method == 0 ){
			return doGet(httpUri);
		}
		return doPost(httpUri);
	}
	

	/**
	 * do http request
	 * 
	 * @param httpUri
	 * @param postPair
	 * @return response as byte array
	 * @throws IOException
	 * @throws ClientProtocolException
	 * @throws HttpResponseException
	 */
	public byte[] doHttpRequest(String httpUri, Map<String, String> postPair) throws HttpResponseException,
	ClientProtocolException, IOException {
		// Sends the map as a UTF-8 form body; a null or empty map gives a POST without a body.
		return doPost(httpUri, postPair);
	}


	public HttpResponse doPost(long startPos,long packageSize,String url) throws ClientProtocolException,
	IOException, HttpResponseException {
		HttpPost _httpPost = new HttpPost(url);
		// The end offset is startPos plus packageSize and HTTP ranges include both ends, so
		// startPos 0 with packageSize 1024 sends "bytes=0-1024", which covers 1025 bytes.
		long endPos = startPos+packageSize;
		String range = "bytes=" + startPos + "-" + endPos;

		_httpPost.addHeader("Range", range);
		DefaultHttpClient client = getClientForUpdate();
		HttpResponse response = client.execute(_httpPost);
		int code = response.getStatusLine().getStatusCode();
		// On 200, 206 or 304 the response is returned with its client still open, so the caller
		// must read the entity and release the connection; other codes shut the client down and
		// return null.
		if (code == 200 || code == 304 || code == 206) {// 200 ok 304表示请求的内容没有改变
			return response ;
		}
		client.getConnectionManager().shutdown();
		return null;

	}
	/**
	 * post request
	 * @param url
	 * @return response as byte array
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws HttpResponseException
	 */
	private byte[] doPost(String url) throws ClientProtocolException, IOException, HttpResponseException{
		
		HttpPost _httpPost = new HttpPost(url);
		return getResponse(_httpPost);
	}
	
	/**
     * post request
     *
     * @param url
     * @param postPair
     * @return response as byte array
     * @throws ClientProtocolException
     * @throws IOException
     * @throws HttpResponseException
     */
    private byte[] doPost(String url, Map<String, String> postPair) throws
            ClientProtocolException, IOException, HttpResponseException {
        HttpPost _httpPost = new HttpPost(url);
        // Entries follow the map's key iteration order; the initial capacity of 2 only sizes the
        // list and does not limit it.
        if (postPair != null && postPair.size() > 0) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            try {
                for (String s : postPair.keySet()) {
                    nameValuePairs.add(new BasicNameValuePair(s, postPair.get(s)));

                }
                _httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }
        return getResponse(_httpPost);
    }

	/**
	 * get DefaultHttpClient instance
	 * @return DefaultHttpClient
	 */
	private DefaultHttpClient getClient() {
		// 创建 SchemeRegistry
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		// 启用 Expect: 100-continue
		HttpProtocolParams.setUseExpectContinue(params, true);
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		// 设置Socket缓冲区尺寸
		HttpConnectionParams.setSocketBufferSize(params, 512);

		// Each call creates a new connection manager, so the caller must shut it down after use or
		// its connections stay open.
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				schemeRegistry);
		return new DefaultHttpClient(ccm, params);
	}

	/**
	 * Same setup as getClient except that both timeouts are 20 seconds, giving ranged transfers
	 * more time per read.
	 */
	private DefaultHttpClient getClientForUpdate() {
		// 创建 SchemeRegistry
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		// 启用 Expect: 100-continue
		HttpProtocolParams.setUseExpectContinue(params, true);
		// 设置连接超时和 Socket 超时 20000
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		// 设置Socket缓冲区尺寸
		HttpConnectionParams.setSocketBufferSize(params, 512);

		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				schemeRegistry);
		return new DefaultHttpClient(ccm, params);
	}
	/**
	 * return response from server
	 * @param httpUriRequest
	 * @return response as byte array
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws HttpResponseException
	 */
	private byte[] getResponse(HttpUriRequest httpUriRequest) throws ClientProtocolException, IOException, HttpResponseException
	{

		// Executes the request, buffers the whole body in memory, then shuts the client down; the
		// status code is not checked, so error pages come back as data and code is used only in
		// the exception message.
		DefaultHttpClient client = getClient();
		HttpResponse response = client.execute(httpUriRequest);
		int code = response.getStatusLine().getStatusCode();
		
		// The entity is read fully before shutdown, since closing the connection manager first
		// would drop the unread stream.
		byte[] responseData = EntityUtils.toByteArray(response.getEntity());
		
		CookieStore cookieStore = client.getCookieStore();

		List<Cookie> tempCookie = cookieStore.getCookies();
		int cookieCount = tempCookie == null ? 0 : tempCookie.size();

		if (client != null) {
			client.getConnectionManager().shutdown();
		}

		if (responseData == null) {
			throw new HttpResponseException(code,"http connect error : " + code);
		}
		return responseData;
	}
}
