/*
 * Describes one chart series by its title, the index of its value in each Object[] data row, and
 * extra dataset attributes kept in a map that callers fill through getProps.
 */
package com.pelronex.component.core.controls.fusionChart;

import java.util.Hashtable;
import java.util.Map;

/**
 * 图表数据列
 */
public class DataColumn {

	private String title;

	private int columnIndex;// 在数据行(Object[])中的位置

	private Map<String, String> props = new Hashtable<String, String>();// dataset的其他属性

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public Map<String, String> getProps() {
		return props;
	}
}
