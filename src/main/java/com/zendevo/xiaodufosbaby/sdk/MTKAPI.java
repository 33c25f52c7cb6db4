package com.zendevo.xiaodufosbaby.sdk;

import com.zendevo.zendevo.net.log.Logger;

/**
 * Static bindings to the native MTKConnection library. StartSmartConnection takes the password as
 * bytes, while the other text arguments are strings.
 */
public class MTKAPI {

	private static final String TAG = "MTKAPI";

	static {
		try {
			// Runs once, when the class is first initialised, before any native method below can
			// be called.
			System.loadLibrary("MTKConnection");
		} catch (Throwable e) {
			Logger.error(TAG, "loadLibrary MTKConnection fail:"+e.getMessage());
		}

	}

	/**
	 * 初始化智能连接库
	 */
	public static native int InitSmartConnection();

	/**
	 * 开始智能连接
	 * @param ssid			路由器 ssid  即wifi名称
	 * @param bessid		路由器bssid
	 * @param password		路由器wifi 密码
	 * @param country       设备国家
	 * @param mode		    智能连接类型
	 */
	public static native int StartSmartConnection(String ssid, String bessid,
			byte[] password, String country, byte mode);

	/**
	 * 停止智能连接
	 */
	public static native int StopSmartConnection();
}
