/*
 * Drives a 1.0-format BasicScope through attach, issue reporting, attribute and kit queries, data
 * unit location, detach, dispose and symbolic paths. Carriers come from the test resources or from
 * info files written to a temporary folder. Carriers.texts turns issues into sorted strings,
 * either plain names or full messages rendered against the scope. Issues found inside one carrier
 * are listed under its id, issues between carriers appear in the scope-wide list, and hasIssues
 * reports both.
 */
package com.sap.mid.mxp;

import static com.sap.mid.mxp.Carriers.*;
import static java.util.Arrays.asList;
import static java.util.Collections.singleton;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BasicScopeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Scope scope = new BasicScope();

    @Test
    public void attachesInfoFilesOfVersions08And10() throws Exception {
        assertEquals(new DataCarrierId("DC-MAIN"), scope.attach(info("main")));
        assertEquals(new DataCarrierId("DC-08"), scope.attach(info("v08")));
        assertFalse(scope.hasIssues());
        assertTrue(scope.getIssues().isEmpty());
        // A carrier without issues gives an empty list; null appears only after dispose.
        assertTrue(scope.getIssues(new DataCarrierId("DC-MAIN")).isEmpty());
        assertEquals(new File(info("v08").getParentFile(), "old.txt"), scope.locateDataUnit(id("OLD")));
        assertEquals(singleton(id("OLD")), new HashSet<LogicalItemId>(scope.getLogicalItems(singletonMap("TYPE", "OLD"))));
    }

    @Test
    public void attachRejectsInfoFilesWithoutIdOrVersionMalformedOrMissing() throws Exception {
        assertEquals("missing data carrier id", assertThrows(MXPException.class,
            () -> scope.attach(write(tmp.newFile(), "<mid version=\"1.0\"><data-carrier/></mid>"))).getMessage());
        assertEquals("missing version info", assertThrows(MXPException.class,
            () -> scope.attach(write(tmp.newFile(), "<mid><data-carrier><id>X</id></data-carrier></mid>"))).getMessage());
        // This scope rejects version 1.1 and names the rejected version in the message.
        assertEquals("incompatible document version 1.1", assertThrows(MXPException.class,
            () -> scope.attach(write(tmp.newFile(), "<mid version=\"1.1\"><data-carrier><id>X</id></data-carrier></mid>"))).getMessage());
        assertThrows(MXPException.class, () -> scope.attach(write(tmp.newFile(), "<mid version=\"1.0\"><data-carrier>")));
        assertThrows(IOException.class, () -> scope.attach(new File(tmp.getRoot(), "MID.XML")));
        // Failed attaches leave no issues behind.
        assertTrue(scope.getIssues().isEmpty());
    }

    @Test
    public void reportsIssuesFoundInsideOneCarrier() throws Exception {
        // All seven issues come from one info file, so they are listed under its carrier id and
        // none appear in the scope-wide list.
        DataCarrierId dcId = scope.attach(info("issues"));
        assertTrue(scope.hasIssues());
        assertTrue(scope.getIssues().isEmpty());
        assertEquals(new TreeSet<String>(asList(
            "duplicate data unit logical item: namespace=t, name=L, title=, version=2 ldu=L"
                + " du1=data unit=D1, version=1, size=0 on dc1=DC-ISSUES != du2=data unit=D2, version=2, size=0 on DC-ISSUES",
            "duplicate symbolic path S /a /b",
            "inconsistent logical item",
            "multiple references t::L id=L",
            "redundant logical item t::K K",
            "unnecessary reference t::L id=L -> <unknown logical item> ldc=X",
            "unused reference <unknown logical item> id=GONE -> <unknown logical item> ldc=X")),
            texts(scope.getIssues(dcId), scope));
        // Of the two definitions of L, the one with version 2 is kept.
        assertEquals(2, ((ConcreteLogicalItem) scope.getLogicalItem(id("L"))).getVersion());
    }

    @Test
    public void reportsIssuesAcrossCarriersAndTheHigherVersionWins() throws Exception {
        scope.attach(info("main"));
        DataCarrierId other = scope.attach(info("other"));
        assertTrue(scope.getIssues(other).isEmpty());
        assertTrue(scope.hasIssues());
        // The index checks below rely on sorted order, because texts collects the messages into a
        // TreeSet.
        List<String> messages = new java.util.ArrayList<String>(texts(scope.getIssues(), scope));
        assertEquals(3, messages.size());
        assertEquals("duplicate data unit logical item: namespace=t, name=REL, title=, version=1 ldu=REL"
            + " du1=data unit=DU-REL, version=1, size=1 on dc1=DC-MAIN != du2=data unit=DU-REL2, version=2, size=1 on DC-OTHER",
            messages.get(0));
        assertEquals("duplicate symbolic path SYM /sym/root /sym/other", messages.get(1));
        assertTrue(messages.get(2).startsWith("inconsistent logical item"));
        // ABS carries TYPE=DOC in main and TYPE=PDF in other. The version 2 definition is kept,
        // and REL resolves to other's rel2.txt.
        assertTrue(messages.get(2).contains("attributes {TYPE=DOC} <-> {TYPE=PDF}"));
        assertEquals(2, ((ConcreteLogicalItem) scope.getLogicalItem(id("ABS"))).getVersion());
        assertEquals(new File(info("other").getParentFile(), "rel2.txt"), scope.locateDataUnit(id("REL")));
    }

    @Test
    public void queriesLogicalItemsByMaskAndThroughTheClosureOfAKit() throws Exception {
        scope.attach(info("main"));
        assertEquals(new HashSet<LogicalItemId>(asList(id("REL"), id("ABS"), id("NODU"))),
            new HashSet<LogicalItemId>(scope.getLogicalItems(singletonMap("TYPE", "DOC"))));
        // The closure of KIT holds four entries: REL, ABS, a request for EXT's carrier EXTDC, and
        // a null in the last slot.
        List<Object> closure = scope.getLogicalItems(id("KIT"), singletonMap("TYPE", "DOC"));
        assertEquals(4, closure.size());
        assertTrue(closure.containsAll(asList(id("REL"), id("ABS"))));
        assertTrue(closure.toString().contains("DataCarrierRequest id=LDC-EXT, namespace=t, name=EXTDC"));
        assertNull(closure.get(3));
    }

    @Test
    public void locatesDataUnitsOrSaysWhatIsMissing() throws Exception {
        File info = info("main");
        DataCarrierId dcId = scope.attach(info);
        // Relative, absolute and symbolic paths resolve against the info file's folder, as given,
        // and against the folder bound to SYM.
        assertEquals(new File(info.getParentFile(), "docs/rel.txt"), scope.locateDataUnit(id("REL")));
        assertEquals(new File("/abs/file.txt"), scope.locateDataUnit(id("ABS")));
        assertEquals(new File("/sym/root", "comp.bin"), scope.locateDataUnit(id("COMP")));
        assertEquals("EXTDC", ((SpecificDataCarrierRequest) scope.locateDataUnit(id("EXT"))).getName());
        assertTrue(scope.locateDataUnit(id("NODU")) instanceof UnspecificDataCarrierRequest);
        // Unbinding SYM turns COMP into a request for that symbolic path. Detaching main turns REL
        // into a request for carrier MAIN, because the item stays known.
        scope.setSymbolicPath("SYM", null);
        assertEquals("SYM", ((SymbolicPathRequest) scope.locateDataUnit(id("COMP"))).getSymbolicName());
        scope.detach(dcId);
        assertEquals("MAIN", ((SpecificDataCarrierRequest) scope.locateDataUnit(id("REL"))).getName());
    }

    @Test
    public void detachesDisposesAndReattaches() throws Exception {
        DataCarrierId dcId = scope.attach(info("main"));
        assertTrue(scope.detach(dcId));
        // Detach keeps the logical items, and reattaching the same file gives the same id and
        // locates files again. Dispose removes items and issues, after which detach and dispose
        // return false.
        assertNotNull(scope.getLogicalItem(id("REL")));
        assertEquals(dcId, scope.attach(info("main")));
        assertTrue(scope.locateDataUnit(id("REL")) instanceof File);
        assertTrue(scope.dispose(dcId));
        assertNull(scope.getLogicalItem(id("REL")));
        assertNull(scope.getIssues(dcId));
        assertFalse(scope.detach(dcId));
        assertFalse(scope.dispose(dcId));
    }

    @Test
    public void symbolicPathSetByTheCallerOutlastsRebuilds() throws Exception {
        scope.attach(info("main"));
        assertEquals(singleton("SYM"), scope.getSymbolicPaths());
        assertEquals(new File("/sym/root"), scope.getSymbolicPath("SYM"));
        // The caller's binding of SYM survives the rebuild done when v08 is attached. Unsetting it
        // leaves SYM unbound rather than restoring /sym/root.
        scope.setSymbolicPath("SYM", new File("/mine"));
        scope.attach(info("v08"));
        assertEquals(new File("/mine", "comp.bin"), scope.locateDataUnit(id("COMP")));
        scope.setSymbolicPath("SYM", null);
        assertNull(scope.getSymbolicPath("SYM"));
    }
}
