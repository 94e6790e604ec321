/*
 * Extends LogicalItem with a version, a text and an attribute map, all fixed at construction. It
 * can compare these secondary fields with another concrete item and render a readable description.
 */
package com.sap.mid.mxp;

import java.util.Map;

public abstract class ConcreteLogicalItem
  extends LogicalItem
{
    private final String text;
    private final Map<String,String> attributes;
    private final int version;
    
    ConcreteLogicalItem(String namespace,
                        String name,
                        int version,
                        String text,
                        Map<String,String> attributes) {
        super(namespace, name);
        this.version = version;
        this.text = text;
        this.attributes = attributes;
    }
    
    public String getText() { return text; }
    public Map<String,String> getAttributes() { return attributes; }
    /**
     * Returns null for a key that is absent from the map.
     */
    public String getAttribute(String key) { return attributes.get(key); }
    
    public int getVersion() { return version; }
    
    /**
     * True only when version, text and attributes all equal the other item's, while namespace and
     * name are not compared here. The maps compare by their key-value entries, so two maps with
     * the same pairs match even if they were filled in a different order.
     */
    boolean matchesSecondary(ConcreteLogicalItem item) {
        return (this.version == item.version) &&
               (this.text.equals(item.text)) &&
               (this.attributes.equals(item.attributes));
    }
    
    /**
     * The text field is printed under the label "title". Attributes are left out of the output.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("logical item:");
        buf.append(" namespace=");
        buf.append(getNamespace());
        buf.append(", name=");
        buf.append(getName());
        buf.append(", title=");
        buf.append(text);
        buf.append(", version=");
        buf.append(version);
        return buf.toString();
    }
}
