/*
 * Immutable, serializable record of one data carrier, holding its id, version and size.
 */
package com.sap.mid.mxp;

import java.io.Serializable;

public final class DataCarrier
  implements Serializable
{
    private final DataCarrierId dcId;
    private final int version;
    private final long size;
    
    public DataCarrier(DataCarrierId dcId, int version, long size) {
        this.dcId = dcId;
        this.version = version;
        this.size = size;
    }
    
    public DataCarrierId getDataCarrierId() { return dcId; }
    public int getVersion() { return version; }
    public long getSize() { return size; }
    
    /**
     * Identity rests on the id alone, so carriers with the same id but different versions or sizes
     * are equal. hashCode follows the same rule, so they land in the same hash bucket.
     */
    public boolean equals(Object o) {
        return (o == this) || ((o instanceof DataCarrier) &&
                               (dcId.equals(((DataCarrier)o).dcId)));
    }
    
    public int hashCode() { return dcId.hashCode(); }
    
    /**
     * Size is not printed.
     */
    public String toString() {
        return "data carrier id=" + dcId + ", version=" + version;
    }
}
