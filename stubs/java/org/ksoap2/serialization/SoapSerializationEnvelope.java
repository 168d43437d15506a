/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not served by any registry here): a small
 * working replacement with only the members that SyncData uses.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** When true the arguments are written in the method's namespace, as .NET services read them. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }
}
