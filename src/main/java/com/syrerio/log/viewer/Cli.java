package com.syrerio.log.viewer;

import com.ibm.log.CorporateLevelLogger;
import com.ibm.log.Level;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * <p> The start of the log viewer: it reads the options, starts a LogReader thread for each
 * input file and merges their records through the query. </p>
 *
 * @see LogReader
 * @see Merge
 */
public class Cli {

    /**
     * Base name of the message bundle; viewermsg_it is its Italian locale.
     */
    static final String BUNDLE = "com.syrerio.log.viewer.viewermsg";
    /**
     * The logger that every message of the viewer goes through, by bundle key.
     */
    public static CorporateLevelLogger pdlogger = new CorporateLevelLogger(BUNDLE);
    /**
     * The details that -DTRACE takes, from the least.
     */
    private static final Level[] traceLevels = {Level.DEBUG_MIN, Level.DEBUG_MID, Level.DEBUG_MAX};

    /**
     * Runs the viewer and exits with its status.
     * @param args - the options and the input files.
     */
    public static void main(String[] args) {
        int rc;
        try {
            rc = run(args);
        } catch (Exception e) {
            message(Level.FATAL, "main", "uncaught_exception", e);
            rc = 1;
        }
        if (rc != 0) {
            System.exit(rc);
        }
    }

    /**
     * Runs the viewer.
     * @param args - the options and the input files.
     * @return int - 0 after a run or the usage, else 1.
     */
    static int run(String[] args) throws Exception {
        ResourceBundle msgs = ResourceBundle.getBundle(BUNDLE);
        String query = "select " + msgs.getString("query_default") + " where "
                       + msgs.getString("query_true");
        String style = "text";
        Vector files = new Vector();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-h")) {
                message(Level.INFO, "run", "usage", null);
                return 0;
            } else if (args[i].equals("-q") || args[i].equals("-f") || args[i].equals("-s")) {
                if (i + 1 == args.length) {
                    message(Level.INFO, "run", "usage", null);
                    return 1;
                }
                String value = args[++i];
                if (args[i - 1].equals("-q")) {
                    query = value;
                } else if (args[i - 1].equals("-s")) {
                    style = value;
                } else {
                    try {
                        query = readFile(value);
                    } catch (IOException e) {
                        message(Level.ERROR, "run", "no_query_file", value);
                        return 1;
                    }
                }
            } else {
                files.addElement(args[i]);
            }
        }
        if (!style.equalsIgnoreCase("text") && !style.equalsIgnoreCase("ascii")
            && !style.equalsIgnoreCase("html")) {
            message(Level.ERROR, "run", "bad_style", style);
            return 1;
        }
        if (files.isEmpty()) {
            message(Level.INFO, "run", "usage", null);
            return 1;
        }

        QueryTree xpn;
        try {
            xpn = new QueryTree(query);
        } catch (ParseException e) {
            message(Level.ERROR, "run", "no_query_tree", null);
            return 1;
        }

        Config config = new Config();
        config.style = style;
        config.inputFiles = new String[files.size()];
        files.copyInto(config.inputFiles);
        if (style.equalsIgnoreCase("html")) {
            config.outputFileEncoding = "UTF-8";
            try {
                config.stream = new PrintWriter(new OutputStreamWriter(System.out,
                                                    config.outputFileEncoding));
            } catch (UnsupportedEncodingException e) {
                message(Level.ERROR, "run", "unsupported_encoding", config.outputFileEncoding);
                return 1;
            }
        } else {
            config.stream = new PrintWriter(System.out);
        }

        LogBuffer[] buffers = new LogBuffer[files.size()];
        for (int i = 0; i < buffers.length; i++) {
            buffers[i] = new LogBuffer();
            LogReader reader;
            try {
                reader = new LogReader(config.inputFiles[i], buffers[i]);
            } catch (Exception e) {
                message(Level.ERROR, "run", "no_reader", config.inputFiles[i]);
                return 1;
            }
            try {
                new Thread(reader).start();
            } catch (Exception e) {
                message(Level.ERROR, "run", "no_thread", config.inputFiles[i]);
                return 1;
            }
        }
        new Merge(buffers, xpn, config);
        config.stream.flush();
        return 0;
    }

    /**
     * Writes a trace line to standard error when the system property TRACE is DEBUG_MIN,
     * DEBUG_MID or DEBUG_MAX and the level is within that detail.
     * @param lv - level of the line.
     * @param caller - object that traces.
     * @param method - method that traces.
     * @param text - text of the line.
     */
    public static void trace(Level lv, Object caller, String method, String text) {
        String detail = System.getProperty("TRACE");
        int level = traceLevels.length;
        for (int i = 0; i < traceLevels.length; i++) {
            if (traceLevels[i] == lv) {
                level = i;
            }
            if (level <= i && traceLevels[i].toString().equals(detail)) {
                System.err.println(lv + " " + caller.getClass().getName() + "." + method + ": "
                                   + text);
            }
        }
    }

    /**
     * Sends a message through pdlogger.
     * @param lv - level to be used.
     * @param method - method sending the message.
     * @param key - key for the message.
     * @param p - value for the message, or null.
     */
    private static void message(Level lv, String method, String key, Object p) {
        pdlogger.message(lv, Cli.class, method, key, p == null ? null : new Object[]{p});
    }

    /**
     * Reads a text file: the query file, or the style sheet.
     * @param name - name of the file.
     * @return String - the text of the file.
     */
    static String readFile(String name) throws IOException {
        BufferedReader in = new BufferedReader(new FileReader(name));
        StringBuffer sb = new StringBuffer();
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            sb.append(line).append('\n');
        }
        in.close();
        return sb.toString();
    }
}
