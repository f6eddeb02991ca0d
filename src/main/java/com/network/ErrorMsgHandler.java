/*
 * Maps server error codes to registered handlers in one static map. HttpClient passes each nonzero
 * error code here. A code with a handler gets its message through that handler's onSuccess, while
 * any other code shows an error dialog.
 */
package com.network;

import com.alibaba.fastjson.JSONArray;
import com.dorvero.meet.widget.Alert;

import java.util.HashMap;
import java.util.Map;

public class ErrorMsgHandler {

	static Map<Long,HttpResultHandler> fliterCode = new HashMap<Long,HttpResultHandler>();

	public static void registerFliterCode(long code,HttpResultHandler httpResultHandler){
		// The first handler registered for a code stays; later registrations for it are ignored
		// until unRegisterFliter removes it.
		if (!fliterCode.containsKey(code)){
			fliterCode.put(code, httpResultHandler);
		}
	}

	public static void unRegisterFliter(long code){
		HttpResultHandler httpResultHandler = fliterCode.get(code);
		if (httpResultHandler != null){
			fliterCode.remove(code);
		}
	}

	public static boolean isExistFliterCode(long code){
		return fliterCode.containsKey(code);
	}

	public static void handleReturnMsg(int errorCode, String msg){
		if (ErrorMsgHandler.isExistFliterCode(errorCode)){
			fliterCodeEvent(errorCode, msg);
		}else {
			Alert.showErrorDialog(msg);
		}
	}

	private static void fliterCodeEvent(long code,String parameters){
		HttpResultHandler filterHandler = fliterCode.get(code);
		if (filterHandler != null){
			filterHandler.onSuccess(parameters);
		}
	}

	private static String msgContentByCode(long returnCode,JSONArray returnPara){
		return returnPara.getString(0);
	}
}
