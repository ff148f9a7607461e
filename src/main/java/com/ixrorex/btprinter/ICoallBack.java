package com.ixrorex.btprinter;

/**
 * <p>
 * Handle call backs
 * </p>
 */

public interface ICoallBack {
    //statusIndex = connection state, or 10 when data was read from the printer
    //statusMessage = String message
    void onPrinterStatus(int statusIndex, String statusMessage);
}
