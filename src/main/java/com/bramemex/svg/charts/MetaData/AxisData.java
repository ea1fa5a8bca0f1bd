/*
 * The settings of one chart axis: its type, range, tick marks, numbers, grid, font, color,
 * quantization factor and label. MetaData scales it from the data and MetaParser sets it from
 * metadata attributes.
 */
package com.bramemex.svg.charts.MetaData;

/**

   AxisData.java

Holds the description of one axis of a chart.

*/

public class AxisData {
    
    private String Type = "numeric";
    // A new axis spans 0 to 1 until MetaData scales it to the data
    private double Low = 0;
    private double High = 1;
    private double TickMarks = 1;
    private int Numbers = 0;
    private int GridLines = 0;
    // The grid starts on; MetaParser turns it off at the start of every metadata document
    private boolean Grid = true;
    private String Font = "";
    private String Color = "";
    private double QuantizationFactor = 1;
    private String Label = "";
    
    public void SetType(String type) {
        Type = type;
    }
    
    public void SetLow(double low) {
        Low = low;
    }
    
    public double GetLow() {
        return Low;
    }
    
    public void SetHigh(double high) {
        High = high;
    }
    
    public double GetHigh() {
        return High;
    }
    
    public void SetTickMarks(double ticks) {
        TickMarks = ticks;
    }
    
    public void SetNumbers(int numbers) {
        Numbers = numbers;
    }
    
    public int GetNumbers() {
        return Numbers;
    }
    
    public void SetGridLines(int lines) {
        GridLines = lines;
    }
    
    public void EnableGrid() {
        Grid = true;
    }
    
    public void DisableGrid() {
        Grid = false;
    }
    
    public void SetFont(String font) {
        Font = font;
    }
    
    public void SetColor(String color) {
        Color = color;
    }
    
    public void SetQuantizationFactor(double factor) {
        QuantizationFactor = factor;
    }
    
    public void SetLabel(String label) {
        Label = label;
    }
    
    public String GetLabel() {
        return Label;
    }
    
    /**
    *   Returns the axis as one empty element of the given name, in the
    *   attributes MetaParser reads; grid only when the grid is on.
    */
    String toXML(String element) {
        return "<" + element
                + GraphData.Attribute("type", Type)
                + GraphData.Attribute("low", String.valueOf(Low))
                + GraphData.Attribute("high", String.valueOf(High))
                + GraphData.Attribute("ticks", String.valueOf(TickMarks))
                + GraphData.Attribute("numbers", String.valueOf(Numbers))
                + (Grid ? GraphData.Attribute("grid", String.valueOf(GridLines)) : "")
                + GraphData.Attribute("font", Font)
                + GraphData.Attribute("color", Color)
                + GraphData.Attribute("quantization", String.valueOf(QuantizationFactor))
                + GraphData.Attribute("label", Label)
                + "/>";
    }
}
