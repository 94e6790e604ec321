/*
 * Issue recording two data units found for the same logical data unit id, each paired with the
 * data carrier it came from. getMessage builds the full text, while toString gives only the fixed
 * label.
 */
package com.sap.mid.mxp;

public final class DuplicateDataUnitIssue
  extends Issue
{
    private static final String TEXT = "duplicate data unit";
    
    private final LogicalItemId lduId;
    
    private final DataUnit du1;
    private final DataCarrierId dcId1;
    
    private final DataUnit du2;
    private final DataCarrierId dcId2;
    
    /**
     * Takes a separate carrier id for each unit.
     */
    DuplicateDataUnitIssue(LogicalItemId lduId,
                           DataUnit du1,
                           DataCarrierId dcId1,
                           DataUnit du2,
                           DataCarrierId dcId2)
    {
        this.lduId = lduId;
        this.du1 = du1;
        this.dcId1 = dcId1;
        this.du2 = du2;
        this.dcId2 = dcId2;
    }
    
    /**
     * The argument order differs from the other constructor: both units come first, and the single
     * carrier id is stored for both sides.
     */
    DuplicateDataUnitIssue(LogicalItemId lduId,
                           DataUnit du1,
                           DataUnit du2,
                           DataCarrierId dcId)
    {
        this.lduId = lduId;
        this.du1 = du1;
        this.dcId1 = dcId;
        this.du2 = du2;
        this.dcId2 = dcId;
    }
    
    public LogicalItemId getLogicalDataUnitId() { return lduId; }
    
    public DataUnit getDataUnit1() { return du1; }
    public DataCarrierId getDataCarrierId1() { return dcId1; }
    
    public DataUnit getDataUnit2() { return du2; }
    public DataCarrierId getDataCarrierId2() { return dcId2; }
    
    /**
     * The logical item is fetched from the scope only for display, and whatever it returns, null
     * included, is joined into the text. The first carrier is prefixed "dc1=", but the second is
     * printed without a label.
     */
    public String getMessage(Scope scope) {
        Object item = scope.getLogicalItem(lduId);
        return TEXT + " " + item +
               " ldu=" + lduId +
               " du1=" + du1 + " on dc1=" + dcId1 +
               " != " + "du2=" + du2 + " on " + dcId2;
    }
    
    public String toString() { return TEXT; }
}
