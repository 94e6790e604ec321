/*
 * Keeps the loaded data carrier descriptors, keyed by id, and derives global lookup tables from
 * them. attach first peeks at a descriptor to read its id and version, then parses it fully with
 * the handler for that version, stores the result and its file, and calls rebuild. detach drops
 * only the file, dispose drops both, and each then calls rebuild. rebuild clears every derived map
 * and refills it by walking the descriptors in attach order, recording conflicts as global issues.
 * Paths set through setSymbolicPath are kept apart and applied after each rebuild, so they
 * override paths declared by descriptors.
 */
package com.sap.mid.mxp;

import com.sap.mid.xml.XMLProcessor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Provides standard access to logical items, data units and global issues.
 * It does not support the detaching of descriptors by file path.
 */
class BasicScope implements Scope
{
	private static Logger logger = Logger.getLogger("com.sap.mid.mxp"); //$NON-NLS-1$
	
	/**
	 * Transient, so it is null after deserialization; xmlProcessor() creates it again on first
	 * use.
	 */
	private transient XMLProcessor xmlProcessor;

	private XMLProcessor xmlProcessor()
	{
		if(xmlProcessor == null)
			xmlProcessor = new XMLProcessor();
		return xmlProcessor;
	}

	/**
	 * A LinkedHashMap, so rebuild visits descriptors in attach order, and that order decides
	 * conflicts: for logical items and data units the earlier descriptor wins on equal versions,
	 * while for symbolic paths the later one wins.
	 */
	final Map<DataCarrierId, DataCarrierInfo> dataCarriers= new LinkedHashMap<DataCarrierId, DataCarrierInfo>(); // maps DataCarrierId to info 
	/**
	 * An entry here marks a descriptor as attached; detach removes only this entry, so the
	 * descriptor's info still takes part in every rebuild.
	 */
	final Map<DataCarrierId, File> paths= new LinkedHashMap<DataCarrierId, File>(); // maps DataCarrierId to file
	final Map<LogicalItemId, LogicalItem> logicalItems= new HashMap<LogicalItemId, LogicalItem>(); // maps LogicalItemId to LogicalItem (ConcreteLogicalItem or LogicalItemStub)
	final Map<LogicalItemId, DataCarrierId> dataUnitLocations = new HashMap<LogicalItemId, DataCarrierId>(); // maps LogicalItemId to data carrier descriptor id
	final Map<LogicalItemId, LogicalItemId> externalReferences= new HashMap<LogicalItemId, LogicalItemId>(); // maps LogicalItemId (contained, nonstub) to LogicalItemId (the LDC)
	final Map<LogicalItemId, LogicalItem> externalLdcs= new HashMap<LogicalItemId, LogicalItem>(); // maps LogicalItemId (the LDC) to LogicalItemStub
	/**
	 * Refilled by each rebuild from the descriptors, then overlaid with supersededSymbolicPaths.
	 */
	final Map<String, File> symbolicPaths= new HashMap<String, File>(); // maps symbolic names to path components
	/**
	 * Holds only values from setSymbolicPath; rebuild never clears it, so these values survive
	 * attach, detach and dispose.
	 */
	final Map<String, File> supersededSymbolicPaths= new HashMap<String, File>(); // maps symbolic names to path components
	final Set<Issue> globalIssues= new HashSet<Issue>();

	/**
	 * True when, after the last rebuild, any descriptor reported issues or any global issue was
	 * found.
	 */
	private boolean hasIssues;


	public DataCarrierId attach(File dcInfoFile) throws IOException, MXPException
	{
		logger.log(Level.INFO, "attaching", dcInfoFile); //$NON-NLS-1$
		
		// The peek pass reads only the id and version; the handler stops the parse early by
		// throwing AbortParsingException.
		final PeekHandler peeker = new PeekHandler();
		try {
			try {
				xmlProcessor().parse(peeker, dcInfoFile, null);
			} catch(AbortParsingException e) {
				// desired behavior
			} catch(SAXParseException e) {
				// The abort may arrive wrapped in a SAXParseException; only the shared abort
				// instance, compared by identity, is swallowed, and any other parse error is
				// rethrown.
				if(e.getException() != AbortParsingException.ABORT_PARSING_EXCEPTION)
					throw(e);
			}

			final DataCarrierId dcId = peeker.getDataCarrierId();
			final String version = peeker.getVersion();
			logger.log(Level.INFO, "peeked", new Object[] { //$NON-NLS-1$
				"dcId", dcId,  //$NON-NLS-1$
				"version", peeker.getVersion()}); //$NON-NLS-1$
			if(dcId == null)
				throw new MXPException("missing data carrier id"); //$NON-NLS-1$
			if(version == null)
				throw new MXPException("missing version info"); //$NON-NLS-1$
			
			// Attaching a known id again replaces its info and file, because put overwrites both
			// entries.
			if(this.dataCarriers.containsKey(dcId)) {
				logger.info("reattaching"); //$NON-NLS-1$
			}
			
			// The version string picks the full parser; any other version is rejected before
			// anything is stored, so the scope stays unchanged.
			if(version.equals("0.8")) { //$NON-NLS-1$
				final Handler080 handler = new Handler080();
				xmlProcessor().parse(handler, dcInfoFile, null);
				this.dataCarriers.put(dcId, handler.getDataCarrierInfo());
				this.paths.put(dcId, dcInfoFile);
				rebuild();
			}
			else if(version.equals("1.0")) { //$NON-NLS-1$
				final Handler100 handler = new Handler100();
				xmlProcessor().parse(handler, dcInfoFile, null);

				this.dataCarriers.put(dcId, handler.getDataCarrierInfo());
				this.paths.put(dcId, dcInfoFile);
				rebuild();

			}
			else {
				throw new MXPException("incompatible document version " + version); //$NON-NLS-1$
			}
			// Returns the id found by the peek pass, not one taken from the parsed info.
			return dcId;
		} catch (SAXException e) {
			// SAX and parser setup errors are wrapped in MXPException, while IOException from
			// reading the file passes through unchanged.
			throw new MXPException(e);
		} catch (ParserConfigurationException e) {
			throw new MXPException(e);
		}
	}

	/**
	 * Detaches but retains available symbolic paths and references.
	 * @param dcId dc id
	 * @return true iff a data carrier with the given id is known.
	 */
	public boolean detach(DataCarrierId dcId)
	{
		logger.log(Level.INFO, "detaching", dcId); //$NON-NLS-1$
		
		// Check if there is a descriptor with the given dcId.
		if(!this.dataCarriers.containsKey(dcId))
			return false;

		// Returns true even if the descriptor was already detached; afterwards locateDataUnit
		// answers a data carrier request for its units instead of a file.
		this.paths.remove(dcId);
		rebuild();
		return true;
	}
	
	public boolean dispose(DataCarrierId dcId)
	{
		logger.log(Level.INFO, "disposing", dcId); //$NON-NLS-1$
		// An unknown id returns false without a rebuild.
		if (dataCarriers.remove(dcId) != null) { // returns null if no equal descriptor id
			paths.remove(dcId);
			rebuild();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Recomputes all derived maps from scratch, so the result depends only on the descriptors
	 * present and their order, not on the history of attach and detach calls.
	 */
	private void rebuild()
	{
		logicalItems.clear();
		dataUnitLocations.clear();
		externalReferences.clear();
		externalLdcs.clear();
		symbolicPaths.clear();
		globalIssues.clear();
		// Reset here because the flag is built by OR-ing over every descriptor and the global
		// issues below.
		hasIssues = false; 
		
    	final Iterator iter = this.dataCarriers.entrySet().iterator();
    	while (iter.hasNext()) {
    		final Map.Entry entry = (Map.Entry) iter.next();
			final DataCarrierId dcId = (DataCarrierId) entry.getKey();
			final DataCarrierInfo dcInfo = (DataCarrierInfo) entry.getValue();
			logger.log(Level.INFO, "evaluating", new Object[] { //$NON-NLS-1$
				dcId,
				dcInfo.getLogicalDataCarrier() == null
					? "null" //$NON-NLS-1$
					: dcInfo.getLogicalDataCarrier().getQualifiedName()});
			
			this.hasIssues |= dcInfo.hasIssues();
			logger.log(Level.INFO, "dc issues", dcInfo.getIssues()); //$NON-NLS-1$

			
       		// Logical items must be merged before handleReferences, which looks them up to decide
       		// whether a reference is recorded.
       		handleLogicalItems(dcInfo.getLogicalItems());
       		handleDataUnits(dcInfo.getDataUnits(), dcId);
       		handleExternalLogicalDataCarriers(dcInfo.getExternalLogicalDataCarriers());
       		handleReferences(dcInfo.getReferences());
       		handleSymbolicPaths(dcInfo.getSymbolicPaths());
      	}
    	// Runs after all descriptors so that user-set paths replace any same-named path a
    	// descriptor declared.
    	handleSupersededSymbolicPaths();
    	
		this.hasIssues |= !globalIssues.isEmpty();
		logger.log(Level.INFO, "global issues", globalIssues); //$NON-NLS-1$
	}

	/**
	 * Merges one descriptor's items into logicalItems. If the global item is concrete and the
	 * local one does not match, an issue is recorded, and the local item replaces it only when it
	 * is concrete with a strictly higher version. Example: global version 2 and local version 3
	 * gives local; a local version 2 keeps global. A stub is always replaced by a concrete item,
	 * and an issue is raised only if they do not match.
	 */
	private void handleLogicalItems(Map localLogicalItems)
	{
    	final Iterator itemIter = localLogicalItems.entrySet().iterator();
    	while(itemIter.hasNext()) {
    		final Map.Entry itemEntry = (Map.Entry) itemIter.next();
			final LogicalItemId itemId = (LogicalItemId) itemEntry.getKey();
			final LogicalItem localItem = (LogicalItem) itemEntry.getValue();
    		final LogicalItem globalItem = this.logicalItems.get(itemId);
    		logger.log(Level.FINE, "", new Object[] { //$NON-NLS-1$
    			"itemId", itemId," local", localItem," global", globalItem}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    		if(globalItem == null) {
    			logicalItems.put(itemId, localItem);
    		} else 
	    	if(globalItem instanceof ConcreteLogicalItem) {
	        	if(!localItem.matches(globalItem)) {
	        		// does not match
	       			if(localItem instanceof ConcreteLogicalItem) {
	       				final ConcreteLogicalItem localDetailsItem = (ConcreteLogicalItem) localItem;
	       				final ConcreteLogicalItem globalDetailsItem = (ConcreteLogicalItem) globalItem;
	        			if(localDetailsItem.getVersion() > globalDetailsItem.getVersion())
	        				logicalItems.put(itemId, localItem);
	        		}
	        		globalIssues.add(new InconsistentLogicalItemIssue(itemId, globalItem, localItem));
	        		
        		}
        	} else
	    	if(globalItem instanceof LogicalItemStub) {
				if(!globalItem.matches(localItem)) {
					globalIssues.add(new InconsistentLogicalItemIssue(itemId, globalItem, localItem));
        		}
        		// A concrete item is more detailed than the stub, so it replaces it.
	    		if(localItem instanceof ConcreteLogicalItem)
        			logicalItems.put(itemId, localItem);
        	}
    	}
	}

	/**
	 * The first descriptor holding a data unit claims its location. Every later duplicate adds an
	 * issue, and it takes over only with a strictly higher version. Example: A has v1 and B has
	 * v2, so location is B; if B also has v1, location stays A.
	 */
	private void handleDataUnits(Map dataUnits, DataCarrierId dcId)
	{
		final Iterator iter = dataUnits.entrySet().iterator();
    	while(iter.hasNext()) {
    		final Map.Entry duEntry = (Map.Entry) iter.next();
			final LogicalItemId lduId = (LogicalItemId) duEntry.getKey();
    		final DataCarrierId oldDcId = this.dataUnitLocations.get(lduId);
    		logger.log(Level.FINE, "", new Object[] { //$NON-NLS-1$
    			"lduId", lduId, " oldDcId", oldDcId}); //$NON-NLS-1$ //$NON-NLS-2$
    		if(oldDcId == null) {
    			dataUnitLocations.put(lduId, dcId);
    		} else {
    			final DataUnit newDu = (DataUnit) duEntry.getValue();
    			final DataCarrierInfo formerDescriptor =
    				this.dataCarriers.get(oldDcId); 
    			// oldDcId was set earlier in this same rebuild, so its descriptor is present in
    			// dataCarriers.
    			final DataUnit formerDu = formerDescriptor.getDataUnit(lduId);
    			globalIssues.add(new DuplicateDataUnitIssue(lduId, formerDu, oldDcId, newDu, dcId));
   
				if(newDu.getVersion() > formerDu.getVersion())
					dataUnitLocations.put(lduId, dcId);
			}
		}
	}
	
	private void handleExternalLogicalDataCarriers(Map externalLdcs)
	{
		// A later descriptor overwrites an earlier entry for the same carrier id.
		this.externalLdcs.putAll(externalLdcs);
	}
	
	/**
	 * Records a reference only when the item is unknown or a stub so far; concrete items and data
	 * units are ignored. An entry recorded here is kept even if a later descriptor then supplies a
	 * concrete item.
	 */
	private void handleReferences(Map references)
	{
		final Iterator iter = references.entrySet().iterator();
    	while(iter.hasNext()) {
    		final Map.Entry entry = (Map.Entry) iter.next();
			final LogicalItemId itemId = (LogicalItemId) entry.getKey();
			final LogicalItemId ldcId = (LogicalItemId) entry.getValue();
    		final LogicalItem item = this.logicalItems.get(itemId);
    		if(item == null) {
    			externalReferences.put(itemId, ldcId);
    		} else 
    		if(item instanceof LogicalItemStub) {
				externalReferences.put(itemId, ldcId);
    		} else
    		if(item instanceof LogicalDataUnit || item instanceof ConcreteLogicalItem) {
    			// Ignore; if a data unit has been superseded it still appears as a contained logical item.
    		}
    	}
	}

	
	/**
	 * Values are compared as path strings. A differing value adds an issue and then replaces the
	 * old one. Example: "ROOT" declared as "a" and then as "b" gives an issue (a, b) and the value
	 * b.
	 */
	private void handleSymbolicPaths(Map symbolicPaths)
	{
		final Iterator iter = symbolicPaths.entrySet().iterator();
    	while(iter.hasNext()) {
    		final Map.Entry entry = (Map.Entry) iter.next();
    		final String symbolicName = (String) entry.getKey();
    		final File oldPath = this.symbolicPaths.get(symbolicName);
    		final String oldSymbolicPath = oldPath == null ? null : oldPath.getPath();
    		final String symbolicPath = (String) entry.getValue();
    		if(oldSymbolicPath != null && !symbolicPath.equals(oldSymbolicPath)) {
    			globalIssues.add(new DuplicateSymbolicPathIssue(symbolicName,
    														  oldSymbolicPath,
    														  symbolicPath));
    		}
    		this.symbolicPaths.put(symbolicName, new File(symbolicPath));
    	}
	}
	
	private void handleSupersededSymbolicPaths()
	{
		final Iterator iter = supersededSymbolicPaths.entrySet().iterator();
    	while(iter.hasNext()) {
    		final Map.Entry entry = (Map.Entry) iter.next();
    		final String symbolicName = (String) entry.getKey();
    		final File symbolicPath = (File) entry.getValue();
    		this.symbolicPaths.put(symbolicName, symbolicPath);
    		
    	}
	}

	public LogicalItem getLogicalItem(LogicalItemId itemId)
	{
		logger.log(Level.FINE, "itemId", itemId); //$NON-NLS-1$
		return this.logicalItems.get(itemId);
	}

	/**
	 * Stubs are never returned; attribute values must be exactly equal, and an empty map matches
	 * every concrete item.
	 */
	public List<LogicalItemId> getLogicalItems(Map<String, String> attributes)
	{
		logger.log(Level.FINE, "attributes", attributes); //$NON-NLS-1$
		final List<LogicalItemId> result = new ArrayList<LogicalItemId>();
		final Iterator<Map.Entry<LogicalItemId, LogicalItem>> iter = this.logicalItems.entrySet().iterator();
		while(iter.hasNext()) {
			final Map.Entry<LogicalItemId, LogicalItem> entry = iter.next();
			final LogicalItemId itemId = entry.getKey();
			final Object item = entry.getValue();
			if(item instanceof ConcreteLogicalItem && matches((ConcreteLogicalItem) item, attributes)) {
				result.add(itemId);
			}
		}
		return result;
	}

	/**
	 * Returns a mixed list: ids of matching concrete items in the closure, one
	 * SpecificDataCarrierRequest per referenced stub, and a single trailing null if any stub lacks
	 * a reference. Ids in the closure that have no entry in logicalItems add nothing.
	 */
	public List<Object> getLogicalItems(LogicalItemId itemId, Map<String, String> attributes)
	{
		logger.log(Level.FINE, "", new Object[] { //$NON-NLS-1$
			"itemId", itemId, "attributes", attributes}); //$NON-NLS-1$ //$NON-NLS-2$
		
		boolean hasUnresolvedReferences = false;
		final Set<LogicalItemId> transitiveClosure = new HashSet<LogicalItemId>();
		findTransitiveClosure(itemId, transitiveClosure); // result goes into transitiveClosure
		final List<Object> result = new ArrayList<Object>();
		final Iterator iterator = transitiveClosure.iterator();
		while(iterator.hasNext()) {
			LogicalItemId subitemId = (LogicalItemId) iterator.next();
			Object subitem = this.logicalItems.get(subitemId);
			if(subitem instanceof ConcreteLogicalItem) {
				if(matches((ConcreteLogicalItem) subitem, attributes)) {
					result.add(subitemId);
				}
			} else
			if(subitem instanceof LogicalItemStub) {
				// subitem is either a kit or a DU
				LogicalItemId ldcId = externalReferences.get(subitemId);
				if(ldcId == null) {
					hasUnresolvedReferences = true;
				} else {
					LogicalItemStub ldc = (LogicalItemStub) externalLdcs.get(ldcId);
					result.add(createSpecificDataCarrierRequest(ldcId, ldc));
				}
			}
		}
		if(hasUnresolvedReferences) {
			result.add(null); // add unspecific dcr
		}
		return result;
	}
	
	
	/**
	 * An id is added before it is looked up, so unknown ids are included, and the contains check
	 * stops cycles between kits and repeated visits.
	 */
	private void findTransitiveClosure(LogicalItemId itemId, Set<LogicalItemId> transitiveClosure)
	{
		if(transitiveClosure.contains(itemId))
			return;
		else
			transitiveClosure.add(itemId);
		Object item = logicalItems.get(itemId);
		if(item instanceof Kit) {
			final Iterator<LogicalItemId> iterator = ((Kit) item).getSubitems().iterator();
			while(iterator.hasNext()) {
				LogicalItemId subitemId = iterator.next();
				findTransitiveClosure(subitemId, transitiveClosure);
			}
		}
	}

	private static boolean matches(ConcreteLogicalItem item, Map<String, String> attributes)
	{
		final Iterator<String> iter = attributes.keySet().iterator();
		while(iter.hasNext()) {
			String requiredKey = iter.next();
			String availableValue = item.getAttribute(requiredKey);
			if(availableValue == null || !availableValue.equals(attributes.get(requiredKey))) {
				return false;
			}
		}
		return true;
	}
	
	
	
	
	
	/**
	 * Returns a File, an UnspecificDataCarrierRequest, a SpecificDataCarrierRequest, a
	 * SymbolicPathRequest, or null. Units not located on any descriptor are resolved through
	 * references to external logical data carriers; a missing reference gives a null ldcId, which
	 * HashMap accepts as a key, so it ends in the unspecific request.
	 */
	public Object locateDataUnit(LogicalItemId lduId)
	{
		logger.log(Level.FINE, "lduId", lduId); //$NON-NLS-1$
		final DataCarrierId dcId = dataUnitLocations.get(lduId);
		logger.log(Level.FINER, "dcId", dcId); //$NON-NLS-1$
		if(dcId == null) {
			final LogicalItemId ldcId = externalReferences.get(lduId);
			Object ldc = externalLdcs.get(ldcId);
			if (ldc == null) {
				logger.log(Level.FINER, "no ldc", ldcId); //$NON-NLS-1$
				return new UnspecificDataCarrierRequest();
			} else if (ldc instanceof LogicalItemStub) {
				logger.log(Level.FINER, "specific data carrier request", new Object[] { //$NON-NLS-1$
					ldcId, ldc});
				return createSpecificDataCarrierRequest(ldcId, (LogicalItemStub) ldc);
			} else if (ldc instanceof LogicalDataCarrier) {
				logger.log(Level.WARNING, "not found on this ldc", new Object[] { //$NON-NLS-1$
					ldcId, ldc});
				return null;
			} else {
				logger.log(Level.WARNING, "not an ldc", new Object[] { //$NON-NLS-1$
					ldcId, ldc});
				return null;
			}
		}
		final DataCarrierInfo dcInfo = dataCarriers.get(dcId);
		final File dcPath = paths.get(dcId);
		// A detached descriptor cannot resolve paths, so a request for its own logical data
		// carrier is returned instead.
		if(dcPath == null) {
			// The descriptor is detached
			final LogicalItemId ldcId = dcInfo.getLogicalDataCarrierId();
			final LogicalDataCarrier ldc = dcInfo.getLogicalDataCarrier(); 
			SpecificDataCarrierRequest sdcr = new SpecificDataCarrierRequest(
				ldcId, ldc.getNamespace(), ldc.getName());
			logger.log(Level.FINER, "specific data carrier request", sdcr); //$NON-NLS-1$
			return sdcr;
		}
		// Otherwise there should be a matching DataUnit of this document:
		final DataUnit dataUnit = dcInfo.getDataUnits().get(lduId);
		final Path duPath = dataUnit.getPath();
		if(duPath == null) {
			logger.log(Level.FINER, "none"); //$NON-NLS-1$
			return null;
		} else if(duPath instanceof AbsolutePath) {
			final File path = new File(((AbsolutePath) duPath).getPath());
			logger.log(Level.FINER, "absolute", path.getPath()); //$NON-NLS-1$
			return path;
		} else if(duPath instanceof RelativePath) {
			// A relative path is resolved against the directory that holds the descriptor file.
			final File path = new File(dcPath.getParentFile(), ((RelativePath) duPath).getPath());
			logger.log(Level.FINER, "relative", path.getPath()); //$NON-NLS-1$
			return path;
		} else if(duPath instanceof CompositePath) {
			// Example: symbolic part "DATA" mapped to /mnt/x and relative part "sub/f.bin" give
			// /mnt/x/sub/f.bin; an unmapped name gives a request for that name instead.
			final String symbolicName = ((CompositePath) duPath).getSymbolicPart();
			final File symbolicPath = symbolicPaths.get(symbolicName);
			if(symbolicPath == null) {
				logger.log(Level.FINER, "composite, unresolved symbolic part", symbolicName); //$NON-NLS-1$
				return new SymbolicPathRequest(symbolicName);
			} else {
				final File path = new File(symbolicPath, ((CompositePath) duPath).getRelativePart());
				logger.log(Level.FINER, "composite", path); //$NON-NLS-1$
				return path;
			}
		} else {
			logger.log(Level.WARNING, "unknown path type", duPath); //$NON-NLS-1$
			return null;
		}
	}

	private static SpecificDataCarrierRequest createSpecificDataCarrierRequest(
		LogicalItemId ldcId, LogicalItemStub ldc)
	{
		return new SpecificDataCarrierRequest(ldcId, ldc.getNamespace(), ldc.getName());
	}
	

	public Set<Issue> getIssues()
	{
		// A read-only view of the live set, so it reflects later rebuilds.
		return Collections.unmodifiableSet(globalIssues);
	}

	public Set<Issue> getIssues(DataCarrierId dataCarrierId)
	{
		final DataCarrierInfo dcInfo = this.dataCarriers.get(dataCarrierId);
		// null for an unknown id, and an empty set for a known descriptor without issues.
		if(dcInfo == null)
			return null;
		else {
			final Set<Issue> issues = dcInfo.getIssues();
			if(issues.isEmpty())
				return Collections.emptySet();
			else
				return Collections.unmodifiableSet(issues);
		}
	}

	public boolean hasIssues()
	{
		return hasIssues;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return
			"BasicScope: \n" + //$NON-NLS-1$
			"DATA CARRIERS " + dataCarriers + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
			"PATHS " + paths + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
			"LOGICAL_ITEMS " + logicalItems + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
			"DATA_UNIT_LOCATIONS " + dataUnitLocations + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
			"ISSUES " + globalIssues + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Set<String> getSymbolicPaths()
	{
		// A read-only view of the live key set, so later rebuilds and setSymbolicPath calls show
		// through.
		Set<String> symbolicPaths = Collections.unmodifiableSet(this.symbolicPaths.keySet());
		logger.log(Level.FINER, "", symbolicPaths); //$NON-NLS-1$
		return symbolicPaths;
	}

	public File getSymbolicPath(String symbolicName)
	{
		File symbolicPath = symbolicPaths.get(symbolicName);
		logger.log(Level.FINER, "", new Object[] { symbolicName, symbolicPath}); //$NON-NLS-1$
		return symbolicPath;
	}

	public void setSymbolicPath(String symbolicName, File path)
	{
		logger.log(Level.FINE, "", new Object[] { symbolicName, path}); //$NON-NLS-1$
		// Both maps are updated, so the value applies at once and also survives rebuilds. Passing
		// null removes both entries, but a path declared by a descriptor comes back on the next
		// rebuild.
		if(path == null) {
			supersededSymbolicPaths.remove(symbolicName);
			symbolicPaths.remove(symbolicName);
		} else {
			supersededSymbolicPaths.put(symbolicName, path);
			symbolicPaths.put(symbolicName, path);
		}
	}
	

}
