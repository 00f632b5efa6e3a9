/*
 * A plain mutable holder: the constructor stores its three arguments unchanged, and callers read
 * or overwrite the public fields directly.
 */
package com.telriren;

/**
 * One SIM slot's row: subscription id, carrier name and operator code (mcc followed by mnc).
 */
public class SimInfo {
    public int subId;
    public String carrierName;
    public String operatorCode;

    public SimInfo(int subId, String carrierName, String operatorCode) {
        this.subId = subId;
        this.carrierName = carrierName;
        this.operatorCode = operatorCode;
    }
}
