/*
 * Immutable, serializable record of one data unit, holding its id, version, size and an optional
 * Path.
 */
package com.sap.mid.mxp;

import java.io.Serializable;

public final class DataUnit
  implements Serializable
{
    private final DataUnitId duId;
    private final int version;
    private final long size;
    private final Path path;
    
    /**
     * In this form the path stays null, so getPath callers must allow for null.
     */
    public DataUnit(DataUnitId duId, int version, long size) {
        this.duId = duId;
        this.version = version;
        this.size = size;
        this.path = null;
    }
    public DataUnit(DataUnitId duId, int version, long size, Path path) {
        this.duId = duId;
        this.version = version;
        this.size = size;
        this.path = path;
    }
    
    public DataUnitId getDataUnitId() { return duId; }
    public int getVersion() { return version; }
    public long getSize() { return size; }
    public Path getPath() { return path; }
    
    /**
     * Equality and hash use only the data unit id, ignoring version, size and path. This is why
     * DataCarrierInfo compares versions through getVersion rather than through equals.
     */
    public boolean equals(Object o) {
        return (o == this) || ((o instanceof DataUnit) &&
                               (duId.equals(((DataUnit)o).duId)));
    }
    
    public int hashCode() { return duId.hashCode(); }
    
    /**
     * The path is not printed.
     */
    public String toString() {
        return "data unit=" + duId + ", version=" + version + ", size=" + size;
    }
}
