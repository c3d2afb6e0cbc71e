package com.pelronex.component.core.workstate.exceptions;

import java.text.CharacterIterator;
import java.text.MessageFormat;
import java.text.StringCharacterIterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;

/**
 * Message bundle.
 */
public class MessageBundle {

    private ResourceBundle messages;

    /**
     * Construct MessageBundle from java ResourceBundle.
     *
     * @param messages resource bundle.
     */
    public MessageBundle(ResourceBundle messages) {
        this.messages = messages;
    }

    /**
     * Construct MessageBundle from resource base name string.
     *
     * @param baseName string resource base name.
     */
    public MessageBundle(String baseName) {
        this.messages = ResourceBundle.getBundle(baseName);
    }

    /**
     * Construct MessageBundle from resource base name string.
     *
     * @param baseName string resource base name.
     * @param locale   locale.
     */
    public MessageBundle(String baseName, Locale locale) {
        this.messages = ResourceBundle.getBundle(baseName, locale);
    }

    /**
     * Get error message by error key from message source.
     *
     * @param key error key.
     * @return processed message.
     */
    public String getErrorMessage(String key) {
        return messages.getString(key);
    }

    /**
     * Get error message by error key from message source with parameters substitution.
     *
     * @param key    error key.
     * @param params parameters.
     * @return processed message.
     */
    public String getErrorMessage(String key, String... params) {
        // MessageFormat runs first and fills {0}, {1}... from params. A resource reference such as
        // {name} must be quoted in the pattern, or MessageFormat rejects it as an argument index.
        // Whatever braces remain after formatting are expanded by replaceResources.
        return replaceResources(MessageFormat.format(messages.getString(key), (Object[]) params));
    }

    /**
     * Build error message by object KeyedMessage.
     *
     * @param keyedMessage keyed message.
     * @return processed message.
     */
    public String getErrorMessage(KeyedMessage keyedMessage) {
        // Throws MissingResourceException if the key is absent.
        String str = messages.getString(keyedMessage.getKey());
        for (Map.Entry<String, String> entry : keyedMessage.getParameters().entrySet()) {
            // This is plain text replacement, done in map order. A null value becomes "null". A
            // value that contains "{x}" can be replaced again by a later entry, or expanded as a
            // resource reference.
            str = StringUtils.replace(str, "{" + entry.getKey() + "}", String.valueOf(entry.getValue()));
        }
        return replaceResources(str);
    }

    /**
     * Expands {name} to the resource value of name, for example "See {help}" with help=Manual
     * gives "See Manual". The fetched value is not expanded again. A '{' inside a name becomes
     * part of the name.
     */
    private String replaceResources(String str) {
        StringBuffer sb = new StringBuffer();
        boolean raw = true;
        boolean escaped = false;
        StringBuffer resNameBuffer = null;
        CharacterIterator it = new StringCharacterIterator(str);
        for (char ch = it.first(); ch != CharacterIterator.DONE; ch = it.next()) {
            if (escaped) {
                if (raw) {
                    // copy as is
                    sb.append(ch);
                } else {
                    resNameBuffer.append(ch);
                }
                escaped = false;
            } else {
                if (ch == '{') {
                    if (raw) {
                        // enter into name pattern
                        resNameBuffer = new StringBuffer();
                        raw = false;
                    } else {
                        // append as is
                        resNameBuffer.append(ch);
                    }
                } else if (ch == '}') {
                    if (raw) {
                        // append as is
                        sb.append(ch);
                    } else {
                        // exit from name pattern
                        try {
                            sb.append(messages.getString(resNameBuffer.toString()));
                        } catch (MissingResourceException ex) {
                            // An unknown name is kept with its braces, for example "{nokey}".
                            sb.append('{').append(resNameBuffer.toString()).append('}');
                        }
                        resNameBuffer = null;
                        raw = true;
                    }
                } else if (ch == '\\') {
                    // The backslash itself is never copied, and a trailing backslash is dropped.
                    escaped = true;
                } else if (raw) {
                    // append as is
                    sb.append(ch);
                } else {
                    // append as is
                    resNameBuffer.append(ch);
                }
            }
        }
        // An unclosed reference is kept as written: "a {b" stays "a {b".
        if (!raw) {
            // unclosed name pattern, append as is
            sb.append('{').append(resNameBuffer);
        }
        return sb.toString();
    }

}
