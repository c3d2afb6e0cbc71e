/*
 * Holds the paging state and built rows of a list grid. importData turns each element of a
 * PagedList into a ListGrideRow, then copies the PagedList's paging fields back into the grid.
 * Each cell comes from one entry of the comma-separated columnDataId, resolved in order through an
 * optional IColumnDataProvide, a literal "@" id, a "#" template with {prop} placeholders, or a
 * bean property or array index. With summary on, a totals row is added at the top or bottom.
 * loadPagedList goes the other way, building a PagedList from the grid's paging fields, and
 * exportData returns every row's cell strings as arrays.
 */
package com.pelronex.component.core.controls.dhtmlList;

import com.pelronex.component.core.model.PagedList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 列表表格
 * 
 */
public class PagedListGrid {
  private String listId;
  private boolean build;
  private int limit;
  private int rowCount;
  private int pageCount;
  private int postStart;
  private int currentPage;
  private String columnTitles;
  private String columnWidth;
  private String columnType;
  private String columnAlign;
  private String columnDataId;
  private String queryColumnId;
  private String columnSorting;
  private String option;
  private String queryEngineId;
  private boolean alwaysQuery = false;
  /**
   * Every importData call appends here and nothing in this class clears it, so importing twice
   * concatenates rows and repeats ids such as id0.
   */
  private List<ListGrideRow> rows = new ArrayList<ListGrideRow>();

  public boolean isBuild() {
    return build;
  }

  public void setBuild(boolean build) {
    this.build = build;
  }

  public int getRowCount() {
    return rowCount;
  }

  public void setRowCount(int rowCount) {
    this.rowCount = rowCount;
  }

  public int getPageCount() {
    return pageCount;
  }

  public void setPageCount(int pageCount) {
    this.pageCount = pageCount;
  }

  public int getPostStart() {
    return postStart;
  }

  public void setPostStart(int postStart) {
    this.postStart = postStart;
  }

  public int getCurrentPage() {
    return currentPage;
  }

  public void setCurrentPage(int currentPage) {
    this.currentPage = currentPage;
  }

  public List<ListGrideRow> getRows() {
    return rows;
  }

  public void setRows(List<ListGrideRow> rows) {
    this.rows = rows;
  }

  public String getListId() {
    return listId;
  }

  public void setListId(String listId) {
    this.listId = listId;
  }

  public String getColumnTitles() {
    return columnTitles;
  }

  public void setColumnTitles(String columnTitles) {
    this.columnTitles = columnTitles;
  }

  public String getColumnWidth() {
    return columnWidth;
  }

  public void setColumnWidth(String columnWidth) {
    this.columnWidth = columnWidth;
  }

  public String getColumnType() {
    return columnType;
  }

  public void setColumnType(String columnType) {
    this.columnType = columnType;
  }

  public String getColumnAlign() {
    return columnAlign;
  }

  public void setColumnAlign(String columnAlign) {
    this.columnAlign = columnAlign;
  }

  public String getColumnDataId() {
    return columnDataId;
  }

  public void setColumnDataId(String columnDataId) {
    this.columnDataId = columnDataId;
  }

  public String getColumnSorting() {
    return columnSorting;
  }

  public void setColumnSorting(String columnSorting) {
    this.columnSorting = columnSorting;
  }

  public int getLimit() {
    return limit;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public String getOption() {
    return option;
  }

  public void setOption(String option) {
    this.option = option;
  }

  public String getQueryColumnId() {
    return queryColumnId;
  }

  public void setQueryColumnId(String queryColumnId) {
    this.queryColumnId = queryColumnId;
  }

  public String getQueryEngineId() {
    return queryEngineId;
  }

  public void setQueryEngineId(String queryEngineId) {
    this.queryEngineId = queryEngineId;
  }

  public boolean isAlwaysQuery() {
    return alwaysQuery;
  }

  public void setAlwaysQuery(boolean alwaysQuery) {
    this.alwaysQuery = alwaysQuery;
  }

  /**
   * 导出数据
   * 
   */
  public List exportData() {
    List list = new ArrayList(rows.size());
    for (int i = 0; i < rows.size(); i++) {
      // Each element is an Object[] of the row's cell strings, in columnDataId order.
      list.add(rows.get(i).getData().toArray());
    }
    return list;
  }

  /**
   * 加载分页表
   * 
   */
  public PagedList loadPagedList() {
    PagedList pagedList = new PagedList();
    pagedList.setCurrentPage(currentPage);
    pagedList.setPageCount(pageCount);
    pagedList.setRowCount(rowCount);
    pagedList.setLimit(limit);
    pagedList.setOption(option);
    // postStart is sent as the start value, while importData reads it back from getPostStart.
    pagedList.setStart(postStart);
    pagedList.setAlwaysQuery(alwaysQuery);
    return pagedList;
  }

  /**
   * 导入数据
   * 
   */
  public void importData(PagedList pagedList, IColumnDataProvide dataProvide) {
    // Defaults to no totals row.
    importData(pagedList, dataProvide, false);
  }

  /**
   * Expects row to be an Object[] no longer than arrTotal, which is sized from the first row; a
   * longer row throws ArrayIndexOutOfBoundsException. Null, blank and non-numeric cells are
   * skipped, and each value goes through a double, so "0.1" adds BigDecimal.valueOf(0.1).
   */
  private void sumColumn(Object row, BigDecimal[] arrTotal) {
    Object[] arr = (Object[]) row;
    for (int i = 0; i < arr.length; i++) {
      if (isNumber(arr[i])) {
        arrTotal[i] = arrTotal[i].add(BigDecimal.valueOf(Double.parseDouble(arr[i].toString())));
      }
    }
  }

  public void importData(PagedList pagedList, IColumnDataProvide dataProvide, boolean summary) {
    importData(pagedList, dataProvide, summary, false);
  }

  public void importData(PagedList pagedList, IColumnDataProvide dataProvide, boolean summary,
      boolean totalTop) {
    // With totalTop, data rows start at id1, leaving id0 for the totals row that is inserted at
    // index 0.
    int rowId = totalTop ? 1 : 0;
    BigDecimal[] arrTotal = null;
    // An empty list leaves arrTotal null, and that is the only way no totals row is produced while
    // summary is on.
    if (summary && pagedList.getList().size() > 0) {
      arrTotal = new BigDecimal[((Object[]) pagedList.getList().get(0)).length];
      // One zero instance fills every slot; this is harmless because add returns a new BigDecimal
      // rather than changing it.
      Arrays.fill(arrTotal, new BigDecimal(0));
    }
    for (Object row : pagedList.getList()) {
      if (summary) {
        sumColumn(row, arrTotal);
      }
      ListGrideRow grideRow = new ListGrideRow();
      grideRow.setData(buildColumnData(row, dataProvide));
      grideRow.setId("id" + rowId);
      rows.add(grideRow);
      rowId++;
    }

    if (summary && arrTotal != null) {
      Object[] totalData = new Object[arrTotal.length];
      for (int i = 0; i < arrTotal.length; i++) {
        // Totals become strings and go through buildColumnData, so numeric ids in columnDataId
        // select which sums appear, and columns with no numeric cells show 0.
        totalData[i] = arrTotal[i].toString();
      }
      // The first column's sum is discarded and replaced by the label 合计.
      totalData[0] = "合计";
      ListGrideRow grideRow = new ListGrideRow();
      grideRow.setData(buildColumnData(totalData, dataProvide));
      if (totalTop) {
        grideRow.setId("id0");
        rows.add(0, grideRow);
      } else {
        grideRow.setId("id" + rowId);
        rows.add(grideRow);
      }
    }

    // Paging fields are refreshed only after rows are built, overwriting any values set earlier on
    // the grid.
    option = pagedList.getOption();
    pageCount = pagedList.getPageCount();
    currentPage = pagedList.getCurrentPage();
    rowCount = pagedList.getRowCount();
    postStart = pagedList.getPostStart();
    limit = pagedList.getLimit();
    alwaysQuery = pagedList.isAlwaysQuery();
  }

  private boolean isNumber(Object obj) {
    // Anything Double.parseDouble accepts counts, e.g. " 12.5" or "1e3", while null and blank
    // values do not.
    if (obj == null || StringUtils.isBlank(obj.toString())) {
      return false;
    }
    try {
      Double.parseDouble(obj.toString());
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  public void importData(PagedList pagedList) {
    // No provider and no totals row, so every cell uses the built-in id rules.
    importData(pagedList, null);
  }

  /**
   * 生成列的数据集
   * 
   */
  private List<String> buildColumnData(Object row, IColumnDataProvide dataProvide) {
    List<String> list = new ArrayList<String>();

    // A blank columnDataId gives each row an empty cell list.
    if (StringUtils.isBlank(columnDataId)) {
      return list;
    }

    // Ids are trimmed, so "name, @N/A, #{code}-{name}, 0" yields four cells.
    String[] arrCln = columnDataId.split(",");
    for (String s : arrCln) {
      list.add(getColumnValue(row, s.trim(), dataProvide));
    }
    return list;
  }

  /**
   * 获得列的数据
   * 
   */
  private String getColumnValue(Object row, String dataId, IColumnDataProvide dataProvide) {
    // A null row or blank id yields an empty cell instead of failing.
    if (row == null || StringUtils.isBlank(dataId)) {
      return "";
    }
    // 调用数据提供者提供数据
    if (dataProvide != null) {
      // A non-null provider result wins over every built-in rule below.
      String tmp = dataProvide.getColumnData(row, dataId);
      if (tmp != null) {
        return tmp;
      }
    }
    if (dataId.startsWith("@")) {
      // replace removes every "@", not only the prefix, so "@a@b" becomes "ab".
      return dataId.replace("@", "");
    } else if (dataId.startsWith("#")) {
      // Every "#" is stripped, then each placeholder is looked up on the row: "#{code}-{name}"
      // with code A1 and name Foo gives "A1-Foo". The lookarounds match the shortest text between
      // braces, and replace swaps every copy of the same placeholder.
      String value = dataId.replace("#", "");
      String patternStr = "(?<=\\u007B).*?(?=\\u007D)";
      Pattern pattern = Pattern.compile(patternStr);
      Matcher matcher = pattern.matcher(value);
      while (matcher.find()) {
        value = value.replace("{" + matcher.group() + "}",
            getPropValueFromObject(row, matcher.group()));
      }
      return value;
    }
    // Plain ids are resolved as a bean property or an array index.
    return getPropValueFromObject(row, dataId);
  }

  /**
   * 从Object获取属性值
   * 
   */
  private String getPropValueFromObject(Object row, String dataId) {
    try {
      // Repeats the "@" rule so a template placeholder such as {@x} yields the literal x.
      if (dataId.startsWith("@")) {
        return dataId.replace("@", "");
      }
      // isNumeric accepts digits only, so "-1" or "1.5" goes to BeanUtils as a property
      // expression.
      if (!StringUtils.isNumeric(dataId)) {
        // Nested, indexed and mapped expressions follow BeanUtils syntax; the property is read
        // twice, and null becomes "".
        return BeanUtils.getProperty(row, dataId) == null ? "" : BeanUtils.getProperty(row, dataId);
      } else { // 此时dataId刚好是一个数字,如果是数组，则直接表示数组标
        if (row.getClass().isArray()) {
          if (!StringUtils.isNumeric(dataId)) {
            return dataId;
          }
          // A primitive array such as int[] fails this cast, and the exception is rethrown as a
          // RuntimeException.
          Object[] arr = (Object[]) row;
          // An out-of-range index returns the id itself, e.g. "5" on a three-element row shows
          // "5".
          if (arr.length > Integer.parseInt(dataId) && Integer.parseInt(dataId) >= 0) {
            return arr[Integer.parseInt(dataId)] == null ? "" : arr[Integer.parseInt(dataId)]
                .toString();
          }
          return dataId;
        } else {
          // For a non-array row, a numeric id shows the whole row's toString.
          return row.toString();
        }
      }
    } catch (Exception e) {
      // Reflection and cast failures are wrapped unchecked, so one bad id aborts the whole import.
      throw new RuntimeException(e);
    }
  }
}
