/*
 * Builds an AChartEngine line chart of one series of whole numbers, one point per array index,
 * labelled with the hours 0:00 to 23:00. getChartGraphicalView stores the values in a field.
 * getDemoDataset then turns them into points, and getDemoRenderer sets the axes, labels, pan range
 * and colours, reading the same field for the Y maximum.
 */
package com.dalsarel.G3bluetooth.disposition;

import android.content.Context;
import android.graphics.Color;

import com.dalsarel.G3bluetooth.Instrumental.MyApplication;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class DayAchartAdapter {
	
	// 定义数据集的个数
	private static final int SERIES_NR = 1;
	
	private int[] data={7000,10000,8000,15000,5300,2600,7500,3200,4900,1900,6000,3600,8000,2000,5300,2600,7500,3200,4900};
	/**
	 * Label i is drawn at x = i, so point k lines up with hour k, and points past index 23 get no
	 * label.
	 */
	private String[] x_ScaleText = new String[]{"0:00",
								"1:00", "2:00", "3:00", "4:00", "5:00", "6:00", "7:00", "8:00", "9:00", "10:00",
								"11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00",
								"21:00", "22:00", "23:00"
						};
	
	private ArrayList<String> x_Scale = new ArrayList<String>();

	/**
	 * values must hold at least one value, because getMax reads element 0.
	 */
	public GraphicalView getChartGraphicalView(Context context,int[] values) {
		data=values;
		// The renderer asks for zero generated X labels, so the axis shows only the hour texts and
		// not formatted times.
		return ChartFactory.getTimeChartView(context,
				getDemoDataset(), getDemoRenderer(), "HH-MM-SS");
	}

	/**
	 * 图表提供数据，即横纵坐标点
	 * @return
	 */
	private XYMultipleSeriesDataset getDemoDataset() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		final int nr = data.length;
		for (int i = 0; i < SERIES_NR; i++) {
			XYSeries series = new XYSeries("");
			for (int k = 0; k < nr; k++) {
				// X is the array index k and Y is the value: {7000, 10000} gives the points (0,
				// 7000) and (1, 10000).
				series.add(k, data[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	/**
	 * 定制图表显示的表头样式，以及风格
	 * @return
	 */
	private XYMultipleSeriesRenderer getDemoRenderer() {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setApplyBackgroundColor(true);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setAxesColor(Color.BLACK);
		renderer.setAxisTitleTextSize(15);
		renderer.setMargins(new int[]{50, 40, 30, 30});
		// 设置轴标签颜色
		renderer.setLabelsColor(Color.RED);
		renderer.setXTitle("");
		renderer.setXLabels(0);
		// x_Scale is a field: cleared first, or rendering again would append 24 more labels.
		x_Scale.clear();
		for(int i=0;i<x_ScaleText.length;i++){
			x_Scale.add(x_ScaleText[i]);
		}
		if(x_Scale!=null&&x_Scale.size()>0){
			for(int i=0;i<x_Scale.size();i++){
				renderer.addXTextLabel(i, x_Scale.get(i));
			}
		}
		renderer.setXAxisMin(-0.5);
		// 24 labels minus 14 gives a maximum of 10, so the view starts at x -0.5 to 10, about
		// eleven hours. The pan limits below, -1 to 24, let the user drag to the later hours.
		renderer.setXAxisMax(x_ScaleText.length - 14.0);
		renderer.setXLabelsColor(Color.BLACK);
		// Integer division: a screen 1080 pixels wide gives a size of 27.
		renderer.setLabelsTextSize(MyApplication.SCREENWIDTH/40); 	// 设置周的大小
		renderer.setYTitle("");
		renderer.setYLabels(0);
		renderer.setYAxisMin(-0.01);
		// The top is the largest value plus 100, so a peak of 15000 gives 15100 and leaves room
		// above the highest point.
		renderer.setYAxisMax(getMax(data)+100);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setChartTitleTextSize(30);
		renderer.setZoomEnabled(false,false);						// 设置不允许缩放
		// Dragging moves the X axis only; the Y range stays fixed.
		renderer.setPanEnabled(true,false);							// 设置手势拖动图标分x,y轴
		//设置拖动的范围
		renderer.setPanLimits(new double[] { -1,
				x_ScaleText.length, 0,
				getMax(data) + 100 });
		
		renderer.setShowGrid(false);
		renderer.setShowCustomTextGrid(true);
		renderer.setGridColor(Color.BLACK);
		

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setPointStyle(PointStyle.CIRCLE);
		renderer.setPointSize(7);
		r.setColor(Color.rgb(0xff, 0x4a, 0x8));
		r.setFillPoints(true);
		r.setLineWidth(5);
		// This renderer pairs with the single series by index 0.
		renderer.addSeriesRenderer(r);

		renderer.getSeriesRendererAt(0);
		
		renderer.setDisplayChartValues(true);
		renderer.setChartValuesTextSize(MyApplication.SCREENWIDTH/30);
		renderer.setLegendTextSize(20);
		renderer.setLegendHeight(20);
		return renderer;
	}	


	/**
	 * 获取图表数据的最大值
	 * @param values
	 * @return
	 */
	public int getMax(int[] values) {
		// Starting from element 0 and not from zero keeps all-negative input right: {-5, -2} gives
		// -2, and {3, 9, 4} gives 9.
		int max = values[0];
		for (int i = 1; i < values.length; i++) {
			if (values[i] > max) {
				max = values[i];
			}
		}
		return max;
	}
}
