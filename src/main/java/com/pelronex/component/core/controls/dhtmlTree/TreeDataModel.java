/*
 * Models a tree node and builds a tree from flat Object[] rows that hold a key, a parent key and a
 * text at given indexes. buildTreeMap groups nodes under their parent key in a TreeMap and seeds
 * the entry for this node's own id with a copy of this node. importData links that map recursively
 * into this node's item list, while getTreeXmlData renders the same map as nested item elements
 * under a tree element. Each node's own list starts with the node itself, so both walks skip
 * entries whose id matches the parent's. A row is attached only if its parent key was already
 * seen, either earlier in the list or as this node's id.
 */
package com.pelronex.component.core.controls.dhtmlTree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 树模型
 * 
 */
public class TreeDataModel {
  private String id;
  private String text;
  /**
   * The flag is "0" or "1"; addChild sets "1", and passing ct forces "1" on every imported node.
   */
  private String child = "0";
  private List<TreeDataModel> item = new ArrayList<TreeDataModel>();
  private List<String> checkedIds = new ArrayList<String>();
  private String open;

  /**
   * @return the id
   */
  public String getId() {
    return id;
  }

  /**
   * @param id the id to set
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * @return the text
   */
  public String getText() {
    return text;
  }

  /**
   * @param text the text to set
   */
  public void setText(String text) {
    this.text = text;
  }

  /**
   * @return the child
   */
  public String getChild() {
    return child;
  }

  /**
   * @param child the child to set
   */
  public void setChild(String child) {
    this.child = child;
  }

  /**
   * @return the item
   */
  public List<TreeDataModel> getItem() {
    return item;
  }

  public TreeDataModel() {}

  public TreeDataModel(String id, String text) {
    this.id = id;
    this.text = text;
  }

  /**
   * @param item the item to set
   */
  public void setItem(List<TreeDataModel> item) {
    this.item = item;
  }

  /**
   * Returns this so calls can be chained.
   */
  public TreeDataModel addChild(TreeDataModel node) {
    this.child = "1";
    this.item.add(node);

    return this;
  }

  public List<String> getCheckedIds() {
    return checkedIds;
  }

  public void setCheckedIds(List<String> checkedIds) {
    this.checkedIds = checkedIds;
  }

  public String getOpen() {
    return open;
  }

  public void setOpen(String open) {
    this.open = open;
  }

  /**
   * 导入List型数据
   * 
   */
  public void importData(List list, int keyIdx, int parentKeyIdx, int valueIdx, boolean ct) {
    // id must be set first, because TreeMap rejects a null key with a NullPointerException.
    Map<String, List<TreeDataModel>> map = buildTreeMap(list, keyIdx, parentKeyIdx, valueIdx, ct);
    setOpen("1");
    // Children are attached to this object, not to the copy stored in the map.
    buildTree(this, map);
  }

  private Map<String, List<TreeDataModel>> buildTreeMap(List list, int keyIdx, int parentKeyIdx,
      int valueIdx, boolean ct) {
    Map<String, List<TreeDataModel>> treeNodeMap = new TreeMap<String, List<TreeDataModel>>();
    // 首先将TreeDataModel作为root根进行mapping
    List<TreeDataModel> rootNodes = new ArrayList<TreeDataModel>();
    TreeDataModel rootParent = new TreeDataModel();
    rootParent.setId(id);
    rootParent.setChild("1");
    rootParent.setText(this.text);
    rootNodes.add(rootParent);
    treeNodeMap.put(id, rootNodes);

    for (int i = 0; i < list.size(); i++) {
      Object[] arrObj = (Object[]) list.get(i);
      // Null cells become "" and other values use String.valueOf, so keys are compared as text.
      String key = String.valueOf(arrObj[keyIdx] == null ? "" : arrObj[keyIdx]);
      String parentKey = String.valueOf(arrObj[parentKeyIdx] == null ? "" : arrObj[parentKeyIdx]);
      String value = String.valueOf(arrObj[valueIdx] == null ? "" : arrObj[valueIdx]);
      TreeDataModel node = new TreeDataModel(key, value);
      if (ct) {
        node.setChild("1");
      }

      // A parent key not seen yet drops the row: with rows (b, parent a) then (a, parent root), b
      // never appears.
      if (treeNodeMap.containsKey(parentKey)) {
        List<TreeDataModel> nodes = treeNodeMap.get(parentKey);
        nodes.add(node);
      }
      // Only the first row for a key seeds that key's list, so a later duplicate joins its parent
      // but shares the first node's children.
      if (!treeNodeMap.containsKey(key)) {
        List<TreeDataModel> nodes = new ArrayList<TreeDataModel>();
        nodes.add(node);
        treeNodeMap.put(key, nodes);
      }
    }
    return treeNodeMap;
  }

  /**
   * 递归构造树结构
   * 
   */
  private void buildTree(TreeDataModel rootNode, Map<String, List<TreeDataModel>> nodeMap) {
    // A leaf's list holds only itself, which ends the recursion.
    List<TreeDataModel> children = nodeMap.get(rootNode.getId());

    for (TreeDataModel child : children) {
      // This also skips a row whose key equals its parent key, ignoring case.
      if (!rootNode.getId().equalsIgnoreCase(child.getId())) {
        buildTree(child, nodeMap);
        // Each child's subtree is built before the child is added.
        rootNode.addChild(child);
      }
    }
  }

  /**
   * 生成树的XML数据
   * 
   */
  public String getTreeXmlData(List list, int keyIdx, int parentKeyIdx, int valueIdx, boolean ct) {
    Map<String, List<TreeDataModel>> map = buildTreeMap(list, keyIdx, parentKeyIdx, valueIdx, ct);
    Document document = DocumentHelper.createDocument();
    Element root = document.addElement("tree");
    // The tree element carries this node's id.
    root.addAttribute("id", id);
    if (map.containsKey(id)) {
      TreeDataModel rootNode = map.get(id).get(0);
      rootNode.setOpen("1");
      buildChildXmlDataNode(rootNode, root, map, ct);
    }
    return document.asXML();
  }

  private void buildChildXmlDataNode(TreeDataModel rootNode, Element treeNode,
      Map<String, List<TreeDataModel>> map, boolean ct) {
    List<TreeDataModel> children = map.get(rootNode.getId());
    // The size includes the node itself, so 1 means no children; ct still marks the node as having
    // children.
    if (children.size() <= 1 && !ct) {
      treeNode.addAttribute("child", "0");
    } else {
      treeNode.addAttribute("child", "1");
    }

    for (TreeDataModel child : children) {
      if (!rootNode.getId().equalsIgnoreCase(child.getId())) {
        Element node = this.createTreeXmlNode(child, treeNode);
        this.buildChildXmlDataNode(child, node, map, ct);
      }
    }
  }

  private Element createTreeXmlNode(TreeDataModel treeNode, Element rootNode) {
    Element node = rootNode.addElement("item");
    // This is the text given at construction, which is the row's value column.
    node.addAttribute("text", treeNode.getText()); // 使用obj.setText()设置的属性
    node.addAttribute("id", treeNode.getId());
    return node;
  }
}
