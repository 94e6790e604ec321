/*
 * Checks the query layer of an AdvancedScope over carriers loaded through Carriers.info. After
 * attaching info files, it asks for data units, logical data carriers, descriptor ids, references,
 * logical items and the message list, then detaches one carrier and checks what stays attached. A
 * second test matches logical items by attribute masks in which ? and * act as wildcards, while .
 * and + are taken literally.
 */
package com.sap.mid.mxp;

import static com.sap.mid.mxp.Carriers.*;
import static java.util.Arrays.asList;
import static java.util.Collections.singleton;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.*;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class AdvancedScopeTest {

    /**
     * JUnit builds a new instance for each test method, so every test starts with an empty scope
     * and no attachments carry over.
     */
    private final AdvancedScope scope = new AdvancedScope();

    @Test
    public void answersQueriesAndListsMessagesPerDescriptorThenAll() throws Exception {
        DataCarrierId issues = scope.attach(info("issues"));
        File info = info("new11");
        DataCarrierId one = scope.attach(info);
        DataCarrierId two = scope.attach(info("newer11"));
        // REL is defined by both new11 and newer11, and both lookups expect newer11's answer: the
        // data unit DU-REL2 and the carrier named NEWER.
        assertEquals(new DataUnitId("DU-REL2"), scope.getDataUnit(id("REL")).getDataUnitId());
        assertEquals("NEWER", scope.getLogicalDataCarrier(id("REL")).getName());
        assertEquals("DVD", scope.getDataCarrierInfo(one).getLogicalDataCarrier().getAttribute("MEDIA"));
        assertEquals(new HashSet<DataCarrierId>(asList(issues, one, two)), scope.getDescriptorIds());
        assertTrue(scope.isReference(id("EXT")));
        assertFalse(scope.isReference(id("REL")));
        assertEquals(singleton(id("REL")), scope.getLogicalItems(two));
        assertEquals(8, scope.getLogicalItems().size());
        List<String> messages = scope.getMessages();
        // There are twelve lines in all. The per-descriptor sections come first, each headed by
        // its descriptor id, and the "*** All" header sits at index 9, so nine lines precede the
        // combined section.
        assertEquals(12, messages.size());
        assertEquals("*** Descriptor id=DC-ISSUES", messages.get(0));
        assertEquals("*** All", messages.get(9));
        assertTrue(messages.contains("duplicate symbolic path SYM /sym/root /sym/other"));
        assertEquals(info.toString(), scope.getPath(one));
        scope.detach(one);
        assertFalse(scope.isAttached(one));
        assertTrue(scope.isAttached(two));
        // Once a carrier is detached, its path lookup gives the text Unknown! rather than null.
        assertEquals("Unknown!", scope.getPath(one));
    }

    @Test
    public void findsLogicalItemsWithWildcards() throws Exception {
        scope.attach(info("new11"));
        assertEquals(new HashSet<LogicalItemId>(asList(id("REL"), id("ABS"))),
            new HashSet<LogicalItemId>(scope.findLogicalItems(singletonMap("TYPE", "D?C"))));
        assertEquals(asList(id("KIT")), scope.findLogicalItems(singletonMap("TYPE", "SERV*")));
        // D.C and DOC+ find nothing, so . and + are not pattern operators in a mask.
        assertTrue(scope.findLogicalItems(singletonMap("TYPE", "D.C")).isEmpty());
        assertTrue(scope.findLogicalItems(singletonMap("TYPE", "DOC+")).isEmpty());
    }
}
