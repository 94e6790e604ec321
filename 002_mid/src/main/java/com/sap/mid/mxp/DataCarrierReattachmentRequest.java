/*
 * A SpecificDataCarrierRequest that also names one concrete data carrier by id. The logical data
 * carrier id, namespace and name go to the superclass.
 */
package com.sap.mid.mxp;

public final class DataCarrierReattachmentRequest
  extends SpecificDataCarrierRequest
{
    private final DataCarrierId dcId;
    
    DataCarrierReattachmentRequest(DataCarrierId dcId,
                                   LogicalItemId ldcId,
                                   String namespace,
                                   String name) {
        super(ldcId, namespace, name);
        this.dcId = dcId;
    }
    
    DataCarrierId getDataCarrierId() { return dcId; }
}
