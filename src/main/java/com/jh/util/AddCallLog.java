package com.jh.util;

import com.jh.goodsforsupply.LocationApplication;
import com.jh.httpAsync.AddCallingLogTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 * 添加拨打电话的记录
 *
 */
public class AddCallLog {
	/**
	 * 添加拨打电话记录
	 * @param callingphone 拨打者电话
	 * @param callingname 拨打者名字
	 * @param calledphone 被拨打者电话
	 * @param calledname 被拨打者名字
	 * @throws UnsupportedEncodingException
	 */
	public static void addCallLog(String callingphone,String callingname,String calledphone,String calledname) throws UnsupportedEncodingException{
		// Phones and names are URL-encoded as GB2312.
		String base_url = LocationApplication.SERVER_URL+"LogManagerService.do?method=addCallingLog"+
				"&callingphone="+URLEncoder.encode(callingphone,"gb2312")+"&callingname="+URLEncoder.encode(callingname,"gb2312")+
				"&calledphone="+URLEncoder.encode(calledphone,"gb2312")+"&calledname="+URLEncoder.encode(calledname,"gb2312");
		// Errors starting the task are swallowed, so only the encoding step can throw to the
		// caller.
		try {
			new AddCallingLogTask().execute(base_url);
		} catch (Exception e) {
		}
	}
}
