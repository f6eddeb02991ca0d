/*
 * Single-method callback that receives a result object on success.
 */
package com.listener;

public interface SynDataListener {

	/**
	 * 成功的回调
	 */
	void success(Object o);
}
