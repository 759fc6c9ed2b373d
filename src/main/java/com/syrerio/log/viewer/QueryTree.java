package com.syrerio.log.viewer;

import com.ibm.log.Level;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * <p> This class parses a query into a tree and evaluates its filter on records. </p>
 *
 * <pre>
 * select &lt;columns&gt; where &lt;filter&gt;
 * &lt;columns&gt;   : all | default | label {, label}
 * &lt;filter&gt;    : true | &lt;condition&gt; {and|or &lt;condition&gt;}
 * &lt;condition&gt; : label &lt;operator&gt; &lt;value&gt;
 * </pre>
 * and binds tighter than or, and parentheses group. select, where, and, or are matched in any
 * case; the words for all, default and true come from the message bundle. The root's left child
 * is the select list and its right child the filter, null for true.
 * @see TreeNode
 */
public class QueryTree {

    /**
     * Every column label, in the order of all.
     */
    static final String[] ALL_LABELS = {"element", "time", "millis", "server", "serverformat",
        "productid", "component", "productinstance", "logtext", "sourcefile", "sourcemethod",
        "sourceline", "translationinfo", "correlationid", "principal", "process", "thread",
        "exception", "messageid", "tracelevel", "severity", "logattribs"};
    /**
     * The columns of default.
     */
    static final String[] DEFAULT_LABELS = {"time", "server", "component", "messageid",
        "severity", "tracelevel", "logtext"};
    private static final String OPERATORS = " = != < <= > >= ";

    TreeNode root;
    private Vector tokens;
    private int pos = 0;
    private ResourceBundle msgs;

    /**
     * Parses a query. A bad query is reported through Cli.pdlogger.
     * @param query - the query text.
     * @throws ParseException - when the query is bad; its message is the bundle key.
     */
    public QueryTree(String query) throws ParseException {
        msgs = ResourceBundle.getBundle(Cli.BUNDLE);
        tokens = scan(query);
        String tok = next();
        if (tok == null) {
            throw error("query_missing_token", new Object[]{"select"});
        } else if (!tok.equalsIgnoreCase("select")) {
            throw error("query_unexpected_token", new Object[]{tok, "select"});
        }
        root = new TreeNode("select", columns(), null);
        tok = next();
        if (tok == null || !tok.equalsIgnoreCase("where")) {
            throw error("query_missing_where", null);
        }
        tok = peek();
        if (tok == null) {
            throw error("query_missing_filter", null);
        } else if (tok.equals(msgs.getString("query_true"))) {
            pos++;
        } else {
            root.right = or();
        }
        if (peek() != null) {
            throw error("query_unexpected_char", new Object[]{peek()});
        }
    }

    /**
     * Tells whether a record passes the filter.
     * @param rec - record to test.
     * @return boolean - true when the record is kept.
     */
    public boolean eval(LogRecord rec) {
        return eval(root.right, rec);
    }

    /**
     * Reads the value of a column from a record; the formatters and the filter share it.
     * @param label - label of the column.
     * @param rec - record to read.
     * @return String - the value, empty when the record has none.
     */
    static String getField(String label, LogRecord rec) {
        String value = null;
        // The cases follow the order of ALL_LABELS.
        switch (indexOf(ALL_LABELS, label)) {
            case 0: value = rec.element; break;
            case 1: value = rec.time; break;
            case 2: value = String.valueOf(rec.timeMillis); break;
            case 3: value = rec.server; break;
            case 4: value = rec.serverFormat; break;
            case 5: value = rec.productId; break;
            case 6: value = rec.component; break;
            case 7: value = rec.productInstance; break;
            case 8: value = rec.logText; break;
            case 9: value = rec.sourceFile; break;
            case 10: value = rec.sourceMethod; break;
            case 11: value = rec.sourceLine; break;
            case 12: value = (orEmpty(rec.transInfoType) + " " + orEmpty(rec.transInfoCatalog)
                    + " " + orEmpty(rec.transInfoSetId) + " " + orEmpty(rec.transInfoMsgKey)).trim();
                break;
            case 13: value = rec.correlationId; break;
            case 14: value = rec.principal; break;
            case 15: value = rec.process; break;
            case 16: value = rec.thread; break;
            case 17: value = rec.stackTrace; break;
            case 18: value = rec.messageId; break;
            case 19: value = rec.traceLevel; break;
            case 20: value = rec.messageSeverity; break;
            case 21: value = rec.unpackLogAttribs(); break;
        }
        return orEmpty(value);
    }

    /**
     * @return String - the text, or empty text for null.
     */
    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * @return int - where the name stands in the list, or -1.
     */
    private static int indexOf(String[] list, String name) {
        for (int i = 0; i < list.length; i++) {
            if (list[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return BigDecimal - the number that the text reads as, or null.
     */
    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Evaluates a filter node.
     */
    private boolean eval(TreeNode node, LogRecord rec) {
        if (node == null) {
            return true;
        } else if (node.value.equals("and")) {
            return eval(node.left, rec) && eval(node.right, rec);
        } else if (node.value.equals("or")) {
            return eval(node.left, rec) || eval(node.right, rec);
        }
        String field = getField(node.left.value, rec);
        String value = node.right.value;
        BigDecimal fieldNumber = number(field);
        int cmp;
        // A quoted value is text; a bare one is a number, compared as one when the field reads
        // as a number too.
        if (value.charAt(0) != '\'' && fieldNumber != null) {
            cmp = fieldNumber.compareTo(new BigDecimal(value));
        } else {
            if (value.charAt(0) == '\'') {
                value = value.substring(1, value.length() - 1);
            }
            cmp = field.compareTo(value);
        }
        String oper = node.value;
        if (oper.equals("=")) {
            return cmp == 0;
        } else if (oper.equals("!=")) {
            return cmp != 0;
        } else if (oper.equals("<")) {
            return cmp < 0;
        } else if (oper.equals("<=")) {
            return cmp <= 0;
        } else if (oper.equals(">")) {
            return cmp > 0;
        }
        return cmp >= 0;
    }

    /**
     * Splits the query into tokens: words and numbers, quoted text (with its quotes),
     * operators, commas and parentheses.
     */
    private Vector scan(String query) throws ParseException {
        Vector list = new Vector();
        int i = 0;
        while (i < query.length()) {
            char c = query.charAt(i);
            int j = i + 1;
            if (Character.isWhitespace(c)) {
                i = j;
                continue;
            } else if (c == '\'') {
                j = query.indexOf('\'', j) + 1;
                if (j == 0) {
                    throw error("scan_non_term", null);
                }
            } else if (isWordChar(c)) {
                while (j < query.length() && isWordChar(query.charAt(j))) {
                    j++;
                }
            } else if ((c == '<' || c == '>' || c == '!')
                       && j < query.length() && query.charAt(j) == '=') {
                j++;
            } else if ("=<>,()".indexOf(c) < 0) {
                throw error("scan_invalid_char", new Object[]{String.valueOf(c)});
            }
            list.addElement(query.substring(i, j));
            i = j;
        }
        return list;
    }

    /**
     * @return boolean - true for a character of a word or a number.
     */
    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '-';
    }

    /**
     * @return String - the next token without taking it, or null at the end.
     */
    private String peek() {
        return pos < tokens.size() ? (String) tokens.elementAt(pos) : null;
    }

    /**
     * @return String - the next token, or null at the end.
     */
    private String next() {
        String tok = peek();
        pos++;
        return tok;
    }

    /**
     * Parses the select list.
     */
    private TreeNode columns() throws ParseException {
        String tok = peek();
        String[] labels = null;
        if (tok != null && tok.equals(msgs.getString("query_all"))) {
            labels = ALL_LABELS;
        } else if (tok != null && tok.equals(msgs.getString("query_default"))) {
            labels = DEFAULT_LABELS;
        } else {
            return labels();
        }
        pos++;
        TreeNode first = null;
        for (int i = labels.length - 1; i >= 0; i--) {
            first = new TreeNode(labels[i], null, first);
        }
        return first;
    }

    /**
     * Parses label {, label}.
     */
    private TreeNode labels() throws ParseException {
        String tok = next();
        if (tok == null || tok.equalsIgnoreCase("where")) {
            throw error("query_missing_column", null);
        } else if (indexOf(ALL_LABELS, tok) < 0) {
            throw error("query_invalid_column", new Object[]{tok});
        }
        TreeNode node = new TreeNode(tok, null, null);
        if (",".equals(peek())) {
            pos++;
            node.right = labels();
        }
        return node;
    }

    /**
     * Parses conditions joined by or.
     */
    private TreeNode or() throws ParseException {
        TreeNode node = and();
        while (peek() != null && peek().equalsIgnoreCase("or")) {
            pos++;
            node = new TreeNode("or", node, and());
        }
        return node;
    }

    /**
     * Parses conditions joined by and.
     */
    private TreeNode and() throws ParseException {
        TreeNode node = condition();
        while (peek() != null && peek().equalsIgnoreCase("and")) {
            pos++;
            node = new TreeNode("and", node, condition());
        }
        return node;
    }

    /**
     * Parses a condition or a filter in parentheses.
     */
    private TreeNode condition() throws ParseException {
        String tok = next();
        if (tok == null) {
            throw error("query_missing_operand", null);
        } else if (tok.equals("(")) {
            TreeNode node = or();
            tok = next();
            if (tok == null) {
                throw error("query_missing_token", new Object[]{")"});
            } else if (!tok.equals(")")) {
                throw error("query_unexpected_token", new Object[]{tok, ")"});
            }
            return node;
        } else if (indexOf(ALL_LABELS, tok) < 0) {
            throw error("query_invalid_column_where", new Object[]{tok});
        }
        String oper = next();
        if (oper == null || OPERATORS.indexOf(" " + oper + " ") < 0) {
            throw error("query_invalid_cond_oper", new Object[]{oper == null ? "" : oper});
        }
        String value = next();
        if (value == null) {
            throw error("query_missing_value", null);
        } else if (value.charAt(0) == '\'' ? tok.equals("millis") : number(value) == null) {
            throw error("query_invalid_value", new Object[]{value});
        }
        return new TreeNode(oper, new TreeNode(tok, null, null), new TreeNode(value, null, null));
    }

    /**
     * Reports a bad query.
     * @param key - key for the message.
     * @param params - values for the message.
     * @return ParseException - to be thrown, with the key as its message.
     */
    private ParseException error(String key, Object[] params) {
        Cli.pdlogger.message(Level.ERROR, this, "QueryTree", key, params);
        return new ParseException(key, pos);
    }
}
