// Stand-in for the printer models of the bluetooth printer SDK (vendor SDK, not served): T9 prints
// the wide (46 column) layout, the others the narrow one.
package com.printer.bluetooth.android;

public enum PrinterType {
    TIII, T5, T7, T9
}
