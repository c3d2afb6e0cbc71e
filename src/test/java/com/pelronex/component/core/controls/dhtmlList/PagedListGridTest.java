/*
 * Checks that PagedListGrid turns a PagedList's rows into ListGrideRow cells by a comma-separated
 * column spec. It covers array and bean rows, summary rows at the bottom or top, a data provider
 * overriding one column, and export. It also checks that the paging state comes back out. The
 * pagedList helper fixes 12 total rows, 5 per page, page 2, option sort=name and alwaysQuery
 * false, whatever rows it carries.
 */
package com.pelronex.component.core.controls.dhtmlList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pelronex.component.core.controls.dhtmlTree.TreeDataModel;
import com.pelronex.component.core.model.PagedList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PagedListGridTest {

  private PagedList pagedList(Object... rows) {
    PagedList pagedList = new PagedList();
    pagedList.setList(Arrays.asList(rows));
    pagedList.setRowCount(12);
    pagedList.setLimit(5);
    pagedList.setCurrentPage(2);
    pagedList.setOption("sort=name");
    pagedList.setAlwaysQuery(false);
    return pagedList;
  }

  private PagedListGrid grid(String columnDataId) {
    PagedListGrid grid = new PagedListGrid();
    grid.setColumnDataId(columnDataId);
    return grid;
  }

  private List<String> rowData(PagedListGrid grid, int index) {
    return grid.getRows().get(index).getData();
  }

  private List<String> ids(PagedListGrid grid) {
    List<String> ids = new ArrayList<String>();
    for (ListGrideRow row : grid.getRows()) {
      ids.add(row.getId());
    }
    return ids;
  }

  @Test
  public void importsArrayRowsByIndexConstantAndPattern() {
    // The spec mixes a plain index, an @ constant, a #{n} pattern and an index past the row's end,
    // which the assertions show comes out as the literal text 9.
    PagedListGrid grid = grid("0, @edit, #{1} ({0}), 9");
    grid.importData(pagedList(new Object[] {"7", "Bob"}, new Object[] {"8", null}));
    assertEquals(Arrays.asList("7", "edit", "Bob (7)", "9"), rowData(grid, 0));
    // A null cell fills its pattern slot with an empty string.
    assertEquals(Arrays.asList("8", "edit", " (8)", "9"), rowData(grid, 1));
    // Row ids come from each row's position as id0, id1 and so on, not from the data.
    assertEquals(Arrays.asList("id0", "id1"), ids(grid));
  }

  @Test
  public void importsBeanRowsByProperty() {
    // Non-array rows are read by property name, here id and text.
    PagedListGrid grid = grid("id,text");
    grid.importData(pagedList(new TreeDataModel("n1", "Node one")));
    assertEquals(Arrays.asList("n1", "Node one"), rowData(grid, 0));
  }

  @Test
  public void summaryRowAtTheBottomOrTop() {
    Object[] first = {"a", "1.5", 2};
    Object[] second = {"b", "2", 3};
    PagedListGrid bottom = grid("0,1,2");
    bottom.importData(pagedList(first, second), null, true);
    // The summary row labels its first column 合计 and sums columns 1 and 2 over both rows as
    // decimals: 1.5+2 = 3.5 and 2+3 = 5.0.
    assertEquals(Arrays.asList("合计", "3.5", "5.0"), rowData(bottom, 2));
    // The summary row takes the next generated id, id2.
    assertEquals(Arrays.asList("id0", "id1", "id2"), ids(bottom));

    PagedListGrid top = grid("0,1,2");
    // The extra true puts the summary first; ids are still assigned top to bottom, so the data
    // rows shift to id1 and id2.
    top.importData(pagedList(first, second), null, true, true);
    assertEquals("合计", rowData(top, 0).get(0));
    assertEquals(Arrays.asList("id0", "id1", "id2"), ids(top));
    assertEquals("a", rowData(top, 1).get(0));
  }

  @Test
  public void dataProviderOverridesAColumn() {
    PagedListGrid grid = grid("0,1");
    grid.importData(pagedList((Object) new Object[] {"x", "y"}), new IColumnDataProvide() {

      public String getColumnData(Object row, String fileID) {
        // Returning null for the other columns leaves them to the column spec, which is why column
        // 0 stays x.
        return "1".equals(fileID) ? "provided:" + ((Object[]) row)[1] : null;
      }
    });
    assertEquals(Arrays.asList("x", "provided:y"), rowData(grid, 0));
    // exportData returns Object[] rows that hold the provided value.
    assertArrayEquals(new Object[] {"x", "provided:y"}, (Object[]) grid.exportData().get(0));
  }

  @Test
  public void loadPagedListHandsThePagingStateBack() {
    PagedListGrid grid = grid("0");
    grid.importData(pagedList((Object) new Object[] {"x"}));
    PagedList back = grid.loadPagedList();
    assertEquals(2, back.getCurrentPage());
    assertEquals(12, back.getRowCount());
    // 3 is the ceiling of 12/5, and start 5 is the offset of page 2 even though the input never
    // set start.
    assertEquals(3, back.getPageCount());
    assertEquals(5, back.getLimit());
    assertEquals(5, back.getStart());
    assertEquals("sort=name", back.getOption());
    assertEquals(false, back.isAlwaysQuery());
  }
}
