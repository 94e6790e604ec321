/*
 * Stores a logical item id with a namespace and name, all fixed at construction; only code in this
 * package can build one or read the id.
 */
package com.sap.mid.mxp;

/**
 * A request for a particular logical data carrier, named by namespace and name.
 */
public class SpecificDataCarrierRequest implements DataCarrierRequest
{
  private final LogicalItemId ldcId;
  private final String namespace;
  private final String name;
  
  SpecificDataCarrierRequest(LogicalItemId id, String namespace, String name)
  {
    this.ldcId = id;
    this.namespace = namespace;
    this.name = name;
  }
  
  LogicalItemId getLogicalDataCarrierId() {
    return ldcId;
  }
  
  public String getName() {
    return name;
  }
  
  public String getNamespace() {
    return namespace;
  }
  
  /**
   * Prints all three fields; a null field shows as the word null.
   */
  public String toString() {
    return "DataCarrierRequest id="+ldcId+", namespace="+namespace+", name="+name;
  }
}
