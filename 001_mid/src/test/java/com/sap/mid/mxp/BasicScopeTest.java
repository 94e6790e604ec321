/*
 * Drives a BasicScope through attach, lookup, closure, multitach, detach, dispose and
 * symbolic-path calls. It uses carriers from the test resources and small info files written into
 * a temporary folder. Each attach reads an info file and returns its carrier id, after which
 * locateDataUnit answers either a File or a request object (specific carrier, unspecific carrier
 * or symbolic path) that names what must be supplied first. Versionless, wrong-version, id-less,
 * truncated and missing info files must fail with MXPException or IOException and add no carrier.
 */
package com.sap.mid.mxp;

import static com.sap.mid.mxp.Carriers.*;
import static java.util.Arrays.asList;
import static java.util.Collections.singleton;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The 1.1 scope: new11 and newer11 are 1.1 carriers, main and v08 are 002_mid's 1.0 and 0.8 ones. */
public class BasicScopeTest {

    /**
     * Gives each test its own folder for hand-written info files, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Scope scope = new BasicScope();

    @Test
    public void attachesA11InfoFileAndLocatesItsDataUnits() throws Exception {
        File info = info("new11");
        assertEquals(new DataCarrierId("DC-11"), scope.attach(info));
        assertFalse(scope.hasIssues());
        assertEquals(new HashSet<LogicalItemId>(asList(id("REL"), id("ABS"))),
            new HashSet<LogicalItemId>(scope.getLogicalItems(singletonMap("TYPE", "DOC"))));
        // A relative path resolves against the folder of the info file, an absolute path is used
        // as is, and a symbolic path is joined to the folder bound to its name (SYM to /sym/root
        // here).
        assertEquals(new File(info.getParentFile(), "docs/rel.txt"), scope.locateDataUnit(id("REL")));
        assertEquals(new File("/abs/file.txt"), scope.locateDataUnit(id("ABS")));
        assertEquals(new File("/sym/root", "comp.bin"), scope.locateDataUnit(id("COMP")));
        // EXT needs another carrier, so the answer is a request naming it (EXTDC). LOST names no
        // carrier at all and yields an unspecific request.
        assertEquals("EXTDC", ((SpecificDataCarrierRequest) scope.locateDataUnit(id("EXT"))).getName());
        assertTrue(scope.locateDataUnit(id("LOST")) instanceof UnspecificDataCarrierRequest);
    }

    @Test
    public void closureOfAKitHoldsRequestsAndIsNullForAnUnknownTopItem() throws Exception {
        scope.attach(info("new11"));
        List<Object> closure = scope.getLogicalItems(id("KIT"), singletonMap("TYPE", "DOC"));
        // The closure of KIT holds three entries: REL, a request for EXT's carrier, and a null in
        // the last slot.
        assertEquals(3, closure.size());
        assertTrue(closure.contains(id("REL")));
        assertTrue(closure.toString().contains("DataCarrierRequest id=LDC-EXT, namespace=t, name=EXTDC"));
        assertNull(closure.get(2));
        // A top item the scope does not know gives null instead of an empty list.
        assertNull(scope.getLogicalItems(id("NONE"), singletonMap("TYPE", "DOC")));
    }

    @Test
    public void attachesInfoFilesOfVersions08And10AndRejectsBadOnes() throws Exception {
        // This scope still accepts the 1.0 carrier main and the 0.8 carrier v08.
        assertEquals(new DataCarrierId("DC-MAIN"), scope.attach(info("main")));
        assertEquals(new DataCarrierId("DC-08"), scope.attach(info("v08")));
        assertEquals(new File(info("v08").getParentFile(), "old.txt"), scope.locateDataUnit(id("OLD")));
        // Each bad file is checked for its exact message: no id inside data-carrier, no version
        // attribute, or version 2.0, which this scope rejects.
        assertEquals("missing data carrier id", assertThrows(MXPException.class,
            () -> scope.attach(write(tmp.newFile(), "<mid version=\"1.1\"><data-carrier/></mid>"))).getMessage());
        assertEquals("missing version info", assertThrows(MXPException.class,
            () -> scope.attach(write(tmp.newFile(), "<mid><data-carrier><id>X</id></data-carrier></mid>"))).getMessage());
        assertEquals("incompatible document version 2.0", assertThrows(MXPException.class,
            () -> scope.attach(write(tmp.newFile(), "<mid version=\"2.0\"><data-carrier><id>X</id></data-carrier></mid>"))).getMessage());
        // Truncated XML fails with MXPException, while a file that does not exist fails with
        // IOException.
        assertThrows(MXPException.class, () -> scope.attach(write(tmp.newFile(), "<mid version=\"1.1\"><data-carrier>")));
        assertThrows(IOException.class, () -> scope.attach(new File(tmp.getRoot(), "MID.XML")));
        // Only main and v08 were attached successfully, and none of the failed attempts added a
        // carrier.
        assertEquals(2, scope.getDataCarriers().size());
    }

    @Test
    public void multitachDetachesDisposesAndAttachesMappingEachFailingFile() throws Exception {
        DataCarrierId one = scope.attach(info("new11"));
        DataCarrierId two = scope.attach(info("newer11"));
        File missing = new File(tmp.getRoot(), "MID.XML");
        // The arguments are the ids to detach, the ids to dispose and the files to attach. The
        // result maps only the failing files to their exceptions; here the missing file maps to an
        // IOException and v08 attaches.
        Map<File, Exception> failures = scope.multitach(singleton(one), singleton(two), asList(missing, info("v08")));
        assertEquals(singleton(missing), failures.keySet());
        assertTrue(failures.get(missing) instanceof IOException);
        // Carrier one stays listed though detached, two is gone after dispose, and DC-08 is
        // appended after them.
        assertEquals(asList(one, new DataCarrierId("DC-08")), new ArrayList<DataCarrierId>(scope.getDataCarriers()));
        assertNull(scope.getDataCarrierPath(one));
        // With new11 detached and newer11 disposed, REL is answered by a request for carrier NEW,
        // while OLD from the newly attached v08 is a File.
        assertEquals("NEW", ((SpecificDataCarrierRequest) scope.locateDataUnit(id("REL"))).getName());
        assertTrue(scope.locateDataUnit(id("OLD")) instanceof File);
    }

    @Test
    public void carrierQueriesAnswerForAttachedDetachedAndDisposedCarriers() throws Exception {
        File info = info("new11");
        DataCarrierId one = scope.attach(info);
        DataCarrierId main = scope.attach(info("main"));
        assertEquals(asList(one, main), new ArrayList<DataCarrierId>(scope.getDataCarriers()));
        assertEquals(info, scope.getDataCarrierPath(one));
        assertEquals("Carrier one", scope.getDataCarrierText(one));
        // A carrier without text gives the empty string; null comes only once a carrier is
        // disposed.
        assertEquals("", scope.getDataCarrierText(main));
        assertTrue(scope.detach(one));
        assertNull(scope.getDataCarrierPath(one));
        // Detach drops the path but keeps the text, and reattaching the same file returns the same
        // id.
        assertEquals("Carrier one", scope.getDataCarrierText(one));
        assertEquals(one, scope.attach(info));
        assertEquals(info, scope.getDataCarrierPath(one));
        assertTrue(scope.dispose(one));
        assertNull(scope.getDataCarrierText(one));
        // After dispose, both detach and dispose return false and the carrier leaves the list.
        assertFalse(scope.detach(one));
        assertFalse(scope.dispose(one));
        assertEquals(asList(main), new ArrayList<DataCarrierId>(scope.getDataCarriers()));
    }

    @Test
    public void reportsIssuesAcrossCarriersIncludingASymbolicPathDefinedTwice() throws Exception {
        scope.attach(info("new11"));
        scope.attach(info("newer11"));
        assertTrue(scope.hasIssues());
        // With a null scope, texts takes each issue's toString, so only the issue kinds are
        // compared. REL comes from both carriers, and each carrier binds SYM to a different
        // folder.
        assertEquals(new TreeSet<String>(asList("duplicate data unit", "duplicate symbolic path")), texts(scope.getIssues(), null));
        // Despite the duplicate, REL resolves to newer11's rel2.txt.
        assertEquals(new File(info("newer11").getParentFile(), "rel2.txt"), scope.locateDataUnit(id("REL")));
    }

    @Test
    public void symbolicPathSetByTheCallerOutlastsRebuildsUntilUnset() throws Exception {
        scope.attach(info("new11"));
        assertEquals(singleton("SYM"), scope.getSymbolicPaths());
        // A binding set by the caller survives the rebuild caused by attaching v08.
        scope.setSymbolicPath("SYM", new File("/mine"));
        scope.attach(info("v08"));
        assertEquals(new File("/mine"), scope.getSymbolicPath("SYM"));
        assertEquals(new File("/mine", "comp.bin"), scope.locateDataUnit(id("COMP")));
        // Setting null removes the binding, after which COMP is answered with a symbolic-path
        // request for SYM.
        scope.setSymbolicPath("SYM", null);
        assertEquals("SYM", ((SymbolicPathRequest) scope.locateDataUnit(id("COMP"))).getSymbolicName());
    }
}
