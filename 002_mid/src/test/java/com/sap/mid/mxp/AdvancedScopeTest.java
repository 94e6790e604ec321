/*
 * Exercises AdvancedScope over the main, other and issues carriers. It covers lookups of data
 * units, carrier info and logical data carriers by item or carrier id, descriptor ids, reference
 * checks, item sets per carrier and overall, the grouped message list, and wildcard search over
 * item attributes. Detaching a carrier must keep the others attached and turn its path into the
 * text Unknown!.
 */
package com.sap.mid.mxp;

import static com.sap.mid.mxp.Carriers.*;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.*;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class AdvancedScopeTest {

    private final AdvancedScope scope = new AdvancedScope();

    @Test
    public void answersQueriesOnCarriersAndItems() throws Exception {
        File info = info("main");
        DataCarrierId main = scope.attach(info);
        DataCarrierId other = scope.attach(info("other"));
        // REL is defined by both main and other; the data unit DU-REL2 and the carrier are taken
        // from other.
        assertEquals(new DataUnitId("DU-REL2"), scope.getDataUnit(id("REL")).getDataUnitId());
        assertEquals(other, scope.getDataCarrierInfo(id("REL")).getDataCarrierId());
        assertEquals("OTHER", scope.getLogicalDataCarrier(id("REL")).getName());
        assertEquals(main, scope.getDataCarrierInfo(main).getDataCarrierId());
        assertEquals(new HashSet<DataCarrierId>(asList(main, other)), scope.getDescriptorIds());
        assertTrue(scope.isReference(id("EXT")));
        assertFalse(scope.isReference(id("REL")));
        assertEquals(new HashSet<LogicalItemId>(asList(id("ABS"), id("REL"))), scope.getLogicalItems(other));
        assertEquals(7, scope.getLogicalItems().size());
        // NODU is a known item without a data unit, so the lookup gives null rather than throwing.
        assertNull(scope.getDataUnit(id("NODU")));
        assertEquals(info.toString(), scope.getPath(main));
        scope.detach(main);
        assertFalse(scope.isAttached(main));
        assertTrue(scope.isAttached(other));
        assertEquals("Unknown!", scope.getPath(main));
    }

    @Test
    public void listsMessagesPerDescriptorThenAll() throws Exception {
        scope.attach(info("issues"));
        scope.attach(info("main"));
        scope.attach(info("other"));
        List<?> messages = scope.getMessages();
        // There are thirteen lines with the "*** All" header at index 9, so nine lines of
        // per-descriptor sections come first.
        assertEquals(13, messages.size());
        assertEquals("*** Descriptor id=DC-ISSUES", messages.get(0));
        assertEquals("*** All", messages.get(9));
        assertTrue(messages.contains("duplicate symbolic path SYM /sym/root /sym/other"));
    }

    @Test
    public void findsLogicalItemsWithWildcards() throws Exception {
        scope.attach(info("main"));
        assertEquals(new HashSet<Object>(asList(id("REL"), id("ABS"), id("NODU"))),
            new HashSet<Object>(scope.findLogicalItems(singletonMap("TYPE", "D*"))));
        // ? stands for exactly one character and * for any run, so ?IN matches only COMP's type
        // and S*E only KIT's.
        assertEquals(asList(id("COMP")), scope.findLogicalItems(singletonMap("TYPE", "?IN")));
        assertEquals(asList(id("KIT")), scope.findLogicalItems(singletonMap("TYPE", "S*E")));
        assertTrue(scope.findLogicalItems(singletonMap("TYPE", "D.C")).isEmpty());
        assertTrue(scope.findLogicalItems(singletonMap("TYPE", "DOC+")).isEmpty());
        // A mask on OS, an attribute these items lack, finds nothing even with *.
        assertTrue(scope.findLogicalItems(singletonMap("OS", "*")).isEmpty());
    }
}
