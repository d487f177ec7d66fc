/*
 * Builds AChartEngine charts as views or as a chart Intent: time charts from parallel date and
 * value arrays or from lists of one-key maps, a labeled bar chart, and a pie chart. The chart
 * methods turn input into series and a dataset, then take a styled renderer from getSeriesRenderer
 * or getSeriesRendererForConsoleChart. Those are fed by per-series renderers from getRenders or
 * getRendersForConsoleChart. Series colors come from getRandomColor, so they change on each call.
 * Date strings are parsed with Dates.dateformat in an English locale, and the same format labels
 * the time axes.
 */
package com.torlevik.android.wheels.charts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.torlevik.android.wheels.model.Dates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class CreateCharts {

	public static Intent lineGraph(Context context, Date[] dates, double[] data, String GraphTitle,
			String X, String Y) {
		
		int arrlength;
		// Only as many points as the shorter array holds are plotted; with 5 dates and 3 values,
		// the first 3 pairs are used.
		if(dates.length>=data.length)
			arrlength = data.length;
		else
			arrlength = dates.length;
		TimeSeries timeseries = new TimeSeries(GraphTitle);
		for (int i = 0; i < arrlength; i++) {
			timeseries.add(dates[i], data[i]);
					
		}
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(timeseries);

		// Returns an Intent for the library's time chart screen rather than a view; the caller
		// starts it.
		return ChartFactory.getTimeChartIntent(context, dataset,
				getSeriesRenderer(GraphTitle, X, Y, getRenders(1)),Dates.dateformat);

	}
	public static View lineGraphView(Context context, String[] dates, double[] data, String GraphTitle,
			String X, String Y,String month) {
		int arrlength;
		if(dates.length>=data.length)
			arrlength = data.length;
		else
			arrlength = dates.length;
		TimeSeries timeseries = new TimeSeries(GraphTitle);
		for (int i = 0; i < arrlength; i++) {
			// Keeps only entries whose date string contains month anywhere as a substring.
			if(dates[i].contains(month)){
				Date formateddate = null;
				try {
					formateddate = new SimpleDateFormat(Dates.dateformat,Locale.ENGLISH).parse(dates[i]);
				} catch (ParseException e) {
					// On a parse failure the trace is printed and the point below is added with a
					// null date.
					e.printStackTrace();
				}
				
				timeseries.add(formateddate, data[i]);
			}
			
					
		}
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(timeseries);

		return ChartFactory.getTimeChartView(context, dataset,
				getSeriesRenderer(GraphTitle, X, Y, getRenders(1)),Dates.dateformat);

	}
	

	/**
	 * Every console series is a white 3-pixel line with its legend entry hidden, so series differ
	 * only by their data.
	 */
	public static XYSeriesRenderer[] getRendersForConsoleChart(int count) {
		XYSeriesRenderer[] render = new XYSeriesRenderer[count];
		for (int i = 0; i < count; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(Color.WHITE);
			r.setPointStyle(PointStyle.POINT);
			r.setLineWidth(3.0f);
			r.setShowLegendItem(false);
			render[i] = r;

		}
		return render;
	}
	
	public static XYSeriesRenderer[] getRenders(int count) {
		XYSeriesRenderer[] render = new XYSeriesRenderer[count];
		for (int i = 0; i < count; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			// Each series gets an independent random color, so two series may come out alike.
			r.setColor(getRandomColor());
			r.setPointStyle(PointStyle.POINT);
			render[i] = r;

		}
		return render;
	}
	public static int getRandomColor() {
		Random ran = new Random();
		// Each channel is drawn from 0 to 255 inclusive, since the bound of nextInt is exclusive.
		int red = ran.nextInt(256);
		int green = ran.nextInt(256);
		int blue = ran.nextInt(256);
		
		return Color.rgb(red, green, blue);
	}
	public static XYMultipleSeriesRenderer getSeriesRendererForConsoleChart(String GraphTitle,
			String X, String Y,XYSeriesRenderer[] render) {
		
		// Background, margins and axes share one color, so the plot blends into its frame, with
		// white labels on top.
		XYMultipleSeriesRenderer renderseries = new XYMultipleSeriesRenderer();
		renderseries.setApplyBackgroundColor(true);
		renderseries.setBackgroundColor(Color.parseColor("#51b2d6"));
		renderseries.setAxisTitleTextSize(15);
		renderseries.setMarginsColor(Color.parseColor("#51b2d6"));
		renderseries.setAxesColor(Color.parseColor("#51b2d6"));
		renderseries.setLabelsColor(Color.WHITE);
		renderseries.setInScroll(true);
		renderseries.setShowGridX(true);
		renderseries.setGridColor(Color.parseColor("#369fc6"));
		renderseries.setBarSpacing(10);
		for(int i=0;i<render.length;i++){
			renderseries.addSeriesRenderer(render[i]);
		}
		
		
		return renderseries;
	}
	public static XYMultipleSeriesRenderer getSeriesRenderer(String GraphTitle,
			String X, String Y,XYSeriesRenderer[] render) {
		
		// The default style is a titled white chart with black axes and labels, with one series
		// renderer per entry of render.
		XYMultipleSeriesRenderer renderseries = new XYMultipleSeriesRenderer();
		renderseries.setChartTitle(GraphTitle);
		renderseries.setXTitle(X);
		renderseries.setYTitle(Y);
		renderseries.setApplyBackgroundColor(true);
		renderseries.setBackgroundColor(Color.WHITE);
		renderseries.setAxisTitleTextSize(15);
		renderseries.setMarginsColor(Color.WHITE);
		renderseries.setAxesColor(Color.BLACK);
		renderseries.setLabelsColor(Color.BLACK);
		renderseries.setInScroll(true);
		
		for(int i=0;i<render.length;i++){
			renderseries.addSeriesRenderer(render[i]);
		}
		
		
		return renderseries;
	}
	public static View BarGraph(Context context,String[] xNams, double[] data, String GraphTitle,
			String X, String Y) {
		XYSeries costsSeries = new XYSeries(GraphTitle);
		for(int i=0;i<data.length;i++){
			// Each bar's x value is its index, so xNams[i] names the bar of data[i].
			costsSeries.add(i, data[i]);
		}
		
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(costsSeries);
		XYMultipleSeriesRenderer renders = getSeriesRenderer(GraphTitle, X, Y, getRenders(1));
		renders.setXLabelsAngle(45);
		renders.setBarSpacing(10);
		renders.setBarWidth(50);
		// The x range first ends at index 5, and setXLabels(0) below removes numeric x labels so
		// that only the xNams text labels appear.
		renders.setXAxisMax(5);
		renders.setXLabelsAlign(Paint.Align.LEFT);
		renders.setXLabels(0);
		renders.setInScroll(true);
		for(int i=0;i<xNams.length;i++){
			renders.addXTextLabel(i, xNams[i]);
		}
		return ChartFactory.getBarChartView(context, dataset, renders, BarChart.Type.STACKED);
	}
	public static View getCompareVehicleChart(Context ct,ArrayList<ArrayList<Map<String, Double>>> alldata,ArrayList<String> vehicles,int charttype) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		
		// alldata and vehicles are parallel: entry index of each holds one vehicle's points and
		// that series' name.
		for (int index = 0; index < alldata.size(); index++) {
			// a failing vehicle series is skipped, the others are still drawn
			try{
				// A missing name in vehicles throws here, and the catch below skips the series.
				TimeSeries t = new TimeSeries(vehicles.get(index));

				for (int dataindex = 0; dataindex < alldata.get(index).size(); dataindex++) {
					Map<String, Double> m = alldata.get(index).get(dataindex);
					Set<String> keyset = m.keySet();
					// Each map must hold one key: a key set of one prints as "[k]", and stripping
					// the brackets gives "k". With two keys the string is "a, b", m.get returns
					// null, unboxing throws, and the outer catch drops the whole series.
					String xname = keyset.toString().replace("[", "").replace("]", "").trim();
					double values = m.get(xname);
					Date formateddate = null;
					try {
						formateddate = new SimpleDateFormat(Dates.dateformat,Locale.ENGLISH).parse(xname);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					t.add(formateddate, values);
							
				}
				dataset.addSeries(t);
			}catch(Exception x){
				x.printStackTrace();
			}
		}

		View graph = null;
		// One renderer for each series drawn, so a skipped series takes none.
		// charttype 1 gives the console styling; 0 and any other value give the white titled
		// chart.
		switch(charttype){
		case 0:
			graph = ChartFactory.getTimeChartView(ct, dataset,
					getSeriesRenderer("Consuption", "dates", "Values", getRenders(dataset.getSeriesCount())),Dates.dateformat);
			break;
		case 1:
			graph = ChartFactory.getTimeChartView(ct, dataset,
					getSeriesRendererForConsoleChart("", "", "", getRendersForConsoleChart(dataset.getSeriesCount())),Dates.dateformat);
			break;
		default:
			graph = ChartFactory.getTimeChartView(ct, dataset,
					getSeriesRenderer("Consuption", "dates", "Values", getRenders(dataset.getSeriesCount())),Dates.dateformat);
			break;
		}
		
		return graph;
	}
	/**
	 * Shapes the data like getCompareVehicleChart but uses titles from the caller and returns a
	 * time chart; xMonthSeries is not read.
	 */
	public static View getCompareBarChart(Context ct,
			ArrayList<ArrayList<Map<String, Double>>> alldata,
			ArrayList<String> vehicles,ArrayList<ArrayList<String>> xMonthSeries,String GraphTitle,String X,String Y) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		
		for (int index = 0; index < alldata.size(); index++) {
			try{
				TimeSeries t = new TimeSeries(vehicles.get(index));

				for (int dataindex = 0; dataindex < alldata.get(index).size(); dataindex++) {
					Map<String, Double> m = alldata.get(index).get(dataindex);
					Set<String> keyset = m.keySet();
					String xname = keyset.toString().replace("[", "").replace("]", "").trim();
					double values = m.get(xname);
					Date formateddate = null;
					try {
						formateddate = new SimpleDateFormat(Dates.dateformat,Locale.ENGLISH).parse(xname);
					} catch (Exception e) {
						e.printStackTrace();
					}
					t.add(formateddate, values);
							
				}
				dataset.addSeries(t);
			}catch(Exception x){
				x.printStackTrace();
			}
		}

		// One renderer for each series drawn, so a skipped series takes none.
		View graph = ChartFactory.getTimeChartView(ct, dataset,
					getSeriesRenderer(GraphTitle, X, Y, getRenders(dataset.getSeriesCount())),Dates.dateformat);
		
		return graph;
	}
	public static XYMultipleSeriesRenderer getBarRenderer(int count) {
		// Builds one plain renderer with a random color for each of count series; no titles or
		// axes are styled.
		XYMultipleSeriesRenderer multiRender = new XYMultipleSeriesRenderer();
		
		for(int i=0;i<count;i++){
			SimpleSeriesRenderer render = new SimpleSeriesRenderer();
			render.setColor(getRandomColor());
			multiRender.addSeriesRenderer(render);
		}
		
		return multiRender;
	}
	/**
	 * One pie slice per map, labeled by its single key as in getCompareVehicleChart.
	 */
	public static View getFillupComparePieChart(Context c,ArrayList<Map<String, Double>> xyseries,String GraphTitle) {
		CategorySeries categorySeries = new CategorySeries("Compair Fillup");
		for (int path = 0; path < xyseries.size(); path++) {
			Map<String, Double> m = xyseries.get(path);
			Set<String> key = m.keySet();
			
				String xname = key.toString().replace("[", "").replace("]", "").trim();
				double yval = m.get(xname);
				categorySeries.add(xname, yval);
		}
		// Renderers are made for xyseries.size() slices, so every slice gets one color.
		return ChartFactory.getPieChartView(c, categorySeries, getRenderer(xyseries.size(),GraphTitle));
	}
	private static DefaultRenderer getRenderer(int i,String GraphTitle) {
		DefaultRenderer dRender = new DefaultRenderer();
		for (int j = 0; j < i; j++) {
			SimpleSeriesRenderer simplerender = new SimpleSeriesRenderer();
			simplerender.setColor(getRandomColor());
			// Each slice shows its value on the chart.
			simplerender.setDisplayChartValues(true);
			dRender.addSeriesRenderer(simplerender);
		}
		dRender.setChartTitle(GraphTitle);

		return dRender;
	}
	


}
