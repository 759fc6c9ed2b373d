package com.syrerio.log.viewer;

/**
 * <p> Formats a record as one line of text: the values of the selected columns, in the query's
 * order, separated by one space. </p>
 *
 * @see Merge
 */
public class AsciiFormatter {

    private TreeNode columns;

    /**
     * @param columns - the select list of the query tree.
     */
    public AsciiFormatter(TreeNode columns) {
        this.columns = columns;
    }

    /**
     * @param rec - record to format.
     * @return String - the line for the record.
     */
    public String format(LogRecord rec) {
        StringBuffer sb = new StringBuffer();
        for (TreeNode col = columns; col != null; col = col.right) {
            if (col != columns) {
                sb.append(' ');
            }
            sb.append(QueryTree.getField(col.value, rec));
        }
        return sb.toString();
    }
}
