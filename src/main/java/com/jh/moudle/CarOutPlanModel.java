/*
 * Holds a car's outgoing plan as public strings, together with its match data: flag, the channel
 * id, action and matchid. All are set by the single constructor.
 */
package com.jh.moudle;

/**
 * 出车计划，及其与货源的匹配信息（flag、action、matchid）
 */
public class CarOutPlanModel {
	/**
	 * Every field, the numbers included, is kept as a string in the form it was given.
	 */
	public String planid, userphone, carnumber, startplace, endplace, plandate, drivername, carphoto,
			carsort, carlength, carload, flag, channelid, action, matchid;

	/**
	 * The twelfth argument is null at every caller and is not kept.
	 */
	public CarOutPlanModel(String planid, String userphone, String carnumber, String startplace,
			String endplace, String plandate, String drivername, String carphoto, String carsort,
			String carlength, String carload, String unused, String flag, String channelid,
			String action, String matchid) {
		this.planid = planid;
		this.userphone = userphone;
		this.carnumber = carnumber;
		this.startplace = startplace;
		this.endplace = endplace;
		this.plandate = plandate;
		this.drivername = drivername;
		this.carphoto = carphoto;
		this.carsort = carsort;
		this.carlength = carlength;
		this.carload = carload;
		this.flag = flag;
		this.channelid = channelid;
		this.action = action;
		this.matchid = matchid;
	}
}
