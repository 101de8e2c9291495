/*
 * Small replacement of the AChartEngine library (not served by any registry): how the whole chart
 * is drawn (colours, sizes, margins, axis ranges, custom x labels, panning) and the renderer of
 * each series. GraphicalView draws only the custom text labels, so the automatic label counts,
 * the y label colour, zooming, the plain grid and the legend text have no effect here.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();
	private final Map<Double, String> mXTextLabels = new TreeMap<Double, String>();

	private int mBackgroundColor = Color.BLACK;
	private boolean mApplyBackgroundColor;
	private int mMarginsColor = Color.TRANSPARENT;
	private int mAxesColor = Color.LTGRAY;
	private int mLabelsColor = Color.LTGRAY;
	private int mXLabelsColor = Color.LTGRAY;
	private int mGridColor = Color.argb(75, 200, 200, 200);
	private float mAxisTitleTextSize = 12;
	private float mLabelsTextSize = 10;
	private float mChartValuesTextSize = 10;
	private float mPointSize = 3;
	private int[] mMargins = { 20, 30, 10, 20 };	// 上、左、下、右
	private int mLegendHeight;
	private String mXTitle = "";
	private String mYTitle = "";
	// NaN: not set, the chart takes the range from the data
	private double mXMin = Double.NaN, mXMax = Double.NaN, mYMin = Double.NaN, mYMax = Double.NaN;
	private boolean mPanX = true, mPanY = true;
	private double[] mPanLimits;
	private boolean mShowCustomTextGrid;
	private boolean mDisplayChartValues;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public void setApplyBackgroundColor(boolean apply) {
		mApplyBackgroundColor = apply;
	}

	public boolean isApplyBackgroundColor() {
		return mApplyBackgroundColor;
	}

	public void setMarginsColor(int color) {
		mMarginsColor = color;
	}

	public int getMarginsColor() {
		return mMarginsColor;
	}

	public void setAxesColor(int color) {
		mAxesColor = color;
	}

	public int getAxesColor() {
		return mAxesColor;
	}

	/** Colour of the axis titles. */
	public void setLabelsColor(int color) {
		mLabelsColor = color;
	}

	public int getLabelsColor() {
		return mLabelsColor;
	}

	public void setXLabelsColor(int color) {
		mXLabelsColor = color;
	}

	public int getXLabelsColor() {
		return mXLabelsColor;
	}

	public void setYLabelsColor(int scale, int color) {
		// no y labels are drawn (see the top of the file)
	}

	public void setGridColor(int color) {
		mGridColor = color;
	}

	public int getGridColor() {
		return mGridColor;
	}

	public void setAxisTitleTextSize(float size) {
		mAxisTitleTextSize = size;
	}

	public float getAxisTitleTextSize() {
		return mAxisTitleTextSize;
	}

	public void setLabelsTextSize(float size) {
		mLabelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return mLabelsTextSize;
	}

	public void setChartTitleTextSize(float size) {
		// there is no chart title to size
	}

	public void setChartValuesTextSize(float size) {
		mChartValuesTextSize = size;
	}

	public float getChartValuesTextSize() {
		return mChartValuesTextSize;
	}

	public void setLegendTextSize(float size) {
		// series titles are not drawn
	}

	/** Height kept free below the chart for the legend. */
	public void setLegendHeight(int height) {
		mLegendHeight = height;
	}

	public int getLegendHeight() {
		return mLegendHeight;
	}

	public void setPointSize(float size) {
		mPointSize = size;
	}

	public float getPointSize() {
		return mPointSize;
	}

	/** {top, left, bottom, right} in pixels. */
	public void setMargins(int[] margins) {
		mMargins = margins;
	}

	public int[] getMargins() {
		return mMargins;
	}

	public void setXTitle(String title) {
		mXTitle = title;
	}

	public String getXTitle() {
		return mXTitle;
	}

	public void setYTitle(String title) {
		mYTitle = title;
	}

	public String getYTitle() {
		return mYTitle;
	}

	public void setXLabels(int count) {
		// only the custom text labels are drawn
	}

	public void setYLabels(int count) {
		// only the custom text labels are drawn
	}

	public void addXTextLabel(double x, String text) {
		mXTextLabels.put(x, text);
	}

	public Map<Double, String> getXTextLabels() {
		return mXTextLabels;
	}

	public void setXAxisMin(double min) {
		mXMin = min;
	}

	public double getXAxisMin() {
		return mXMin;
	}

	public void setXAxisMax(double max) {
		mXMax = max;
	}

	public double getXAxisMax() {
		return mXMax;
	}

	public void setYAxisMin(double min) {
		mYMin = min;
	}

	public double getYAxisMin() {
		return mYMin;
	}

	public void setYAxisMax(double max) {
		mYMax = max;
	}

	public double getYAxisMax() {
		return mYMax;
	}

	public void setZoomEnabled(boolean x, boolean y) {
		// the chart does not zoom
	}

	public void setPanEnabled(boolean x, boolean y) {
		mPanX = x;
		mPanY = y;
	}

	public boolean isPanXEnabled() {
		return mPanX;
	}

	public boolean isPanYEnabled() {
		return mPanY;
	}

	/** {xMin, xMax, yMin, yMax} that panning may not go past. */
	public void setPanLimits(double[] limits) {
		mPanLimits = limits;
	}

	public double[] getPanLimits() {
		return mPanLimits;
	}

	public void setShowGrid(boolean show) {
		// the grid follows the automatic labels, which are not drawn
	}

	/** Vertical grid lines at the custom x labels. */
	public void setShowCustomTextGrid(boolean show) {
		mShowCustomTextGrid = show;
	}

	public boolean isShowCustomTextGrid() {
		return mShowCustomTextGrid;
	}

	/** Writes each point's value above it, for every series. */
	public void setDisplayChartValues(boolean display) {
		mDisplayChartValues = display;
	}

	public boolean isDisplayChartValues() {
		return mDisplayChartValues;
	}
}
