/*
 * Base callback that HttpClient drives through a request. It carries the POST parameters and
 * decides whether onStart shows a loading dialog. Its default onSuccess and onProgress do nothing,
 * and its default onFailure shows an error dialog; subclasses override what they need.
 */
package com.network;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dorvero.meet.ui.base.ActivityManager;
import com.dorvero.meet.widget.Alert;

public abstract class HttpResultHandler {

	/** 是否弹出loading框 */
	private boolean loadingUI = false;

	/** 请求的数据 */
	private JSONObject requestParams = null;

	/** 请求此方法的界面的上下文 **/
	private Context context;

	/**
	 * Constructors given no context take the current one from ActivityManager; missing parameters
	 * default to null and a missing flag to false.
	 */
	public HttpResultHandler(Context context, JSONObject requestParams, boolean loadingUI) {
		this.loadingUI = loadingUI;
		this.requestParams = requestParams;
		this.context = context;
	}

	public HttpResultHandler() {
		this(ActivityManager.getCurContext(), null, false);
	}

	public HttpResultHandler(Context context) {
		this(context, null, false);
	}

	public HttpResultHandler(boolean loadingUI) {
		this(ActivityManager.getCurContext(), null, loadingUI);
	}

	public HttpResultHandler(Context context, boolean loadingUI) {
		this(context, null, loadingUI);
	}

	public HttpResultHandler(JSONObject requestParams,boolean loadingUI) {
		this(ActivityManager.getCurContext(), requestParams, loadingUI);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public JSONObject getRequestParams() {
		return requestParams;
	}

	public void setRequestParams(JSONObject requestParams) {
		this.requestParams = requestParams;
	}

	public boolean isLoadingUI() {
		return loadingUI;
	}

	public void setLoadingUI(boolean loadingUI){
		this.loadingUI = loadingUI;
	}

	public void onSuccess(Object data) {

	}

	public void onProgress(float data) {

	}

	public void onStart() {
		// The dialog needs both loadingUI and a non-null context, while stopLoading dismisses it
		// regardless.
		if (loadingUI && context != null) {
			Alert.showLoadingDialog(false);
		}
	}

	public void onFailure(final int errorCode,final Object error_msg) {
		// String.valueOf turns a null message into the text "null".
		Alert.showErrorDialog(String.valueOf(error_msg));
	}

	public void stopLoading() {
		Alert.dismissLoadingDialog();
	}
}
