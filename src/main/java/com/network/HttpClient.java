/*
 * Wraps one shared AsyncHttpClient for the app's GET and POST calls, reporting each call's
 * lifecycle to an HttpResultHandler. POST first checks NetworkReceiver's connectivity flag, adds
 * the app token to the handler's parameters, and sends to the main or pay base address by server
 * type. It then parses the JSON reply: a nonzero err or error code goes to ErrorMsgHandler,
 * otherwise the data field reaches onSuccess. GET hands the raw body bytes to onSuccess.
 */
package com.network;

import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvero.meet.R;
import com.dorvero.meet.config.Constants;
import com.dorvero.meet.ui.base.ActivityManager;
import com.dorvero.meet.utils.AppUtils;
import com.listener.NetworkReceiver;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.network.sign.AppSecurityUtil;
import com.widget.AppToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.ParseException;

public class HttpClient {

	/**
	 * Ports 80 and 443 are the plain HTTP and HTTPS ports the client uses.
	 */
	private AsyncHttpClient client = new AsyncHttpClient(80,443);
	static volatile HttpClient singleton = null;



	private HttpClient(){

	}

	public static HttpClient getInstance(){
		// Double-checked locking on the volatile field creates the instance once, and the timeouts
		// are applied only at that creation.
		if(singleton == null) {
			synchronized (HttpClient.class) {
				if (singleton == null) {
					singleton = new HttpClient();

					singleton.client.setConnectTimeout(HttpConstant.HTTP_CONNECT_TIME_OUT);
					singleton.client.setResponseTimeout(HttpConstant.HTTP_REPONSE_TIME_OUT);

				}
			}
		}
		return singleton;
	}

	public void request(String url,String imagePath,final HttpResultHandler resultHandler){
		File file = new File(imagePath);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 80; //默认是1，表示不缩放
		//通过decodeFile或实现图片缩放
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);

	}

	public void get(final String url,final HttpResultHandler resultHandler){
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				if (resultHandler != null) {
					resultHandler.onStart();
				}
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				if (resultHandler != null) {
					super.onProgress(bytesWritten, totalSize);
					// Reports a percentage: 512 of 2048 bytes gives 25.0.
					float precentage = 1.0f * bytesWritten / totalSize * 100;
					resultHandler.onProgress(precentage);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response){
				// stopLoading runs before onSuccess, so the loading dialog closes even when the
				// handler throws.
				if (resultHandler != null){
					resultHandler.stopLoading();
				}
				try {
					resultHandler.onSuccess(response);
				} catch (final Exception ex) {
					if (resultHandler != null) {
						resultHandler.stopLoading();
						resultHandler.onFailure(statusCode,ex.getMessage());
					}				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e){
				if (resultHandler != null){
					resultHandler.stopLoading();
					// Every failure reaches onFailure, with the server's text when it sent one.
					if (errorResponse == null){
						resultHandler.onFailure(statusCode, url + ":" + e.getMessage());
					} else {
						resultHandler.onFailure(statusCode, url + ":" + new String(errorResponse) + e.getMessage());
					}
				}
			}
			@Override
			public void onRetry(int retryNo) {

			}
		};
		RequestParams requestParams = null;
		if (resultHandler.getRequestParams() != null) {
			// Round-trips the handler's JSON through a string into a HashMap, the form
			// RequestParams accepts.
			requestParams = new RequestParams(JSON.parseObject(resultHandler.getRequestParams().toJSONString(),HashMap.class));
		}
		client.get(ActivityManager.getCurContext(), url, requestParams, responseHandler);
	}

	public void request(String url,final HttpResultHandler resultHandler){
		request(url, resultHandler, false, HttpConstant.SERVER_TYPE_APP);
	}

	public void request(String url,final HttpResultHandler resultHandler,int server){
		request(url, resultHandler, false, server);
	}

	public void request(final String url,final HttpResultHandler resultHandler,final boolean encryptable,final int server){
		// The flag is false only after a broadcast saw no network, so requests made before any
		// broadcast proceed. When offline, a toast shows and no handler callback runs.
		if (!NetworkReceiver.isNetConnect()) {
			AppToast.showText(ActivityManager.getCurContext(), ActivityManager.getCurContext().getString(R.string.network_is_not_connect), AppToast.LENGTH_SHORT);
			return;
		}
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				if (resultHandler != null) {
					resultHandler.onStart();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response){
				if (resultHandler != null){
					resultHandler.stopLoading();
				}
				try {
					String result;
					// Encryptable bodies go through AppSecurityUtil.decryptDecompress; plain
					// bodies are decoded as UTF-8.
					if (encryptable){
						result = AppSecurityUtil.decryptDecompress(response);
					}else {
						result = new String(response,"UTF8");
					}
					JSONObject jsonObject = JSON.parseObject(result);
					if (jsonObject!=null){
						// A missing key reads as 0, so absent codes count as success. err is
						// checked first: {"err":0,"error":5,"error_msg":"m"} goes to
						// ErrorMsgHandler with 5 and "m", and onSuccess never runs.
						int errCode = jsonObject.getIntValue("err");
						int errorCode = jsonObject.getIntValue("error");
						if (errCode != 0){
							ErrorMsgHandler.handleReturnMsg(errCode, jsonObject.getString("message"));
						}else if (errorCode != 0){
							ErrorMsgHandler.handleReturnMsg(errorCode, jsonObject.getString("error_msg"));
						}else {
							resultHandler.onSuccess(jsonObject.get("data"));
						}
					}
				} catch (final Exception ex) {
					// A decode or parse exception, or one thrown by the handler's own onSuccess,
					// becomes onFailure with the HTTP status and the exception message.
					if (resultHandler != null) {
						resultHandler.stopLoading();
						resultHandler.onFailure(statusCode,ex.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e){
				if (resultHandler != null){
					resultHandler.stopLoading();
					// The failure text starts with the relative url, then the server body when one
					// arrived, then the exception message.
					if (errorResponse == null){
						resultHandler.onFailure(statusCode, url + ":" + e.getMessage());
					} else {
						resultHandler.onFailure(statusCode, url + ":" + new String(errorResponse) + e.getMessage());
					}
				}
			}
			@Override
			public void onRetry(int retryNo) {

			}
		};
		// The token goes into the handler's own JSONObject when it has one, so that object still
		// holds the token key after the call.
		JSONObject requestData = resultHandler==null?null:resultHandler.getRequestParams();

		if (requestData == null){
			requestData = new JSONObject();
		}
		if (AppUtils.getAppToken() != null) {
			requestData.put(Constants.APP_TOKEN_NAME,AppUtils.getAppToken());
		}

		RequestParams requestParams = null;
		if (requestData != null){
			requestParams = new RequestParams();
			// Each JSON entry becomes a form parameter under the same key.
			for (Map.Entry<String,Object> entry:requestData.entrySet()) {
				requestParams.put(entry.getKey(), entry.getValue());
			}
		}
		// SERVER_TYPE_APP picks the main address and any other server value picks the pay address;
		// either is prefixed to url.
		client.post(ActivityManager.getCurContext(),
				server==HttpConstant.SERVER_TYPE_APP?getMainAbsoluteUrl(url):getPayAbsoluteUrl(url),
				requestParams,
				responseHandler);
	}

	public static String getMainServerAddress(){
		return HttpConstant.APP_SERVER_IP;
	}

	public static String getPayServerAddress(){
		return HttpConstant.PAY_SERVER_IP;
	}

	public static String getWebServerAddress(){
		return HttpConstant.APP_WEB_SERVER_IP;
	}

	//获取请求地址
	private static String getMainAbsoluteUrl(String relativeUrl) {
		return getMainServerAddress() + relativeUrl;
	}

	private static String getPayAbsoluteUrl(String relativeUrl) {
		return getPayServerAddress() + relativeUrl;
	}

	class FileHeader implements Header {


		@Override
		public String getName() {
			return null;
		}

		@Override
		public String getValue() {
			return null;
		}

		@Override
		public HeaderElement[] getElements() throws ParseException {
			return new HeaderElement[0];
		}
	}

}
