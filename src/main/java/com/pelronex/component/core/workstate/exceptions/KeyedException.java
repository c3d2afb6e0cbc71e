package com.pelronex.component.core.workstate.exceptions;

/**
 * Exception with base message (key + parameters: name and value).
 */
public interface KeyedException {

    /**
     * Get keyed message.
     *
     * @return message.
     */
    KeyedMessage getKeyedMessage();

    /**
     * Add parameter to message.
     *
     * @param name  param name.
     * @param value param value.
     */
    void addParameter(String name, String value);

}
