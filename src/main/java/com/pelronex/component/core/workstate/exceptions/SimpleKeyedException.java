package com.pelronex.component.core.workstate.exceptions;

/**
 * Default implementation of keyed exception.
 */
public class SimpleKeyedException extends Exception implements KeyedException {
    /**
     * Nothing is passed to the Exception constructor; getMessage builds the text on each call.
     */
    private KeyedMessage keyedMessage;
    private MessageBundle bundle;

    /**
     * Construct exception by message bundle and keyed message.
     *
     * @param bundle       message bundle.
     * @param keyedMessage message.
     */
    public SimpleKeyedException(MessageBundle bundle, KeyedMessage keyedMessage) {
        this.keyedMessage = keyedMessage;
        this.bundle = bundle;
    }

    /**
     * Construct exception by keyed message.
     *
     * @param keyedMessage message.
     */
    public SimpleKeyedException(KeyedMessage keyedMessage) {
        // With no bundle, getMessage returns the bare key.
        this(null, keyedMessage);
    }

    /**
     * Construct exception by message bundle and message key.
     *
     * @param bundle      message bundle.
     * @param messageText key.
     */
    public SimpleKeyedException(MessageBundle bundle, String messageText) {
        this(bundle, new KeyedMessage(messageText));
    }

    /**
     * Construct exception by message key.
     *
     * @param messageText key.
     */
    public SimpleKeyedException(String messageText) {
        this(null, messageText);
    }

    @Override
    public KeyedMessage getKeyedMessage() {
        return keyedMessage;
    }

    @Override
    public void addParameter(String name, String value) {
        // Changes the shared KeyedMessage, so every holder of that message sees the new parameter.
        keyedMessage.addParameter(name, value);
    }

    @Override
    public String getMessage() {
        if (bundle == null) {
            return getKeyedMessage().getKey();
        } else {
            // Resolved on every call, so a key missing from the bundle makes getMessage throw
            // MissingResourceException.
            return bundle.getErrorMessage(getKeyedMessage());
        }
    }

    @Override
    public String getLocalizedMessage() {
        // The locale is whatever the bundle was loaded with.
        return getMessage();
    }
}
