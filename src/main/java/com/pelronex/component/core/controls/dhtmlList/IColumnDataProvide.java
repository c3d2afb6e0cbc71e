/*
 * Supplies cell text for a row and column id; null means use the default lookup.
 */
package com.pelronex.component.core.controls.dhtmlList;

public interface IColumnDataProvide {
  public String getColumnData(Object row, String dataId);
}
