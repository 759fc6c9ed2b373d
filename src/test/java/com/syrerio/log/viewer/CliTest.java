/*
 * Runs Cli.run on small XML logs written to a temporary folder and checks the text captured from
 * standard output and standard error, both decoded as UTF-8. Each test starts from the root locale
 * and fresh buffers. tearDown restores the real streams and clears every system property the tests
 * set, so no test sees another's settings. Readers run on their own threads, so checks on error
 * text wait through errWith instead of reading the buffer once.
 */
package com.syrerio.log.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.log.Level;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the viewer as its start does, on log files made here.
 */
public class CliTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The real streams are kept here so that tearDown can restore them; otherwise later tests in
     * the same JVM would keep writing into these buffers.
     */
    private PrintStream oldOut = System.out;
    private PrintStream oldErr = System.err;
    private ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ByteArrayOutputStream err = new ByteArrayOutputStream();
    private String a;
    private String b;

    @Before
    public void setUp() throws Exception {
        // The root locale makes the bundle give its base messages and query words, so the expected
        // text does not depend on the machine's locale.
        Locale.setDefault(Locale.ROOT);
        System.setOut(new PrintStream(out, true, "UTF-8"));
        System.setErr(new PrintStream(err, true, "UTF-8"));
        // File a holds records at 1000 and 3000 millis and b one at 2000, so output in millis
        // order must take turns between the two files: 1000, 2000, 3000.
        a = file("a.xml", "<Server>alpha</Server><Component>disk</Component>\n"
                 + "<Message Millis=\"1000\" Id=\"DSK001E\" Severity=\"ERROR\"><Time>t1</Time>"
                 + "<LogText>Disk &lt;full&gt; on /tmp &amp; /var</LogText></Message>\n"
                 + "<Trace Millis=\"3000\" Level=\"HIGH\"><Time>t3</Time><LogText>retry</LogText>"
                 + "<KeyName>attempt</KeyName><Value>2</Value></Trace>\n");
        b = file("b.xml", "<Message Millis=\"2000\" Id=\"NET002W\" Severity=\"WARNING\">"
                 + "<Time>t2</Time><Server>beta</Server><LogText>link down</LogText></Message>\n");
    }

    @After
    public void tearDown() {
        System.setOut(oldOut);
        System.setErr(oldErr);
        System.clearProperty("TRACE");
        System.clearProperty("VIEWER_HOME");
        System.clearProperty("SHOWTITLE");
    }

    /**
     * Files go in the rule's temporary folder, which JUnit deletes after each test; the path is
     * returned for use as a command argument.
     */
    private String file(String name, String text) throws Exception {
        File f = new File(dir.getRoot(), name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f.getPath();
    }

    private String out() throws Exception {
        return out.toString("UTF-8");
    }

    private String err() throws Exception {
        return err.toString("UTF-8");
    }

    /**
     * A reader sends its end marker before its error message, so the run may end first.
     */
    private String errWith(String code) throws Exception {
        // Polls at most 100 times, 50 ms apart (about five seconds), then returns whatever is
        // there, so a missing code fails the assertion instead of hanging.
        for (int i = 0; i < 100 && !err().contains(code); i++) {
            Thread.sleep(50);
        }
        return err();
    }

    @Test
    public void mergesTwoFilesInMillisOrderWithTheDefaultColumns() throws Exception {
        // The default columns are time, server, component, messageid, severity, tracelevel and
        // logtext, joined by single spaces. An empty field leaves two spaces, as in "ERROR  Disk",
        // where tracelevel is empty.
        assertEquals(0, Cli.run(new String[]{a, b}));
        assertEquals("t1 alpha disk DSK001E ERROR  Disk <full> on /tmp & /var\n"
                     + "t2 beta  NET002W WARNING  link down\n"
                     + "t3 alpha disk   HIGH retry\n", out());
    }

    @Test
    public void queryFilePicksColumnsAndRecords() throws Exception {
        // Keywords in capitals pass because select and where are matched in any case. millis > 999
        // compares as numbers, and severity != 'ERROR' drops the 1000 record, leaving 2000 and
        // 3000.
        String q = file("q.txt", "SELECT millis, logattribs, logtext\n"
                        + "WHERE millis > 999 and severity != 'ERROR'");
        assertEquals(0, Cli.run(new String[]{"-f", q, a, b}));
        assertEquals("2000  link down\n3000 attempt=2  retry\n", out());
    }

    @Test
    public void missingFileIsReportedOnceAndTheOthersAreMerged() throws Exception {
        assertEquals(0, Cli.run(new String[]{"-q", "select millis where true", "nofile.xml", b}));
        assertEquals("2000\n", out());
        assertTrue(errWith("IVR0007E").contains("IVR0007E"));
        // The pause gives a late second message time to appear before the test checks that it is
        // absent.
        Thread.sleep(200);
        assertFalse(err().contains("IVR0022E"));
    }

    @Test
    public void malformedFileGivesItsLineAndColumn() throws Exception {
        String bad = file("bad.xml", "<Message Millis=\"5\"/>\n<Message><LogText>x</Message>\n");
        assertEquals(0, Cli.run(new String[]{"-q", "select millis where true", bad}));
        assertEquals("5\n", out());
        assertTrue(errWith("IVR0034E").contains("line 2 column 22"));
    }

    @Test
    public void badOptionsAndQueriesStopTheRun() throws Exception {
        assertEquals(0, Cli.run(new String[]{"-h"}));
        assertTrue(err().contains("IVR0006I"));
        assertEquals(1, Cli.run(new String[]{}));
        assertEquals(1, Cli.run(new String[]{"-s", "pdf", a}));
        assertTrue(err().contains("IVR0001E"));
        assertEquals(1, Cli.run(new String[]{"-f", "noquery.txt", a}));
        assertTrue(err().contains("IVR0002E"));
        // labels() meets where straight after select and throws, so run returns before any reader
        // exists and nofile.xml is never opened.
        assertEquals(1, Cli.run(new String[]{"-q", "select where true", "nofile.xml"}));
        assertTrue(err().contains("IVR0017E") && err().contains("IVR0003E"));
        assertFalse(err().contains("IVR0007E"));
        assertEquals("", out());
    }

    @Test
    public void traceShowsTheLevelsWithinItsDetail() throws Exception {
        // With TRACE unset, no level name equals the null detail, so nothing is printed.
        Cli.trace(Level.DEBUG_MIN, this, "test", "unset");
        System.setProperty("TRACE", "DEBUG_MID");
        // With detail DEBUG_MID (index 1), trace prints only when the level's index is 1 or less:
        // MAX (index 2) prints nothing, while MID and MIN each print one line.
        Cli.trace(Level.DEBUG_MAX, this, "test", "max");
        Cli.trace(Level.DEBUG_MID, this, "test", "mid");
        Cli.trace(Level.DEBUG_MIN, this, "test", "min");
        assertEquals("DEBUG_MID " + getClass().getName() + ".test: mid\nDEBUG_MIN "
                     + getClass().getName() + ".test: min\n", err().replace("\r", ""));
    }

    @Test
    public void htmlPageHasTitleStyleHeadingsAndEscapedRows() throws Exception {
        System.setProperty("VIEWER_HOME", ".");
        assertEquals(0, Cli.run(new String[]{"-s", "html", "-q",
                                             "select millis, logtext where true", a, b}));
        String page = out();
        assertTrue(page, page.contains("charset=UTF-8") && page.contains("<style")
                   && page.contains("<title>" + a + ", " + b + "</title>")
                   && page.contains("<tr><th>Milliseconds</th><th>Log Text</th></tr>\n"
                       + "<tr><td>1000</td><td>Disk &lt;full&gt; on /tmp &amp; /var</td></tr>\n"
                       + "<tr><td>2000</td><td>link down</td></tr>\n"
                       + "<tr><td>3000</td><td>retry</td></tr>\n</table>\n</body>\n</html>"));
        assertEquals("", err());
    }

    @Test
    public void htmlPageInItalianWithoutTitleOrStyleSheet() throws Exception {
        Locale.setDefault(Locale.ITALIAN);
        // The temporary folder has no viewer.css, so getHeader leaves out the style block and logs
        // the warning that the last assertion looks for.
        System.setProperty("VIEWER_HOME", dir.getRoot().getPath());
        System.setProperty("SHOWTITLE", "False");
        // vero is accepted as the true filter because QueryTree compares it with the query_true
        // text from the bundle for the default locale, here Italian.
        assertEquals(0, Cli.run(new String[]{"-s", "html", "-q", "select logtext where vero", b}));
        String page = out();
        assertTrue(page, page.contains("<th>Testo di Log</th>") && !page.contains("<title>")
                   && !page.contains("<style") && page.endsWith("</html>\n"));
        assertTrue(err().contains("IVR0031W"));
    }
}
