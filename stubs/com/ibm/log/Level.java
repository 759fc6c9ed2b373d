/*
 * Stand-in for com.ibm.log.Level: the com.ibm.log logging library can't be had, so this holds
 * only the levels that the viewer names.
 */
package com.ibm.log;

/**
 * Stand-in for a logging level: a named constant.
 */
public class Level {

    public static final Level FATAL = new Level("FATAL");
    public static final Level ERROR = new Level("ERROR");
    public static final Level WARNING = new Level("WARNING");
    public static final Level INFO = new Level("INFO");
    public static final Level DEBUG_MIN = new Level("DEBUG_MIN");
    public static final Level DEBUG_MID = new Level("DEBUG_MID");
    public static final Level DEBUG_MAX = new Level("DEBUG_MAX");

    private String name;

    /**
     * @param name - name of the level.
     */
    private Level(String name) {
        this.name = name;
    }

    /**
     * @return String - the name of the level.
     */
    public String toString() {
        return name;
    }
}
