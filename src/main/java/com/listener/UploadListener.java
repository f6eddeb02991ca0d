/*
 * Callback for upload progress, per-index completion JSON and a failure code.
 */
package com.listener;

import org.json.JSONObject;

public interface UploadListener {

	void onProgress(double progress);

	void onComplete(int index, JSONObject response);

	void onFail(String code);
}
