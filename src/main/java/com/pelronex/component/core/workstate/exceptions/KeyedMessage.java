package com.pelronex.component.core.workstate.exceptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keyed message - key of message with parameters. Is used for one string message building.
 */
public class KeyedMessage {

    private String key;
    private Map<String, String> parameters = new HashMap<String, String>();

    /**
     * Construct keyed message.
     *
     * @param key key for resource bundle.
     */
    public KeyedMessage(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        this.key = key;
    }

    /**
     * Construct keyed message.
     *
     * @param key        key for resource bundle.
     * @param parameters parameters for message.
     */
    public KeyedMessage(String key, Map<String, String> parameters) {
        this.key = key;
        // Entries are copied into this message's own map, so later changes to the caller's map do
        // not affect it.
        for (Map.Entry<String, String> param : parameters.entrySet()) {
            this.parameters.put(param.getKey(), param.getValue());
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    /**
     * Add parameter to message.
     *
     * @param name  param name.
     * @param value param value.
     */
    public void addParameter(String name, String value) {
        // Each name can be set only once, including names given to the constructor; a repeat
        // throws IllegalArgumentException instead of overwriting.
        if (parameters.containsKey(name)) {
            throw new IllegalArgumentException();
        }
        parameters.put(name, value);
    }

    /**
     * Get message key for build message string.
     *
     * @return key.
     */
    public String getKey() {
        return key;
    }

    /**
     * Get error message parameter names and values.
     *
     * @return read-only parameters map.
     */
    public Map<String, String> getParameters() {
        // Callers get a read-only view; the only way to change parameters is addParameter.
        return Collections.unmodifiableMap(parameters);
    }

    ////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof KeyedMessage) {
            KeyedMessage another = (KeyedMessage) obj;
            // Map equality ignores insertion order, so the same key and parameters compare equal
            // however they were added.
            return key.equals(another.getKey()) && parameters.equals(another.parameters);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal messages hash the same.
        return key.hashCode() * 31 + parameters.hashCode();
    }

}
