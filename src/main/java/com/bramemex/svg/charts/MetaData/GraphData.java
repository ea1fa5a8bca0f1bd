/*
 * The settings of a chart which MetaData builds on: type, style, row labels, orientation, title,
 * background color, image size and the two axes. toXML writes them in the metadata vocabulary
 * that MetaParser reads, so the description can be read back.
 */
package com.bramemex.svg.charts.MetaData;

/**

   GraphData.java

Holds the description of a chart apart from its data.

*/

public class GraphData {
    
    private String Type = "Column";
    private String Style = "Normal";
    private boolean RowLabels = false;
    private String Orientation = "";
    private String Title = "";
    private String BackgroundColor = "";
    private int ImageWidth = 0;
    private int ImageHeight = 0;
    
    public AxisData Xaxis = new AxisData();
    public AxisData Yaxis = new AxisData();
    
    public void SetType(String type) {
        Type = type;
    }
    
    public String GetType() {
        return Type;
    }
    
    public void SetStyle(String style) {
        Style = style;
    }
    
    public String GetStyle() {
        return Style;
    }
    
    public void SetRowLabels(boolean rowLabels) {
        RowLabels = rowLabels;
    }
    
    public boolean GetRowLabels() {
        return RowLabels;
    }
    
    public void SetOrientation(String orientation) {
        Orientation = orientation;
    }
    
    public void SetTitle(String title) {
        Title = title;
    }
    
    public void SetBackgroundColor(String color) {
        BackgroundColor = color;
    }
    
    public void SetImageWidth(int width) {
        ImageWidth = width;
    }
    
    public void SetImageHeight(int height) {
        ImageHeight = height;
    }
    
    /**
    *   Returns the whole description as one XML document in the
    *   vocabulary of the metadata files; the row-labels flag, the axis
    *   labels and quantization factors are attributes which MetaParser skips.
    */
    public String toXML() {
        return "<metadata" + Attribute("rowlabels", String.valueOf(RowLabels)) + ">\n"
                + Element("type", Type)
                + Element("style", Style)
                + Element("orientation", Orientation)
                + Element("title", Title)
                + Element("background", BackgroundColor)
                + "<size" + Attribute("width", String.valueOf(ImageWidth))
                + Attribute("height", String.valueOf(ImageHeight)) + "/>\n"
                + Xaxis.toXML("x-axis") + "\n"
                + Yaxis.toXML("y-axis") + "\n"
                + "</metadata>\n";
    }
    
    // Text is written without surrounding white space, as MetaParser does not trim it
    private static String Element(String name, String text) {
        return "<" + name + ">" + Escape(text) + "</" + name + ">\n";
    }
    
    static String Attribute(String name, String value) {
        return " " + name + "=\"" + Escape(value) + "\"";
    }
    
    private static String Escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
