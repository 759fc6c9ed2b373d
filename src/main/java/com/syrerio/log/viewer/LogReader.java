package com.syrerio.log.viewer;

import com.ibm.log.Level;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 *  This class is called to read the XML file.
 * <p>
 * Basic design:
 * <p>
 * Character data for an element may arrive in several callbacks, so each field
 * is built up by appending the pieces. Values associated with Keys are collected
 * into a hashtable object associated with that record. Records start with a
 * Message or Trace element; elements outside a record set the defaults that
 * following records are cloned from.
 * @see Cli
 */
public class LogReader extends DefaultHandler implements Runnable {

    private static String version = "1.14 04/08/04 14:51:32 1";
    public LogRecord log;
    private LogRecord def;
    public String current;
    private String inputFile;
    /**
     * Java charset name; it is used both to encode the wrapper tags and to decode the file, so
     * both must agree.
     */
    private String inputEncoding = "UTF8";
    LogBuffer lb;
    /**
     * True from a Message or Trace start tag to its end tag; outside that span, element text and
     * attributes go into the defaults record.
     */
    boolean inRecord = false;
    /**
     * keyName and val build up over the Key/KeyName and Value text and are cleared once each Value
     * element closes.
     */
    private String keyName = null;
    private String val = null;
    /**
     * Text gathered since the last tag; the parser may hand it over in several pieces.
     */
    private StringBuffer text = new StringBuffer();

    /**
     * This constructor sets the input file and the log buffer.
     * @param inFile - pipe or file that the XML source is read from.
     * @param lb - LogBuffer class that log entries are dumped to.
     */
    public LogReader(String inFile, LogBuffer lb) {
        this.inputFile = inFile;
        this.lb = lb;
    }

    /**
     * This constructor sets the input file, encoding and the log buffer.
     * @param inFile - pipe or file that the XML source is read from.
     * @param encodingType - encoding type of the input stream.
     * @param lb - LogBuffer class that log entries are dumped to.
     */
    public LogReader(String inFile, String encodingType, LogBuffer lb) {
        this.inputFile = inFile;
        this.inputEncoding = encodingType;
        this.lb = lb;
    }

    /**
     * This method is part of the SAX processing. The parser hands the text over in pieces (at
     * each entity reference and at its buffer's edge), so the pieces are gathered until the
     * next tag.
     * @param ch - character buffer to pull events from.
     * @param start - starting offset.
     * @param length - length to copy.
     */
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    /**
     * A log entity is added to the structure: the text gathered since the last tag is stored,
     * as a whole, in the field of the current element.
     */
    private void storeText() {
        if (text.length() == 0) {
            return;
        }
        char[] ch = text.toString().toCharArray();
        int start = 0;
        int length = ch.length;
        text.setLength(0);
        // current is not cleared at end tags, so whitespace between tags reaches the last opened
        // field; the trim in load_field leaves such a value unchanged.
        if (current != null) {
            // Element names are matched case-insensitively.
            if (current.equalsIgnoreCase("Time")) {
                log.time = load_field(log.time, ch, start, length);
            } else if (current.equalsIgnoreCase("Server")) {
                log.server = load_field(log.server, ch, start, length);
            } else if (current.equalsIgnoreCase("Element")) {
                log.element = load_field(log.element, ch, start, length);
            } else if (current.equalsIgnoreCase("ProductId")) {
                log.productId = load_field(log.productId, ch, start, length);
            } else if (current.equalsIgnoreCase("Component")) {
                log.component = load_field(log.component, ch, start, length);
            } else if (current.equalsIgnoreCase("ProductInstance")) {
                log.productInstance = load_field(log.productInstance, ch, start,
                                                    length);
            } else if (current.equalsIgnoreCase("LogText")) {
                log.logText = load_field(log.logText, ch, start, length);
            } else if (current.equalsIgnoreCase("CorrelationId")) {
                log.correlationId = load_field(log.correlationId, ch, start, length);
            } else if (current.equalsIgnoreCase("Principal")) {
                log.principal = load_field(log.principal, ch, start, length);
            } else if (current.equalsIgnoreCase("Process")) {
                log.process = load_field(log.process, ch, start, length);
            } else if (current.equalsIgnoreCase("Thread")) {
                log.thread = load_field(log.thread, ch, start, length);
            } else if (current.equalsIgnoreCase("Exception")) {
                log.stackTrace = load_field(log.stackTrace, ch, start, length);
            } else if (current.equalsIgnoreCase("MessageId")) {
                log.messageId = load_field(log.messageId, ch, start, length);
            } else if (current.equalsIgnoreCase("TraceLevel")) {
                log.traceLevel = load_field(log.traceLevel, ch, start, length);
            } else if (current.equalsIgnoreCase("Severity")) {
                log.messageSeverity = load_field(log.messageSeverity, ch, start,
                                                    length);
            } else if (current.equalsIgnoreCase("Key") ||
                    current.equalsIgnoreCase("KeyName")) {
                // Key and KeyName feed the same pending key name.
                keyName = load_field(keyName, ch, start, length);
            } else if (current.equalsIgnoreCase("Value")) {
                val = load_field(val, ch, start, length);
            }

        }
    }

    /**
     * This method is used to dump XML log entries to the
     * log buffer.
     * @param rec - record to add to output buffer.
     */
    public void dumpRecord(LogRecord rec) {
        lb.putEvent(rec);
    }

    /**
     * This method is part of the SAX processing. This routine indicates that
     * an end document marker has been detected and the buffer is dumped
     * to allow the queue to know that no more records are forthcoming.
     */
    public void endDocument() {
        // A null record tells the buffer's consumer that no more records will come.
        dumpRecord(null);
    }

    /**
     * This method is part of the SAX processing. This routine is called when
     * the end of a XML entity is detected. The message entity is used as the
     * boundary indicator between records.
     * @param uri - namespace of the element.
     * @param localName - local name without prefix.
     * @param elementName - qualified name of the element.
     */
    public void endElement(String uri, String localName, String elementName) {
        storeText();
        // A namespaced end tag is only logged here and processing continues; startElement exits
        // the JVM for the same case.
        if ( !"".equals(uri) ) {
            error(Level.FATAL, this, "endElement", "inv_end_element",
                    new Object[]{uri,localName});

        }
        if (elementName.equalsIgnoreCase("Message") |
                elementName.equalsIgnoreCase("Trace")) {
            inRecord = false;
            // my_clone never copies element, so it is set here from the closing tag.
            log.element = elementName;
            // The buffer receives this object itself; the next record start replaces log with a
            // fresh clone, so it is not written to again.
            dumpRecord(log);
        } else if (elementName.equalsIgnoreCase("Value")) {
            if (log.logAttribs == null) {
                log.logAttribs = new Hashtable();
            }
            // A Value with no preceding key is stored under the literal key "null".
            if (keyName == null) {
                keyName = "null";
            }
            // Hashtable does not accept null values; an empty Value element leaves val null
            log.logAttribs.put(keyName, val == null ? "" : val);
            // Reset so the next key/value pair starts empty.
            keyName = null;
            val = null;
        }
    }

    /**
     * An error for the given logger.
     * @param lv - level to be used.
     * @param clazz - Class of the caller.
     * @param method - method invoking the error.
     * @param key - key for the message.
     * @param p - object to follow resource string (if needed).
     */
    private static void error(Level lv, Object clazz, String method, String key, Object[] p)
    {
        Cli.pdlogger.message(lv, clazz, method, key, p);
    }

    /**
     * This method appends character data to a field. There may be more than one
     * call for a field, such as for the whitespace after its end tag.
     * The result is trimmed.
     * @param base - base string that may have been previously set.
     * @param ch - character buffer to append to the base string.
     * @param start - initial offset to use.
     * @param length - length to use.
     *
     */

    private String load_field(String base, char ch[], int start, int length) {
        String tmp = null;

        // A null base means this is the field's first text. For example, the text " 12:05 " gives
        // "12:05", and the whitespace after its end tag leaves it "12:05".
        if (base != null) {
            tmp = base + new String(ch, start, length);
        } else {
            tmp = new String(ch, start, length);
        }

        return tmp.trim();
    }

    /**
     * This is the main processor to initiate the parsing process.
     */
    public void run() {
        // This object is both content and error handler; DefaultHandler ignores recoverable errors
        // and throws on fatal ones.
        XMLReader xmlRdr = new SAXParser();
        xmlRdr.setContentHandler(this);
        xmlRdr.setErrorHandler(this);
        Cli.trace(Level.DEBUG_MID, this, "run", "enter run routine");
        InputStream is = null;
        try {
            is = new FileInputStream(inputFile);
        } catch (Exception e) {
            // Sends the end marker so the consumer does not wait for records that cannot arrive.
            dumpRecord(null);
            error(Level.FATAL, this, "run", "no_input_file",new Object[]{e});
            return;
        }

        try {
            // External entities and the external DTD are turned off, so the parser reads only the
            // given stream.
            xmlRdr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlRdr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xmlRdr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // A log file holds many top-level records and has no single root, so it is wrapped in
            // a PDLog element to make it well-formed.
            xmlRdr.parse(wrapXMLFragments(is, inputEncoding,
                                           "PDLog"));
        } catch (SAXParseException se) {
            // Records dumped before the error stay in the buffer. The line and column count the
            // wrapper too, so columns on line 1 are shifted by the 7 characters of "<PDLog>".
            dumpRecord(null);
            error(Level.FATAL, this, "run", "saxparse_ex",
                    new Object[]{se, inputFile,
                                  new Integer(se.getLineNumber()),
                                  new Integer(se.getColumnNumber())});
        } catch (Exception e) {
            dumpRecord(null);
            error(Level.FATAL, this, "run", "sax_exception",
                    new Object[]{inputFile, e});
        }

        Cli.trace(Level.DEBUG_MID, this, "run", "exit run routine");
    }

    /**
     * This method is part of the SAX processing. This routine is called when
     * the XML reader detects the start of a document. Fresh records are
     * created for the current entry and for the default values.
     *
     */
    public void startDocument() {
        Cli.trace(Level.DEBUG_MAX, this, "startDocument", "starting document");
        // def collects values from elements outside any record; each later record starts as a copy
        // of it.
        log = new LogRecord();
        def = new LogRecord();
    }

    /**
     * This method is part of the SAX processing. This routine is called when
     * the XML reader detects the start of an element.
     * @param uri - namespace of the element.
     * @param localName - local name without prefix.
     * @param qName - qualified name of the new element.
     * @param attributes - available attributes of the element.
     */

    public void startElement(String uri, String localName, String qName,
                              Attributes attributes) {

        storeText();
        if ( !"".equals(uri) ) {
                error(Level.FATAL, this, "startElement", "inv_start_element",
                        new Object[]{uri,localName});
                // A namespaced start tag ends the whole JVM, not just this reader.
                System.exit(-1);
         }

        // Saved so that characters() knows which field the text belongs to.
        current = qName;

        if (qName.equalsIgnoreCase("Message") |
                qName.equalsIgnoreCase("Trace")) {
            inRecord = true;
            // Each record starts as a copy of the current defaults; element and time are not
            // carried over.
            log = def.my_clone();
        } else {
            if (!inRecord) {
                // Outside a record, log aliases def, so text and attributes here become defaults
                // for the records that follow.
                log = def;
            }
            // characters() appends to the existing value, so these fields are cleared first.
            // Otherwise a default server "a" followed by a Server "b" would give "ab".
            if (qName.equalsIgnoreCase("server") |
                    qName.equalsIgnoreCase("productid") |
                    qName.equalsIgnoreCase("component") |
                    qName.equalsIgnoreCase("productinstance")) {
                if (qName.equalsIgnoreCase("server")) {
                    // Cleared before the attribute loop, so a Format attribute on this same Server
                    // element still takes effect.
                    log.serverFormat = null;
                    log.server = null;
                } else if (qName.equalsIgnoreCase("productid")) {
                    log.productId = null;
                } else if (qName.equalsIgnoreCase("component")) {
                    log.component = null;
                } else {
                    log.productInstance = null;
                }
            }
        } // else branch of message

        // Attributes are applied after log is chosen, so they land on the new record or on the
        // defaults. They are matched by local name, case-insensitively.
        for (int i = 0; i < attributes.getLength(); i++) {
            String attrName = attributes.getLocalName(i);
            if (attrName.equalsIgnoreCase("FileName")) {
                log.sourceFile = attributes.getValue(i);
            } else if (attrName.equalsIgnoreCase("Method")) {
                log.sourceMethod = attributes.getValue(i);
            } else if (attrName.equalsIgnoreCase("Line")) {
                log.sourceLine = attributes.getValue(i);
            } else if (attrName.equalsIgnoreCase("Millis")) {
                // A non-numeric Millis value throws NumberFormatException.
                log.timeMillis = Long.parseLong(attributes.getValue(i));
            } else if (attrName.equalsIgnoreCase("Id")) {
                log.messageId = attributes.getValue(i);
            } else if (attrName.equalsIgnoreCase("Severity")) {
                log.messageSeverity = attributes.getValue(i);
            } else if (attrName.equalsIgnoreCase("Level")) {
                log.traceLevel = attributes.getValue(i);
            } else if (attrName.equalsIgnoreCase("Format")) {
                log.serverFormat = attributes.getValue(i);
            } else if (attrName.equalsIgnoreCase("Type")) {
                log.transInfoType = attributes.getValue(i);
            } else if (attrName.equalsIgnoreCase("Catalog")) {
                log.transInfoCatalog = attributes.getValue(i);
            } else if (attrName.equalsIgnoreCase("SetId")) {
                log.transInfoSetId = attributes.getValue(i);
            } else if (attrName.equalsIgnoreCase("MsgKey")) {
                log.transInfoMsgKey = attributes.getValue(i);
            }
        }
    }

      /**
       * This routine will take an input stream which might not have a root element and
       * wrap it with a dummy root element.
       * @param strm the input stream to wrap
       * @param encoding the encoding of the input stream to use
       * @param rootElemName the root element to surround the XML data with
       * @return an InputSource wrapping the stream
       */
      InputSource wrapXMLFragments(InputStream strm, String encoding,
                                   String rootElemName) throws UnsupportedEncodingException
      {
        // Add a header to the data coming in
        String headerTag = new StringBuffer("<").append(rootElemName).append(">").toString();
        // The tags are encoded in the file's encoding so the reader decodes header, body and
        // footer the same way.
        ByteArrayInputStream headerStream = new ByteArrayInputStream(headerTag.getBytes(encoding));
        String footerTag = new StringBuffer("</").append(rootElemName).append(">").toString();
        ByteArrayInputStream footerStream = new ByteArrayInputStream(footerTag.getBytes(encoding));
        // The stream order is header, then file, then footer.
        SequenceInputStream tmpSeq = new SequenceInputStream(headerStream, strm);
        SequenceInputStream wholeDocStrm = new SequenceInputStream(tmpSeq, footerStream);
        // wrap the Sequence in a reader in case the encoding is a Java encoding
        InputStreamReader reader = new InputStreamReader(wholeDocStrm, encoding);
        return new InputSource(reader);
      }

}
