package com.jh.util;

/**
 * 推送绑定信息和设备类型
 */
public class Utils {
	/** Set by the push receiver when push work binds; null before. */
	public static String channelid = null;
	/** 设备类型，注册时发给服务器 */
	public static String devicetype = "android";

	public static String getChannelid() {
		return channelid;
	}
}
