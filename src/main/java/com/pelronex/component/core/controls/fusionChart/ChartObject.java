/*
 * Holds one chart's settings, its rows and its data engine. loadXmlString hands the attached
 * ChartData to the engine, which reads rows, colours and series ids back from this object while it
 * builds the XML.
 */
package com.pelronex.component.core.controls.fusionChart;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ChartObject {

	private String id;
	private String file;
	private String title;
	protected String type;
	private String caption;

	/**
	 * Comma separated colours, which the engines match to rows by position.
	 */
	private String dataColors;
	private String subCaption;
	/**
	 * Extra root attributes for the chart element; the Hashtable rejects null keys and values, so
	 * addChartProp with either throws NullPointerException.
	 */
	private Map<String, String> chartProp = new Hashtable<String, String>();

	/**
	 * Comma separated positions in ChartData's column list that name the series columns.
	 */
	private String seriesColumnIds;

	private IChartDataEngine chartDataEngine;

	private ChartData chartData;

	/**
	 * Each element is expected to be an Object[] row, indexed by a column's column index.
	 */
	private List dataList;

	public String getDataColors() {
		return dataColors;
	}

	public void setDataColors(String dataColors) {
		this.dataColors = dataColors;
	}

	public String getSeriesColumnIds() {
		return seriesColumnIds;
	}

	public void setSeriesColumnIds(String seriesColumnIds) {
		this.seriesColumnIds = seriesColumnIds;
	}

	public List getDataList() {
		return dataList;
	}

	public void setDataList(List d) {
		this.dataList = d;
	}

	public ChartData getChartData() {
		return chartData;
	}

	public void setChartData(ChartData chartData) {
		this.chartData = chartData;
	}

	public String getId() {
		return id;
	}

	public void addChartProp(String key, String value) {
		chartProp.put(key, value);
	}

	/**
	 * Splits on commas, trims, and drops blank entries, so " 1, ,3" gives [1, 3]; seriesColumnIds
	 * must be set first.
	 */
	public List<String> seriesColumnIdsList() {

		List<String> l = new ArrayList<String>();

		for (String s : seriesColumnIds.split(",")) {

			if (s == null || s.trim().length() == 0)
				continue;

			l.add(s.trim());

		}

		return l;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Map<String, String> getChartProp() {
		return chartProp;
	}

	public void setChartProp(Map<String, String> chartProp) {
		this.chartProp = chartProp;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getSubCaption() {
		return subCaption;
	}

	public void setSubCaption(String subCaption) {
		this.subCaption = subCaption;
	}

	public IChartDataEngine getChartDataEngine() {
		return chartDataEngine;
	}

	public void setChartDataEngine(IChartDataEngine chartDataEngine) {
		this.chartDataEngine = chartDataEngine;
	}

	/**
	 * Requires the engine, which the factory sets, and chartData to be set.
	 */
	public String loadXmlString() {
		return this.chartDataEngine.getXml(this.chartData);
	}

}
