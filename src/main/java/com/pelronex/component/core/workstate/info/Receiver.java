package com.pelronex.component.core.workstate.info;

/**
 * Class which (or one of subnodes) is receiver of Visitor.
 *
 */
public interface Receiver {

    /**
     * Receive visitor.
     *
     * @param visitor operation.
     */
    void receive(Visitor visitor);
}
