package com.dalsarel.G3bluetooth.sideslip;

/**
 * 侧滑菜单的一行，imageType决定图标和文字
 */
public class MenuEntity {
	private int imageType;

	public int getImageType() {
		return imageType;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}
}
