/*
 * Gathers what is known about one data carrier: its id, logical data carrier, version, logical
 * items, data units, symbolic paths and references to external logical data carriers. It records
 * an Issue whenever new input conflicts with or repeats what is already held. The add methods
 * merge input into the maps, each deciding which entry to keep and which issues to record. The
 * public getters return the live maps and the live issue set. Because addReference looks items up
 * in logicalItems and dataUnits, items and data units must be added before references, or each
 * reference is reported as unused.
 */
package com.sap.mid.mxp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DataCarrierInfo
  implements Serializable
{
    private DataCarrierId dcId;
    
    private LogicalItemId ldcId;
    private LogicalDataCarrier ldc;
    
    private int version;
    
    /**
     * A value here is either a ConcreteLogicalItem or a LogicalItemStub placeholder, and
     * addLogicalItem replaces the stub when the concrete item arrives.
     */
    private final Map<LogicalItemId,LogicalItem> logicalItems
        = new HashMap<LogicalItemId,LogicalItem>();
    
    private final Map<LogicalItemId,DataUnit> dataUnits
        = new HashMap<LogicalItemId,DataUnit>();
    
    /**
     * Maps a symbolic name to its path, and the most recent path added wins.
     */
    private final Map<String,String> symbolicPaths
        = new HashMap<String,String>();
    
    /**
     * Maps each referenced item id to the id of the logical data carrier referring to it. A later
     * reference to the same item overwrites the stored carrier id.
     */
    private final Map<LogicalItemId,LogicalItemId> externalReferences
        = new HashMap<LogicalItemId,LogicalItemId>();
    
    /**
     * Holds one stub per external logical data carrier id, keeping the first namespace and name
     * registered.
     */
    private final Map<LogicalItemId,LogicalItemStub> externalLdcs
        = new HashMap<LogicalItemId,LogicalItemStub>();
    
    /**
     * A HashSet, so issues collapse into one entry only as far as Issue's own equality allows.
     */
    private final Set<Issue> issues = new HashSet<Issue>();
    
    void setDataCarrierId(DataCarrierId dcId) { this.dcId = dcId; }
    public DataCarrierId getDataCarrierId() { return dcId; }
    
    void setLogicalDataCarrierId(LogicalItemId ldcId) { this.ldcId = ldcId; }
    void setLogicalDataCarrier(LogicalDataCarrier ldc) { this.ldc = ldc; }
    public LogicalItemId getLogicalDataCarrierId() { return ldcId; }
    public LogicalDataCarrier getLogicalDataCarrier() { return ldc; }
    
    void setVersion(int version) { this.version = version; }
    int getVersion() { return version; }
    
    void addIssue(Issue issue) { issues.add(issue); }
    public Set<Issue> getIssues() { return issues; }
    boolean hasIssues() { return !issues.isEmpty(); }
    
    /**
     * With an unseen id, the item is stored. If a matching concrete item is already held, only a
     * redundancy issue is recorded and the old item stays. A non-matching concrete item is
     * replaced only when the new version is strictly higher, and an inconsistency is recorded
     * either way. A held stub is always replaced, with an inconsistency if it does not match.
     * Example: holding version 2 and adding a differing version 3 stores version 3, while adding a
     * differing version 1 keeps version 2, and both cases record an issue.
     */
    void addLogicalItem(LogicalItemId itemId, ConcreteLogicalItem item)
    {
        LogicalItem oldItem = logicalItems.get(itemId);
        if (oldItem == null) {
            logicalItems.put(itemId, item);
        } else if (oldItem instanceof ConcreteLogicalItem) {
            if (oldItem.matches(item)) {
                issues.add(new RedundantLogicalItemIssue(itemId));
            } else {
                if (((ConcreteLogicalItem)oldItem).getVersion()
                                < item.getVersion()) {
                    logicalItems.put(itemId, item);
                }
                issues.add(new InconsistentLogicalItemIssue(itemId,
                                                            oldItem,
                                                            item));
            }
        } else if (oldItem instanceof LogicalItemStub) {
            if (!oldItem.matches(item)) {
                issues.add(new InconsistentLogicalItemIssue(itemId,
                                                            oldItem,
                                                            item));
            }
            logicalItems.put(itemId, item);
        }
    }
    
    /**
     * A stub never displaces an existing entry. It is stored only for an unseen id; otherwise, a
     * mismatch with the held item is recorded as an issue.
     */
    public void addLogicalItemStub(LogicalItemId itemId,
                                   String namespace,
                                   String name) {
        LogicalItemStub stub = new LogicalItemStub(namespace, name);
        LogicalItem oldItem = logicalItems.get(itemId);
        if (oldItem == null) {
            logicalItems.put(itemId, stub);
        } else if (!stub.matches(oldItem)) {
            issues.add(new InconsistentLogicalItemIssue(itemId, oldItem, stub));
        }
    }
    
    public Map<LogicalItemId,LogicalItem> getLogicalItems() {
        return logicalItems;
    }

    /**
     * Every second data unit for the same logical id is reported, even an identical one. The
     * stored unit changes only when the new version is strictly greater, so on equal versions the
     * first one stays.
     */
    void addDataUnit(LogicalItemId lduId, DataUnit du)
    {
        DataUnit oldDu = dataUnits.get(lduId);
        if (oldDu == null) {
            dataUnits.put(lduId, du);
        } else {
            // This carrier's id is used for both sides of the issue, since both units were added
            // here.
            issues.add(new DuplicateDataUnitIssue(lduId, oldDu, du, dcId));
            if (du.getVersion() > oldDu.getVersion()) {
                dataUnits.put(lduId, du);
            }
        }
    }
    
    public Map<LogicalItemId,DataUnit> getDataUnits() {
        return dataUnits;
    }
    
    DataUnit getDataUnit(LogicalItemId lduId) { return dataUnits.get(lduId); }
    
    /**
     * The new path always replaces the old one. A duplicate issue records both paths first, even
     * when they are equal.
     */
    void addSymbolicPath(String symbolicName, String symbolicPath)
    {
        String oldSymbolicPath = symbolicPaths.get(symbolicName);
        if (oldSymbolicPath != null) {
          issues.add(new DuplicateSymbolicPathIssue(symbolicName,
                                                    oldSymbolicPath,
                                                    symbolicPath));
        }
        symbolicPaths.put(symbolicName, symbolicPath);
    }
    Map<String,String> getSymbolicPaths() { return symbolicPaths; }
    
    /**
     * The first registration for an id wins. Later calls with another namespace or name are
     * ignored without any issue.
     */
    void addExternalLdc(LogicalItemId ldcId, String namespace, String name)
    {
        LogicalItem logicalItem = externalLdcs.get(ldcId);
        if (logicalItem == null) {
          externalLdcs.put(ldcId, new LogicalItemStub(namespace, name));
        }
    }
    
    /**
     * An unknown item is reported as an unused reference. A concrete item, or a logical data unit
     * whose data unit is held here, makes the reference unnecessary. Otherwise the reference's
     * namespace and name are checked against the held logical data unit or stub. The reference is
     * stored in every case.
     */
    void addReference(LogicalItemId ldcId,
                      LogicalItemId itemId,
                      String namespace,
                      String name) {
        LogicalItem item = logicalItems.get(itemId);
        if (item == null) {
            issues.add(new UnusedReferenceIssue(itemId, ldcId));
        } else if (item instanceof LogicalDataUnit) {
            if (dataUnits.containsKey(itemId)) {
                issues.add(new UnnecessaryReferenceIssue(itemId, ldcId));
            } else {
                // check consistency between LDU and reference information
                LogicalItemStub stub = new LogicalItemStub(namespace, name);
                if (!stub.matches(item)) {
                    issues.add(new InconsistentLogicalItemIssue(itemId,
                                                                item,
                                                                stub));
                }
            }
        } else if (item instanceof ConcreteLogicalItem) {
            issues.add(new UnnecessaryReferenceIssue(itemId, ldcId));
        } else if (item instanceof LogicalItemStub) {
            // check consistency between stub and reference information
            if (!item.matchesQualifiedName(namespace, name)) {
                issues.add(new InconsistentLogicalItemIssue(itemId,
                                                            item,
                                                            new LogicalItemStub(namespace,
                                                                                name)));
            }
        }
        // The check comes before the put, so the first reference to an item reports nothing and
        // each later one reports multiple references.
        if (externalReferences.containsKey(itemId)) {
            issues.add(new MultipleReferencesIssue(itemId));
        }
        externalReferences.put(itemId, ldcId);
    }
    
    Map<LogicalItemId,LogicalItemStub> getExternalLogicalDataCarriers()
    {
        return externalLdcs;
    }
    
    public Map<LogicalItemId,LogicalItemId> getReferences() {
        return externalReferences;
    }
    
    /**
     * Version, symbolic paths and issues are not printed.
     */
    public String toString() {
        return "DataCarrier: id=" + dcId +
               "; logical items:" + logicalItems +
               "; data units:" + dataUnits +
               "; refs:" + externalReferences +
               "; extLdcs:" + externalLdcs;
    }
}
