/*
 * Makes one SOAP 1.1 call to the web service at URL and returns the first property of the response
 * body as text. The action is NAMESPACE followed by the method name, and each map entry becomes a
 * string property of the request. Any exception is caught and its message is returned in place of
 * a result.
 */
package com.belnovel.engine;

import java.util.HashMap;
import java.util.Iterator;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SyncData {

    public static final String NAMESPACE = "http://tempuri.org/";
    public static final String URL = System.getProperty("news.url", "http://rss.newsportal.example/WebService.asmx");

    public static String call(String METHOD_NAME, HashMap<String, String> params) {
        String Response;
        try {

            String SOAP_ACTION = NAMESPACE + METHOD_NAME;
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            // A null map sends the method with no parameters.
            if (params != null) {
                for (Iterator<String> iter = params.keySet().iterator(); iter.hasNext(); ) {
                    String currentKey = iter.next();
                    String currentValue = params.get(currentKey);
                    Request.addProperty(currentKey, currentValue);
                }
            }
            SoapSerializationEnvelope EnvelopList = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            EnvelopList.dotNet = true;
            EnvelopList.setOutputSoapObject(Request);
            HttpTransportSE AndroidHTTP = new HttpTransportSE(URL);
            AndroidHTTP.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            AndroidHTTP.call(SOAP_ACTION, EnvelopList);
            SoapObject response = (SoapObject) EnvelopList.bodyIn;
            // Only the first property is read; a body with no properties throws and falls through
            // to the catch.
            Response = response.getProperty(0).toString();
        } catch (Exception ex) {
            Response = ex.getMessage();
        }
        return Response;
    }
}
