/*
 * Stand-in for ksoap2's SoapEnvelope (the ksoap2 library is not served by any registry here): a small
 * working replacement with only the members that SyncData uses, written from its callers.
 */
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.1. */
    public static final int VER11 = 110;

    public final int version;
    /** The request sent. */
    public Object bodyOut;
    /** The answer read back: the first element inside the answer's Body. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
