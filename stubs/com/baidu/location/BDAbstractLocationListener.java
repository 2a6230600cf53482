/* Stand-in for the Baidu Location SDK (com.baidu.location), not served by any registry: a plain
 * stand-in for a location device and service that cannot be had here. Only the members this project
 * calls, written from its callers. */
package com.baidu.location;

/**
 * Receives the fixes a LocationClient reports, on the main thread.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String message) {
    }
}
