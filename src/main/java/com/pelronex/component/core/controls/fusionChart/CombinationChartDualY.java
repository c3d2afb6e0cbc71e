/*
 * Builds datasets for a dual axis combination chart, one per series column with one set per data
 * row; categories come from the inherited MultiChartData step.
 */
package com.pelronex.component.core.controls.fusionChart;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

/**
 * 组合图双轴
 */
public class CombinationChartDualY extends MultiChartData {

    public CombinationChartDualY(ChartObject chartObject) {
        super(chartObject);
    }

    @Override
    protected void setChartDataSets(ChartData chartData, Element parent) {

        for (String colId : this.chart.seriesColumnIdsList()) {

            DataColumn dc = chartData.getColumns().get(Integer.parseInt(colId));

            Element dataset = parent.addElement("dataset").addAttribute(
                    "seriesName", dc.getTitle());

            // Every entry of the column's props becomes a dataset attribute. Any per-series
            // setting therefore has to be carried by those props, since nothing here derives it
            // from series order.
            for (String pro : dc.getProps().keySet()) {
                dataset.addAttribute(pro, dc.getProps().get(pro));
            }

            String dataColor = this.chart.getDataColors();
            String[] colors = null;
            if (StringUtils.isNotBlank(dataColor)) {
                colors = dataColor.split(",");
            }

            for (int i = 0; i < this.chart.getDataList().size(); i++) {

                Object r[] = (Object[]) this.chart.getDataList().get(i);

                // Values come from the row slot at the column's column index; a null slot yields
                // an empty value attribute.
                int index = dc.getColumnIndex();

                Element set = dataset.addElement("set");

                set.addAttribute("value", r[index] == null ? "" : r[index].toString());

                // The i-th colour applies to the i-th row's set in every dataset; missing or blank
                // entries leave the set without a colour.
                if (colors != null && colors.length > i) {
                    if (StringUtils.isNotBlank(colors[i])) {
                        set.addAttribute("color", colors[i]);
                    }
                }
            }
        }

    }
}
