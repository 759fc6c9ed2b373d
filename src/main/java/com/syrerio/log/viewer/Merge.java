package com.syrerio.log.viewer;

import com.ibm.log.Level;

import java.io.PrintWriter;

/**
 * <p> This class merges the records of several log buffers in timestamp order
 * and writes the formatted output. </p>
 *
 * @see Cli
 */

public class Merge {

    private static String version = "1.8 04/08/04 14:51:33 1";
    String style;
    Config config;

    /**
     *
     * @param li - list of LogBuffer classes.
     * @param xpn - XML expression evaluation tree.
     * @param config - configuration with style, output stream and input files.
     */
    public Merge(LogBuffer li[], QueryTree xpn, Config config) {

        // All merging happens in the constructor; the object holds only style and config
        // afterwards.
        this.config = config;
        String buf;
        boolean more = true;
        PrintWriter fd = config.stream;

        Cli.trace(Level.DEBUG_MID, this, "main", "Enter merge routine");

        this.style = config.style;

        if (li == null) {
            Cli.trace(Level.DEBUG_MID, this, "main",
                          "Merge called with null parameter");
            return;
        }

        // formatRecord receives xpn.root and takes its left child itself, so the header and the
        // records use the same subtree.
        buf = getHeader(xpn.root.left, squashArray(config.inputFiles));
        if (buf != null) {
          fd.println(buf);
        }

//////////////////////////////////////////////////////////////////////////////
// The starting low value must be greater than any normal timestamp.
//////////////////////////////////////////////////////////////////////////////

        int lo_ind = -1;
        // Long.MAX_VALUE starts the search, so any real timestamp compares lower.
        long lo_val = Long.MAX_VALUE;
        LogRecord rec;

        while (more == true) {
            lo_val = Long.MAX_VALUE;
            lo_ind = -1;
 //////////////////////////////////////////////////////////////////////////////
 // Walk the list and find the lowest value.
 //////////////////////////////////////////////////////////////////////////////

            for (int i = 0; i < li.length; i++) {

//////////////////////////////////////////////////////////////////////////////
// Note: a null record is returned if no value is present.
//////////////////////////////////////////////////////////////////////////////
                rec = li[i].peekEvent();
                if (rec != null) {
                    Cli.trace(Level.DEBUG_MAX, this, "Merge",
                                  "Compare timestamp:" +
                                  rec.timeMillis);
                    // The strict comparison means that when timestamps are equal, the buffer with
                    // the lower index wins.
                    if (rec.timeMillis < lo_val) {
                        lo_val = rec.timeMillis;
                        lo_ind = i;
                    }
                } else {
                    Cli.trace(Level.DEBUG_MAX, this, "Merge",
                                  "Compare timestamp: null");
                }
            } // for all input streams
//////////////////////////////////////////////////////////////////////////////
// Use the input stream that had the lowest timestamp.
//////////////////////////////////////////////////////////////////////////////
            if (lo_ind != -1) {

                // Only the buffer holding the lowest timestamp gives up its record; the others
                // keep theirs for the next pass.
                rec = li[lo_ind].getEvent();

                // Records that fail the query are still consumed, just not printed.
                if (xpn.eval(rec) == true) {
                    fd.println(formatRecord(rec, xpn.root));
                }
            } else {
                Cli.trace(Level.DEBUG_MAX, this, "Merge",
                              "Completed merge");
                // The loop ends only once every buffer returns null from peekEvent.
                more = false;
            }

        } // while buffers are left
//////////////////////////////////////////////////////////////////////////////
//  Query the formatter to see if it wants to be called one last time.
//////////////////////////////////////////////////////////////////////////////

        buf = getTrailer();
        if (buf != null) {
            fd.println(buf);
        }
        Cli.trace(Level.DEBUG_MID, this, "main", "Exit merge routine");
    }

    /**
     * Format the raw record data for output. This is passed the query to resolve the elements.
     *
     * @param lg - log record to print out.
     * @param nd - top of query parsing tree to use.
     *
     * @return String - formatted data.
     */
    public String formatRecord(LogRecord lg, TreeNode nd) {

        String formatted = " ";

        Cli.trace(Level.DEBUG_MAX, this, "formatRecord",
                      "format a record");

        // Styles other than HTML, ASCII or TEXT produce a single space.
        if (lg == null || style == null) {
            return null;
        } else if (style.equalsIgnoreCase("HTML")) {
            // A new formatter is built for every record.
            formatted = new HTMLFormatter(nd.left).format(lg);
        } else if (style.equalsIgnoreCase("ASCII") ||
                   style.equalsIgnoreCase("TEXT")) {
            formatted = new AsciiFormatter(nd.left).format(lg);
        }

        return formatted;
    }

    /**
     * Get a header for the given style.
     * @param nd - query parsing tree.
     * @param fname - input file names used as the title.
     * @return String - HTML header information plus title.
     */
    public String getHeader(TreeNode nd, String fname) {

        String hdr = null;
        HTMLFormatter formatter = null;

        // Only HTML has a header; other styles return null and nothing is printed.
        if (style.equalsIgnoreCase("HTML")) {

            Cli.trace(Level.DEBUG_MAX, this, "getHeader",
                          "get HTML header");
            formatter = new HTMLFormatter(nd);

            String showTitle = 
                System.getProperty("SHOWTITLE");
            // An unset SHOWTITLE counts as true; only "false", in any case, drops the title.
            if (showTitle == null) {
                showTitle = "true";
            }
            if (showTitle.equalsIgnoreCase("false")) {
                hdr = formatter.getHeader(null, config.outputFileEncoding);
            } else {
                hdr = formatter.getHeader(fname, config.outputFileEncoding);
            }
        }
        return hdr;
    }

    /**
     * Get a return value from the given formatter on how to do
     * a HTML trailer.
     *
     * @return String - trailer string.
     */
    public String getTrailer() {

        String trl = null;

        if (style.equalsIgnoreCase("HTML")) {

            Cli.trace(Level.DEBUG_MAX, this, "getTrailer",
                          "get HTML trailer");
            // The trailer needs no query tree, so null is passed.
            trl = new HTMLFormatter(null).getTrailer();
        }

        return trl;

    }

    /**
     * Joins names with ", ": ["a","b","c"] gives "a, b, c". At least one name is required; an
     * empty array throws ArrayIndexOutOfBoundsException at the final append.
     */
    private String squashArray(String[] arr) {

        StringBuffer sb = new StringBuffer("");

        int i = 0;

        for (i = 0; i < arr.length - 1; i++) {
            sb.append(arr[i]);
            sb.append(", ");
        }

        // After the loop, i is arr.length - 1, so this appends the last name without a trailing
        // separator.
        sb.append(arr[i]);

        return sb.toString();
    }
}
