/*
 * Small replacement of the AChartEngine library (not served by any registry): how one series is
 * drawn (line colour and width, point style).
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

	private int mColor = Color.BLUE;
	private float mLineWidth = 1;
	/**
	 * AChartEngine's XYSeriesRenderer starts with PointStyle.POINT; this stub starts with no point
	 * style.
	 */
	private PointStyle mPointStyle;	// null: no points, only the line
	private boolean mFillPoints;

	public void setColor(int color) {
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}

	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setPointStyle(PointStyle style) {
		mPointStyle = style;
	}

	public PointStyle getPointStyle() {
		return mPointStyle;
	}

	public void setFillPoints(boolean fill) {
		mFillPoints = fill;
	}

	public boolean isFillPoints() {
		return mFillPoints;
	}
}
