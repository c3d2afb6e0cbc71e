package com.pelronex.component.core.workstate.info;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Info tree: each node holds info and named sub nodes.
 */
public abstract class TreeInfo implements Serializable {

    /**
     * Stays null for leaves until the first child is added.
     */
    private Map<String, TreeInfo> subNodes;

    /**
     * Get info held by this tree node.
     *
     * @return info.
     */
    public abstract Object getInfo();


    /**
     * Get sub-nodes.
     *
     * @return sub-node.
     */
    public Map<String, TreeInfo> getSubNodes() {
        if (subNodes == null) {
            // This empty map is immutable. A node with children returns its live map instead.
            return Collections.emptyMap();
        }
        return subNodes;
    }

    /**
     * Add sub node into tree info.
     *
     * @param name name of node.
     * @param node node info.
     */
    public void addSubNode(String name, TreeInfo node) {
        if (subNodes == null) {
            // sub nodes are kept sorted by name
            subNodes = new TreeMap<String, TreeInfo>();
        }
        subNodes.put(name, node);
    }

    /**
     * Find node in tree as deep, as necessary (by all sub nodes).
     *
     * @param target      target node name.
     * @return found tree info.
     */
    public TreeInfo findTarget(String target) {
        // Direct children are checked before any deeper node, then the search goes depth-first in
        // name order. For example, a root with children a (which has child x) and x returns its
        // own x. Returns null if no node matches.
        TreeInfo targetNode = getSubNodes().get(target);
        if (targetNode == null) {
            Iterator<TreeInfo> iterator = getSubNodes().values().iterator();
            while (iterator.hasNext() && targetNode == null) {
                TreeInfo subNode = iterator.next();
                targetNode = subNode.findTarget(target);
            }
        }

        return targetNode;
    }

    /**
     * Append tree info as string.
     *
     * @param sb where append.
     * @return the same buffer.
     */
    public StringBuffer appendString(StringBuffer sb) {
        // The output looks like "r.(a=1,b=2.(c=3))": the info, then children in name order inside
        // ".(...)". Leaves print only their info.
        sb.append(getInfo().toString());
        Collection<Map.Entry<String, TreeInfo>> entries = getSubNodes().entrySet();
        if (!entries.isEmpty()) {
            sb.append(".(");
            Iterator<Map.Entry<String, TreeInfo>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, TreeInfo> entry = iterator.next();
                sb.append(entry.getKey());
                sb.append("=");
                entry.getValue().appendString(sb);
                if (iterator.hasNext()) {
                    sb.append(",");
                }
            }
            sb.append(")");
        }
        return sb;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        appendString(sb);
        return sb.toString();
    }

}
