/*
 * Builds the categories and datasets of a multi series chart. The first group-by column gives one
 * category label per row, and each listed series column gives a dataset holding one set per row.
 * Sets and categories are matched only by row position, so both walk the same data list in the
 * same order.
 */
package com.pelronex.component.core.controls.fusionChart;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiChartData extends ChartDataEngine {

    private static Logger log = LoggerFactory.getLogger(MultiChartData.class);

    public MultiChartData(ChartObject chartObject) {
        super(chartObject);
    }

    @Override
    protected void setChartDataSets(ChartData chartData, Element parent) {

        // Dataset order follows the series id list; a non-numeric id makes Integer.parseInt throw
        // NumberFormatException.
        for (String colId : this.chart.seriesColumnIdsList()) {

            DataColumn dc = chartData.getColumns().get(Integer.parseInt(colId));

            Element dataset = parent.addElement("dataset").addAttribute(
                    "seriesName", dc.getTitle());

            // Colours are split again for each series and applied by row index, so every dataset
            // gets the same colour for row i.
            String dataColors = this.chart.getDataColors();
            String[] colors = null;
            if (StringUtils.isNotBlank(dataColors)) {
                colors = dataColors.split(",");
            }

            for (int i = 0; i < this.chart.getDataList().size(); i++) {

                Object r[] = (Object[]) this.chart.getDataList().get(i);

                int index = dc.getColumnIndex();

                Element set = dataset.addElement("set");
                // A null cell gives an empty value rather than dropping the set, which keeps the
                // set count aligned with the categories.
                set.addAttribute("value", r[index] == null ? "" : r[index].toString());

                if (colors != null && colors.length > i) {
                    if (StringUtils.isNotBlank(colors[i])) {
                        set.addAttribute("color", colors[i]);
                    }
                }
            }
        }

    }

    @Override
    protected void setChartCategories(ChartData chartData, Element parent) {

        // Only the first group-by column is used, and it also names the x axis.
        DataColumn dc = chartData.getGroupByColumns().get(0);

        if (dc == null) {
            log.error("无法获取多系列图表分组列");
        }

        parent.addAttribute("xAxisName", dc.getTitle());

        Element categories = parent.addElement("categories");

        for (Object r[] : (List<Object[]>) this.chart.getDataList()) {

            int index = dc.getColumnIndex();

            Element category = categories.addElement("category");
            // Labels are trimmed here, while dataset values are not.
            category.addAttribute("label", r[index] == null ? "" : r[index].toString().trim());
        }

    }
}
