/*
 * Builds datasets for a column chart with a line overlay on one shared axis. It creates one
 * dataset per series column and marks the second series to render as a line. Categories come from
 * the inherited MultiChartData step.
 */
package com.pelronex.component.core.controls.fusionChart;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Column3DLineSingleY extends MultiChartData {

    private static Logger log = LoggerFactory
            .getLogger(Column3DLineSingleY.class);

    public Column3DLineSingleY(ChartObject chartObject) {
        super(chartObject);
    }

    @Override
    protected void setChartDataSets(ChartData chartData, Element parent) {

        // Counts series in list order; with series ids "0,2,3" only the dataset for column 2 gets
        // renderAs Line.
        int k = 0;

        for (String colId : this.chart.seriesColumnIdsList()) {

            // The id indexes ChartData's column list, while getColumnIndex below indexes each row
            // array.
            DataColumn dc = chartData.getColumns().get(Integer.parseInt(colId));

            Element dataset = parent.addElement("dataset").addAttribute(
                    "seriesName", dc.getTitle());

            if (k == 1) {
                dataset.addAttribute("renderAs", "Line");
            }

            String dataColor = this.chart.getDataColors();
            String[] colors = null;
            if (StringUtils.isNotBlank(dataColor)) {
                colors = dataColor.split(",");
            }

            for (int i = 0; i < this.chart.getDataList().size(); i++) {

                Object r[] = (Object[]) this.chart.getDataList().get(i);

                int index = dc.getColumnIndex();

                Element set = dataset.addElement("set");

                set.addAttribute("value", r[index] == null ? "" : r[index]
                        .toString());

                // Colours go by row position: with "F00,,0F0", row 0 gets F00, row 1 gets none,
                // row 2 gets 0F0, and later rows get none.
                if (colors != null && colors.length > i && StringUtils.isNotBlank(colors[i])) {
                    set.addAttribute("color", colors[i]);
                }
            }
            k++;
        }
    }
}
