/*
 * Builds a complete chart description on top of GraphData from tabular data parsed by a DataParser
 * and from optional XML metadata read through a MetaParser. Each constructor and ParseData
 * overload wraps its source in an InputSource, parses it into the Parser field, sets the row-label
 * flag, which rescales both axes, and then rejects data that cannot be graphed. SetType, SetStyle
 * and SetRowLabels all end in ReCalculate. ReCalculate derives the X axis from the row count or
 * the row labels, and the Y axis from the parser's minimum and maximum for the current type and
 * style. The chart type, style, font and color lists are built lazily and cached in fields for
 * reuse.
 */
package com.bramemex.svg.charts.MetaData;

import com.ibm.db2.cwq.msgs.Message;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
*   MetaData.java<br>
*   Chart Description<br>
*<br>
*       This is a class that uses the GraphData class and builds up
*       all the information necessary to build an chart from input
*       data which it reads at initialization time.  The finished
*       product is a description of the entire chart, including all
*       labels for the X and Y axi with the numbers to be used for
*       each graduation, the information for the chart title and the background,
*       plus all the data which is to be plotted on the X/Y grid.
*<br>
*<br>
*       The data might come from a file, an inputstream, a reader or a system
*       identifier, and the meta data from another file. If an input file or
*       inputSource is not immediately specified then it is necessary to use
*       ParseData or ReadMetaDataFile to input a file or inputsource afterwards.
*/

public class MetaData extends GraphData {
    
        // The parser which performs the actual parsing and also
        // keeps the data in a structured form which allows it to be
        // quickly interrogated for such information as how many columns
        // and how many rows there are plus the maximum and minimum values
        // within the data
    
    private DataParser Parser;
    
        // We keep track of all the lists which are returned from this
        // class so we don't need to recreate them on every request
    
    private Vector ChartTypeList;
    /**
     * Rebuilt whenever the current chart type differs from TypeUsedForStyleList, because pie
     * charts offer different styles from the other types.
     */
    private Vector ChartStyleList;
    /**
     * The chart type the style list was last built for, compared case-insensitively; it starts as
     * an empty string when the list is first created.
     */
    private String TypeUsedForStyleList;
    /**
     * Pairs by index with nlsFontKeyList: entry i of one belongs to entry i of the other, so both
     * lists must change together.
     */
    private Vector FontNameList;
    private Vector nlsFontKeyList;
    /**
     * Pairs by index with nlsColorKeyList in the same way as the font lists.
     */
    private Vector ColorNameList;
    private Vector nlsColorKeyList;
    
    /**
     * Localizes the error messages raised here and by MetaParser; every constructor overwrites
     * this default.
     */
    private Locale locale = Locale.getDefault();
    
    /**
    *   The constructor called with a specific Locale definition
    */
    public MetaData(Locale locale) {
        // No data is parsed here, so Parser stays null until a ParseData call; until then the
        // setters below leave the scales untouched.
        this.locale = locale;
    }
    
    /**
    *   The constructor called with the system identifier (URI) of the data
    */
    public MetaData(String inputData, Locale locale) 
            throws FactoryConfigurationError, IOException, 
            ParserConfigurationException, SAXException {
        // The locale is stored before parsing so that a "cannot be graphed" error from ParseData
        // is reported in it.
        this.locale = locale;
        // The string is handed over as a system identifier, so the parser opens and reads the
        // resource itself.
        ParseData(new InputSource(inputData));
    }
    
    /**
    *   The constructor called with a data file
    */
    public MetaData(File inputData, Locale locale) 
            throws FactoryConfigurationError, IOException, 
            ParserConfigurationException, SAXException {
        this.locale = locale;
        // The file is always decoded as UTF-8 here, because a character stream rather than raw
        // bytes reaches the parser.
        InputSource input = new InputSource(new BufferedReader(
                new InputStreamReader(new FileInputStream(inputData),"UTF-8")));
        ParseData(input);
    }
    
    /**
    *   The constructor called with an Input Stream
    */
    public MetaData(InputStream inputData, Locale locale) 
            throws FactoryConfigurationError, IOException, 
            ParserConfigurationException, SAXException {
        this.locale = locale;
        ParseData(new InputSource(inputData));
    }
    
    /**
    *   The constructor called with an Input Source
    */
    public MetaData(InputSource inputData, Locale locale) 
            throws FactoryConfigurationError, IOException, 
            ParserConfigurationException, SAXException {
        this.locale = locale;
        ParseData(inputData);
    }
    
    /**
    *   The constructor called with a Reader
    */
    public MetaData(Reader inputData, Locale locale) 
            throws FactoryConfigurationError, IOException, 
            ParserConfigurationException, SAXException {
        this.locale = locale;
        ParseData(new org.xml.sax.InputSource(inputData));
    }
    
    
        /**
        *   Reads the data from a UTF-8 encoded file and parses it.
        */
    public void ParseData(File inputData) throws FactoryConfigurationError, 
            IOException, ParserConfigurationException,SAXException {
        // This uses the same UTF-8 decoding as the File constructor; any ParseData call replaces
        // the data parsed before it.
        InputSource input = new InputSource(new BufferedReader(new InputStreamReader(
                new FileInputStream(inputData),"UTF-8")));
        ParseData(input);
    }
    
        /**
        *   Parses the data found at the given system identifier (URI).
        */
    public void ParseData(String inputData) 
            throws FactoryConfigurationError, IOException, 
            ParserConfigurationException, SAXException {
        ParseData(new InputSource(inputData));
    }
    
        /**
        *   This method does the actual parsing through a new DataParser.
        *   Row labels are used when the first column holds non-numeric
        *   values, and an IOException is thrown if the parsed data cannot
        *   be graphed.
        */
    public void ParseData(InputSource inputData) 
            throws FactoryConfigurationError, IOException, 
            ParserConfigurationException, SAXException {
        // A new DataParser is created on every call, so nothing from earlier data survives in it.
        // The axes and other GraphData settings are not reset here; they are recalculated below.
        Parser = new DataParser();
        Parser.ParseData(inputData);
        // Row labels are switched on exactly when the parser reports alphabetic values in the
        // first column. This class's SetRowLabels then runs ReCalculate, so the axes follow the
        // new data.
        SetRowLabels(Parser.GetFirstColumnAlpha());
        
        // Rejects data with no rows, no columns or an empty Y range. The Y range checked is the
        // one just calculated for the new data.
        if (! DataCanBeGraphed())
            throw new IOException
                    (Message.cwq9519E(locale).getProperty("msg"));
    }
    
    /**
    *   This method sets the type of chart to be one of the X/Y types.  Currently
    *   supported types are:
    *<br>
    *               Column
    *               Line
    *               Pie
    *<br>
    *<br>
    *   For more information please read the doc for GraphData
    */
    public void SetType(java.lang.String type){
        super.SetType(type);
        // ReCalculate dereferences Parser, which is null until data has been parsed. The
        // NullPointerException is swallowed so the type can be set, for instance from metadata,
        // before any data exists.
        try {
            ReCalculate();
        } catch (NullPointerException e) {}
    }
        
    /**
    *   Sets the style of the chart and recalculates the scales of the axes.
    */
    public void SetStyle(java.lang.String style) {
        super.SetStyle(style);
        // As in SetType, without parsed data the style is stored and the scales stay as they were.
        try {
            ReCalculate();
        } catch (NullPointerException e) {}
    }
    
    /**
    *   Tells the object whether or not the column labels which is
    *   part of the parsed data is to be used as real column labels
    *   or as the data for the X axis.
    */
    public void SetRowLabels(boolean rowLabels) {
        super.SetRowLabels(rowLabels);
        // The flag changes which column the Y range starts from and whether the X axis is an
        // enumeration, so both axes are rescaled.
        try {
            ReCalculate();
        } catch (NullPointerException e) {}
    }
    
    /**
    *   Returns the total number of rows within the data being processed.
    */
    public int GetNumRows() {
        // Throws NullPointerException if no data has been parsed yet.
        return Parser.GetNumRows();
    }
    
    /**
    *   Returns the total number of columns, including the column label
    *   column, within the data which is being processed.
    */
    public int GetNumColumns() {
        // Throws NullPointerException if no data has been parsed yet.
        return Parser.GetNumColumns();
    }
    
    /**
    *   Returns true if column zero (labels) is all numeric, otherwise false
    */
    public boolean FirstColumnIsAllNumeric() {
        // This method and the two below split the parser's two first-column flags into numeric
        // only, alphabetic only, or both; when neither flag is set, all three return false.
        return (Parser.GetFirstColumnNumeric() && !Parser.GetFirstColumnAlpha());
    }
    
    /**
    *   Returns true if column zero (labels) is all non-numeric, otherwise false
    */
    public boolean FirstColumnIsNonNumeric() {
        return (!Parser.GetFirstColumnNumeric() && Parser.GetFirstColumnAlpha());
    }
    
    /**
    *   Returns true if column zero (labels) is mixed numeric/non-numeric, otherwise false
    */
    public boolean FirstColumnIsMixed() {
        return (Parser.GetFirstColumnNumeric() && Parser.GetFirstColumnAlpha());
    }
    
    /**
    *   Returns the object as a single string formatted in the
    *   Scaleable Vector Graphics/XML format.
    */
    public String toXML(){
        return super.toXML();
    }
    
    /**
    *   Returns the object as a single string formatted in the
    *   Scaleable Vector Graphics/XML format.
    */
    public String toString(){
        // Printing the object therefore yields the chart's XML rather than an object identity.
        return toXML();
    }
    
    
    /**
    *   Returns an Enumeration which can be used to traverse the list
    *   of supported/allowed chart types.
    */
    public Enumeration GetChartTypeList() {
        
                // One-time creation of a <Vector> object to hold up to 5 entries
                // with an automatic countup of 5 entries
        
        if (ChartTypeList == null)
            ChartTypeList = new Vector(5,5);
        
                // Calculate the list from scratch
        
        if (ChartTypeList.isEmpty()) {
            // The list is filled only once. Each returned enumeration reads the same shared
            // Vector, so changing the list would change every later result.
            ChartTypeList.add("Column");
            ChartTypeList.add("Pie");
            ChartTypeList.add("Line");
        }
        
                // Return an <Enumeration> for quick traversal of the list
        
        return ChartTypeList.elements();
        
    }
    
    /**
    *   Returns an Enumeration which can be used to traverse the list
    *   of supported/allowed chart styles applicable to the one specified in GetType.
    */
    public Enumeration GetChartStyleList() {
        
                // Dynamic creation of a <Vector> object to hold up to 5 entries
                // with an automatic countup of 5 entries
        
        if (ChartStyleList == null) {
            ChartStyleList = new Vector(5,5);
            // Together with the empty list, this makes the first call below always fill it.
            TypeUsedForStyleList = "";
        }
        
                // Calculate the list from scratch or re-calculate it when the underlying
                // chart type is changed
        
        if ((ChartStyleList.isEmpty()) ||
                (! TypeUsedForStyleList.equalsIgnoreCase(GetType()))) {
            
                    // Remove anything which is currently in the list
            
            ChartStyleList.removeAllElements();
            
                    // Remember the current chart type to detect changes in it.
            
            TypeUsedForStyleList = GetType();
            
                    // A style of Normal is always available
            
            ChartStyleList.add("Normal");
            
                    // The additional styles depend on whether the type is pie
                    // or one of the line and column types.
            
            if (TypeUsedForStyleList.equalsIgnoreCase("Pie")) {
                // For example, type "PIE" gives Normal, Extract and Exploded, while any other
                // type, including Column and Line, gives Normal, Stacked and Percent.
                ChartStyleList.add("Extract");
                ChartStyleList.add("Exploded");
            } else {
                // ReCalculate gives only these two styles their own Y ranges; the pie styles fall
                // back to the normal minimum and maximum.
                ChartStyleList.add("Stacked");
                ChartStyleList.add("Percent");
            }
        }
        
                // Return an <Enumeration> for quick traversal of the list
        
        return ChartStyleList.elements();
        
    }
    
    /**
    *   Returns an Enumeration which can be used to traverse the list of
    *   font names which are available for this chart.
    */
    public Enumeration GetFontList() {
        
                // One-time creation of a <Vector> object to hold up to 5 entries
                // with an automatic countup of 5 entries
        
        if (FontNameList == null)
            FontNameList = new Vector(5,5);
        
                // Calculate the list from scratch
        
        if (FontNameList.isEmpty()) {
            // There are ten display names, whose order must match GetNlsFontKeyList; "[Default]"
            // pairs with svgFontDefault.
            FontNameList.add("[Default]");
            FontNameList.add("Serif");
            FontNameList.add("Sans-Serif");
            FontNameList.add("Cursive");
            FontNameList.add("Fantasy");
            FontNameList.add("MonoSpace");
            FontNameList.add("Times New Roman");
            FontNameList.add("Garamond");
            FontNameList.add("Arial");
            FontNameList.add("Courier");
        }
        
                // Return an <Enumeration> for quick traversal of the list
        
        return FontNameList.elements();
        
    }
    
     /**
    *   Returns an Enumeration which can be used to traverse the list of
    *   nlsFont type strings which are associated with the GetFontList values
    */
    public Enumeration GetNlsFontKeyList() {
        
                // One-time creation of a <Vector> object to hold up to 5 entries
                // with an automatic countup of 5 entries
        
        if (nlsFontKeyList == null)
            nlsFontKeyList = new Vector(5,5);
        
                // Calculate the list from scratch
        
        if (nlsFontKeyList.isEmpty()) {
            // Keys pair by position with GetFontList; for example, index 2 is Sans-Serif and
            // svgFontSansSerif.
            nlsFontKeyList.add("svgFontDefault");
            nlsFontKeyList.add("svgFontSerif");
            nlsFontKeyList.add("svgFontSansSerif");
            nlsFontKeyList.add("svgFontCursive");
            nlsFontKeyList.add("svgFontFantasy");
            nlsFontKeyList.add("svgFontMonoSpace");
            nlsFontKeyList.add("svgFontTimesNewRoman");
            nlsFontKeyList.add("svgFontGaramond");
            nlsFontKeyList.add("svgFontArial");
            nlsFontKeyList.add("svgFontCourier");
        }
        
                // Return an <Enumeration> for quick traversal of the list
        
        return nlsFontKeyList.elements();
        
    }
    
    /**
    *   Returns an Enumeration which can be used to traverse the list of
    *   color names which are available for this chart.
    */
    public Enumeration GetColorList() {
        
                // One-time creation of a <Vector> object to hold up to 5 entries
                // with an automatic countup of 5 entries
        
        if (ColorNameList == null)
            ColorNameList = new Vector(5,5);
        
                // Calculate the list from scratch
        
        if (ColorNameList.isEmpty()) {
            // There are sixty-one names in the same order as GetNlsColorKeyList, so a new color
            // needs its key added at the same position.
            ColorNameList.add("Aqua");
            ColorNameList.add("Azure");
            ColorNameList.add("Beige");
            ColorNameList.add("Black");
            ColorNameList.add("Blue");
            ColorNameList.add("BlueViolet");
            ColorNameList.add("Brown");
            ColorNameList.add("Chartreuse");
            ColorNameList.add("Coral");
            ColorNameList.add("Crimson");
            ColorNameList.add("Cyan");
            ColorNameList.add("DarkBlue");
            ColorNameList.add("DarkCyan");
            ColorNameList.add("DarkGray");
            ColorNameList.add("DarkGreen");
            ColorNameList.add("DarkMagenta");
            ColorNameList.add("Darkred");
            ColorNameList.add("DarkViolet");
            ColorNameList.add("DeepPink");
            ColorNameList.add("DeepSkyBlue");
            ColorNameList.add("DimGray");
            ColorNameList.add("Fuchsia");
            ColorNameList.add("GhostWhite");
            ColorNameList.add("Gold");
            ColorNameList.add("Gray");
            ColorNameList.add("Green");
            ColorNameList.add("GreenYellow");
            ColorNameList.add("HotPink");
            ColorNameList.add("Indigo");
            ColorNameList.add("Ivory");
            ColorNameList.add("Lavender");
            ColorNameList.add("LawnGreen");
            ColorNameList.add("LightBlue");
            ColorNameList.add("LightCoral");
            ColorNameList.add("LightCyan");
            ColorNameList.add("LightGray");
            ColorNameList.add("LightGreen");
            ColorNameList.add("LightPink");
            ColorNameList.add("LightSkyBlue");
            ColorNameList.add("LightYellow");
            ColorNameList.add("Lime");
            ColorNameList.add("Magenta");
            ColorNameList.add("Maroon");
            ColorNameList.add("MidnightBlue");
            ColorNameList.add("Olive");
            ColorNameList.add("Orange");
            ColorNameList.add("Pink");
            ColorNameList.add("PowderBlue");
            ColorNameList.add("Purple");
            ColorNameList.add("Red");
            ColorNameList.add("RoyalBlue");
            ColorNameList.add("SeaGreen");
            ColorNameList.add("SkyBlue");
            ColorNameList.add("SteelBlue");
            ColorNameList.add("Tan");
            ColorNameList.add("Teal");
            ColorNameList.add("Turquoise");
            ColorNameList.add("Violet");
            ColorNameList.add("White");
            ColorNameList.add("Yellow");
            ColorNameList.add("YellowGreen");
        }
        
                // Return an <Enumeration> for quick traversal of the list
        
        return ColorNameList.elements();
        
    }
    
    /**
    *   Returns an Enumeration which can be used to traverse the list of
    *   nlsColor type strings which are associated with the GetColorList values
    */
    public Enumeration GetNlsColorKeyList() {
        
                // One-time creation of a <Vector> object to hold up to 5 entries
                // with an automatic countup of 5 entries
        
        if (nlsColorKeyList == null)
            nlsColorKeyList = new Vector(5,5);
        
                // Calculate the list from scratch
        
        if (nlsColorKeyList.isEmpty()) {
            // Index i here is the key for entry i of GetColorList; for example, index 0 is Aqua
            // and svgFontColorAqua.
            nlsColorKeyList.add("svgFontColorAqua");
            nlsColorKeyList.add("svgFontColorAzure");
            nlsColorKeyList.add("svgFontColorBeige");
            nlsColorKeyList.add("svgFontColorBlack");
            nlsColorKeyList.add("svgFontColorBlue");
            nlsColorKeyList.add("svgFontColorBlueViolet");
            nlsColorKeyList.add("svgFontColorBrown");
            nlsColorKeyList.add("svgFontColorChartreuse");
            nlsColorKeyList.add("svgFontColorCoral");
            nlsColorKeyList.add("svgFontColorCrimson");
            nlsColorKeyList.add("svgFontColorCyan");
            nlsColorKeyList.add("svgFontColorDarkBlue");
            nlsColorKeyList.add("svgFontColorDarkCyan");
            nlsColorKeyList.add("svgFontColorDarkGray");
            nlsColorKeyList.add("svgFontColorDarkGreen");
            nlsColorKeyList.add("svgFontColorDarkMagenta");
            nlsColorKeyList.add("svgFontColorDarkred");
            nlsColorKeyList.add("svgFontColorDarkViolet");
            nlsColorKeyList.add("svgFontColorDeepPink");
            nlsColorKeyList.add("svgFontColorDeepSkyBlue");
            nlsColorKeyList.add("svgFontColorDimGray");
            nlsColorKeyList.add("svgFontColorFuchsia");
            nlsColorKeyList.add("svgFontColorGhostWhite");
            nlsColorKeyList.add("svgFontColorGold");
            nlsColorKeyList.add("svgFontColorGray");
            nlsColorKeyList.add("svgFontColorGreen");
            nlsColorKeyList.add("svgFontColorGreenYellow");
            nlsColorKeyList.add("svgFontColorHotPink");
            nlsColorKeyList.add("svgFontColorIndigo");
            nlsColorKeyList.add("svgFontColorIvory");
            nlsColorKeyList.add("svgFontColorLavender");
            nlsColorKeyList.add("svgFontColorLawnGreen");
            nlsColorKeyList.add("svgFontColorLightBlue");
            nlsColorKeyList.add("svgFontColorLightCoral");
            nlsColorKeyList.add("svgFontColorLightCyan");
            nlsColorKeyList.add("svgFontColorLightGray");
            nlsColorKeyList.add("svgFontColorLightGreen");
            nlsColorKeyList.add("svgFontColorLightPink");
            nlsColorKeyList.add("svgFontColorLightSkyBlue");
            nlsColorKeyList.add("svgFontColorLightYellow");
            nlsColorKeyList.add("svgFontColorLime");
            nlsColorKeyList.add("svgFontColorMagenta");
            nlsColorKeyList.add("svgFontColorMaroon");
            nlsColorKeyList.add("svgFontColorMidnightBlue");
            nlsColorKeyList.add("svgFontColorOlive");
            nlsColorKeyList.add("svgFontColorOrange");
            nlsColorKeyList.add("svgFontColorPink");
            nlsColorKeyList.add("svgFontColorPowderBlue");
            nlsColorKeyList.add("svgFontColorPurple");
            nlsColorKeyList.add("svgFontColorRed");
            nlsColorKeyList.add("svgFontColorRoyalBlue");
            nlsColorKeyList.add("svgFontColorSeaGreen");
            nlsColorKeyList.add("svgFontColorSkyBlue");
            nlsColorKeyList.add("svgFontColorSteelBlue");
            nlsColorKeyList.add("svgFontColorTan");
            nlsColorKeyList.add("svgFontColorTeal");
            nlsColorKeyList.add("svgFontColorTurquoise");
            nlsColorKeyList.add("svgFontColorViolet");
            nlsColorKeyList.add("svgFontColorWhite");
            nlsColorKeyList.add("svgFontColorYellow");
            nlsColorKeyList.add("svgFontColorYellowGreen");
        }
        
                // Return an <Enumeration> for quick traversal of the list
        
        return nlsColorKeyList.elements();
        
    }
    
    
    /**
    *   Returns false if the chart cannot be graphed
    *   due to a problem with the input data.
    */
    public boolean DataCanBeGraphed() {
        
        // The null check comes first, so the method returns false rather than throwing before any
        // data is parsed. An axis whose low equals high, such as 0 and 0 after all-zero values,
        // counts as ungraphable.
        if ((Parser != null) &&
                (Parser.GetNumRows() != 0) &&
                (Parser.GetNumColumns() != 0) &&
                (Yaxis.GetLow() != Yaxis.GetHigh()))
            return true;
        else
            return false;
        
    }
    
    
    /**
    *   Reads predefined values for this chart from the XML MetaData file
    *   found at the given system identifier (URI).
    */
    public void ReadMetaDataFile(String metaFile) throws FactoryConfigurationError,
            IOException, ParserConfigurationException, SAXException {
        // The XML parser opens the resource named by this system identifier.
        ReadMetaDataFile(new InputSource(metaFile));
    }
    
    /**
    *   Reads predefined values for this chart from an XML MetaData file.
    */
    public void ReadMetaDataFile(File metaFile) throws FactoryConfigurationError,
            IOException, ParserConfigurationException, SAXException {
        // Unlike ParseData(File), the bytes are not decoded here, so the XML parser takes the
        // encoding from the document itself.
        ReadMetaDataFile(new InputSource(new BufferedInputStream(new FileInputStream(metaFile))));
    }
    
    /**
    *   Reads predefined values for this chart from an XML MetaData stream.
    */
    public void ReadMetaDataFile(InputStream metaFile) throws FactoryConfigurationError,
            IOException, ParserConfigurationException, SAXException {
        ReadMetaDataFile(new org.xml.sax.InputSource(metaFile));
    }
    
    /**
    *   Reads predefined values for this chart from XML MetaData,
    *   using a MetaParser to store them in this object.
    */
    public void ReadMetaDataFile(InputSource metaFile) throws FactoryConfigurationError,
            IOException, ParserConfigurationException, SAXException {
        // The handler writes straight into this object. Type and style elements call SetType and
        // SetStyle, which rescale the axes once data exists, while axis attributes set AxisData
        // values directly. A later ParseData, SetType, SetStyle or SetRowLabels recalculates and
        // overwrites low, high, tick and number settings, so metadata axis limits last only until
        // the next recalculation.
        MetaParser parser = new MetaParser(this,locale);
        parser.ParseMetaData(metaFile);
    }
    
    
    
        // Unless there was an error in the input data to this object there is no
        // reason to believe that the calculations of the scales will fail.
    
    private void ReCalculate() {
        
                // Setup up the X axis. Generally this is the easiest axis to calculate
                // as its range of values are mutually exclusive of Y axis calculations
                // and requires far simpler calculations.
        
        int startColumn;
        // With row labels, the X axis is an "enum" axis over 0 to the row count, stepped by 1. The
        // parser's first column name becomes its label unless a label is already set.
        if (GetRowLabels()) {
            startColumn = 2;
            Xaxis.SetType("enum");
            Xaxis.SetLow(0.0);
            Xaxis.SetHigh(Parser.GetNumRows());
            Xaxis.SetQuantizationFactor(1);
            if (Xaxis.GetLabel().length() == 0)
                Xaxis.SetLabel(Parser.GetFirstColumnName());
        } else {
            // Without row labels, the X axis is numeric over 0 to the row count. A label earlier
            // copied from the first column name is cleared, so it does not stay on a numeric axis.
            startColumn = 1;
            if (Xaxis.GetLabel().equals(Parser.GetFirstColumnName()))
                Xaxis.SetLabel("");
            CalculateNumericScale(Xaxis, 0, Parser.GetNumRows());
        }
        
                // This next bit is more complicated as it has to concern itself
                // with what kind of chart we are drawing, whether it is a line,
                // a column or a pie chart, and also what kind of style should be
                // applied to the chart.
                //
                // For example, a column or line chart might be either stacked or
                // simple which means that the basic functionality for calculating
                // the minimum and maximum is different.
                //
                // It also needs to consider whether the values for each row have
                // been asked to be converted to percentages.
        
        double MinValue = Parser.GetNormalMin(startColumn);
        // startColumn, which is 2 with row labels and 1 without, is passed to every parser minimum
        // and maximum query.
        double MaxValue = Parser.GetNormalMax(startColumn);
        
        // Percent always scales from 0 to 100 whatever the data. Stacked swaps in stacked totals,
        // but only for column and line charts; every other type and style keeps the normal range.
        if (GetStyle().equalsIgnoreCase("percent")) {
            MinValue = 0;
            MaxValue = 100;
        } else if (GetStyle().equalsIgnoreCase("stacked")) {
            if (GetType().equalsIgnoreCase("column")) {
                MinValue = Parser.GetColumnStackedMin(startColumn);
                MaxValue = Parser.GetColumnStackedMax(startColumn);
            } else if (GetType().equalsIgnoreCase("line")) {
                MinValue = Parser.GetLineStackedMin(startColumn);
                MaxValue = Parser.GetLineStackedMax(startColumn);
            }
        }
        // For example, a stacked column range of 5 to 230 becomes a Y axis of 0 to 230, with ticks
        // every 10.
        CalculateNumericScale(Yaxis, MinValue, MaxValue);
    }
    
    
    /**
     * Sets the axis to a numeric range that includes zero, then picks tick spacing and number and
     * grid counts from the size of that range. Example: min 3 and max 47 become 0 to 47. The
     * factor climbs to 100, falls back to 10, and is divided down to 1. That gives 47 units, so
     * ticks fall every 1 with numbers set to 5.
     */
    private void CalculateNumericScale(AxisData axis, double min, double max) {
        
                // First we set the axis for a numeric type and then widen the
                // range so that it always includes zero. Eventually we arrive
                // at a range which is used to determine a suitable quantization.
        
        axis.SetType("numeric");
        // For example, min 3 and max 47 become 0 and 47, while min -8 and max -2 become -8 and 0.
        if (min > 0)
            min = 0;
        if (max < 0)
            max = 0;
        axis.SetLow(min);
        axis.SetHigh(max);
        
                // An empty or negative range gets no further scaling.
        
        double Range = max - min;
        // After widening, min is at most 0 and max at least 0, so only a range of exactly 0
        // returns here; low then equals high, which DataCanBeGraphed rejects.
        if (Range <= 0)
            return;
        
                // Determine the quantisation spacing possible for the chart. This is
                // the power of ten just below the range, divided once more by ten.
        
        double QuantizationFactor = 1;
        // For a range of 230, this loop raises the factor to 1000, the next lowers it to 100, and
        // the final division gives 10. An exact power such as 100 stops both loops at 100 and ends
        // at 10.
        while (Range > QuantizationFactor) {
            QuantizationFactor *= 10;
        }
        while (Range < QuantizationFactor) {
            QuantizationFactor /= 10;
        }
        QuantizationFactor /= 10;
        axis.SetQuantizationFactor(QuantizationFactor);
        
        
                // From the quantisation of the range we can now determine the
                // floor and ceiling numbers we can use for this chart and from
                // them the spacing of tick marks, numbers and grid lines.
        
        double NormalizedMin = Math.floor(min / QuantizationFactor) * QuantizationFactor;
        // Bounds are rounded outward to whole factors; for example, max 231 with factor 10 becomes
        // 240.
        double NormalizedMax = Math.ceil(max / QuantizationFactor) * QuantizationFactor;
        double NormalizedRange = NormalizedMax - NormalizedMin;
        // Before rounding, the range lies between 10 and just under 100 factors, so UnitsPerQuant
        // stays roughly within that span.
        double UnitsPerQuant = NormalizedRange / QuantizationFactor;
        
        // Over 50 units, ticks fall every five factors and numbers are set to 2; under 20 units,
        // ticks fall every half factor and numbers are set to 4; otherwise ticks fall every factor
        // and numbers are set to 5. For example, 230 with factor 10 is 23 units, which is the
        // middle case.
        if (UnitsPerQuant > 50) {
            axis.SetTickMarks(QuantizationFactor*5);
            axis.SetNumbers(2);
        } else if (UnitsPerQuant < 20) {
            axis.SetTickMarks(QuantizationFactor/2);
            axis.SetNumbers(4);
        } else {
            axis.SetTickMarks(QuantizationFactor);
            axis.SetNumbers(5);
        }
        // Grid lines are always set to the same count as numbers.
        axis.SetGridLines(axis.GetNumbers());
    }
    
}
