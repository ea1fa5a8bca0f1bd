/*
 * Reads tabular chart data through a SAX1 DocumentHandler and keeps it in rows of values, which
 * MetaData then queries for its row and column counts, the nature of the first column and the
 * minimum and maximum for each chart style. The data is plain XML:
 *
 *   <data>
 *     <row><column name="Quarter">Q1</column><column name="East">20</column></row>
 *     <row><column>Q2</column><column>27</column></row>
 *   </data>
 *
 * Elements other than data, row and column are skipped.
 */
package com.bramemex.svg.charts.MetaData;

import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

/**

   DataParser.java

This is a SAX document handler which reads the rows and columns of chart
data. Columns count from 1, column 1 being the label column; a value is
numeric when Double.parseDouble takes it.

*/


class DataParser extends HandlerBase {
    
    // Each row holds the values of its columns, null where a value is not numeric
    private Vector<Vector<Double>> Rows = new Vector<Vector<Double>>();
    private Vector<Double> CurrentRow;
    private int NumColumns = 0;
    private String FirstColumnName = "";
    private boolean FirstColumnAlpha = false;
    private boolean FirstColumnNumeric = false;
    /**
     * Holds the text of the column being read, null outside a column.
     */
    private String dataValue;
    
    // How the minimum and maximum queries combine the values of a row
    private static final int NORMAL = 0;
    private static final int COLUMN_STACKED = 1;
    private static final int LINE_STACKED = 2;
    
    void ParseData(InputSource inputData) throws IOException,
                        ParserConfigurationException,SAXException {
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        // External entities are not resolved
        parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Parser p = parserFactory.newSAXParser().getParser();
        p.setDocumentHandler(this);
        p.parse(inputData);
    }
    
    public void startElement(String qName, AttributeList atts) {
        if (qName.equals("row")) {
            CurrentRow = new Vector<Double>();
            Rows.add(CurrentRow);
        } else if (qName.equals("column") && (CurrentRow != null)) {
            dataValue = "";
            // The first name given to column 1 names the label column
            if ((CurrentRow.size() == 0) && (FirstColumnName.length() == 0)
                    && (atts.getValue("name") != null))
                FirstColumnName = atts.getValue("name");
        }
    }
    
    public void characters(char[] ch, int start, int length) {
        if (dataValue != null)
            dataValue += new String(ch, start, length);
    }
    
    public void endElement(String qName) {
        if (qName.equals("row")) {
            CurrentRow = null;
        } else if (qName.equals("column") && (dataValue != null)) {
            Double value;
            try {
                value = Double.valueOf(dataValue.trim());
            } catch (NumberFormatException e) {
                value = null;
            }
            if (CurrentRow.size() == 0) {
                if (value == null)
                    FirstColumnAlpha = true;
                else
                    FirstColumnNumeric = true;
            }
            CurrentRow.add(value);
            NumColumns = Math.max(NumColumns, CurrentRow.size());
            dataValue = null;
        }
    }
    
    int GetNumRows() {
        return Rows.size();
    }
    
    // The width of the widest row
    int GetNumColumns() {
        return NumColumns;
    }
    
    String GetFirstColumnName() {
        return FirstColumnName;
    }
    
    // True when some value in column 1 is not numeric
    boolean GetFirstColumnAlpha() {
        return FirstColumnAlpha;
    }
    
    // True when some value in column 1 is numeric
    boolean GetFirstColumnNumeric() {
        return FirstColumnNumeric;
    }
    
    double GetNormalMin(int startColumn) {
        return Extreme(Values(startColumn, NORMAL), false);
    }
    
    double GetNormalMax(int startColumn) {
        return Extreme(Values(startColumn, NORMAL), true);
    }
    
    double GetColumnStackedMin(int startColumn) {
        return Extreme(Values(startColumn, COLUMN_STACKED), false);
    }
    
    double GetColumnStackedMax(int startColumn) {
        return Extreme(Values(startColumn, COLUMN_STACKED), true);
    }
    
    double GetLineStackedMin(int startColumn) {
        return Extreme(Values(startColumn, LINE_STACKED), false);
    }
    
    double GetLineStackedMax(int startColumn) {
        return Extreme(Values(startColumn, LINE_STACKED), true);
    }
    
        // Collects the numeric values of columns startColumn and up: each value,
        // each row's sum of them, or each running sum across a row. Values
        // which are not numeric are skipped.
    
    private Vector<Double> Values(int startColumn, int stacking) {
        Vector<Double> values = new Vector<Double>();
        for (Vector<Double> row : Rows) {
            double sum = 0;
            for (int i = startColumn - 1; i < row.size(); i++) {
                Double value = row.get(i);
                if (value == null)
                    continue;
                sum += value.doubleValue();
                if (stacking == NORMAL)
                    values.add(value);
                else if (stacking == LINE_STACKED)
                    values.add(Double.valueOf(sum));
            }
            if (stacking == COLUMN_STACKED)
                values.add(Double.valueOf(sum));
        }
        return values;
    }
    
        // The smallest or largest of the values, 0 when there is none
    
    private static double Extreme(Vector<Double> values, boolean largest) {
        if (values.isEmpty())
            return 0;
        double result = values.get(0).doubleValue();
        for (Double value : values)
            result = largest ? Math.max(result, value.doubleValue())
                             : Math.min(result, value.doubleValue());
        return result;
    }
}
