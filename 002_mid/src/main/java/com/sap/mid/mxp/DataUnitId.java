/*
 * Typed identifier for data units, built from a GUID string.
 */
package com.sap.mid.mxp;

public final class DataUnitId
  extends Id
{
    public DataUnitId(String guid) {
        super(guid);
    }
}
