/*
 * Typed identifier for data carriers, built from a GUID string.
 */
package com.sap.mid.mxp;

public final class DataCarrierId
  extends Id
{
    public DataCarrierId(String guid) {
        super(guid);
    }
}
