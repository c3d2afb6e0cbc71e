/*
 * Builds the chart XML string for one ChartObject. getXml creates a root chart element, applies
 * the engine's default attributes and then the chart's own properties, and has the subclass add
 * categories and then datasets before serialising. Subclasses supply only those two abstract
 * steps, and they read rows, colours and series ids through the shared chart reference.
 */
package com.pelronex.component.core.controls.fusionChart;

import java.util.Hashtable;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;

public abstract class ChartDataEngine implements IChartDataEngine {

	/**
	 * The initial Hashtable accepts no null keys or values.
	 */
	private Map<String, String> defaultProp = new Hashtable<String, String>();

	protected ChartObject chart;

	public ChartDataEngine(ChartObject chartObject) {

		defaultProp.put("showValues", "0");
		defaultProp.put("baseFontSize", "12");
		defaultProp.put("baseFont", "sans-serif");

		defaultProp.put("showAboutMenuItem", "1");
		defaultProp.put("aboutMenuItemLabel", "Sample Vendor Ltd.");
		defaultProp.put("aboutMenuItemLink",
				"n-http://www.vendor.example");

		this.chart = chartObject;
	}

	public Map<String, String> getDefaultProp() {
		return defaultProp;
	}

	public void setDefaultProp(Map<String, String> p) {
		this.defaultProp = p;
	}

	/**
	 * Attribute order follows the map's key iteration, which a Hashtable does not fix.
	 */
	public void setChartProp(Element e, Map<String, String> p) {

		for (String k : p.keySet())
			setChartProp(e, k, p.get(k));
	}

	public void setChartProp(Element e, String key, String value) {

		// Null or empty values are skipped, so a blank chart property leaves an earlier default
		// attribute in place.
		if ((value != null) && (!"".equals(value)))
			e.addAttribute(key, value);
	}

	public String getXml(ChartData cd) {

		Document doc = DocumentFactory.getInstance().createDocument("UTF-8");

		Element chart = doc.addElement("chart");

		setChartProp(chart, getDefaultProp());

		// Applied after the defaults, so a chart property with the same key replaces the default
		// value on the element.
		setChartProp(chart, this.chart.getChartProp());

		setChartCategories(cd, chart);

		setChartDataSets(cd, chart);

		return doc.asXML();
	}

	protected abstract void setChartCategories(ChartData chartData,
											   Element chart);

	protected abstract void setChartDataSets(ChartData chartData,
											 Element parent);
}
