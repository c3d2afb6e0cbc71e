/*
 * Holds a chart's value columns and its group-by columns; with no setters, callers fill the two
 * initially empty lists through the getters.
 */
package com.pelronex.component.core.controls.fusionChart;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表数据列定义
 */
public class ChartData {

	private List<DataColumn> columns = new ArrayList<DataColumn>();// 数据列

	private List<DataColumn> groupByColumns = new ArrayList<DataColumn>();// 分组列

	public List<DataColumn> getColumns() {
		return columns;
	}

	public List<DataColumn> getGroupByColumns() {
		return groupByColumns;
	}
}
