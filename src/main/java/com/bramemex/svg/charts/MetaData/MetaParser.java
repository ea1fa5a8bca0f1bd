/*
 * Reads chart metadata XML through a SAX1 DocumentHandler and writes each setting straight into a
 * MetaData object. Text is collected between startElement and endElement and applied to type,
 * style, orientation, title and background, while size, x-axis and y-axis take their values from
 * attributes in startElement. Both axis grids are disabled at document start, so only an axis
 * element with a grid attribute turns its grid back on. Any element name outside the known set
 * stops parsing with a localized SAXException.
 */
package com.bramemex.svg.charts.MetaData;

import com.ibm.db2.cwq.msgs.Message;

import java.io.IOException;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

/**

   MetaParser.java

This is a SAX document handler which reads the XML meta data of a chart
(type, style, orientation, title, background, image size and the settings
of the X and Y axes) and stores it in a MetaData object. Unknown elements
cause a SAXException.

*/


class MetaParser implements DocumentHandler {

    // The MetaData object in which to store all the entries as they
    // are collected.
    
    private MetaData metaData;
    /**
     * Holds the text of the element being read. It is reset in startElement and appended to by
     * characters, which may deliver one element's text in several pieces.
     */
    private String dataValue;
    private Locale locale;
    
    public MetaParser(MetaData metadata, Locale locale) {
        metaData = metadata;
        this.locale = locale;
    }
    
    void ParseMetaData(InputSource inputData) throws IOException, 
                        ParserConfigurationException,SAXException {
        SAXParserFactory   parserFactory = null;
        SAXParser          parser        = null;
        Parser             p             = null;
        
        parserFactory = SAXParserFactory.newInstance();
        // External entities are not resolved
        parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parser        = parserFactory.newSAXParser();
        // getParser exposes the SAX1 Parser interface, which accepts this class as its
        // DocumentHandler.
        p             = parser.getParser();
        
        p.setDocumentHandler(this);
        p.parse(inputData);
    }

    public void        characters(char[] ch, int start, int length) {
        dataValue += new String(ch, start, length);
    }
    
    public void        endDocument()  {
    }
    
    public void        endElement(java.lang.String qName) throws SAXException{
        if (qName.equals("metadata")) {
        } else if (qName.equals("type")) {
            // Text is passed on without trimming, so whitespace inside the element becomes part of
            // the value. SetType and SetStyle also rescale the axes once data has been parsed.
            metaData.SetType(dataValue);
        } else if (qName.equals("style")) {
            metaData.SetStyle(dataValue);
        } else if (qName.equals("orientation")) {
            metaData.SetOrientation(dataValue);
        } else if (qName.equals("title")) {
            metaData.SetTitle(dataValue);
        } else if (qName.equals("background")) {
            metaData.SetBackgroundColor(dataValue);
        } else if (qName.equals("size")) {
        } else if (qName.equals("x-axis")) {
        } else if (qName.equals("y-axis")) {
        } else {
            // Names match case-sensitively, so a differently cased element name is rejected here
            // as well as in startElement.
            throw new SAXException(Message.cwq9518E(locale,qName).getProperty("msg"));
        }
    }
    
    public void        ignorableWhitespace(char[] ch, int start, int len)  {
    }
    
    public void        processingInstruction(java.lang.String target, java.lang.String data)  {
    }
    
    public void        setDocumentLocator(Locator locator)  {
    }
    
    public void        startDocument()  {
        metaData.Xaxis.DisableGrid();
        metaData.Yaxis.DisableGrid();
    }
    
    public void        startElement(java.lang.String qName, AttributeList atts) throws SAXException {
        // Each element collects its own text
        dataValue = "";
        if (qName.equals("metadata")) {
        } else if (qName.equals("type")) {
        } else if (qName.equals("style")) {
        } else if (qName.equals("orientation")) {
        } else if (qName.equals("title")) {
        } else if (qName.equals("background")) {
        } else if (qName.equals("size")) {
            int len = atts.getLength();
            for (int i = 0; i < len; i++)
                
                if (atts.getName(i).equals("width")) {
                    // Attributes other than width and height are ignored; a value that is not an
                    // integer makes Integer.parseInt throw NumberFormatException.
                    metaData.SetImageWidth(Integer.parseInt(atts.getValue(i).trim()));
                } else if (atts.getName(i).equals("height")) {
                    metaData.SetImageHeight(Integer.parseInt(atts.getValue(i).trim()));
                }
        } else if (qName.equals("x-axis")) {
            SetAxisData(metaData.Xaxis,atts);
        } else if (qName.equals("y-axis")) {
            SetAxisData(metaData.Yaxis,atts);
        } else {
            throw new SAXException(Message.cwq9518E(locale,qName).getProperty("msg"));
        }
    }
    
    private void SetAxisData(AxisData axis, AttributeList atts) {
        int len = atts.getLength();
        for (int i = 0; i < len; i++)
            
            if (atts.getName(i).equals("type")) {
                // Attribute values are trimmed before use. The display attribute is accepted but
                // ignored, and unknown attributes are skipped.
                axis.SetType(atts.getValue(i).trim());
            } else if (atts.getName(i).equals("display")) {
            } else if (atts.getName(i).equals("low")) {
                axis.SetLow(Double.parseDouble(atts.getValue(i).trim()));
            } else if (atts.getName(i).equals("high")) {
                axis.SetHigh(Double.parseDouble(atts.getValue(i).trim()));
            } else if (atts.getName(i).equals("ticks")) {
                axis.SetTickMarks(Double.parseDouble(atts.getValue(i).trim()));
            } else if (atts.getName(i).equals("numbers")) {
                axis.SetNumbers(Integer.parseInt(atts.getValue(i).trim()));
            } else if (atts.getName(i).equals("grid")) {
                // A grid attribute both enables the axis grid and sets its line count; for
                // example, grid="4" turns the grid on with 4 lines.
                axis.EnableGrid();
                axis.SetGridLines(Integer.parseInt(atts.getValue(i).trim()));
            } else if (atts.getName(i).equals("font")) {
                axis.SetFont(atts.getValue(i).trim());
            } else if (atts.getName(i).equals("color")) {
                axis.SetColor(atts.getValue(i).trim());
            }
    }
}
