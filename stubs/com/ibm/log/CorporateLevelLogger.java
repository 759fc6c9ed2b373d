/*
 * Stand-in for com.ibm.log.CorporateLevelLogger: the com.ibm.log logging library can't be had, so
 * this holds only the members that the viewer calls.
 */
package com.ibm.log;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Stand-in logger: it looks each message up by key in a resource bundle, fills in its {n}
 * placeholders and writes it to standard error.
 */
public class CorporateLevelLogger {

    private String bundleName;

    /**
     * @param bundleName - base name of the resource bundle that holds the messages.
     */
    public CorporateLevelLogger(String bundleName) {
        this.bundleName = bundleName;
    }

    /**
     * Writes one message to standard error, in the default locale.
     * @param level - level of the message.
     * @param caller - object that sends the message.
     * @param method - method that sends the message.
     * @param key - key of the message in the bundle.
     * @param params - values for the message's placeholders, or null.
     */
    public void message(Level level, Object caller, String method, String key, Object[] params) {
        String text = ResourceBundle.getBundle(bundleName).getString(key);
        System.err.println(MessageFormat.format(text, params));
    }
}
