/*
 * Tests message lookup in the test-messages bundle. Named and positional parameters are filled
 * into the text, {key} references pull in other messages, and KeyedMessage acts as a hash key.
 */
package com.pelronex.component.core.workstate.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class MessageBundleTest {

    private final MessageBundle bundle = new MessageBundle("test-messages");

    private String message(String key) {
        return bundle.getErrorMessage(new KeyedMessage(key));
    }

    @Test
    public void namedAndFormatParametersAreFilledIn() {
        KeyedMessage greeting = new KeyedMessage("greeting");
        greeting.addParameter("name", "Ann");
        greeting.addParameter("place", "Paris");
        assertEquals("Hello Ann, welcome to Paris", bundle.getErrorMessage(greeting));
        // The two strings fill the positional slots, giving order 7 and 3 items.
        assertEquals("Order 7 has 3 items", bundle.getErrorMessage("formatted", "7", "3"));
    }

    @Test
    public void anUnclosedBraceAndANullParameterAreKept() {
        KeyedMessage greeting = new KeyedMessage("greeting");
        greeting.addParameter("name", "Ann {x");
        greeting.addParameter("place", null);
        // A value with an unclosed brace is inserted as is, and a null value prints as null.
        assertEquals("Hello Ann {x, welcome to null", bundle.getErrorMessage(greeting));
    }

    @Test
    public void equalMessagesAreOneHashKey() {
        Set<KeyedMessage> set = new HashSet<KeyedMessage>();
        set.add(new KeyedMessage("greeting", Collections.singletonMap("name", "Ann")));
        assertTrue(set.contains(new KeyedMessage("greeting", Collections.singletonMap("name", "Ann"))));
    }

    @Test
    public void keysNameOtherMessagesUnlessEscaped() {
        // {key} is replaced by the message under that key, an unknown key stays as written, and
        // escaped braces come out literal.
        assertEquals("Buy Widget now, {missing}", message("withKey"));
        assertEquals("Use {braces} for Widget", message("escaped"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aParameterIsAddedOnce() {
        KeyedMessage message = new KeyedMessage("greeting");
        message.addParameter("name", "Ann");
        // Adding the same parameter name a second time throws IllegalArgumentException.
        message.addParameter("name", "Bob");
    }

    @Test
    public void exceptionMessageComesFromTheBundleOrIsTheKey() {
        SimpleKeyedException withBundle = new SimpleKeyedException(bundle, "greeting");
        withBundle.addParameter("name", "Bob");
        withBundle.addParameter("place", "Rome");
        assertEquals("Hello Bob, welcome to Rome", withBundle.getMessage());
        // Without a bundle, the message is just the key.
        assertEquals("greeting", new SimpleKeyedException("greeting").getLocalizedMessage());
    }
}
