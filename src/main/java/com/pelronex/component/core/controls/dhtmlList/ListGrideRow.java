/*
 * Holds one list-grid row as a string id plus a list of cell strings; the list starts empty, and
 * setData replaces it outright.
 */
package com.pelronex.component.core.controls.dhtmlList;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表表格行
 * 
 */
public class ListGrideRow {
  private String id;
  private List<String> data = new ArrayList<String>();

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public List<String> getData() {
    return data;
  }

  public void setData(List<String> data) {
    this.data = data;
  }
}
