package com.sap.mid.mxp;

import java.io.Serializable;

/**
 * Base of all ids: a GUID in its string representation.
 * Two ids are equal when they are of the same class and hold the same GUID.
 */
public abstract class Id
  implements Serializable
{
    private final String guid;
    
    Id(String guid) {
        this.guid = guid;
    }
    
    public boolean equals(Object o) {
        return (o == this) || ((o != null) && (o.getClass() == getClass()) &&
                               guid.equals(((Id)o).guid));
    }
    
    public int hashCode() { return guid.hashCode(); }
    
    public String toString() { return guid; }
}
