/*
 * Records two conflicting definitions found for the same logical item id and builds a message
 * listing how they differ. getMessage starts with a fixed text and lets diff pick a comparison by
 * the runtime types of both items. Each comparison appends a segment for each differing namespace,
 * name, attribute map, class or kit subitem set.
 */
package com.sap.mid.mxp;

/** 
 * Issue on inconsistent logical item.
 * The logical item model exchange data includes contradictive declarations of the identical logical item.
 */

public final class InconsistentLogicalItemIssue extends Issue {
  
  private static final String TEXT = "inconsistent logical item";
  
  
  private final LogicalItemId itemId;
  private final LogicalItem item1;
  private final LogicalItem item2;
  
  
  InconsistentLogicalItemIssue(LogicalItemId itemId, LogicalItem item1, LogicalItem item2) {
    this.itemId = itemId;
    this.item1 = item1;
    this.item2 = item2;
  }
  
  
  /** Returns the logical item id. */
  
  public LogicalItemId getItemId() {
    return itemId;
  }
  
  
  /** Returns the first logical item definition. */
  
  public LogicalItem getItem1() {
    return item1;
  }
  
  
  /** Returns the second (conflicting) logical item definition. */
  
  public LogicalItem getItem2() {
    return item2;
  }
  
  
  /** Returns the description of the logical item inconsistency. */
  
  public String getMessage(Scope scope) {
    // The diff segments are appended directly after TEXT.
    StringBuilder buf = new StringBuilder();
    buf.append(TEXT);
    diff(buf);
    return buf.toString();
  }
  
  
  /**
   * The overload is chosen by the runtime type of each item, concrete item or stub. Any other
   * pairing appends nothing, so the message is just TEXT.
   */
  private void diff(StringBuilder buf) {
    if (item1 instanceof ConcreteLogicalItem) {
      if (item2 instanceof ConcreteLogicalItem) {
        diff(buf, (ConcreteLogicalItem)item1, (ConcreteLogicalItem)item2);
      }
      else
      if (item2 instanceof LogicalItemStub) {
        diff(buf, (ConcreteLogicalItem)item1, (LogicalItemStub)item2);
      }
    }
    else
    if (item1 instanceof LogicalItemStub) {
      if (item2 instanceof ConcreteLogicalItem) {
        diff(buf, (LogicalItemStub)item1, (ConcreteLogicalItem)item2);
      }
      else
      if (item2 instanceof LogicalItemStub) {
        diff(buf, (LogicalItemStub)item1, (LogicalItemStub)item2);
      }
    }
  }
  
  
  /**
   * Namespace and name are compared first, then attributes, then the class. A class difference
   * appends only the word "type", with no values.
   */
  private void diff(StringBuilder buf, ConcreteLogicalItem item1, ConcreteLogicalItem item2) {
    diff(buf, item1.getNamespace(), item1.getName(), item2.getNamespace(), item2.getName());
   
    if (!item1.getAttributes().equals(item2.getAttributes())) {
      buf.append("attributes ");
      buf.append(item1.getAttributes());
      buf.append(" <-> ");
      buf.append(item2.getAttributes());
      buf.append("; ");
    }
   
    if (item1.getClass() != item2.getClass()) {
      buf.append("type ");
    }
    
    // Subitems are compared only when both items are kits.
    if (item1 instanceof Kit && item2 instanceof Kit) {
      diff(buf, (Kit)item1, (Kit)item2);
    }
  }
  
  
  private void diff(StringBuilder buf, Kit kit1, Kit kit2) {
    if (!kit1.getSubitems().equals(kit2.getSubitems())) {
      buf.append("subitems ");
      buf.append(kit1.getSubitems());
      buf.append(" <-> ");
      buf.append(kit2.getSubitems());
    }
  }
  
  
  private void diff(StringBuilder buf, ConcreteLogicalItem item1, LogicalItemStub item2) {
    diff(buf, item1.getNamespace(), item1.getName(), item2.getNamespace(), item2.getName());
  }
  
  
  private void diff(StringBuilder buf, LogicalItemStub item1, ConcreteLogicalItem item2) {
    diff(buf, item1.getNamespace(), item1.getName(), item2.getNamespace(), item2.getName());
  }
  
  
  private void diff(StringBuilder buf, LogicalItemStub item1, LogicalItemStub item2) {
    diff(buf, item1.getNamespace(), item1.getName(), item2.getNamespace(), item2.getName());
  }
  
  
  /**
   * Each differing field appends "field a <-> b; ". For example, namespaces "x" and "y" with equal
   * names give "namespace x <-> y; ". namespace1 and name1 are dereferenced, so they must be
   * non-null.
   */
  private void diff(StringBuilder buf, String namespace1, String name1, String namespace2, String name2) {
    if (!namespace1.equals(namespace2)) {
      buf.append("namespace ");
      buf.append(namespace1);
      buf.append(" <-> ");
      buf.append(namespace2);
      buf.append("; ");
    }
    if (!name1.equals(name2)) {
      buf.append("name ");
      buf.append(name1);
      buf.append(" <-> ");
      buf.append(name2);
      buf.append("; ");
    }
  }
  
  
  public String toString() {
    return TEXT;
  }
  
  
}
