/*
 * Checks the value semantics of ids, carriers and data units, and that a scope survives Java
 * serialization. Ids compare by exact class and GUID, while carriers and data units compare by
 * their id alone.
 */
package com.sap.mid.mxp;

import static com.sap.mid.mxp.Carriers.*;
import static org.junit.Assert.*;

import com.sap.mid.mxpmerge.MXPDataUnit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class ValueTypesTest {

    @Test
    public void idsAreEqualByClassAndGuid() {
        assertEquals(new LogicalItemId("g"), new LogicalItemId("g"));
        assertEquals(new LogicalItemId("g").hashCode(), new LogicalItemId("g").hashCode());
        assertNotEquals(new LogicalItemId("g"), new LogicalItemId("h"));
        // The same GUID in a different id class is unequal, because Id.equals compares classes
        // exactly.
        assertNotEquals(new LogicalItemId("g"), new DataCarrierId("g"));
        assertEquals("g", new DataUnitId("g").toString());
    }

    @Test
    public void carriersAndDataUnitsAreEqualById() {
        DataUnitId u = new DataUnitId("u");
        // Versions, sizes and paths differ on purpose, since only the id decides equality.
        assertEquals(new DataCarrier(new DataCarrierId("c"), 1, 1), new DataCarrier(new DataCarrierId("c"), 2, 2));
        assertNotEquals(new DataCarrier(new DataCarrierId("c"), 1, 1), new DataCarrier(new DataCarrierId("d"), 1, 1));
        assertEquals(new DataUnit(u, 1, 1), new DataUnit(new DataUnitId("u"), 2, 2, new RelativePath("x")));
        assertNotEquals(new DataUnit(u, 1, 1), new DataUnit(new DataUnitId("v"), 1, 1));
        // The merge module's data unit follows the same rule, and a null path is accepted.
        assertEquals(new MXPDataUnit(u, 1, 1, null), new MXPDataUnit(new DataUnitId("u"), 2, 2, new MXPDataUnit.AbsolutePath("/x")));
        assertNotEquals(new MXPDataUnit(u, 1, 1, null), new MXPDataUnit(new DataUnitId("v"), 1, 1, null));
    }

    @Test
    public void scopeWithAttachedCarriersSurvivesSerialization() throws Exception {
        Scope scope = MXP.createInitialScope();
        scope.attach(info("main"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The copy read back must still locate REL's file and give KIT's qualified name, and it
        // must take a further attach that raises issues.
        new ObjectOutputStream(bytes).writeObject(scope);
        Scope copy = (Scope) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(new File(info("main").getParentFile(), "docs/rel.txt"), copy.locateDataUnit(id("REL")));
        assertEquals("t::KIT", copy.getLogicalItem(id("KIT")).getQualifiedName());
        copy.attach(info("issues"));
        assertTrue(copy.hasIssues());
    }
}
