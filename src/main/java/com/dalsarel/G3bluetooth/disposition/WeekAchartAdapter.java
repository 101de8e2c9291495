/*
 * Builds an AChartEngine time-chart view of one line series from an int array, one point per array
 * index, labelled with seven weekday names that start with Sunday at index 0.
 * getChartGraphicalView stores the array in the data field before getDemoDataset and
 * getDemoRenderer read it, and the renderer takes its Y ceiling and pan limits from getMax of that
 * array. x_Scale is a field that every renderer build clears and refills.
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

public class WeekAchartAdapter {
	private static final int SERIES_NR = 1;
     
	/**
	 * Default values, used only until getChartGraphicalView replaces this field.
	 */
	private int[] data={10000,5000,2000,7000,12000,9000,7000};				//设置Y轴数据
	private String[] x_ScaleText={"周日","周一","周二","周三","周四","周五","周六"};		  //设置X轴刻度数据
	private ArrayList<String> x_Scale = new ArrayList<String>();					//保存X轴的刻度数据
	 
    
	public GraphicalView getChartGraphicalView(Context context,int[] data) {
		// Set before building, since both builders below read this field; an empty array makes
		// getMax throw.
		this.data=data;
		return ChartFactory.getTimeChartView(context, getDemoDataset(), getDemoRenderer(),"HH-MM-SS");
	}
	
 
     private XYMultipleSeriesDataset getDemoDataset() {
         XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
         // One series, as SERIES_NR is 1; point k is (k, data[k]), so index 0 is drawn under the
         // Sunday label and index 6 under Saturday, and indexes past 6 get no label.
         for (int i = 0; i < SERIES_NR; i++) {
             XYSeries series = new XYSeries("");
             for (int k = 0; k < data.length; k++) {
                 series.add(k, data[k]);
             }
             dataset.addSeries(series);
         }
         return dataset;
     }
     
 
	private XYMultipleSeriesRenderer getDemoRenderer() {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setApplyBackgroundColor(true);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setAxesColor(Color.BLACK);// 设置坐标轴的颜色
		renderer.setAxisTitleTextSize(15f);// 设置坐标轴标题的字体大小
		renderer.setMargins(new int[] { 50, 40, 30, 30 });// 上、左、下、右
		renderer.setLabelsColor(Color.RED);
		renderer.setXTitle("");
		renderer.setXLabels(0);
		// 设置x轴刻度数据（x_Scale is a field: cleared so each call has the 7 labels once）
		x_Scale.clear();
		for (int i = 0; i < x_ScaleText.length; i++) {
			x_Scale.add(x_ScaleText[i]);
		}
		if ((null != x_Scale) && (0 < x_Scale.size())) {
			for (int j = 0; j < x_Scale.size(); j++) {
				renderer.addXTextLabel(j, x_Scale.get(j));
			}
		}
		renderer.setXAxisMin(-0.5);
		// The range -0.5 to 7 shows all seven positions 0 to 6 at once, with half a unit of room
		// before the first.
		renderer.setXAxisMax(7);
		renderer.setXLabelsColor(Color.BLACK);
		// Integer division, e.g. a SCREENWIDTH of 1080 gives a label text size of 27.
		renderer.setLabelsTextSize(MyApplication.SCREENWIDTH/40);
		//设置Y轴标题
		renderer.setYTitle("");
		// 设置y轴不显示数据
		renderer.setYLabels(0);
		// 一开始坐标原点显示位置 y=0.01是(0,0),y小鱼0.01往x=0下面走了
		renderer.setYAxisMin(-0.01);
		// Leaves 100 of headroom above the maximum, e.g. the default data's 12000 gives a Y max of
		// 12100; the same bound caps vertical panning, and horizontal panning stays within -1
		// through 7.
		renderer.setYAxisMax(getMax(data)+100);
		//设置Y轴网格上面的刻度颜色
		renderer.setYLabelsColor(0, Color.BLACK);
		//设置图表标题的字体大小
		renderer.setChartTitleTextSize(30);
		//not allows x y to zoomin 
		renderer.setZoomEnabled(false, false);
		//设置x-y轴是否可以移动
		renderer.setPanEnabled(true, false);
		//设置 x y 移动的值
		renderer.setPanLimits(new double[]{-1, x_ScaleText.length, 0, getMax(data)+100});
		//set not show grid
		renderer.setShowGrid(false);
		//是否显示X Y轴的刻度
		renderer.setShowCustomTextGrid(true);
		//设置网格的颜色
		renderer.setGridColor(Color.BLACK);
		// 每组数据的设置，每组数据相当于线
		XYSeriesRenderer r = new XYSeriesRenderer();
		//设置点样式
		r.setPointStyle(PointStyle.CIRCLE);
		//设置点大小
		renderer.setPointSize(7f);
		// 设置线的颜色
		r.setColor(Color.rgb(255, 74, 8));
		// 设置是否填充点，针对点（点型）
		r.setFillPoints(true);
		// 设置线的粗度
		r.setLineWidth(5f);
		//将这个序列化添加到XYMultipleSeriesRenderer中去
		renderer.addSeriesRenderer(r);
		renderer.getSeriesRendererAt(0);
	    renderer.setDisplayChartValues(true); 
	    // A fixed size, unlike the axis labels above, which scale with the screen width.
	    renderer.setChartValuesTextSize(20);
	    renderer.setLegendTextSize(20); 
	    renderer.setLegendHeight(20);
		return renderer;
	}
    public int getMax(int[] data){
    	// data[0] throws ArrayIndexOutOfBoundsException on an empty array; otherwise the largest
    	// element is returned, e.g. 12000 for the default data.
    	int max=data[0];
    	for(int i=1;i<data.length;i++){
    		if(data[i]>max){
    			max=data[i];
    		}
    	}
    	return max;
    }
}
