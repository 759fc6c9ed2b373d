package com.syrerio.log.viewer;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <p> Description: </p>
 *
 * This class contains the data for one log entry. The data is basically a structure.
 * <p>
 * Note: fields may be empty depending on the user interface which created the log file.
 */
public class LogRecord {

    private static String version = "1.7 04/08/04 14:51:32 1";
    /**
     * Set only when the record's closing tag is seen.
     */
    String element;
    String time;
    /**
     * Merge orders records by this value; it is 0 when no Millis attribute was seen.
     */
    long timeMillis;
    String server;
    String serverFormat;
    String productId;
    String component;
    String productInstance;
    String logText;
    String sourceFile;
    String sourceMethod;
    String sourceLine;
    String correlationId;
    String principal;
    String process;
    String thread;
    String stackTrace;
    String messageId;
    String messageSeverity;
    String traceLevel;
    String transInfoType;
    String transInfoCatalog;
    String transInfoSetId;
    String transInfoMsgKey;
    /**
     * Null until the first Value element for the record; the values LogReader stores are never
     * null.
     */
    Hashtable logAttribs;

    /**
     * Cloning routine. The element and time fields are not copied; the
     * attribute table is shared with the copy.
     */
    public LogRecord my_clone() {
        LogRecord tmp;
        tmp = new LogRecord();
        tmp.timeMillis = this.timeMillis;
        tmp.server = this.server;
        tmp.serverFormat = this.serverFormat;
        tmp.productId = this.productId;
        tmp.component = this.component;
        tmp.productInstance = this.productInstance;
        tmp.logText = this.logText;
        tmp.sourceFile = this.sourceFile;
        tmp.sourceMethod = this.sourceMethod;
        tmp.sourceLine = this.sourceLine;
        tmp.correlationId = this.correlationId;
        tmp.principal = this.principal;
        tmp.process = this.process;
        tmp.thread = this.thread;
        tmp.stackTrace = this.stackTrace;
        tmp.messageId = this.messageId;
        tmp.messageSeverity = this.messageSeverity;
        tmp.traceLevel = this.traceLevel;
        tmp.transInfoType = this.transInfoType;
        tmp.transInfoCatalog = this.transInfoCatalog;
        tmp.transInfoSetId = this.transInfoSetId;
        tmp.transInfoMsgKey = this.transInfoMsgKey;
        // This is the same table object, so a put through either record is seen by both.
        tmp.logAttribs = this.logAttribs;
        return tmp;
    }

    /**
     * Unpack the hashtable of key/value attributes into a string of
     * "key=value " pairs.
     *
     * @return String
     */
    public String unpackLogAttribs() {
        // Returns "" when there is no table. Pairs come in Hashtable enumeration order, not input
        // order; {a=1} gives "a=1 ", with a trailing space.
        if (logAttribs != null) {
            Enumeration e = logAttribs.keys();
            StringBuffer sb = new StringBuffer();
            String key = null;
            String value = null;
            while (e.hasMoreElements()) {
                key = e.nextElement().toString();
                value = logAttribs.get(key).toString();
                sb.append(key + "=" + value + " ");
            }

            return sb.toString();
        } else {
            return "";
        }
    }

}
