/*
 * Builds UTF-8 CSV bytes from lists of row maps: toCSV writes a header line of the given column
 * names, then one line per map, looking up each column's value by name. PlaceToCSV and
 * FuctionCountToCSV only choose which columns, in which order.
 */
package com.valbevan.vssmobile.utils;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/** The usage statistics of DateCollectionDBM as CSV files (geo.csv, click.csv). */
public class ToCSV {

    private static byte[] toCSV(List<Map<String, String>> rows, String... columns) {
        StringBuilder sb = new StringBuilder(join(columns)).append("\n");
        for (Map<String, String> row : rows) {
            String[] v = new String[columns.length];
            for (int i = 0; i < columns.length; i++) {
                String s = row.get(columns[i]);
                s = s == null ? "" : s;
                // A missing key gives an empty field. A value holding a comma or a quote is
                // wrapped in quotes with its inner quotes doubled, so a"b,c becomes "a""b,c".
                v[i] = s.contains(",") || s.contains("\"") ? "\"" + s.replace("\"", "\"\"") + "\"" : s;
            }
            sb.append(join(v)).append("\n");
        }
        return sb.toString().getBytes(Charset.forName("UTF-8"));
    }

    private static String join(String[] a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.length; i++) sb.append(i > 0 ? "," : "").append(a[i]);
        return sb.toString();
    }

    /** Rows of DateCollectionDBM.getDCP(). */
    public static byte[] PlaceToCSV(List<Map<String, String>> places) {
        return toCSV(places, "code", "latitude", "longitude", "time");
    }

    /** Rows of DateCollectionDBM.getDCF(). */
    public static byte[] FuctionCountToCSV(List<Map<String, String>> counts) {
        return toCSV(counts, "function", "count");
    }
}
