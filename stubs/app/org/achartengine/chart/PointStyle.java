/*
 * Small replacement of the AChartEngine library (not served by any registry): the point styles.
 * Only the one the app uses is here.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
