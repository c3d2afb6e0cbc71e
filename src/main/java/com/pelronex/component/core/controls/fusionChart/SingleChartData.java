/*
 * Builds a single series chart in which each data row becomes one set element directly under the
 * chart element. Each set is labelled by the first group-by column and valued by the first series
 * column, and no categories element is produced.
 */
package com.pelronex.component.core.controls.fusionChart;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleChartData extends ChartDataEngine {

    private static Logger log = LoggerFactory.getLogger(SingleChartData.class);

    public SingleChartData(ChartObject chartObject) {
        super(chartObject);
    }

    /**
     * Left empty because the labels sit on each set.
     */
    @Override
    protected void setChartCategories(ChartData chartData, Element chart) {

    }

    @Override
    protected void setChartDataSets(ChartData chartData, Element parent) {

        DataColumn gds = chartData.getGroupByColumns().get(0);

        if (gds == null) {
            log.error("无法获取单系列图表分组列");
        }

        String dataColors = this.chart.getDataColors();
        String[] colors = null;
        if (StringUtils.isNotBlank(dataColors)) {
            colors = dataColors.split(",");
        }

        // With rows [A, 10] and [B, 20], label column index 0 and value column index 1, this adds
        // a set labelled A with value 10 and a set labelled B with value 20.
        for (int i = 0; i < this.chart.getDataList().size(); i++) {

            Object r[] = (Object[]) this.chart.getDataList().get(i);

            Element set = parent.addElement("set");

            set.addAttribute("label", r[gds.getColumnIndex()] == null ? "" : r[gds.getColumnIndex()].toString().trim());

            // Only the first series id is read; further ids have no effect.
            String s = this.chart.seriesColumnIdsList().get(0);

            DataColumn dc = chartData.getColumns().get(Integer.valueOf(s));

            set.addAttribute("value", r[dc.getColumnIndex()] == null ? "" : r[dc.getColumnIndex()].toString());

            // Colour i goes to row i when it is present and not blank.
            if (colors != null && colors.length > i) {
                if (StringUtils.isNotBlank(colors[i])) {
                    set.addAttribute("color", colors[i]);
                }
            }

        }
    }
}
