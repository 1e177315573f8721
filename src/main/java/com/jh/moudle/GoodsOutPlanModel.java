/*
 * Holds one goods plan as public strings, set once by the constructor. Dates, counts and weight
 * are kept as text.
 */
package com.jh.moudle;

/**
 * 货源计划
 */
public class GoodsOutPlanModel {
	/**
	 * The plan's id field is named plainid.
	 */
	public String plainid, userphone, goodsname, startplace, endplace, gooddate, carcount, goodsweight, endtime;

	public GoodsOutPlanModel(String plainid, String userphone, String goodsname, String startplace,
			String endplace, String gooddate, String carcount, String goodsweight, String endtime) {
		this.plainid = plainid;
		this.userphone = userphone;
		this.goodsname = goodsname;
		this.startplace = startplace;
		this.endplace = endplace;
		this.gooddate = gooddate;
		this.carcount = carcount;
		this.goodsweight = goodsweight;
		this.endtime = endtime;
	}
}
