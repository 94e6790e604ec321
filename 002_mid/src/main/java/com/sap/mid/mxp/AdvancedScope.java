package com.sap.mid.mxp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides <em>all</em> information from the data carrier descriptors loaded.
 * In particular, it's the only <code>Scope</code> to expose the track history of all logical items. 
 */
public class AdvancedScope extends BasicScope
{
	/**
	 * Maps descriptor IDs to paths.
	 */
	protected Map detachedPaths = new HashMap();

	/**
	 * Yields the actual data unit for a given logical item ID.
	 * @param logicalDataUnitId a logical item ID
	 * @return the actual data unit or <code>null</code> if not associated with any descriptor
	 */
	public DataUnit getDataUnit(LogicalItemId logicalDataUnitId)
	{
		final DataCarrierInfo info = getDataCarrierInfo(logicalDataUnitId);
		if(info != null) {
			return info.getDataUnit(logicalDataUnitId);
		} else {
			return null;
		}
	}

	/**
	 * Yields the data carrier descriptor for a given logical item ID.
	 * @param lduId the logical item ID of any logical item associated with the descriptor
	 * @return a data carrier descriptor
	 */
	public DataCarrierInfo getDataCarrierInfo(LogicalItemId lduId)
	{
		// An unlocated ID gives a null dcId, and dataCarriers.get(null) then returns null instead
		// of throwing.
		final DataCarrierId dcId = dataUnitLocations.get(lduId);
		return dataCarriers.get(dcId);
	}

	/**
	 * Yields the logical data carrier associated with a logical item.
	 * @param lduId the logical item ID
	 * @return the logical data carrier
	 */
	public LogicalDataCarrier getLogicalDataCarrier(LogicalItemId lduId)
	{
		final DataCarrierInfo info = getDataCarrierInfo(lduId);
		if(info != null) {
			return info.getLogicalDataCarrier();
		} else {
			return null;
		}
	}
	
	/**
	 * Yields the data carrier with a given descriptor ID.
	 * @param id a descriptor ID
	 * @return a data carrier descriptor
	 */
	public DataCarrierInfo getDataCarrierInfo(DataCarrierId id)
	{
		return dataCarriers.get(id);
	}

	/**
	 * Yields IDs of all known data carriers.
	 * @return a set containing all descriptor IDs in no particular order
	 */
	public Set getDescriptorIds()
	{
		// The key set is backed by the map, so it reflects later attaches and disposals.
		return dataCarriers.keySet();
	}

	/**
	 * Indicates whether a logical item is a reference on some data carrier.
	 * <p>If it is, the logical item does not have a definite track history.
	 * Cases in which a logical item is a reference are:
	 *   - a logical data carrier has been attached
	 *   - a data unit that has been superseded cannot be dispatched
	 * @param liId a logical item ID
	 * @return <code>true</code> iff this instance holds information about a logical item with the given ID
	 *   and this logical item is a reference
	 */
	public boolean isReference(LogicalItemId liId)
	{
		// Only items that were unknown or stubs when their descriptor's references were evaluated
		// are recorded.
		return externalReferences.containsKey(liId);
	}
	
	/**
	 * Indicates whether a given descriptor is attached.
	 * @param descId a descriptor id
	 * @return true iff the descriptor is known and attached. 
	 */
	public boolean isAttached(DataCarrierId descId)
	{
		// A detached descriptor stays in dataCarriers and only loses its path. So this is false
		// both for detached and for unknown IDs.
		return paths.get(descId) != null;
	}
	
	/**
	 * Returned for unknown descriptors as well as for detached ones.
	 */
	private static final String UNIDENTIFIED = "Unknown!"; //$NON-NLS-1$
	
	/**
	 * Yields the path to the descriptor file.
	 * @param descriptorId a descriptor id
	 * @return the path or <code>"Unknown!"</code> iff the descriptor is detached
	 */
	public String getPath(DataCarrierId descriptorId)
	{
		final Object path = this.paths.get(descriptorId);
		if(path == null) {
			return UNIDENTIFIED;
		} else {
			return path.toString();
		}
	}

	
	/**
	 * Returns the IDs of all logical items associated with this descriptor.
	 * @param dscrId a descriptor ID
	 * @return a set of logical item IDs
	 */
	public Set getLogicalItems(DataCarrierId dscrId)
	{
		// The descriptor must be known. For an unknown ID, get returns null and the call throws
		// NullPointerException.
		return dataCarriers.get(dscrId).getLogicalItems().keySet();
	}

	
	/**
	 * Returns a list of human-readable messages describing the issues.
	 * <p>The messages are grouped by data carrier descriptors, followed by the global issues.
	 * @return a list of strings
	 */
	public List getMessages()
	{
		final List allMessages = new ArrayList();


	    // Groups follow descriptor insertion order. Descriptors without issues get no header.
	    final Iterator iter = dataCarriers.entrySet().iterator();
	    while (iter.hasNext()) {
	    	final Map.Entry entry = (Map.Entry) iter.next();
	    	final DataCarrierId descriptorId = (DataCarrierId) entry.getKey();
	    	final DataCarrierInfo descriptor = (DataCarrierInfo) entry.getValue();

	    	if (!descriptor.hasIssues()) {
				continue;
			} 
			
			allMessages.add("*** Descriptor id=" + descriptorId); //$NON-NLS-1$

	        final Iterator issueIter = descriptor.getIssues().iterator();
			while (issueIter.hasNext()) {
				final Issue issue = (Issue) issueIter.next();
				allMessages.add(issue.getMessage(this));
			}
		}

		// Global issues come from a HashSet, so their order is unspecified.
		if (!globalIssues.isEmpty()) {
			allMessages.add("*** All");  //$NON-NLS-1$
			final Iterator issueIter = globalIssues.iterator();
			while (issueIter.hasNext()) {
				final Issue issue = (Issue) issueIter.next();
				allMessages.add(issue.getMessage(this));
			}
		}
		
		return allMessages;
	}
	

	/**
	 * Returns a map of all known logical items.<br>
	 * The values are either <code>ConcreteLogicalItems</code> or <code>LogicalItemStubs</code>.
	 * @return a map of logical items
	 */
	public Map getLogicalItems()
	{
		// This is the live map. rebuild clears and refills it in place, so callers see every
		// change.
		return logicalItems;
	}

	
	/**
	 * Returns IDs of all logical items with matching attributes.
	 * @param attributes a map
	 * @return a list of logical item IDs
	 */
	public List findLogicalItems(Map attributes)
	{
		final List result = new ArrayList();
		Iterator iter = logicalItems.entrySet().iterator();
		while(iter.hasNext()) {
			final Map.Entry entry = (Map.Entry) iter.next();
			final LogicalItemId itemId = (LogicalItemId) entry.getKey();
			final Object item = entry.getValue();
			// Stubs are never returned, only concrete items whose attributes all match.
			if(item instanceof ConcreteLogicalItem && matchesWithWildcards((ConcreteLogicalItem) item, attributes)) {
				result.add(itemId);
			}
		}
		return result;
	}
	
	/*
	 * Wildcards: '*' matches any word, '?' matches any single character.
	 */
	private static boolean matchesWithWildcards(ConcreteLogicalItem item, Map attributes)
	{
		final Iterator iter = attributes.keySet().iterator();
		while(iter.hasNext()) {
			String requiredKey = (String) iter.next();
			String availableValue = item.getAttribute(requiredKey);
			// An item lacking a required attribute never matches. An empty attribute map matches
			// every concrete item.
			if(availableValue == null)
				return false;
			String value = (String) attributes.get(requiredKey);
			StringBuffer buf = new StringBuffer();
			// Translates the pattern into a regex. "ab*" becomes "ab\w*", which matches "ab" or
			// "abc_1" but not "ab-c". "a?c" becomes "a.c".
			for(int i = 0; i < value.length(); i++) {
				switch(value.charAt(i)) {
					case '*':
						buf = buf.append("\\w*"); //$NON-NLS-1$
						break;
					case '?':
						buf = buf.append('.');
						break;
					case '.':
						buf = buf.append("\\."); //$NON-NLS-1$
						break;
					default: // escape the other regex metacharacters, which are meant literally as well
						if("\\^$|+()[]{}".indexOf(value.charAt(i)) >= 0) //$NON-NLS-1$
							buf = buf.append('\\');
						buf = buf.append(value.charAt(i));
				}
			}
			value = buf.toString();
			Pattern p = Pattern.compile(value);
			// matches() needs the whole attribute value to match, not just a part of it.
			Matcher m = p.matcher(availableValue);
			if(!m.matches())
				return false;
		}
		return true;
	}
	
}
