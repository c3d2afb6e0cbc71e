/*
 * Exercises the chart package, in which ChartFactory maps chart ids to chart objects carrying a
 * file and a data engine, and each engine renders the same two month rows as XML. The xml helper
 * builds a chart with the given value columns, groups by column 0 titled Month, and sets series
 * ids, a color list and a caption before rendering. Single-series, multi-series, combination,
 * dual-axis and null-cell output are checked by substring.
 */
package com.pelronex.component.core.controls.fusionChart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ChartTest {

	private DataColumn column(String title, int index) {
		DataColumn column = new DataColumn();
		column.setTitle(title);
		column.setColumnIndex(index);
		return column;
	}

	/** rows: month, sales, cost, profit */
	private List<Object[]> rows = Arrays.asList(new Object[] {"Jan ", 10, 4, 6}, new Object[] {"Feb", 20, 5, 15});

	private String xml(String chartId, String seriesColumnIds, DataColumn... columns) {
		ChartObject chart = ChartFactory.getChart(chartId);
		ChartData chartData = new ChartData();
		chartData.getColumns().addAll(Arrays.asList(columns));
		chartData.getGroupByColumns().add(column("Month", 0));
		chart.setChartData(chartData);
		chart.setDataList(rows);
		chart.setSeriesColumnIds(seriesColumnIds);
		// FF0000, colors only the first set; the empty second entry leaves the second set with no
		// color attribute.
		chart.setDataColors("FF0000,");
		chart.addChartProp("caption", "Sales");
		return chart.loadXmlString();
	}

	private void assertContains(String xml, String... parts) {
		for (String part : parts) {
			assertTrue(part + " in " + xml, xml.contains(part));
		}
	}

	@Test
	public void factoryBuildsChartsWithTheirEngines() {
		ChartFactory factory = new ChartFactory();
		// Lower-case c6 is accepted as a chart id.
		ChartObject pie = factory.buildChart("c6");
		assertEquals("Pie2D.swf", pie.getFile());
		assertTrue(pie.getChartDataEngine() instanceof SingleChartData);
		// An unknown id gives null rather than an exception.
		assertNull(factory.buildChart("C99"));
		// buildCharts makes one chart per entry of getAllchart.
		assertEquals(ChartFactory.getAllchart().length, factory.buildCharts().size());
		assertTrue(ChartFactory.getChart("C11").getChartDataEngine() instanceof MultiChartData);
		assertTrue(ChartFactory.getChart("C22").getChartDataEngine() instanceof Column3DLineSingleY);
		assertTrue(ChartFactory.getChart("C24").getChartDataEngine() instanceof CombinationChartSingleY);
		assertTrue(ChartFactory.getChart("C26").getChartDataEngine() instanceof CombinationChartDualY);
	}

	@Test
	public void singleSeriesSetsLabelsValuesAndColours() {
		// Series id 1 picks the second value column, Cost at row index 2, so the values are 4 and
		// 5; the trailing space in Jan is trimmed from the label.
		String xml = xml("C6", "1", column("Sales", 1), column("Cost", 2));
		assertContains(xml, "showValues=\"0\"", "caption=\"Sales\"", "<set label=\"Jan\" value=\"4\" color=\"FF0000\"/>",
				"<set label=\"Feb\" value=\"5\"/>");
	}

	@Test
	public void multiSeriesHasCategoriesAndDatasets() {
		// Series ids 0,1 select both value columns; the group-by column's title becomes xAxisName
		// and its values become the categories.
		String xml = xml("C11", "0,1", column("Sales", 1), column("Cost", 2));
		assertContains(xml, "xAxisName=\"Month\"", "<categories><category label=\"Jan\"/><category label=\"Feb\"/></categories>",
				"<dataset seriesName=\"Sales\"><set value=\"10\" color=\"FF0000\"/><set value=\"20\"/></dataset>",
				"<dataset seriesName=\"Cost\"><set value=\"4\" color=\"FF0000\"/><set value=\"5\"/></dataset>");
	}

	@Test
	public void combinationChartsRenderLaterSeriesAsLineAndArea() {
		// C22 renders the second series as a line, and C24 also renders a third series as an area.
		assertContains(xml("C22", "0,1", column("Sales", 1), column("Cost", 2)),
				"<dataset seriesName=\"Sales\"><set", "<dataset seriesName=\"Cost\" renderAs=\"Line\">");
		assertContains(xml("C24", "0,1,2", column("Sales", 1), column("Cost", 2), column("Profit", 3)),
				"<dataset seriesName=\"Sales\"><set", "<dataset seriesName=\"Cost\" renderAs=\"Line\">",
				"<dataset seriesName=\"Profit\" renderAs=\"Area\"><set value=\"6\" color=\"FF0000\"/><set value=\"15\"/>");
	}

	@Test
	public void dualYChartTakesDatasetAttributesFromTheColumnProps() {
		DataColumn profit = column("Profit", 3);
		// Entries in a column's props become attributes on that column's dataset element.
		profit.getProps().put("parentYAxis", "S");
		assertContains(xml("C26", "0,1", column("Sales", 1), profit),
				"<dataset seriesName=\"Sales\"><set", "<dataset seriesName=\"Profit\" parentYAxis=\"S\"><set value=\"6\"");
	}

	@Test
	public void nullCellsGiveEmptyLabelsAndValues() {
		// JUnit makes a fresh instance per test, so this single all-null row affects only this
		// test; each layout must emit empty label and value attributes for it.
		rows = Collections.singletonList(new Object[] {null, null, null, null});
		for (String chartId : new String[] {"C6", "C11", "C24", "C26"}) {
			assertContains(xml(chartId, "0,1", column("Sales", 1), column("Cost", 2)), "label=\"\"", "value=\"\"");
		}
	}
}
