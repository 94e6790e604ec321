/*
 * Marker type with no members, requiring only that implementations be Serializable.
 */
package com.sap.mid.mxp;

import java.io.Serializable;

public interface DataCarrierRequest
  extends Serializable
{
}
