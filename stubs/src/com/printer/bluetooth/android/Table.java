// Stand-in for the print table of the bluetooth printer SDK (vendor SDK, not served): rows of cells
// joined by a separator (a regular expression), with column widths in printer characters; the header
// given to the constructor is the first row.
package com.printer.bluetooth.android;

import java.util.ArrayList;
import java.util.List;

public class Table {
    private final String regularExpression;
    private final int[] columnWidth;
    private final List<String> tableData = new ArrayList<>();
    private boolean hasSeparator;

    public Table(String header, String regularExpression, int[] columnWidth) {
        this.regularExpression = regularExpression;
        this.columnWidth = columnWidth;
        tableData.add(header);
    }

    public void add(String row) {
        tableData.add(row);
    }

    public void setHasSeparator(boolean hasSeparator) {
        this.hasSeparator = hasSeparator;
    }

    public boolean hasSeparator() {
        return hasSeparator;
    }

    public String getRegularExpression() {
        return regularExpression;
    }

    public List<String> getTableData() {
        return tableData;
    }

    public int[] getColumnWidth() {
        return columnWidth;
    }
}
