/*
 * Builds a small tree through an anonymous TreeBuilder, then checks lookup by name at depth and
 * the printed form.
 */
package com.pelronex.component.core.workstate.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TreeInfoTest {

    private static class Node extends TreeInfo {
        private final Object info;

        Node(Object info) {
            this.info = info;
        }

        @Override
        public Object getInfo() {
            return info;
        }
    }

    /**
     * Each node keeps only its transfer info, which getInfo returns.
     */
    private final TreeBuilder builder = new TreeBuilder() {

        @Override
        protected TreeInfo buildNode(String name, Object transferInfo) {
            return new Node(transferInfo);
        }
    };

    @Test
    public void builtTreeIsSearchedDeepAndPrinted() {
        builder.newNode("root", "R");
        builder.newNode("b", "B");
        // Each closeNode ends the most recently opened node, so b is a leaf under root and a1 sits
        // under a.
        builder.closeNode();
        builder.newNode("a", "A");
        builder.newNode("a1", "A1");
        builder.closeNode();
        builder.closeNode();
        TreeInfo root = builder.getResult();

        assertEquals("A1", root.findTarget("a1").getInfo());
        assertNull(root.findTarget("zz"));
        // The expected text lists a before b although b was added first.
        assertEquals("R.(a=A.(a1=A1),b=B)", root.toString());
    }
}
