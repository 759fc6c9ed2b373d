/*
 * Supplies the Italian texts for the viewer's messages as a ListResourceBundle. Each public String
 * key constant is paired with a translated text in the static contents_ table, and getContents
 * hands that table to the bundle machinery. Under the standard ResourceBundle naming rule, the
 * "_it" suffix makes this class the candidate chosen for the Italian language when a caller asks
 * for the base name ending in viewermsg. Callers look up a text by passing one of the key
 * constants to getString. The class keeps no other state and needs no particular call order.
 */
package com.syrerio.log.viewer;

import java.util.ListResourceBundle;

// Localizable messages for <code>com.syrerio.log.viewer</code> package

public class viewermsg_it extends ListResourceBundle {

    private static final String COPYRIGHT = "Materiale su licenza - Propriet\u00e0 della Acme Soft (5698-FRA) (C) Copyright Acme Soft (2000). Tutti i diritti riservati Limitazioni previste per gli utenti del Governo degli Stati Uniti- L'uso, la duplicazione o la divulgazione sono limitati dal GSA ADP Schedule Contract con la Acme Soft.";

    /**
     * Returns the static table itself rather than a copy. ListResourceBundle reads it on the first
     * lookup and builds its key map from it, so each row must be a pair with a String key first
     * and a non-null value second, or that lookup throws.
     */
    public Object[][] getContents() {
        return contents_;
    }
    
    // class name constant
    public static final String CLASS_NAME = "com.syrerio.log.viewer.viewermsg_it";
     
    /**
     * The value of each key constant is its own name spelled the same way, so the identifier a
     * caller writes matches the lookup string. Adding a message needs both a constant here and a
     * row in contents_. These first keys cover the error and usage messages of the command-line
     * viewer.
     */
    public static final String bad_style                                        = "bad_style";
    public static final String no_query_file                                    = "no_query_file";
    public static final String no_query_tree                                    = "no_query_tree";
    public static final String no_reader                                        = "no_reader";
    public static final String no_thread                                        = "no_thread";
    public static final String usage                                            = "usage";
    public static final String no_input_file                                    = "no_input_file";
    
    /**
     * Its text reports that a merge was called with a null parameter; it takes no placeholder.
     */
    public static final String merge_null                                       = "merge_null";
    
    /**
     * The query_ keys name parse errors in a query string: missing or unexpected tokens, bad
     * column labels, operands, operators and values. In query_unexpected_token, {0} is the token
     * found and {1} is the token that was expected.
     */
    public static final String query_missing_token                              = "query_missing_token";
    public static final String query_unexpected_token							= "query_unexpected_token";
    
	public static final String query_missing_filter								= "query_missing_filter";
    public static final String query_invalid_column                             = "query_invalid_column";
	public static final String query_missing_operand							= "query_missing_operand";
	public static final String query_invalid_cond_oper							= "query_invalid_cond_oper";
	public static final String query_missing_value								= "query_missing_value";
	public static final String query_invalid_value								= "query_invalid_value";
	public static final String query_missing_column								= "query_missing_column";
	public static final String query_missing_where								= "query_missing_where";
	public static final String query_unexpected_char							= "query_unexpected_char";
	
	/**
	 * Scanner errors for the query string: an unterminated quoted string, and an invalid character
	 * whose value goes in {0}.
	 */
	public static final String scan_non_term									= "scan_non_term";
	public static final String scan_invalid_char								= "scan_invalid_char";
	
	/**
	 * Keys for failures while reading XML input. For a SAX exception, {0} is the file and {1} the
	 * detail. For unexpected exceptions in getEvent, putEvent and peekEvent, {0} is the detail.
	 * For invalid start or end elements, {0} and {1} are both filled by the caller.
	 */
	public static final String sax_exception                                    = "sax_exception";  
	public static final String get_exception                                    = "get_exception";  
        public static final String put_exception                                        = "put_exception";  
        public static final String peek_exception                                       = "peek_exception";  
	public static final String inv_start_element                                    = "inv_start_element";  
	public static final String inv_end_element                                    = "inv_end_element";  

	/**
	 * uncaught_exception takes the exception detail in {0}. The no_logmanager text says the log
	 * manager could not be created because a properties file may be missing, and names that file
	 * in {0}.
	 */
	public static final String uncaught_exception                               = "uncaught_exception";
	public static final String no_logmanager                                    = "no_logmanager";
	
        /**
         * Used when a column label is not valid in a where clause; the text quotes the label given
         * in {0}.
         */
        public static final String query_invalid_column_where                       = "query_invalid_column_where";
		
		/**
		 * missing_css is the only entry whose code ends in W. unsupported_encoding names in {0}
		 * the encoding that HTML output needs but the system does not support.
		 */
		public static final String missing_css                                        = "missing_css";
		public static final String unsupported_encoding							                  = "unsupported_encoding";
        
        /**
         * wusage is shorter than usage: it leaves the launch line to {0} and lists only the -q,
         * -f, -s and -h options.
         */
        public static final String wusage                                           = "wusage";
        
		/**
		 * From here to logattribs the texts carry no IVR code. They are single words or short
		 * phrases, such as "Ora" for time and "Severità" for severity, meant to be shown as labels
		 * rather than as messages.
		 */
		public static final String query_true										= "query_true";
		public static final String query_default									= "query_default";
		public static final String query_all										= "query_all";
		public static final String element											= "element";
		public static final String time											    = "time";
		public static final String millis											= "millis";
		public static final String server											= "server";
	 	public static final String serverformat					           	= "serverformat";
	  	public static final String productid										 	= "productid";
		public static final String component									   		= "component";
	 	public static final String productinstance									= "productinstance";
	  	public static final String logtext												= "logtext";
	  	public static final String sourcefile											= "sourcefile";
		public static final String sourcemethod									= "sourcemethod";
		public static final String sourceline							  		= "sourceline";
	  	public static final String translationinfo						  	= "translationinfo";
	  	public static final String correlationid												= "correlationid";
	  	public static final String principal											= "principal";
		public static final String process							  				= "process";
	  	public static final String thread						  						= "thread";
		public static final String exception							  				= "exception";
		public static final String messageid							  				= "messageid";
		public static final String tracelevel							  			= "tracelevel";
		public static final String severity							  				= "severity";
		public static final String logattribs							  				= "logattribs";
		
	/**
	 * The saxparse_ex text places its arguments out of index order. Given {error, file, line,
	 * column}, it reads "nel file file alla riga line colonna column. L'errore è: error", so
	 * callers must pass the error first even though it is printed last.
	 */
	public static final String saxparse_ex ="saxparse_ex";
		
		
	/**
	 * Each row pairs a key constant with its text. Most message texts start with a code made of
	 * IVR, four digits counting up from 0001 in table order, and a letter. Placeholders such as
	 * {0} are left as they are by the bundle and filled by the code that reads the string. Some
	 * texts are joined by concatenation when the class loads: unsupported_encoding joins "IVR0032E
	 * " and " {0} " into "IVR0032E  {0} la codifica", which leaves two spaces before the
	 * placeholder.
	 */
	private static final Object[][] contents_ = {
	    {bad_style, "IVR0001E stile non valido, testo o html previsto: {0}"},
	    {no_query_file, "IVR0002E file query non trovato: {0}"},
	    {no_query_tree, "IVR0003E impossibile creare un albero delle query"},
	    {no_reader, "IVR0004E impossibile creare un lettore XML per il file: {0}"},
	    {no_thread, "IVR0005E impossibile creare il thread per il file: {0}"},
	    {usage, "IVR0006I \n" + 
						"Utilizzo: java -DVIEWER_HOME=<directory in cui il viewer \u00e8 installato>" + "\n" + 
						"\t[-DTRACE=DEBUG_MIN | -DTRACE=DEBUG_MID | -DTRACE=DEBUG_MAX]" + "\n" +
						"\t[-DSHOWTITLE=TRUE | -DSHOWTITLE=FALSE]" + "\n" +
						"\tcom.tivoli.log.viewer.Cli" + "\n" +
						"\t[[-q \"queryString\"] | [-f queryFile]]" + "\n" +
						"\t[-s testo | -s html] <input.xml> [<input.xml>] [-h]" + "\n" + 
					    "dove"+ "\n" +
						"\t-q Stringa query per descrivere la query." + "\n" +
						"\t-f Nome del file contenente la stringa query" + "\n" +
						"\t-h Guida sulla stampa della Cli java" + "\n" +
					    "\tTutte le altre stringhe sono interpretate come file di input xml del log."},
	    {no_input_file, "IVR0007E file non trovato o nessuna autorizzazione per aprire: {0}"},
	    {merge_null, "IVR0008E Fusione richiamata con parametro null"},
	    {query_missing_token, "IVR0009E token mancante, previsto: {0}"},
	    {query_unexpected_token, "IVR0010E token non previsto: {0}, previsto: {1}"},
	    {query_missing_filter, "IVR0011E espressione filtro mancante"},
	    {query_invalid_column, "IVR0012E etichetta di colonna non valida nella clausola seleziona: {0}" },
	    {query_missing_operand, "IVR0013E operando mancante" },
	    {query_invalid_cond_oper, "IVR0014E operatore condizionale non valido {0}" },
	    {query_missing_value, "IVR0015E valore mancante" },
	    {query_invalid_value, "IVR0016E valore non valido: {0}" },
	    {query_missing_column, "IVR0017E etichetta di colonna mancante" },
	    {query_missing_where, "IVR0018E stringa di query non valida, clausola where mancante" },
	    {query_unexpected_char, "IVR0019E carattere non previsto dopo la query: {0}" },
	    {scan_non_term, "IVR0020E Stringa non terminata, non corrispondente '"},
	    {scan_invalid_char, "IVR0021E E' stato trovato un carattere {0} non valido nella stringa query."},
	    {sax_exception, "IVR0022E Eccezione sax nel file {0}. {1}"},
	    {get_exception, "IVR0023E Eccezione non prevista in getEvent. {0}"},
	    {put_exception, "IVR0024E Eccezione non prevista in putEvent. {0}"},
	    {peek_exception, "IVR0025E Eccezione non prevista in peekEvent. {0}"},
	    {inv_start_element, "IVR0026E Elemento iniziale non valido: ( {0} ) {1}"},
	    {inv_end_element, "IVR0027E Elemento finale non valido: ( {0} ) {1}"},
	    {uncaught_exception, "IVR0028E Si \u00e8 verificata un'eccezione non rilevata. {0}"},
	    {no_logmanager, "IVR0029E Impossibile creare Jlog Log Manager. File propriet\u00e0 potrebbe mancare {0}."},
	    {query_invalid_column_where, "IVR0030E etichetta colonna non valida \"{0}\" in clausola where."}, 
	    {missing_css, "IVR0031W Impossibile aprire il il file css {0}"},
	    {unsupported_encoding, "IVR0032E "+" {0} "+"la codifica "+"\u00e8 richiesta per l'output HTML, comunque non \u00e8 supportata su questo sistema."},
	    {wusage,"IVR0033I \n"+"Utilizzo:{0}"+"\n"+
	  	  		"\t[[-q \"queryString\"] | [-f queryFile]]"+"\n"+
	  	  		"\t[-s testo | -s html] <input.xml> [<input.xml>] [-h]"+"\n"+
	  	  		"dove"+"\n\t"+
	  	  		"-q Stringa query per descrivere la query."+"\n\t"+
	  	  		"-f Nome del file contenente la stringa query"+"\n\t"+
	  	  		"-h Guida sulla stampa della Cli java"+"\n\t"+
	  	  		"Tutte le altre stringhe sono interpretate come file di input xml del log."},    
	    {query_true, "vero"},
	    {query_default, "default"},
            {query_all, "tutto"},
            {element,                                   "Elemento"},
            {time,                                             "Ora"},
            {millis,                                   "Millisecondi"},
            {server,                                         "Server"},
            {serverformat,                            "Formato Server"},
            {productid,                                "Id del Prodotto"},
            {component,                                    "Componente"},
            {productinstance,                        "Istanza Prodotto"},
            {logtext,                                        "Testo di Log"},
            {sourcefile,                                   "File di origine"},
            {sourcemethod,                            "Metodo d'origine"},
            {sourceline,                                   "Riga d'origine"},
            {translationinfo,                  "Informazioni relative alla traduzione"},
            {correlationid,                            "Id di correlazione"},
            {principal,                                       "Principale"},
            {process,                                        "Id del processo"},
            {thread,                                        "Thread"},
            {exception,                                    "Eccezione"},
            {messageid,                                "Id del messaggio"},
            {tracelevel,                                "Livello di traccia"},
            {severity,                                       "Severit\u00e0"},
            {logattribs,                                    "Attributi di log"},
	    {saxparse_ex, "IVR0034E Si \u00e8 verificato un errore di analisi SAX nel file {1} alla riga {2} colonna {3}. L'errore \u00e8: {0} "}
	};
}
