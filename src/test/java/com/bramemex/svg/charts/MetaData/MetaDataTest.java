/*
 * Builds MetaData from small XML data sets given as strings, files, URIs and streams. It checks
 * how the first column decides the row labels and the x-axis, and how type and style rescale the
 * y-axis. It also checks that metadata shows in toXML and that this output reads back to the same
 * text. Failures are recognised by the message code at the start of the exception text.
 */
package com.bramemex.svg.charts.MetaData;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class MetaDataTest {
    
    /**
     * Column 1 holds text, so it can label the rows. The data columns hold 20, 5 and 27, -3. That
     * gives a plain range of -3 to 27, row sums of 25 and 24, and running sums of 20, 25 and 27,
     * 24.
     */
    private static final String QUARTERS = "<data>"
            + "<row><column name=\"Quarter\">Q1</column><column name=\"East\">20</column>"
            + "<column name=\"West\">5</column></row>"
            + "<row><column>Q2</column><column>27</column><column>-3</column></row></data>";
    
    private static MetaData chart(String data) throws Exception {
        // A fixed English locale keeps the message checks independent of the machine's default
        // locale.
        return new MetaData(new StringReader(data), Locale.ENGLISH);
    }
    
    private static void read(MetaData chart, String metadata) throws Exception {
        chart.ReadMetaDataFile(new InputSource(new StringReader(metadata)));
    }
    
    private static void assertRange(AxisData axis, double low, double high) {
        // Exact comparison is fine here because every expected bound is a whole number.
        assertEquals(low, axis.GetLow());
        assertEquals(high, axis.GetHigh());
    }
    
    @Test
    void textFirstColumnLabelsTheRows() throws Exception {
        // Q1 and Q2 are not numbers, so column 1 becomes row labels. The x-axis becomes an enum
        // from 0 to the row count 2, named after the first column. The y-axis then covers only the
        // data columns, -3 to 27.
        MetaData chart = chart(QUARTERS);
        assertTrue(chart.GetRowLabels());
        assertTrue(chart.toXML().contains("<x-axis type=\"enum\""));
        assertRange(chart.Xaxis, 0, 2);
        assertEquals("Quarter", chart.Xaxis.GetLabel());
        assertRange(chart.Yaxis, -3, 27);
    }
    
    @Test
    void numericFirstColumnIsData() throws Exception {
        // 2001 and 2002 are numeric, so column 1 counts as data. The y-axis must reach 2002. The
        // x-axis stays numeric with no label, even though the column is named.
        MetaData chart = chart("<data><row><column name=\"Year\">2001</column><column>-7</column></row>"
                + "<row><column>2002</column><column>4</column></row></data>");
        assertFalse(chart.GetRowLabels());
        assertTrue(chart.toXML().contains("<x-axis type=\"numeric\""));
        assertRange(chart.Xaxis, 0, 2);
        assertEquals("", chart.Xaxis.GetLabel());
        assertRange(chart.Yaxis, -7, 2002);
    }
    
    @Test
    void stylesRescaleTheYAxis() throws Exception {
        MetaData chart = chart(QUARTERS);
        // Stacked columns take the row sums 25 and 24, and the axis is expected to run from 0 to
        // 25.
        chart.SetStyle("Stacked");
        assertRange(chart.Yaxis, 0, 25);
        // The Stacked style is still set, so the Line type takes the running sums 20, 25, 27 and
        // 24. Their largest value, 27, becomes the top.
        chart.SetType("Line");
        assertRange(chart.Yaxis, 0, 27);
        chart.SetStyle("Percent");
        assertRange(chart.Yaxis, 0, 100);
    }
    
    @Test
    void dataWithoutRowsOrRangeCannotBeGraphed() throws Exception {
        // With no rows there is nothing to scale, so construction is expected to fail with
        // CWQ9519E.
        IOException e = assertThrows(IOException.class, () -> chart("<data></data>"));
        assertTrue(e.getMessage().startsWith("CWQ9519E"), e.getMessage());
        // The range checked is the new data's, not the one the axis held before
        MetaData chart = new MetaData(Locale.ENGLISH);
        // One row of zeros gives a range of zero width, which is expected to be refused.
        String zeros = "<data><row><column>0</column><column>0</column></row></data>";
        assertThrows(IOException.class, () -> chart.ParseData(new InputSource(new StringReader(zeros))));
        // After the refused parse, the same object must still accept good data.
        chart.ParseData(new InputSource(new StringReader(QUARTERS)));
        assertRange(chart.Yaxis, -3, 27);
    }
    
    @Test
    void metadataShowsInTheDescriptionAndReadsBack() throws Exception {
        MetaData chart = chart(QUARTERS);
        // The title carries an escaped ampersand, to check that it is escaped again on output.
        read(chart, "<metadata><type>Line</type><style>Stacked</style><title>A &amp; B</title>"
                + "<size width=\"400\" height=\"300\"/><x-axis font=\"Arial\"/>"
                + "<y-axis grid=\"4\" low=\"-10\" high=\"50\"/></metadata>");
        String xml = chart.toXML();
        assertTrue(xml.contains("<type>Line</type>\n<style>Stacked</style>"), xml);
        assertTrue(xml.contains("<title>A &amp; B</title>"), xml);
        assertTrue(xml.contains("<size width=\"400\" height=\"300\"/>"), xml);
        assertTrue(xml.matches("(?s).*<x-axis [^>]*font=\"Arial\".*"), xml);
        // The x-axis has no grid attribute: reading metadata turns its grid off, and
        // AxisData.toXML writes grid only when the grid is on.
        assertFalse(xml.matches("(?s).*<x-axis [^>]*grid=.*"), xml);
        // Numbers come back as double text, so -10 becomes -10.0. The attributes follow the order
        // used by AxisData.toXML.
        assertTrue(xml.matches("(?s).*<y-axis [^>]*low=\"-10.0\" high=\"50.0\"[^>]*grid=\"4\".*"), xml);
        
        MetaData copy = chart(QUARTERS);
        // A fresh chart on the same data, given the written description, must produce identical
        // text. This ties toXML to the metadata reader.
        read(copy, xml);
        assertEquals(xml, copy.toXML());
    }
    
    @Test
    void unknownMetadataElementIsRefused() throws Exception {
        MetaData chart = chart(QUARTERS);
        SAXException e = assertThrows(SAXException.class,
                () -> read(chart, "<metadata><colour>Red</colour></metadata>"));
        assertTrue(e.getMessage().startsWith("CWQ9518E") && e.getMessage().contains("colour"),
                e.getMessage());
    }
    
    @Test
    void styleListFollowsTheType() {
        MetaData chart = new MetaData(Locale.ENGLISH);
        // Column's styles are Normal, Stacked and Percent, while Pie's are Normal, Extract and
        // Exploded. Each font and color list must match its NLS key list in length.
        assertEquals(List.of("Column", "Pie", "Line"), Collections.list(chart.GetChartTypeList()));
        assertEquals(List.of("Normal", "Stacked", "Percent"), Collections.list(chart.GetChartStyleList()));
        chart.SetType("Pie");
        assertEquals(List.of("Normal", "Extract", "Exploded"), Collections.list(chart.GetChartStyleList()));
        assertEquals(Collections.list(chart.GetFontList()).size(),
                Collections.list(chart.GetNlsFontKeyList()).size());
        assertEquals(Collections.list(chart.GetColorList()).size(),
                Collections.list(chart.GetNlsColorKeyList()).size());
    }
    
    @Test
    void firstColumnIsNumericTextOrMixed() throws Exception {
        MetaData text = chart(QUARTERS);
        MetaData numeric = chart("<data><row><column>1</column><column>2</column></row></data>");
        // One text value among numeric ones makes the first column mixed. Mixed data can still be
        // graphed, but a MetaData with no data cannot.
        MetaData mixed = chart("<data><row><column>1</column><column>2</column></row>"
                + "<row><column>x</column><column>3</column></row></data>");
        assertTrue(text.FirstColumnIsNonNumeric() && !text.FirstColumnIsAllNumeric() && !text.FirstColumnIsMixed());
        assertTrue(numeric.FirstColumnIsAllNumeric() && !numeric.FirstColumnIsNonNumeric() && !numeric.FirstColumnIsMixed());
        assertTrue(mixed.FirstColumnIsMixed() && !mixed.FirstColumnIsAllNumeric() && !mixed.FirstColumnIsNonNumeric());
        assertTrue(mixed.DataCanBeGraphed());
        assertFalse(new MetaData(Locale.ENGLISH).DataCanBeGraphed());
    }
    
    @Test
    void readsFileUriAndStream(@TempDir Path dir) throws Exception {
        File file = Files.writeString(dir.resolve("data.xml"), QUARTERS).toFile();
        // The same file is read as a File, as a file URI string and as a stream. The column count
        // 3 comes from the widest row.
        assertEquals(2, new MetaData(file, Locale.ENGLISH).GetNumRows());
        assertEquals(2, new MetaData(file.toURI().toString(), Locale.ENGLISH).GetNumRows());
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(3, new MetaData(in, Locale.ENGLISH).GetNumColumns());
        }
    }
}
