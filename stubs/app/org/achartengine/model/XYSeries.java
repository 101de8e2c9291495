/*
 * Small replacement of the AChartEngine library (not served by any registry): one series of
 * (x, y) values, kept in the order added.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

	private final List<double[]> mPoints = new ArrayList<double[]>();

	/** title names the series in a legend; this replacement draws none. */
	public XYSeries(String title) {
	}

	public void add(double x, double y) {
		mPoints.add(new double[] { x, y });
	}

	public int getItemCount() {
		return mPoints.size();
	}

	public double getX(int index) {
		return mPoints.get(index)[0];
	}

	public double getY(int index) {
		return mPoints.get(index)[1];
	}
}
