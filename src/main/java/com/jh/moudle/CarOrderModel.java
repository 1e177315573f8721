/*
 * Holds one order as public fields set by the constructor. The order id and the cancel and done
 * states are ints, and the rest are strings.
 */
package com.jh.moudle;

/**
 * 订单
 */
public class CarOrderModel {
	public int orderid, iscancel, isdone;
	public String startplace, endplace, plandate, driveruserphone, carnumber, goodsname, carphoto;

	/**
	 * The constructor's argument order differs from the field order: iscancel and isdone come
	 * last.
	 */
	public CarOrderModel(int orderid, String startplace, String endplace, String plandate,
			String driveruserphone, String carnumber, String goodsname, String carphoto,
			int iscancel, int isdone) {
		this.orderid = orderid;
		this.startplace = startplace;
		this.endplace = endplace;
		this.plandate = plandate;
		this.driveruserphone = driveruserphone;
		this.carnumber = carnumber;
		this.goodsname = goodsname;
		this.carphoto = carphoto;
		this.iscancel = iscancel;
		this.isdone = isdone;
	}
}
