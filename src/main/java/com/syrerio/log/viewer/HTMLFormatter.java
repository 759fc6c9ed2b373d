package com.syrerio.log.viewer;

import com.ibm.log.Level;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

/**
 * <p> Formats the records as one HTML page: a header with the title, the style sheet and the
 * headings of the selected columns, a table row for each record, and a trailer. </p>
 *
 * The style sheet is the file viewer.css in the directory that the system property VIEWER_HOME
 * names.
 * @see Merge
 */
public class HTMLFormatter {

    private TreeNode columns;

    /**
     * @param columns - the select list of the query tree, or null for the trailer.
     */
    public HTMLFormatter(TreeNode columns) {
        this.columns = columns;
    }

    /**
     * The start of the page, up to the table's row of headings.
     * @param title - title of the page, or null for none.
     * @param encoding - encoding that the page declares.
     * @return String - the header.
     */
    public String getHeader(String title, String encoding) {
        StringBuffer sb = new StringBuffer();
        sb.append("<!DOCTYPE html>\n<html>\n<head>\n");
        sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=")
          .append(encoding).append("\"/>\n");
        if (title != null) {
            sb.append("<title>").append(escape(title)).append("</title>\n");
        }
        File css = new File(System.getProperty("VIEWER_HOME"), "viewer.css");
        try {
            String sheet = Cli.readFile(css.getPath());
            sb.append("<style type=\"text/css\">\n").append(sheet).append("</style>\n");
        } catch (IOException e) {
            Cli.pdlogger.message(Level.WARNING, this, "getHeader", "missing_css",
                                 new Object[]{css.getPath()});
        }
        sb.append("</head>\n<body>\n");
        if (title != null) {
            sb.append("<h1>").append(escape(title)).append("</h1>\n");
        }
        sb.append("<table>\n<tr>");
        ResourceBundle msgs = ResourceBundle.getBundle(Cli.BUNDLE);
        for (TreeNode col = columns; col != null; col = col.right) {
            sb.append("<th>").append(escape(msgs.getString(col.value))).append("</th>");
        }
        return sb.append("</tr>").toString();
    }

    /**
     * One table row with a cell for each selected column.
     * @param rec - record to format.
     * @return String - the row.
     */
    public String format(LogRecord rec) {
        StringBuffer sb = new StringBuffer("<tr>");
        for (TreeNode col = columns; col != null; col = col.right) {
            sb.append("<td>").append(escape(QueryTree.getField(col.value, rec))).append("</td>");
        }
        return sb.append("</tr>").toString();
    }

    /**
     * The end of the table and of the page.
     * @return String - the trailer.
     */
    public String getTrailer() {
        return "</table>\n</body>\n</html>";
    }

    /**
     * Escapes the characters that HTML gives a meaning to.
     * @param text - text to escape.
     * @return String - the escaped text.
     */
    private static String escape(String text) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&') {
                sb.append("&amp;");
            } else if (c == '<') {
                sb.append("&lt;");
            } else if (c == '>') {
                sb.append("&gt;");
            } else if (c == '"') {
                sb.append("&quot;");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
