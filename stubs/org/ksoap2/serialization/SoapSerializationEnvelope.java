/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope, which no registry serves: writes a
 * SOAP 1.1 request envelope around bodyOut and reads the answer's Body into bodyIn.
 */
package org.ksoap2.serialization;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The outgoing body, a SoapObject. */
    public Object bodyOut;
    /**
     * The answer's body after a call: a SoapObject, or a SoapFault where the server answered a
     * Fault.
     */
    public Object bodyIn;
    /** The .NET style: the properties are written in the method's namespace. */
    public boolean dotNet;

    /** The request envelope as text. */
    public String write() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
        String prefix = dotNet ? "" : "n0:";
        xml.append('<').append(prefix).append(request.name).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(request.namespace)).append("\">");
        for (int i = 0; i < request.names.size(); i++) {
            String name = request.names.get(i);
            xml.append('<').append(name).append('>').append(escape(String.valueOf(request.values.get(i))))
                    .append("</").append(name).append('>');
        }
        return xml.append("</").append(prefix).append(request.name).append("></v:Body></v:Envelope>").toString();
    }

    /** Reads an answer: its Body's first element goes into bodyIn. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        while (parser.next() != XmlPullParser.START_TAG || !ENV.equals(parser.getNamespace())
                || !"Body".equals(parser.getName())) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new IOException("The answer holds no SOAP Body");
            }
        }
        parser.nextTag();
        SoapObject body = (SoapObject) read(parser, true);
        if (ENV.equals(body.namespace) && "Fault".equals(body.name)) {
            int index = body.names.indexOf("faultstring");
            bodyIn = new SoapFault(index < 0 ? "" : String.valueOf(body.getProperty(index)));
        } else {
            bodyIn = body;
        }
    }

    /** Reads the element the parser stands on: its text, or a SoapObject of its child elements. */
    private static Object read(XmlPullParser parser, boolean object) throws IOException, XmlPullParserException {
        SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        while (true) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    object = true;
                    element.addProperty(parser.getName(), read(parser, false));
                    break;
                case XmlPullParser.TEXT:
                    text.append(parser.getText());
                    break;
                case XmlPullParser.END_TAG:
                    return object ? element : text.toString();
                case XmlPullParser.END_DOCUMENT:
                    throw new IOException("The answer ends inside " + element.name);
            }
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
