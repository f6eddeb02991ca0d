/*
 * Holds the network settings as public static fields: timeouts, the base address of each server,
 * the server-type selectors, and the relative endpoint paths that HttpClient appends to a base. A
 * static block picks the base addresses from NETWORK_LOCAL when the class loads.
 * getServerVersionPath builds the address of the channel's version file.
 */
package com.network;

import com.utils.Utils;

import java.util.Date;

//app 网络接口
public class HttpConstant {

	/**
	 * Read only by the static block at class load, so changing it later doesn't switch the
	 * addresses already chosen.
	 */
	public static boolean NETWORK_LOCAL = false;

	/**
	 * In milliseconds: 60 * 1000 gives a 60-second limit, applied when HttpClient's singleton is
	 * made.
	 */
	public static int HTTP_CONNECT_TIME_OUT = 60 * 1000;
	public static int HTTP_REPONSE_TIME_OUT = 60 * 1000;

	//android服务器域名
	public static String APP_SERVER_IP = "";
	//web服务器域名
	public static String APP_WEB_SERVER_IP = "";
	//socket服务器域名
	public static String SOCKET_SERVER_IP = "";
	//反馈页面服务器域名
	public static String WEB_VIEW_SERVER_IP = "";
	//工程资源库域名
	public static String RESOURCE_SERVER_IP = "";
	//支付服务器
	public static String PAY_SERVER_IP = "";
	/**
	 * Path under the resource server that holds the per-channel version files.
	 */
	public static String RESOURCE_APK_ROOT = "/apk/meet/";

	//连接服务器标识
	public static int SERVER_TYPE_APP = 0;
	/**
	 * HttpClient.request compares its server argument only with SERVER_TYPE_APP, so this and any
	 * other value route to the pay address.
	 */
	public static int SERVER_TYPE_PAY = 1;


	static {
		// Static initializers run in text order, so the empty defaults above are set first and
		// this block then overwrites them; fields declared below are set after it.
		if (NETWORK_LOCAL) {
			APP_SERVER_IP = "https://api.app.example";
			APP_WEB_SERVER_IP = "192.168.199.39:99/sjoke";
			SOCKET_SERVER_IP = "192.168.199.39:99/sjoke";
			WEB_VIEW_SERVER_IP = "192.168.199.39:99/joke";
			RESOURCE_SERVER_IP = "http://res.app.example";
			PAY_SERVER_IP = "192.168.199.39:99/wx";
		} else {
			// 外网地址
			APP_SERVER_IP = "https://api.app.example";
			// mvc 外网地址
			APP_WEB_SERVER_IP = "https://web.app.example";
			// mvc socket 连接地址
			SOCKET_SERVER_IP = "https://web.app.example";
			// 举报地址
			WEB_VIEW_SERVER_IP = "https://web.app.example";
			// 资源服务器
			RESOURCE_SERVER_IP = "https://res.app.example";
			// 支付服务器
			PAY_SERVER_IP = "";
		}
	}

	//android版本文件根路径
	public static String APP_VERSION_APK_ROOT 					= "/apk/";
	//OAuth 认证获取 refreshcode
	public static String OAUTH_WX_APP_REFRESH_TOKEN 			= "/v1/api/login/app_wechat_access_token";
	//登录获取 token
	public static String LOGIN_WX_APP_REFRESH_TOKEN 			= "/v1/api/login/app_wechat_login";
	//登录获取 QQ token
	public static String LOGIN_QQ_APP_REFRESH_TOKEN 			= "/v1/api/login/app_qq_login";
	//登录获取 微博 token
	public static String LOGIN_WEIBO_APP_REFRESH_TOKEN  		= "/v1/api/login/app_weibo_login";
	//获取短信验证码
	public static String LOGIN_PHONE_CODE 						= "/v1/api/phone/refresh_code";
	//登录获取 token
	public static String LOGIN_PHONE_APP_REFRESH_TOKEN  		= "/v1/api/phone/login_with_code";
	//刷新 token
	public static String REFRESH_ACCESS_TOKEN 					= "/v1/api/login/refresh_access_token";
	//获取融云 token
	public static String LOGIN_RONGYUN_IM_TOKEN 				= "/v1/api/chat/im_token";
	//融云心跳
	public static String RONGYUN_IM_HEART 						= "/v1/api/chat/sync";
	//随机匹配
	public static String CHAT_MATCH 							= "/v1/api/chat/chat_matching";
	//会话列表
	public static String CONVERSATION_LIST 						= "/v1/api/chat/conversation_list";
	//会话信息
	public static String CONVERSATION_INFO 						= "/v1/api/chat/conversation_info";
	//会话锁定
	public static String CONVERSATION_LOCK 						= "/v1/api/chat/conversation_lock";
	//会话解锁
	public static String CONVERSATION_UNLOCK 					= "/v1/api/chat/conversation_unlock";
	//会话删除
	public static String CONVERSATION_DELETE 					= "/v1/api/chat/destroy";
	//设置-反馈
	public static String FEED_BACK								= "/v1/api/settings/feed_back";
	//会话备注
	public static String CHAT_REMARK							= "/v1/api/chat/remark";
	//聊天举报
	public static String CHAT_COMPLAINT							= "/v1/api/chat/complaint";
	//设置 -退出登录
	public static String LOGIN_OUT 								= "/v1/api/settings/logout";






	/**
	 * The random query carries the current time in milliseconds, so each call yields a different
	 * address. Channel c gives the resource base + /apk/meet/c/version.json?random=<millis>.
	 */
	public static String getServerVersionPath() {

		// RESOURCE_SERVER_IP already carries its scheme
		return RESOURCE_SERVER_IP+ RESOURCE_APK_ROOT +Utils.getChannel()+"/version.json?random="+new Date().getTime();
	}
}
