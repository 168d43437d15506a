/*
 * Walks an XML stream with a namespace-aware pull parser and collects one entry per element whose
 * tag equals ClassName, ignoring case. On each such start tag the class named ClassName is loaded
 * by reflection, and on the matching end tag that Class value is added to the list parse returns.
 * Every end tag also has its name compared against the class's declared fields. Parse and I/O
 * errors are printed and end the loop, returning what was collected so far. The objects field and
 * its accessors are separate from that list.
 */
package com.belnovel.engine;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLParser {

    private ArrayList<Object> objects;

    public XMLParser() {
        setObjects(new ArrayList<Object>());
    }

    /**
     * @return the objects
     */
    public ArrayList<Object> getObjects() {
        return objects;
    }

    /**
     * @param objects the objects to set
     */
    public void setObjects(ArrayList<Object> objects) {
        this.objects = objects;
    }

    public List<Object> parse(String ClassName, InputStream inputStream) {

        Class object = null;

        List<Object> objects = new ArrayList<Object>();

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            // A null encoding lets the parser detect it from the stream.
            parser.setInput(inputStream, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagname = parser.getName();
                String text = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tagname.equalsIgnoreCase(ClassName)) {
                            try {
                                // ClassName serves both as the tag to match and as the fully
                                // qualified name given to Class.forName; a failed load leaves
                                // object at its previous value, null before the first success.
                                object = Class.forName(ClassName);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        text = parser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        try {
                            for (int i = 0; i < Class.forName(ClassName).getDeclaredFields().length; i++) {
                                if (Class.forName(ClassName).getDeclaredFields()[i].equals(tagname)) {
                                    try {
                                        Class.forName(ClassName).getDeclaredField(tagname).set(String.class, text);

                                    } catch (NoSuchFieldException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        // The Class last loaded is added here, so each matching start and end tag
                        // pair contributes one entry.
                        if (tagname.equalsIgnoreCase(ClassName)) {

                            objects.add(object);
                        }
                        break;
                    default:
                        break;
                }
                // Advancing at the end of every pass drives the loop until END_DOCUMENT.
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();

        }

        return objects;
    }
}
