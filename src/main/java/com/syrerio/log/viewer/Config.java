package com.syrerio.log.viewer;

import java.io.PrintWriter;

/**
 * <p> The settings of one run, which Cli fills and hands to Merge. </p>
 *
 * @see Cli
 */
public class Config {

    /**
     * Output style: text (or ascii) or html.
     */
    String style;
    /**
     * Where the output is written.
     */
    PrintWriter stream;
    /**
     * Names of the input files; the HTML title is made from them.
     */
    String[] inputFiles;
    /**
     * Encoding that the HTML header declares.
     */
    String outputFileEncoding;
}
