/*
 * Example: reads chart data, and chart metadata when a second file is given, and prints the
 * chart description. After the build:
 *   java -cp target/classes examples/Chart.java examples/data.xml examples/meta.xml
 */
import com.bramemex.svg.charts.MetaData.MetaData;

import java.io.File;
import java.util.Locale;

public class Chart {
    
    public static void main(String[] args) throws Exception {
        MetaData chart = new MetaData(new File(args[0]), Locale.getDefault());
        if (args.length > 1)
            chart.ReadMetaDataFile(new File(args[1]));
        System.out.print(chart.toXML());
    }
}
