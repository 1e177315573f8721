/*
 * Holds one option string; toString returns it, so list adapters show it as the row text.
 */
package com.jh.moudle;

/**
 * 车辆附加信息（车型、车长、货物类型）选项
 */
public class CarAddition {
	public String carAddition;

	public CarAddition(String carAddition) {
		this.carAddition = carAddition;
	}

	@Override
	public String toString() {
		return carAddition;
	}
}
