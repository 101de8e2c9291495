/*
 * Small replacement of the AChartEngine library (not served by any registry): builds the chart
 * view.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	/**
	 * A line chart of the dataset drawn as the renderer says. format is the date format of the
	 * automatic x labels; this replacement draws only the renderer's custom labels, so it is not used.
	 */
	public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		return new GraphicalView(context, dataset, renderer);
	}
}
