/*
 * Tests that XMLProcessor drives a GenericHandler through a tree of Tags, each naming its parent.
 * begin reads the element's attributes and end reads its text from pcdata. TreeHandler records
 * each callback in order, so the expected list shows which elements were delivered and at what
 * nesting depth.
 */
package com.sap.mid.xml;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLProcessorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Reads a tree of nested dirs, each with a name, and a few numbers. */
    static final class TreeHandler extends GenericHandler {
        final List<Object> seen = new ArrayList<Object>();
        int depth;
        final Tag TREE = new Tag("tree", ROOT) {
            protected void begin() { seen.add(attributes.getValue("v")); }
        };
        /**
         * A CyclicTag may nest inside itself, so dir inside dir is accepted; the names record
         * depths 1, 2 and 3 for a, b and c, and 1 again for a2.
         */
        final Tag DIR = new CyclicTag("dir", TREE) {
            protected void begin() { depth++; }
            protected void end() { depth--; }
        };
        final Tag NAME = new Tag("name", DIR) {
            protected void end() { seen.add(depth + ":" + pcdata); }
        };
        final Tag INT = new Tag("int", TREE) {
            protected void end() { seen.add(toInt(pcdata)); }
        };
        final Tag LONG = new Tag("long", TREE) {
            protected void end() { seen.add(toLong(pcdata)); }
        };
        final Tag TIME = new Tag("time", TREE) {
            protected void end() { seen.add(toTimestamp(pcdata)); }
        };
    }

    @Test
    public void parsesTheTagTreeSkippingUnknownElements() throws Exception {
        File file = tmp.newFile("tree.xml");
        Files.write(file.toPath(), ("<tree v='1'><dir><name>a</name><dir><name>b</name><dir><name>c</name></dir></dir>"
            + "<skip><name>x</name><int>9</int></skip><name>a2</name></dir>"
            + "<int>7</int><long>12345678901</long><time>2026-12-10 19:31:04.0</time></tree>").getBytes("UTF-8"));
        TreeHandler handler = new TreeHandler();
        new XMLProcessor().parse(handler, file, null);
        // skip is not declared, so neither it nor its children, name x and int 9, appear.
        // 12345678901 exceeds the int range and needs toLong.
        assertEquals(java.util.Arrays.asList("1", "1:a", "2:b", "3:c", "1:a2", 7, 12345678901L,
            Timestamp.valueOf("2026-12-10 19:31:04")), handler.seen);
        // Zero shows that every DIR.begin was matched by a DIR.end.
        assertEquals(0, handler.depth);
    }
}
