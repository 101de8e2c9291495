/*
 * Builds an AChartEngine time-chart view of one line series from an int array, plotting each value
 * at x equal to its index against fixed hourly labels "0:00" to "23:00". getChartGraphicalView
 * stores the array in the data field first, and both getDemoDataset and getDemoRenderer then read
 * that field, so the points and the Y range always come from the same array. Each renderer build
 * also refills the x_Scale field, and getMax supplies the top of the Y axis and of the pan limits.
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

public class SleepDayAchartAdapter {
	private static final int SERIES_NR = 1;
     
	/**
	 * Default values, used only until getChartGraphicalView replaces this field.
	 */
	private int[] data={80,50,40,70,20,35,75,32,20,53,26,50,30,90};				//设置Y轴数据
	private String[] x_ScaleText={"0:00","1:00","2:00","3:00","4:00","5:00","6:00","7:00","8:00","9:00","10:00","11:00","12:00","13:00","14:00","15:00","16:00","17:00","18:00","19:00","20:00","21:00","22:00","23:00" };		  //设置X轴刻度数据
	private ArrayList<String> x_Scale = new ArrayList<String>();					//保存X轴的刻度数据
	
	/**
	 * 获得图表
	 * @param context 上下文语境
	 * @return 图表
	 */
	public GraphicalView getChartGraphicalView(Context context,int[] data) {
		// Must come before the two builder calls below, which both read this field; an empty array
		// makes getMax inside the renderer throw ArrayIndexOutOfBoundsException.
		this.data=data;
		return ChartFactory.getTimeChartView(context, getDemoDataset(), getDemoRenderer(),"HH-MM-SS");
	}
	/**
	 * Y轴的数据集
	 * @return
	 */
     private XYMultipleSeriesDataset getDemoDataset() {
         XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
         // SERIES_NR is 1, so exactly one series is added; its point k is (k, data[k]), so a value
         // at index 3 sits under the "3:00" label.
         for (int i = 0; i < SERIES_NR; i++) {
             XYSeries series = new XYSeries("");
             for (int k = 0; k < data.length; k++) {
                 series.add(k, data[k]);
             }
             dataset.addSeries(series);
         }
         return dataset;
     }
     /**
      * 对XYChart的总体控制
      * @return 
      */
	private XYMultipleSeriesRenderer getDemoRenderer() {
		// 图表最外部空间配置
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setApplyBackgroundColor(true);
		// 设置margins颜色
		renderer.setMarginsColor(Color.WHITE);
		// 设置坐标轴的颜色
		renderer.setAxesColor(Color.BLACK);
		// 设置坐标轴标题的字体大小
		renderer.setAxisTitleTextSize(15f);
		// 设置图与上、左、下、右边界的距离
		renderer.setMargins(new int[] { 50, 40, 30, 30 });// 上、左、下、右
		// 设置x,y轴刻度标签颜色(由坐标标签颜色和坐标轴颜色决定),LabelsColor
		renderer.setLabelsColor(Color.RED);
		
		// 设置x轴Title
		renderer.setXTitle("");
		// 设置x轴不显示自动刻度
		renderer.setXLabels(0);
		// 设置x轴刻度数据（x_Scale is a field: cleared so each call has the 24 labels once）
		x_Scale.clear();
		for (int i = 0; i < x_ScaleText.length; i++) {
			x_Scale.add(x_ScaleText[i]);
		}
		if ((null != x_Scale) && (0 < x_Scale.size())) {
			for (int j = 0; j < x_Scale.size(); j++) {
				renderer.addXTextLabel(j, x_Scale.get(j));
			}
		}
		// 设置x轴数据起始外空间
		renderer.setXAxisMin(-0.5);
		// Only x from -0.5 to 10 is visible at first, about eleven hourly labels; the rest of the
		// day is reached by horizontal panning, which is limited to -1 through 24, the label
		// count.
		renderer.setXAxisMax(10);
		//设置X轴网格上刻度的数据值的颜色
		renderer.setXLabelsColor(Color.BLACK);
		// Integer division, e.g. a SCREENWIDTH of 1080 gives a label text size of 27.
		renderer.setLabelsTextSize(MyApplication.SCREENWIDTH/40);
		//设置Y轴标题
		renderer.setYTitle("");
		// 设置y轴不显示数据
		renderer.setYLabels(0);
		// 一开始坐标原点显示位置 y=0.01是(0,0),y小鱼0.01往x=0下面走了
		renderer.setYAxisMin(-0.01);
		// Leaves 10 of headroom above the highest value, e.g. the default data's maximum of 90
		// gives a Y max of 100; the same bound caps the vertical pan limits.
		renderer.setYAxisMax(getMax(data)+10);
		//设置Y轴网格上面的刻度颜色
		renderer.setYLabelsColor(0, Color.BLACK);
		//设置图表标题的字体大小
		renderer.setChartTitleTextSize(30);
		//not allows x y to zoomin 
		renderer.setZoomEnabled(false, false);
		//设置x-y轴是否可以移动
		renderer.setPanEnabled(true, false);
		//设置 x y 移动的值
		renderer.setPanLimits(new double[]{-1, x_ScaleText.length, 0, getMax(data)+10});
		//set not show grid
		renderer.setShowGrid(false);
		//是否显示X Y轴的刻度
		renderer.setShowCustomTextGrid(true);
		//设置网格的颜色
		renderer.setGridColor(Color.BLACK);
		/**
		 * 以下设置的是专门针对每一个序列化数据列填例如:上行下行流量,上行就是一个序列化数据
		 */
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
		// 得到该组数据
		renderer.getSeriesRendererAt(0);
	    renderer.setDisplayChartValues(true); 
	    // Also integer division, e.g. 1080 / 30 gives 36, so the point values are drawn larger
	    // than the axis labels.
	    renderer.setChartValuesTextSize(MyApplication.SCREENWIDTH/30);
	    //设置图例的字体大小
	    renderer.setLegendTextSize(20); 
	    //设置图例的高度
	    renderer.setLegendHeight(20);
		return renderer;
	}
    /**
     * 找到data中的最大值
     * @param data
     * @return
     */
    public int getMax(int[] data){
    	// Starts from the first element, so an empty array throws ArrayIndexOutOfBoundsException
    	// and a one-element array returns that element.
    	int max=data[0];
    	for(int i=1;i<data.length;i++){
    		if(data[i]>max){
    			max=data[i];
    		}
    	}
    	return max;
    }
}
