package com.pelronex.component.core.workstate.info;

/**
 * Operation which visits receivers.
 *
 */
public interface Visitor {

    /**
     * Do visit operation for receiver (tree info).
     *
     * @param info visited receiver.
     */
    void visit(Receiver info);
}
