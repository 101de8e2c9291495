/*
 * Builds an AChartEngine line chart of one series of whole numbers, with one labelled point per
 * array index and labels numbered from 1. getChartGraphicalView stores the values and builds the
 * label texts from their count. getDemoDataset and getDemoRenderer then read those fields to make
 * the points, the axes, the pan range and the colours.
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

public class MonthAchartAdapter {
	
	// 定义数据集的个数
	private static final int SERIES_NR = 1;
	
	/**
	 * Both fields stay null until getChartGraphicalView sets them, and the private builders read
	 * them, so those builders must not run before it.
	 */
	private int[] data;
	private String[] x_ScaleText;

	private ArrayList<String> x_Scale = new ArrayList<String>();

	/**
	 * values must not be empty, since getMax reads element 0.
	 */
	public GraphicalView getChartGraphicalView(Context context,int[] values) {
		data=values;
		x_ScaleText=new String[data.length];
		for (int i = 1; i <= data.length; i++) {
			// Labels start at "1", so 30 values give the labels "1" to "30" at x 0 to 29.
			x_ScaleText[i-1]= String.valueOf(i);
		}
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
		// The labels are appended to a field, cleared first so a second call does not double them.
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
		// Fixed at 10 whatever the count, so about eleven points show at once. With 30 values, the
		// pan limit of 30 lets the user drag to the rest; with fewer than 11, the window reaches
		// past the last point.
		renderer.setXAxisMax(10.0);
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setLabelsTextSize(MyApplication.SCREENWIDTH/40); 	// 设置周的大小
		renderer.setYTitle("");
		renderer.setYLabels(0);
		renderer.setYAxisMin(-0.01);
		// The top is the largest value plus 100: a peak of 8000 gives 8100, leaving room above the
		// highest point.
		renderer.setYAxisMax(getMax(data)+100);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setChartTitleTextSize(30);
		renderer.setZoomEnabled(false,false);						//设置不允许缩放
		renderer.setPanEnabled(true,false);							//设置手势拖动图标分x,y轴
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
		renderer.addSeriesRenderer(r);

		renderer.getSeriesRendererAt(0);
		
		renderer.setDisplayChartValues(true);
		// Fixed at 20, unlike the axis labels, whose size follows the screen width.
		renderer.setChartValuesTextSize(20);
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
		// An empty array throws ArrayIndexOutOfBoundsException here; {4, 12, 7} gives 12.
		int max = values[0];
		for (int i = 1; i < values.length; i++) {
			if (values[i] > max) {
				max = values[i];
			}
		}
		return max;
	}
}
