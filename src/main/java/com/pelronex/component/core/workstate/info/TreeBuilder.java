/*
 * Builds a TreeInfo tree from paired newNode and closeNode calls, attaching each new node under
 * the open one and stacking that parent so closeNode can return to it.
 */
package com.pelronex.component.core.workstate.info;

import java.util.Stack;

public abstract class TreeBuilder {

    private Stack<TreeInfo> nodeStack = new Stack<TreeInfo>();
    private TreeInfo current;


    protected abstract TreeInfo buildNode(String name, Object transferInfo);

    public void newNode(String name, Object transferInfo) {
        TreeInfo node = buildNode(name, transferInfo);
        if (current != null) {
            current.addSubNode(name, node);
            nodeStack.push(current);
        }
        current = node;
    }

    public void closeNode() {
        // The root is never pushed, so closing it leaves current on the root for getResult.
        if (!nodeStack.empty()) {
            current = nodeStack.pop();
        }
    }


    public TreeInfo getResult() {
        return current;
    }

}
