/*
 * Stand-in for ksoap2's HttpTransportSE (ksoap2 is not served by any registry here): a small working
 * replacement with only the members that SyncData uses. call() really POSTs a SOAP 1.1 envelope over
 * HTTP and reads the answer's Body into SoapObjects: an element with child elements becomes an object
 * named anyType, an element with text its text, an empty element an empty anyType. A SOAP fault or an
 * HTTP error throws an IOException with its message.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpTransportSE {

    private static final String ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private final String url;
    private String xmlVersionTag = "";

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = (xmlVersionTag + envelopeText(envelope)).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        connection.setFixedLengthStreamingMode(request.length);
        OutputStream out = connection.getOutputStream();
        out.write(request);
        out.close();

        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        byte[] answer = in == null ? new byte[0] : readAll(in);
        connection.disconnect();
        if (status >= 400 && !new String(answer, StandardCharsets.UTF_8).contains("Fault")) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        envelope.bodyIn = readBody(answer);
    }

    private static String envelopeText(SoapEnvelope envelope) {
        SoapObject request = (SoapObject) envelope.bodyOut;
        boolean dotNet = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
        // Arguments are written as escaped text with no type attribute in this stub, unlike
        // ksoap2, which by default tags each argument with its xsi type.
        StringBuilder xml = new StringBuilder("<v:Envelope xmlns:v=\"" + ENVELOPE_NS + "\"><v:Body>");
        xml.append('<').append(request.getName()).append(" xmlns=\"").append(request.getNamespace()).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.getPropertyName(i);
            xml.append('<').append(name).append(dotNet ? "" : " xmlns=\"\"").append('>')
                    .append(escape(String.valueOf(request.getProperty(i))))
                    .append("</").append(name).append('>');
        }
        return xml.append("</").append(request.getName()).append("></v:Body></v:Envelope>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    /** Returns the first element inside the Body, read into a SoapObject; a Fault throws. */
    private static SoapObject readBody(byte[] answer) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new ByteArrayInputStream(answer), "UTF-8");
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())
                    && ENVELOPE_NS.equals(parser.getNamespace())) {
                parser.nextTag();
                SoapObject body = new SoapObject(parser.getNamespace(), parser.getName());
                if ("Fault".equals(parser.getName())) {
                    readChildren(parser, body);
                    String message = null;
                    for (int i = 0; i < body.getPropertyCount(); i++) {
                        if ("faultstring".equals(body.getPropertyName(i))) {
                            message = String.valueOf(body.getProperty(i));
                        }
                    }
                    throw new IOException(message);
                }
                readChildren(parser, body);
                return body;
            }
        }
        throw new IOException("No SOAP Body in the answer");
    }

    /** Reads the children of the element the parser stands on into target, up to its end tag. */
    private static void readChildren(XmlPullParser parser, SoapObject target) throws IOException, XmlPullParserException {
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            target.addProperty(parser.getName(), readElement(parser));
        }
    }

    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        SoapObject object = null;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(parser.getNamespace(), "anyType");
                }
                object.addProperty(parser.getName(), readElement(parser));
            }
        }
        if (object != null) {
            return object;
        }
        // Text content is returned as a plain Java String in this stub, unlike ksoap2, which gives
        // a SoapPrimitive for a simple value.
        return text.length() == 0 ? new SoapObject(parser.getNamespace(), "anyType") : text.toString();
    }
}
