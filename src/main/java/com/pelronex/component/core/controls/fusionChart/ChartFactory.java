/*
 * Keeps a fixed catalogue of chart kinds and turns a catalogue row into a ChartObject whose data
 * engine is picked by the row's type code. buildChart looks up one row by id, and buildCharts
 * creates objects for every row. The static getChart builds a fresh factory, whose constructor
 * runs buildCharts, and then looks up the id. Each engine is given the ChartObject it belongs to,
 * so the two refer to each other.
 */
package com.pelronex.component.core.controls.fusionChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartFactory {

	/**
	 * Each row holds id, display title, chart file name and type code. The code picks the engine:
	 * 0 single series, 1 multi series, 2 column plus line, 3 column, line and area, 4 dual axis
	 * combination.
	 */
	private static String[][] allchart = {
			{"C1", "柱形图 3D", "Column3D.swf", "0"},
			{"C2", "柱形图 2D", "Column2D.swf", "0"},
			{"C3", "曲线图 2D", "Line.swf", "0"},
			{"C4", "区域图 2D", "Area2D.swf", "0"},
			{"C5", "棒形图 2D", "Bar2D.swf", "0"},
			{"C6", "饼图 2D", "Pie2D.swf", "0"},
			{"C7", "饼图 3D", "Pie3D.swf", "0"},
			{"C8", "环图 2D", "Doughnut2D.swf", "0"},
			{"C9", "环图 3D", "Doughnut3D.swf", "0"},
			{"C10", "漏斗图", "FCF_Funnel.swf", "0"},
			{"C11", "多系列柱形图 2D", "MSColumn2D.swf", "1"},
			{"C12", "多系列柱形图 3D", "MSColumn3D.swf", "1"},
			{"C13", "多系列曲线图 2D", "MSLine.swf", "1"},
			{"C14", "多系列棒形图 2D",
					"MSBar2D.swf", "1"},
			{"C15", "多系列棒形图 3D",
					"MSBar3D.swf", "1"},
			{"C16", "多系列区域图 2D",
					"MSArea.swf", "1"},
			{"C17", "堆栈柱形图 3D",
					"StackedColumn3D.swf", "1"},
			{"C18", "堆栈柱形图 2D",
					"StackedColumn2D.swf", "1"},
			{"C19", "堆栈棒形图 2D",
					"StackedBar2D.swf", "1"},
			{"C20", "堆栈棒形图 3D",
					"StackedBar3D.swf", "1"},
			{"C21", "堆栈区域图 2D",
					"StackedArea2D.swf", "1"},
			{"C22", "柱形折线组合图（单Y轴）",
					"MSColumnLine3D.swf", "2"},
			{"C23", "多系列柱形图 3D(单Y轴)",
					"MSColumn3DLineDY.swf", "1"},
			{"C24", "柱形折线区域组合图 2D",
					"MSCombi2D.swf", "3"},
			{"C25", "柱形折线区域组合图 3D",
					"MSCombi3D.swf", "3"},
			{"C26", "组合图双轴",
					"MSCombiDY2D.swf", "4"},
			{"C27", "堆栈柱形图双轴",
					"StackedColumn3DLineDY.swf", "2"},
			{"C28", "带滚动条区域图",
					"ScrollArea2D.swf", "1"},
			{"C29", "带滚动条柱图",
					"ScrollColumn2D.swf", "1"},
			{"C30", "带滚动条组合图",
					"ScrollCombi2D.swf", "1"},
			{"C31", "带滚动条组合图(双轴)",
					"ScrollCombiDY2D.swf", "2"},
			{"C32", "带滚动条线图",
					"ScrollLine2D.swf", "1"},
			{"C33", "带滚动条堆栈柱图",
					"ScrollStackedColumn2D.swf", "1"},

	};

	/**
	 * Filled once by the first buildCharts call, keyed by catalogue id.
	 */
	private Map<String, ChartObject> chartModels = new HashMap<String, ChartObject>();

	public ChartFactory() {
		buildCharts();
	}

	public ChartObject buildChart(String id) {

		for (int i = 0; i < allchart.length; i++) {
			String[] aChart = allchart[i];
			// The id match ignores case, so "c22" finds the C22 row.
			if (!aChart[0].equalsIgnoreCase(id))
				continue;

			ChartObject c = new ChartObject();

			c.setId(aChart[0]);
			c.setTitle(aChart[1]);
			c.setFile(aChart[2]);
			c.setType(aChart[3]);

			// The codes exclude each other, so at most one engine is set, and a code outside 0 to
			// 4 leaves the engine null. Example: C22 has code 2 and gets a Column3DLineSingleY.
			if ("0".equals(c.getType()))
				c.setChartDataEngine(new SingleChartData(c));

			if ("1".equals(c.getType()))
				c.setChartDataEngine(new MultiChartData(c));

			if ("2".equals(c.getType()))
				c.setChartDataEngine(new Column3DLineSingleY(c));

			if ("3".equals(c.getType()))
				c.setChartDataEngine(new CombinationChartSingleY(c));

			if ("4".equals(c.getType()))
				c.setChartDataEngine(new CombinationChartDualY(c));

			return c;

		}

		// Returned when no row matches the id, including a null id.
		return null;
	}

	public List<ChartObject> buildCharts() {

		List<ChartObject> ret = new ArrayList<ChartObject>();

		// Only the first call, made while the map is still empty, registers the objects; later
		// calls return new objects without touching the map.
		boolean init = chartModels.isEmpty();

		for (int i = 0; i < allchart.length; i++) {
			String[] aChart = allchart[i];
			ChartObject c = new ChartObject();

			c.setId(aChart[0]);
			c.setTitle(aChart[1]);
			c.setFile(aChart[2]);
			c.setType(aChart[3]);

			if ("0".equals(c.getType()))
				c.setChartDataEngine(new SingleChartData(c));

			if ("1".equals(c.getType()))
				c.setChartDataEngine(new MultiChartData(c));

			if ("2".equals(c.getType()))
				c.setChartDataEngine(new Column3DLineSingleY(c));

			if ("3".equals(c.getType()))
				c.setChartDataEngine(new CombinationChartSingleY(c));

			if ("4".equals(c.getType()))
				c.setChartDataEngine(new CombinationChartDualY(c));

			ret.add(c);

			if (init)
				chartModels.put(aChart[0], c);

		}

		return ret;
	}

	/**
	 * Each call builds a new factory, and with it every catalogue object, before returning a new
	 * instance for the id or null.
	 */
	public static ChartObject getChart(String id) {

		return new ChartFactory().buildChart(id);
	}

	/**
	 * Returns the static array itself, so changes made through it are seen by every factory.
	 */
	public static String[][] getAllchart() {
		return allchart;
	}
}
