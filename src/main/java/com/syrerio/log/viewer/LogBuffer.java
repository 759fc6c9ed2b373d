package com.syrerio.log.viewer;

import com.ibm.log.Level;

import java.util.Vector;

/**
 * <p> A first-in first-out queue of log records between one LogReader thread and Merge. </p>
 *
 * A null record marks the end of the input: it stays at the head, so that every later peek or
 * get returns null. Both wait while the buffer is empty.
 * @see LogReader
 * @see Merge
 */
public class LogBuffer {

    private Vector events = new Vector();

    /**
     * Adds a record at the tail.
     * @param rec - record to add, or null to mark the end.
     */
    public synchronized void putEvent(LogRecord rec) {
        try {
            events.addElement(rec);
            notifyAll();
        } catch (Exception e) {
            error("putEvent", "put_exception", e);
        }
    }

    /**
     * Returns the record at the head without removing it, waiting while the buffer is empty.
     * @return LogRecord - the head record, or null once the end is reached.
     */
    public synchronized LogRecord peekEvent() {
        try {
            while (events.isEmpty()) {
                wait();
            }
        } catch (InterruptedException e) {
            error("peekEvent", "peek_exception", e);
            return null;
        }
        return (LogRecord) events.firstElement();
    }

    /**
     * Removes and returns the record at the head, waiting while the buffer is empty.
     * @return LogRecord - the head record, or null once the end is reached.
     */
    public synchronized LogRecord getEvent() {
        try {
            while (events.isEmpty()) {
                wait();
            }
        } catch (InterruptedException e) {
            error("getEvent", "get_exception", e);
            return null;
        }
        LogRecord rec = (LogRecord) events.firstElement();
        // The end marker stays, so that the end is seen by every later call.
        if (rec != null) {
            events.removeElementAt(0);
        }
        return rec;
    }

    /**
     * Reports an unexpected exception.
     * @param method - method in which it happened.
     * @param key - key for the message.
     * @param e - the exception.
     */
    private void error(String method, String key, Exception e) {
        Cli.pdlogger.message(Level.ERROR, this, method, key, new Object[]{e});
    }
}
