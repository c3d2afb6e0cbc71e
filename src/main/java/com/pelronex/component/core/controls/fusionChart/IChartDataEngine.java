package com.pelronex.component.core.controls.fusionChart;

/**
 * Renders the given data as the XML string for one chart type.
 */
public interface IChartDataEngine {

	/**
	 * 加载XML结构
	 * 
	 * @param chartData
	 * @return
	 */
	public String getXml(ChartData chartData);

}
