package com.sap.mid.mxp;

/**
 * A data carrier request that does not name any particular data carrier.
 */
public final class UnspecificDataCarrierRequest implements DataCarrierRequest
{
}
