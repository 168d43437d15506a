/*
 * Runs Parser.parse on hand-written service text and XMLParser.parse on a small XML stream. The
 * Parser cases include empty values, entries without an equals sign, objects of another name mixed
 * in, and a final object that is never closed.
 */
package com.belnovel.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnovel.AppTest;
import com.belnovel.engine.XMLParser;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class ParsingHelpersTest extends AppTest {

    @Test
    public void parserTurnsTheServiceTextIntoOneMapPerObject() {
        ArrayList<HashMap<String, String>> news = Parser.parse(
                "anyType{news=anyType{id=1; title=عنوان; aname=anyType{}; broken; }; news=anyType{id=2; title=ثان; }; }", "news");
        // Two news objects in one wrapper give two maps, in their original order.
        assertEquals(2, news.size());
        assertEquals("1", news.get(0).get("id"));
        assertEquals("عنوان", news.get(0).get("title"));
        // The empty anyType{} value is dropped before splitting, and an entry without "=" is skipped.
        assertEquals("", news.get(0).get("aname"));
        assertFalse(news.get(0).containsKey("broken"));
        assertEquals("ثان", news.get(1).get("title"));

        // An empty wrapper yields an empty list.
        assertTrue(Parser.parse("anyType{}", "news").isEmpty());
    }

    @Test
    public void parserReadsPastOtherObjectsAndStopsAtAnObjectWithoutItsEnd() throws Exception {
        // Runs the parse on another thread with a ten-second limit, so a parser that loops on the
        // unclosed object fails the test instead of hanging it.
        ArrayList<HashMap<String, String>> news = CompletableFuture.supplyAsync(() -> Parser.parse(
                "news=anyType{id=1; }; sections=anyType{id=9; }; news=anyType{id=2; }; news=anyType{id=3; ", "news"))
                .get(10, TimeUnit.SECONDS);
        // Objects 1 and 2 are read past the sections object between them, and object 3, which is
        // never closed, is dropped.
        assertEquals(2, news.size());
        assertEquals("2", news.get(1).get("id"));
    }

    @Test
    public void xmlParserCountsTheClosingTagsOfTheClass() {
        // Two java.lang.String elements, one with a closing tag and one self-closing, with an
        // element of another name between them.
        String xml = "<list><java.lang.String><a>1</a></java.lang.String><other/><java.lang.String/></list>";
        List<Object> objects = new XMLParser().parse("java.lang.String",
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, objects.size());
        // The list holds the class object String.class, not a String instance.
        assertEquals(String.class, objects.get(0));
    }
}
