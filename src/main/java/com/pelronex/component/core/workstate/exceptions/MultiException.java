package com.pelronex.component.core.workstate.exceptions;

import java.util.Collection;

/**
 * Exception which contains multiply causes.
 */
public interface MultiException {

    /**
     * Get collection of errors - causes of Exception.
     *
     * @return error collection.
     */
    Collection<Throwable> getCauses();

    /**
     * Add error - cause for Exception.
     *
     * @param err error.
     */
    void addCause(Throwable err);

}
