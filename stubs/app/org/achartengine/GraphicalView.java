/*
 * Small replacement of the AChartEngine library (not served by any registry): the view that draws
 * a line chart (axes, custom x labels and their grid, each series as a line with its points and
 * values, axis titles) and pans it by drag within the renderer's pan limits.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Each draw recomputes the plot area from the renderer's margins and the shown range from the
 * renderer's axis bounds (or the data's extent where a bound is unset), then maps values to pixels
 * with px and py. A drag turns its pixel movement into range units, caps it with shift at the pan
 * limits and writes the new bounds back into the renderer, so the next onDraw shows the moved
 * range.
 */
public class GraphicalView extends View {

	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mLastX, mLastY;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF a = area();
		double[] r = range();
		int w = getWidth(), h = getHeight();

		// 背景与边距
		mPaint.setStyle(Paint.Style.FILL);
		if (mRenderer.isApplyBackgroundColor()) {
			mPaint.setColor(mRenderer.getBackgroundColor());
			canvas.drawRect(0, 0, w, h, mPaint);
		}
		mPaint.setColor(mRenderer.getMarginsColor());
		canvas.drawRect(0, 0, w, a.top, mPaint);
		canvas.drawRect(0, a.bottom, w, h, mPaint);
		canvas.drawRect(0, a.top, a.left, a.bottom, mPaint);
		canvas.drawRect(a.right, a.top, w, a.bottom, mPaint);

		// x轴自定义刻度及其网格
		float labelSize = mRenderer.getLabelsTextSize();
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(labelSize);
		mPaint.setStrokeWidth(1);
		for (Map.Entry<Double, String> label : mRenderer.getXTextLabels().entrySet()) {
			double x = label.getKey();
			if (x < r[0] || x > r[1]) {
				continue;
			}
			float px = px(x, r, a);
			if (mRenderer.isShowCustomTextGrid()) {
				mPaint.setColor(mRenderer.getGridColor());
				canvas.drawLine(px, a.top, px, a.bottom, mPaint);
			}
			mPaint.setColor(mRenderer.getXLabelsColor());
			canvas.drawText(label.getValue(), px, a.bottom + labelSize * 4 / 3, mPaint);
		}

		// 坐标轴
		mPaint.setColor(mRenderer.getAxesColor());
		canvas.drawLine(a.left, a.bottom, a.right, a.bottom, mPaint);
		canvas.drawLine(a.left, a.top, a.left, a.bottom, mPaint);

		// 坐标轴标题
		float titleSize = mRenderer.getAxisTitleTextSize();
		mPaint.setColor(mRenderer.getLabelsColor());
		mPaint.setTextSize(titleSize);
		if (!TextUtils.isEmpty(mRenderer.getXTitle())) {
			canvas.drawText(mRenderer.getXTitle(), a.centerX(), a.bottom + labelSize * 4 / 3 + titleSize, mPaint);
		}
		if (!TextUtils.isEmpty(mRenderer.getYTitle())) {
			canvas.save();
			canvas.rotate(-90, titleSize, a.centerY());
			canvas.drawText(mRenderer.getYTitle(), titleSize, a.centerY(), mPaint);
			canvas.restore();
		}

		// 每组数据：线、点、数值；横向只画在图表区内（拖动时）
		canvas.save();
		canvas.clipRect(a.left, 0, a.right, h);
		float pointSize = mRenderer.getPointSize();
		mPaint.setTextSize(mRenderer.getChartValuesTextSize());
		for (int i = 0; i < mDataset.getSeriesCount(); i++) {
			XYSeries series = mDataset.getSeriesAt(i);
			XYSeriesRenderer sr = mRenderer.getSeriesRendererAt(i);
			mPaint.setColor(sr.getColor());
			mPaint.setStrokeWidth(sr.getLineWidth());
			mPaint.setStyle(Paint.Style.STROKE);
			for (int k = 1; k < series.getItemCount(); k++) {
				canvas.drawLine(px(series.getX(k - 1), r, a), py(series.getY(k - 1), r, a),
						px(series.getX(k), r, a), py(series.getY(k), r, a), mPaint);
			}
			for (int k = 0; k < series.getItemCount(); k++) {
				float px = px(series.getX(k), r, a), py = py(series.getY(k), r, a);
				if (sr.getPointStyle() == PointStyle.CIRCLE) {
					mPaint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
					canvas.drawCircle(px, py, pointSize, mPaint);
				}
				if (mRenderer.isDisplayChartValues()) {
					mPaint.setStyle(Paint.Style.FILL);
					canvas.drawText(format(series.getY(k)), px, py - pointSize - 4, mPaint);
				}
			}
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mRenderer.isPanXEnabled() && !mRenderer.isPanYEnabled()) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 拖动图表时不让外层（如ViewPager）拦截
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			pan(event.getX() - mLastX, event.getY() - mLastY);
			break;
		}
		mLastX = event.getX();
		mLastY = event.getY();
		return true;
	}

	/** Moves the shown range with a drag of (dx, dy) pixels. */
	private void pan(float dx, float dy) {
		RectF a = area();
		double[] r = range();
		double[] limits = mRenderer.getPanLimits();
		if (mRenderer.isPanXEnabled() && a.width() > 0) {
			double d = shift(r[0], r[1], -dx * (r[1] - r[0]) / a.width(), limits, 0);
			mRenderer.setXAxisMin(r[0] + d);
			mRenderer.setXAxisMax(r[1] + d);
		}
		if (mRenderer.isPanYEnabled() && a.height() > 0) {
			double d = shift(r[2], r[3], dy * (r[3] - r[2]) / a.height(), limits, 2);
			mRenderer.setYAxisMin(r[2] + d);
			mRenderer.setYAxisMax(r[3] + d);
		}
		invalidate();
	}

	/** delta cut so that [min, max] moves no further past limits[from], limits[from + 1]. */
	private static double shift(double min, double max, double delta, double[] limits, int from) {
		if (limits == null) {
			return delta;
		}
		if (delta < 0) {
			return Math.max(delta, Math.min(0, limits[from] - min));
		}
		return Math.min(delta, Math.max(0, limits[from + 1] - max));
	}

	/** The plot area: the view less the margins and the legend height. */
	private RectF area() {
		int[] m = mRenderer.getMargins();
		return new RectF(m[1], m[0], getWidth() - m[3], getHeight() - m[2] - mRenderer.getLegendHeight());
	}

	/** {xMin, xMax, yMin, yMax}: the renderer's range, taken from the data where it is not set. */
	private double[] range() {
		double[] data = { Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY,
				Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY };
		for (int i = 0; i < mDataset.getSeriesCount(); i++) {
			XYSeries series = mDataset.getSeriesAt(i);
			for (int k = 0; k < series.getItemCount(); k++) {
				data[0] = Math.min(data[0], series.getX(k));
				data[1] = Math.max(data[1], series.getX(k));
				data[2] = Math.min(data[2], series.getY(k));
				data[3] = Math.max(data[3], series.getY(k));
			}
		}
		double[] r = { mRenderer.getXAxisMin(), mRenderer.getXAxisMax(),
				mRenderer.getYAxisMin(), mRenderer.getYAxisMax() };
		for (int i = 0; i < 4; i++) {
			if (Double.isNaN(r[i])) {
				r[i] = Double.isInfinite(data[i]) ? i % 2 : data[i];	// no data: 0 to 1
			}
		}
		if (r[1] <= r[0]) {
			r[1] = r[0] + 1;
		}
		if (r[3] <= r[2]) {
			r[3] = r[2] + 1;
		}
		return r;
	}

	private static float px(double x, double[] r, RectF a) {
		return (float) (a.left + (x - r[0]) / (r[1] - r[0]) * a.width());
	}

	private static float py(double y, double[] r, RectF a) {
		return (float) (a.bottom - (y - r[2]) / (r[3] - r[2]) * a.height());
	}

	/** 7000.0 -> "7000", 2.5 -> "2.5" */
	private static String format(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}
}
