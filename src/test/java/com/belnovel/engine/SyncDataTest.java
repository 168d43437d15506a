/*
 * Calls the service through SyncData.call and checks both the raw text that comes back and what
 * Parser makes of it. The news helper builds the argument map for the news operation. The tests
 * cover the text format, filtering by the exclusive, section and important arguments, the
 * newest-first order, and the fault message returned in place of data.
 */
package com.belnovel.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnovel.AppTest;
import com.belnovel.helpers.Parser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;

public class SyncDataTest extends AppTest {

    static HashMap<String, String> news(String top, String section, String exclusive, String important) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("topid", top);
        // newsid is always 0 in these tests; only the other four arguments vary.
        arguments.put("newsid", "0");
        arguments.put("sectionsid", section);
        arguments.put("exclusive", exclusive);
        arguments.put("important", important);
        return arguments;
    }

    @Test
    public void callReturnsTheTextParserReads() {
        String text = SyncData.call("sections", null);
        // The text itself is the assertion message, so a mismatch shows what came back.
        assertTrue(text, text.startsWith("anyType{sections=anyType{id=101; section=محليات; }; "));
        assertEquals(3, Parser.parse(text, "sections").size());

        // An empty element comes back as anyType{}.
        assertTrue(SyncData.call("timy", null).contains("aname=anyType{}; "));
    }

    @Test
    public void serviceFiltersNewsByTheRequestArguments() {
        // topid 10 with exclusive 1 yields three items, each flagged exclusive.
        ArrayList<HashMap<String, String>> exclusive = Parser.parse(SyncData.call("news", news("10", "0", "1", "0")), "news");
        assertEquals(3, exclusive.size());
        for (HashMap<String, String> item : exclusive) {
            assertEquals("1", item.get("exclusive"));
        }
        ArrayList<HashMap<String, String>> section = Parser.parse(SyncData.call("news", news("2", "102", "0", "0")), "news");
        assertEquals(2, section.size());
        assertEquals("102", section.get(1).get("sectionid"));
        // Compares the two date strings to check that the first item sorts after the second.
        assertTrue(section.get(0).get("nowdate").compareTo(section.get(1).get("nowdate")) > 0);
        assertEquals(3, Parser.parse(SyncData.call("news", news("10", "0", "0", "2")), "news").size());
    }

    @Test
    public void callReturnsTheFaultMessage() {
        // A non-numeric topid makes the server fail, and call returns the fault text as its result
        // instead of throwing.
        assertEquals("Server was unable to process request. Input string was not in a correct format.",
                SyncData.call("news", news("ten", "0", "0", "1")));
        // An operation the service does not recognise also yields fault text rather than an
        // exception.
        assertTrue(SyncData.call("weather", null).startsWith("Server did not recognize the value of HTTP Header SOAPAction"));
    }
}
