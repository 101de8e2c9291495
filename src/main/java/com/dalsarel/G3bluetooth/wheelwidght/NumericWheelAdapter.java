/*
 * Offers the integers from minValue to maxValue inclusive as wheel items. For example, 0..59 with
 * "%02d" gives 60 items, and index 5 is "05".
 */
package com.dalsarel.G3bluetooth.wheelwidght;

import com.dalsarel.G3bluetooth.time.WheelAdapter;

/**
 * 数字滚轮适配器：min..max 的整数，按 format（如 "%02d"）格式化。
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return String.format(format, minValue + index);
	}

	@Override
	public int getMaximumLength() {
		// Width is the longer of the two formatted ends. For example, -10..5 with "%d" gives 3,
		// from "-10".
		return Math.max(String.format(format, maxValue).length(), String.format(format, minValue).length());
	}
}
