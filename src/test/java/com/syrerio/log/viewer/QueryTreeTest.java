/*
 * Checks that QueryTree rejects malformed queries with a ParseException whose message is an error
 * key, and that a parsed tree's eval filters a LogRecord. Keywords depend on the default locale,
 * so each test starts from the root locale, and one test switches it to Italian.
 */
package com.syrerio.log.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

/**
 * The query language: its errors and the rules of its filter.
 */
public class QueryTreeTest {

    @Before
    public void setUp() {
        // The last test sets the default locale to Italian and does not reset it, so resetting it
        // here keeps each test independent of run order.
        Locale.setDefault(Locale.ROOT);
    }

    @Test
    public void eachBadQueryGivesItsMessage() {
        // Each row pairs a query with the message key its ParseException must carry.
        String[][] cases = {
            {"", "query_missing_token"},
            {"show time where true", "query_unexpected_token"},
            {"select", "query_missing_column"},
            {"select time, where true", "query_missing_column"},
            {"select foo where true", "query_invalid_column"},
            {"select all, time where true", "query_missing_where"},
            {"select time where", "query_missing_filter"},
            {"select time where foo = 1", "query_invalid_column_where"},
            {"select time where time 1", "query_invalid_cond_oper"},
            {"select time where time =", "query_missing_value"},
            {"select time where time = x", "query_invalid_value"},
            {"select time where millis = '1'", "query_invalid_value"},
            {"select time where time = '1' or", "query_missing_operand"},
            {"select time where (time = '1'", "query_missing_token"},
            {"select time where (time = '1' time", "query_unexpected_token"},
            {"select time where true extra", "query_unexpected_char"},
            {"select time where time = '1", "scan_non_term"},
            {"select time where time ! 1", "scan_invalid_char"},
        };
        for (int i = 0; i < cases.length; i++) {
            try {
                new QueryTree(cases[i][0]);
                // The query text is the failure message, so a query that parses without error is
                // named in the report.
                fail(cases[i][0]);
            } catch (ParseException e) {
                assertEquals(cases[i][0], cases[i][1], e.getMessage());
            }
        }
    }

    @Test
    public void filterComparesNumbersAndTextAndGroups() throws Exception {
        LogRecord rec = new LogRecord();
        rec.timeMillis = 1000;
        rec.sourceLine = "9";
        rec.messageSeverity = "ERROR";
        // Unquoted values compare as numbers and quoted ones as text: 9 < 10 holds, but '9' sorts
        // after '10'. AND binds tighter than OR, so the fourth row is true through sourceline <=
        // 9, while the parentheses in the fifth make it false.
        String[][] cases = {
            {"sourceline < 10", "true"},
            {"sourceline < '10'", "false"},
            {"principal = '' AND severity >= 'ERROR'", "true"},
            {"severity = 'INFO' and millis = 1000 or sourceline <= 9", "true"},
            {"severity = 'INFO' and (millis = 1000 or sourceline <= 9)", "false"},
            {"millis != 1000.0 or severity = 'error'", "false"},
        };
        for (int i = 0; i < cases.length; i++) {
            QueryTree tree = new QueryTree("select time where " + cases[i][0]);
            assertEquals(cases[i][0], Boolean.valueOf(cases[i][1]),
                         Boolean.valueOf(tree.eval(rec)));
        }
    }

    @Test
    public void wordsForAllAndTrueFollowTheLocale() throws Exception {
        Locale.setDefault(Locale.ITALIAN);
        // The select list hangs from root.left as a chain linked through right, one node per
        // ALL_LABELS entry.
        TreeNode col = new QueryTree("select tutto where vero").root.left;
        for (int i = 0; i < QueryTree.ALL_LABELS.length; i++, col = col.right) {
            assertEquals(QueryTree.ALL_LABELS[i], col.value);
        }
        try {
            // Under Italian, "true" is no longer a keyword, so it is read as an unknown column in
            // the where clause.
            new QueryTree("select time where true");
            fail();
        } catch (ParseException e) {
            assertEquals("query_invalid_column_where", e.getMessage());
        }
    }
}
