/*
 * Checks that TreeDataModel builds a nested tree from flat Object[] rows, given the column indices
 * of the id, the parent id and the text, both as objects and as XML. A and B hang under root 0 and
 * A1 under A, so the root and A are marked with child 1 and B with child 0.
 */
package com.pelronex.component.core.controls.dhtmlTree;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TreeDataModelTest {

  private final List rows = Arrays.asList(new Object[] {"1", "0", "A"}, new Object[] {"2", "0", "B"},
      new Object[] {"3", "1", "A1"});

  @Test
  public void importDataBuildsTheNestedTree() {
    TreeDataModel root = new TreeDataModel("0", "Root");
    root.importData(rows, 0, 1, 2, false);
    assertEquals("1", root.getOpen());
    assertEquals(2, root.getItem().size());
    TreeDataModel a = root.getItem().get(0);
    assertEquals("A", a.getText());
    assertEquals("1", a.getChild());
    assertEquals("A1", a.getItem().get(0).getText());
    assertEquals("0", root.getItem().get(1).getChild());
  }

  @Test
  public void treeXmlNestsItemsAndMarksChildren() {
    String xml = new TreeDataModel("0", "Root").getTreeXmlData(rows, 0, 1, 2, false);
    // Only the part from <tree onward is compared, skipping whatever precedes it.
    assertEquals("<tree id=\"0\" child=\"1\"><item text=\"A\" id=\"1\" child=\"1\"><item text=\"A1\" id=\"3\" child=\"0\"/>"
        + "</item><item text=\"B\" id=\"2\" child=\"0\"/></tree>", xml.substring(xml.indexOf("<tree")));
  }
}
