package com.sap.mid.mxpmerge;

import com.sap.mid.mxp.DataUnitId;

import java.io.Serializable;

/**
 * Instances are used to represent data units within data containers.
 * 
 */
public final class MXPDataUnit implements Serializable {

    /**
     * A path to a data unit
     */
    public static interface Path extends Serializable {
    }

    /**
     * An absolute path
     */
    public static final class AbsolutePath implements Path {

        private final String path;

        public AbsolutePath(String path) {
            this.path = path;
        }

        public String getPath() {
            return this.path;
        }
    }

    /**
     * A relative path
     */
    public static final class RelativePath implements Path {

        private final String path;

        public RelativePath(String path) {
            this.path = path;
        }

        public String getPath() {
            return this.path;
        }
    }

    /**
     * A path made of a symbolic part and a relative part
     */
    public static final class CompositePath implements Path {

        private final String symbolicPart;

        private final String relativePart;

        public CompositePath(String symbolicPart, String relativePart) {
            this.symbolicPart = symbolicPart;
            this.relativePart = relativePart;
        }

        public String getRelativePart() {
            return this.relativePart;
        }

        public String getSymbolicPart() {
            return this.symbolicPart;
        }
    }

    private final DataUnitId duId;

    private final int version;

    private final long size;

    private final Path path;

    /**
     * Creates a new data unit metadata instance based on the passed data.
     * 
     * @param duId The data unit's id
     * @param version The data unit's version
     * @param size The data unit's size
     * @param path The data unit's path
     */
    public MXPDataUnit(DataUnitId duId, int version, long size,
            MXPDataUnit.Path path) {
        this.duId = duId;
        this.version = version;
        this.size = size;
        this.path = path;
    }

    public DataUnitId getDataUnitId() {
        return this.duId;
    }

    public int getVersion() {
        return this.version;
    }

    public long getSize() {
        return this.size;
    }

    public Path getPath() {
        return this.path;
    }

    @Override public boolean equals(Object o) {
        return o == this || o instanceof MXPDataUnit
                && this.duId.equals(((MXPDataUnit)o).duId);
    }

    @Override public int hashCode() {
        return this.duId.hashCode();
    }

    @Override public String toString() {
        return "data unit=" + this.duId + ", version=" + this.version
                + ", size=" + this.size;
    }
}
