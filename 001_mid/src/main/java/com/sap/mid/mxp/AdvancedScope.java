package com.sap.mid.mxp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Instances of this class represent results of registry scans.
 * This class can be used as an abstraction layer between low level results of scans and
 * users of the library.
 */
public class AdvancedScope extends BasicScope {

	private static final String UNIDENTIFIED = "Unknown!";

	/**
	 * Get the data unit with the given logical id
	 * @param logicalDataUnitId ID of the logical data unit
	 * @return DataUnit
	 */
	public DataUnit getDataUnit(LogicalItemId logicalDataUnitId) {
		DataCarrierInfo info=getDataCarrierInfo(logicalDataUnitId);		
		if(info!=null)
			return info.getDataUnit(logicalDataUnitId);
		else
			return null;
	}
	
	/** 
	 * Get the data carrier info for the carrier containing the data unit with the given logical data unit id 
	 * @param lduId ID of a logical data unit
	 * @return DataCarrierInfo describing the data carrier of the logical data unit
	 */
	public DataCarrierInfo getDataCarrierInfo(LogicalItemId lduId) {
		// An unknown unit yields a null carrier id, which is then passed to dataCarriers.get as
		// is.
		DataCarrierId dcId=dataUnitLocations.get(lduId);
		return dataCarriers.get(dcId);
	}
	
	/**
	 * Get the logical data carrier info for the logical data carrier containing the data unit with the given 
	 * logical data unit id
	 * @param lduId ID of a logical data unit
	 * @return LogicalDataCarrier containing the info about a data carrier
	 */
	public LogicalDataCarrier getLogicalDataCarrier(LogicalItemId lduId) {
		DataCarrierInfo info=getDataCarrierInfo(lduId);
		if(info!=null)
			return info.getLogicalDataCarrier();
		else
			return null;
	}
	
	/** 
	 * Get the data carrier info for the carrier with the given id 
	 * @param id ID of a data carrier
	 * @return DataCarrierInfo describing the data carrier 
	 */	
	public DataCarrierInfo getDataCarrierInfo(DataCarrierId id) {
		return dataCarriers.get(id);
	}
	
	/** 
	 * Get the Set of all descriptor IDs available in this scope 
	 * @return Set of DataCarrierId
	 */
	public Set<DataCarrierId> getDescriptorIds() {
		// This is the key set view of dataCarriers, so removing an id from it also removes that
		// carrier from this scope.
		return dataCarriers.keySet();
	}
		
	/**
	 * Check if the given logical id is a reference id
	 * @param liId ID of a logical data unit
	 * @return true if the given id is an ID of an external reference
	 */
	public boolean isReference(LogicalItemId liId) {
		return externalReferences.containsKey(liId);
	}
	
	/**
	 * Checks if a path is known for the data carrier.
	 * If isAttached() returns true, then getPath() for that carrier does not return UNIDENTIFIED
	 * @param dataCarrierId ID of the data carrier to be checked
	 * @return true if the given data carrier is attached directly
	 */
	public boolean isAttached(DataCarrierId dataCarrierId) {
		// A carrier whose path is null counts as not attached, which keeps isAttached consistent
		// with getPath.
		return (paths.get(dataCarrierId)!=null);
	}
	
	/**
	 * Get the path of the data carrier. Returns "Unknown!" if no path is known;
	 * call isAttached() when it is important to know if a path is available
	 * @param dataCarrierId ID of the data carrier
	 * @return Path of the given data carrier
	 */
	public String getPath(DataCarrierId dataCarrierId) {
		Object path=paths.get(dataCarrierId);
		if(path==null)
			return UNIDENTIFIED;
		else
			return path.toString();
	}
	
	/** 
	 * Get the set of logical data unit IDs found on the specified descriptor 
	 * @param dataCarrierId ID of the data carrier whose logical items will be returned
	 * @return Set of the logical items of the data carrier
	 */
	public Set<LogicalItemId> getLogicalItems(DataCarrierId dataCarrierId) {
		// Unlike getDataCarrierInfo, an unknown carrier id throws NullPointerException here
		// instead of returning null.
		return dataCarriers.get(dataCarrierId).getLogicalItems().keySet();
	}
	
	/**
	 * Get a list of messages describing all issues that were found during the data carrier (descriptor) analysis
	 * @return List of strings describing all errors found during reading of data carriers
	 */
	public List<String> getMessages() {
		List<String> allMessages=new ArrayList<String>();
		Iterator iter=dataCarriers.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry entry=(Map.Entry)iter.next();
			DataCarrierId descriptorId=(DataCarrierId)entry.getKey();
			DataCarrierInfo descriptor=(DataCarrierInfo)entry.getValue();
			if(descriptor.hasIssues()) {
				// add the descriptor id
				allMessages.add("*** Descriptor id="+descriptorId);
				// add the issues of that descriptor
				Iterator issueIter=descriptor.getIssues().iterator();
				while(issueIter.hasNext()) {
					Issue issue=(Issue)issueIter.next();
					allMessages.add(issue.getMessage(this)); 
				}
			}
		}
		// Global issues come after all descriptor sections, under one "*** All" header written
		// only when there are any. With no issues anywhere the list is empty.
		if(!globalIssues.isEmpty()) {
			allMessages.add("*** All");
			Iterator issueIter=globalIssues.iterator();
			while(issueIter.hasNext()) {
				Issue issue=(Issue)issueIter.next();
				allMessages.add(issue.getMessage(this)); 
			}
		}
		return allMessages;
	}

	/**
	 * @return all logical items
	 */
	public Map<LogicalItemId, LogicalItem> getLogicalItems() {
		// Returns the internal map itself, so changes made by callers alter this scope.
		return logicalItems;
	}
	
	/** 
	 * Finds all logical items that match the given attributes. Supports * and ? wildcards.
	 * @param attributes Map containing logical item attributes to match (values can contain wildcards)
	 * @return List containing the IDs of matching logical items
	 */
	public List<LogicalItemId> findLogicalItems(Map<String,String> attributes) {
		List<LogicalItemId> result=new ArrayList<LogicalItemId>();
		Iterator iter=logicalItems.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry entry=(Map.Entry)iter.next();
			LogicalItemId itemId=(LogicalItemId)entry.getKey();
			Object item=entry.getValue();
			// Only ConcreteLogicalItem entries are tested; other kinds of logical item never
			// appear in the result.
			if(item instanceof ConcreteLogicalItem) {
				if(matchesWithWildcards((ConcreteLogicalItem)item, attributes))
					result.add(itemId);
			}
		}
		return result;
	}
	
	/**
	 * Every key in attributes must be present on the item and its whole value must match. An empty
	 * map matches every item. A null pattern value throws at value.length().
	 */
	private static boolean matchesWithWildcards(ConcreteLogicalItem item, Map<String,String> attributes) {		
		Iterator iter=attributes.keySet().iterator();
		while(iter.hasNext()) {
			String requiredKey=(String)iter.next();
			String availableValue=item.getAttribute(requiredKey);
			if(availableValue==null)
				return false;
			
			String value=attributes.get(requiredKey);
			// Replace * with "\w*" and ? with "."
			StringBuffer buf=new StringBuffer();
		    for(int i=0;i<value.length();i++) {
		    	char c=value.charAt(i);
		    	switch (c) {
					case '*':
						// '*' matches only word characters (letters, digits, underscore), so "ab*"
						// matches "abc" but not "ab-c" or "ab.c".
						buf=buf.append("\\w*");
						break;
					case '?':
						buf=buf.append('.');
						break;
					case '.':	// escape dots which were meant to be literal (not wildcard) dots
						buf=buf.append("\\.");
						break;
					default:	// escape the other regex metacharacters, which are meant literally as well
						// Backslash is escaped too, so a pattern can hold no regex escape
						// sequences; every character other than '*' and '?' is literal.
						if("\\^$|+()[]{}".indexOf(c) >= 0)
							buf=buf.append('\\');
						buf=buf.append(value.charAt(i));
						break;
				}
		    }
		    value=buf.toString();
		    Pattern p = Pattern.compile(value);
			Matcher m = p.matcher(availableValue);
			// matches() tests the whole value, so "ab" does not match "abc" unless a wildcard
			// covers the rest.
			if(!m.matches())
				return false;
		}
		return true;
	}

}
