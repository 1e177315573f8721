/*
 * One item of the service grid: a name and a drawable resource id.
 */
package com.jh.moudle;

/**
 * 服务页的一个图标项：名字和图片
 */
public class MyFile {
	public String name;
	public int drawableId;

	public MyFile(String name, int drawableId) {
		this.name = name;
		this.drawableId = drawableId;
	}

	@Override
	public String toString() {
		return name;
	}
}
