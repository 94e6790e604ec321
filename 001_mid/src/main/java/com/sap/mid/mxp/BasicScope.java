/*
 * Keeps a set of data carriers, each read from an XML info file into a DataCarrierInfo, and merges
 * them into global indexes: logical items, where each data unit lives, external references,
 * external logical data carriers, symbolic paths and cross-carrier issues. The attach, detach,
 * dispose and multitach methods change only dataCarriers and paths, then call rebuild, which
 * clears the derived maps and fills them again from every carrier in attach order. Query methods
 * answer from these indexes, returning files where a location is known and request objects where a
 * carrier or symbolic path is still needed. Symbolic paths set by the caller are kept apart, so
 * they survive every rebuild.
 */
package com.sap.mid.mxp;

import com.sap.mid.xml.XMLProcessor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import static java.util.logging.Level.CONFIG;
import static java.util.logging.Level.FINE;
import static java.util.logging.Level.FINER;
import static java.util.logging.Level.WARNING;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

class BasicScope implements Scope {
	
	private static Logger logger = Logger.getLogger("com.sap.mid.mxp");

	/**
	 * Transient, so after deserialization it is null; xmlProcessor() creates it again on first
	 * use.
	 */
	private transient XMLProcessor xmlProcessor;
	
	private XMLProcessor xmlProcessor() {
		if (xmlProcessor == null) {
			xmlProcessor = new XMLProcessor();
		}
		return xmlProcessor;
	}

	/**
	 * Insertion order fixes the order rebuild visits carriers, which settles ties: the first
	 * carrier keeps a logical item or data unit of equal rank, and the last carrier's symbolic
	 * path wins. A key here with no entry in paths is a detached carrier whose content still
	 * counts.
	 */
	final Map<DataCarrierId, DataCarrierInfo> dataCarriers = new LinkedHashMap<DataCarrierId, DataCarrierInfo>();

	/**
	 * Info file of each attached carrier; removing the entry is what detaching means.
	 */
	final Map<DataCarrierId, File> paths = new LinkedHashMap<DataCarrierId, File>();

	final Map<LogicalItemId, LogicalItem> logicalItems = new HashMap<LogicalItemId, LogicalItem>();

	/**
	 * Maps each logical data unit id to the carrier chosen to supply it.
	 */
	final Map<LogicalItemId, DataCarrierId> dataUnitLocations = new HashMap<LogicalItemId, DataCarrierId>();

	/**
	 * Filled only for items that are unknown or stubs at the time the carrier's references are
	 * read.
	 */
	final Map<LogicalItemId, LogicalItemId> externalReferences = new HashMap<LogicalItemId, LogicalItemId>();

	final Map<LogicalItemId, LogicalItem> externalLdcs = new HashMap<LogicalItemId, LogicalItem>();

	final Map<String, File> symbolicPaths = new HashMap<String, File>();

	/**
	 * Values from setSymbolicPath; rebuild never clears this map and applies it after all
	 * carriers.
	 */
	final Map<String, File> supersededSymbolicPaths = new HashMap<String, File>();

	/**
	 * Cleared at the start of each rebuild, so it only ever describes the current carriers.
	 */
	final Set<Issue> globalIssues = new HashSet<Issue>();

	/**
	 * True if any carrier reports issues of its own or any global issue was found in the last
	 * rebuild.
	 */
	private boolean hasIssues;

	//	ATTACHING

	public DataCarrierId attach(File infoFile) throws IOException, MXPException {
		logger.log(CONFIG, "attaching data carrier at {0}", infoFile);
		DataCarrierId dataCarrierId = doAttach(infoFile);
		rebuild();
		logger.log(FINE, "attached {0} at {1}", new Object[]{dataCarrierId, infoFile});
		return dataCarrierId;
	}

	/**
	 * The carrier's info stays in dataCarriers, so its items stay in scope and data unit lookups
	 * return a request for the carrier. Returns true for any known id, even one already detached.
	 */
	public boolean detach(DataCarrierId dataCarrierId) {
		logger.log(CONFIG, "detaching {0}", dataCarrierId);
		if (dataCarriers.containsKey(dataCarrierId)) {
			File infoFile = paths.remove(dataCarrierId);
			rebuild();
			if (infoFile == null) {
				logger.log(FINE, "{0} already semiavailable, nothing done", dataCarrierId);
			} else {
				logger.log(FINE, "detached {0} from {1}", new Object[]{dataCarrierId, infoFile});
			}
			return true;
		}
		logger.log(FINE, "{0} was unknown, nothing done", dataCarrierId);
		return false;
	}

	/**
	 * Unlike detach, removes the carrier's info too, so a detached carrier can still be disposed;
	 * returns false only for an unknown id.
	 */
	public boolean dispose(DataCarrierId dataCarrierId) {
		logger.log(CONFIG, "disposing {0}", dataCarrierId);
		if (dataCarriers.remove(dataCarrierId) != null) {
			File infoFile = paths.remove(dataCarrierId);
			rebuild();
			if (infoFile == null) {
				logger.log(FINE, "disposed {0}, was detached}", dataCarrierId);
			} else {
				logger.log(FINE, "disposed {0} from {1}", new Object[]{dataCarrierId, infoFile});
			}
			return true;
		}
		logger.log(FINE, "{0} was not attached, nothing done", dataCarrierId);
		return false;
	}

	/**
	 * Detaches run before disposes and attaches, so an id listed in more than one collection ends
	 * up attached if its file is in the attach list. A null collection is skipped. A failing file
	 * does not stop the others; its exception is stored under that file, so an empty map means
	 * every attach succeeded.
	 */
	public Map<File, Exception> multitach(Collection<DataCarrierId> dataCarriersToDetach, Collection<DataCarrierId> dataCarriersToDispose, Collection<File> dataCarriersToAttach) {
		logger.log(CONFIG, "multitaching, detaching {0}, disposing {1}, attaching {2}", new Object[]{dataCarriersToDetach, dataCarriersToDispose, dataCarriersToAttach});
		final Map<File, Exception> exceptions = new LinkedHashMap<File, Exception>();
		if (dataCarriersToDetach != null) {
			for (DataCarrierId dataCarrierId : dataCarriersToDetach) {
				logger.log(FINE, "detaching {0}", dataCarrierId);
				paths.remove(dataCarrierId);
			}
		}
		if (dataCarriersToDispose != null) {
			for (DataCarrierId dataCarrierId : dataCarriersToDispose) {
				logger.log(FINE, "disposing {0}", dataCarrierId);
				dataCarriers.remove(dataCarrierId);
				paths.remove(dataCarrierId);
			}
		}
		if (dataCarriersToAttach != null) {
			for (File infoFile : dataCarriersToAttach) {
				logger.log(FINE, "attaching {0}", infoFile);
				try {
					doAttach(infoFile);
				} catch (MXPException e) {
					exceptions.put(infoFile, e);
					logger.log(WARNING, "", e);
				} catch (IOException e) {
					exceptions.put(infoFile, e);
					logger.log(WARNING, "", e);
				}
			}
		}
		// Still needed when nothing was attached, since detaches and disposes alone do not
		// rebuild.
		rebuild(); 
		logger.log(FINE, "multitaching finshed");
		return exceptions;
	}

	/**
	 * Parses the file twice: PeekHandler reads only the carrier id and version, then a handler
	 * chosen by the version parses the whole file. Nothing is stored unless both values are
	 * present and the version is known, so on any exception the scope is unchanged. A known id is
	 * replaced, both its info and its path, which also reattaches a detached carrier. For example
	 * a file with version "1.1" is parsed by Handler110.
	 */
	private DataCarrierId doAttach(File infoFile) throws IOException, MXPException {
		PeekHandler peeker = new PeekHandler();
		try {
			try {
				// The peek handler stops the parse early by throwing AbortParsingException, which
				// may come out directly or wrapped in a SAXParseException.
				xmlProcessor().parse(peeker, infoFile, null);
			} catch (AbortParsingException e) {
				// ignore
			} catch (SAXParseException e) {
				// Compared by identity with the shared abort instance; any other parse error is
				// rethrown and then wrapped as MXPException below.
				if (e.getException() != AbortParsingException.ABORT_PARSING_EXCEPTION) {
					throw e;
				}
			}
			DataCarrierId dataCarrierId = peeker.getDataCarrierId();
			String version = peeker.getVersion();
			logger.log(FINE, "peeked {0} (version {1})", new Object[]{dataCarrierId, peeker.getVersion()});
			if (dataCarrierId == null) {
				throw new MXPException("missing data carrier id");
			}
			if (version == null) {
				throw new MXPException("missing version info");
			}
			// Only logs; the puts below overwrite the existing entry.
			if (dataCarriers.containsKey(dataCarrierId)) {
				File oldInfoFile = paths.get(dataCarrierId);
				if (oldInfoFile == null) {
					logger.log(FINE, "reattaching {0}", dataCarrierId);
				} else {
					logger.log(FINE, "reattaching {0}, was attached at {1}", new Object[]{dataCarrierId, oldInfoFile});
				}
			}
			if (version.equals("0.8")) {
				Handler080 handler = new Handler080();
				xmlProcessor().parse(handler, infoFile, null);
				dataCarriers.put(dataCarrierId, handler.getDataCarrierInfo());
				paths.put(dataCarrierId, infoFile);
				rebuild();
			} else if (version.equals("1.0")) {
				Handler100 handler = new Handler100();
				xmlProcessor().parse(handler, infoFile, null);
				dataCarriers.put(dataCarrierId, handler.getDataCarrierInfo());
				paths.put(dataCarrierId, infoFile);
				rebuild();
			} else if (version.equals("1.1")) {
				Handler110 handler = new Handler110();
				xmlProcessor().parse(handler, infoFile, null);
				dataCarriers.put(dataCarrierId, handler.getDataCarrierInfo());
				paths.put(dataCarrierId, infoFile);
				rebuild();
			} else {
				throw new MXPException("incompatible document version " + version);
			}
			return dataCarrierId;
		} catch (SAXException e) {
			throw new MXPException(e);
		} catch (ParserConfigurationException e) {
			throw new MXPException(e);
		}
	}

	//	REBUILDING

	private void rebuild() {
		logger.log(FINER, "rebuilding");
		logicalItems.clear();
		dataUnitLocations.clear();
		externalReferences.clear();
		externalLdcs.clear();
		symbolicPaths.clear();
		globalIssues.clear();
		hasIssues = false;
		for (Map.Entry<DataCarrierId, DataCarrierInfo> entry : dataCarriers.entrySet()) {
			DataCarrierId dcId = entry.getKey();
			DataCarrierInfo dcInfo = entry.getValue();
			logger.log(FINER, "evaluating data carrier id {0} - {1}", new Object[]{dcId, dcInfo.getLogicalDataCarrier() == null ? "null" : dcInfo.getLogicalDataCarrier().getQualifiedName()});
			// Or-ed so that one carrier with issues marks the whole scope, however the later
			// carriers look.
			hasIssues |= dcInfo.hasIssues();
			logger.log(FINER, "data carrier issues {0}", dcInfo.getIssues());
			handleLogicalItems(dcInfo.getLogicalItems());
			handleDataUnits(dcInfo.getDataUnits(), dcId);
			handleExternalLogicalDataCarriers(dcInfo.getExternalLogicalDataCarriers());
			handleReferences(dcInfo.getReferences());
			handleSymbolicPaths(dcInfo.getSymbolicPaths());
		}
		handleSupersededSymbolicPaths();
		hasIssues |= !globalIssues.isEmpty();
		logger.log(FINER, "global issues {0}", globalIssues);
	}

	/**
	 * The first carrier to declare an id stores its item. Against a stored concrete item, a
	 * mismatching local item adds an issue and replaces the stored one only if it is concrete with
	 * a strictly higher version; for example stored version 2 and local version 3 gives version 3
	 * plus an issue. A stored stub is replaced by any concrete local item, with an issue only if
	 * the stub does not match.
	 */
	private void handleLogicalItems(Map<LogicalItemId, LogicalItem> localLogicalItems) {
		logger.log(FINER, "handling {0} logical item(s)", new Integer(localLogicalItems.size()));
		for (Map.Entry<LogicalItemId, LogicalItem> itemEntry : localLogicalItems.entrySet()) {
			LogicalItemId itemId = itemEntry.getKey();
			LogicalItem localItem = itemEntry.getValue();
			LogicalItem globalItem = logicalItems.get(itemId);
			logger.log(FINER, "logical item id {0} - local {1} - global {2}", new Object[]{itemId, localItem, globalItem});
			if (globalItem == null) {
				logicalItems.put(itemId, localItem);
				continue;
			}
			if (globalItem instanceof ConcreteLogicalItem) {
				// The two branches call matches in opposite directions: here on the local item,
				// below on the stored stub.
				if (!localItem.matches(globalItem)) {
					if (localItem instanceof ConcreteLogicalItem) {
						if (((ConcreteLogicalItem) localItem).getVersion() > ((ConcreteLogicalItem) globalItem).getVersion()) {
							logicalItems.put(itemId, localItem);
						}
					}
					globalIssues.add(new InconsistentLogicalItemIssue(itemId, globalItem, localItem));
				}
				continue;
			}
			if (globalItem instanceof LogicalItemStub) {
				if (!globalItem.matches(localItem)) {
					globalIssues.add(new InconsistentLogicalItemIssue(itemId, globalItem, localItem));
				}
				if (localItem instanceof ConcreteLogicalItem) {
					logicalItems.put(itemId, localItem);
				}
				continue;
			}
		}
	}

	/**
	 * The first carrier listing a data unit claims it. Each later listing adds a
	 * DuplicateDataUnitIssue even if the units are identical, and moves the location only for a
	 * strictly higher version: a unit at version 1 on the first carrier and version 2 on the
	 * second ends on the second; at equal versions it stays on the first.
	 */
	private void handleDataUnits(Map<LogicalItemId, DataUnit> dataUnits, DataCarrierId dcId) {
		logger.log(FINER, "handling {0} data unit(s) on {1}", new Object[]{new Integer(dataUnits.size()), dcId});
		for (Map.Entry<LogicalItemId, DataUnit> duEntry : dataUnits.entrySet()) {
			LogicalItemId lduId = duEntry.getKey();
			DataCarrierId oldDcId = dataUnitLocations.get(lduId);
			logger.log(FINER, "logical data unit id {0} - old dc id {1}", new Object[]{lduId, oldDcId});
			if (oldDcId == null) {
				dataUnitLocations.put(lduId, dcId);
				continue;
			}
			DataUnit newDu = duEntry.getValue();
			// oldDcId was taken from dataCarriers during this rebuild, so its info is present.
			DataUnit formerDu = dataCarriers.get(oldDcId).getDataUnit(lduId);
			globalIssues.add(new DuplicateDataUnitIssue(lduId, formerDu, oldDcId, newDu, dcId));
			if (newDu.getVersion() > formerDu.getVersion()) {
				dataUnitLocations.put(lduId, dcId);
			}
		}
	}

	private void handleExternalLogicalDataCarriers(Map<LogicalItemId, LogicalItemStub> externalLdcs) {
		logger.log(FINER, "handling {0} external logical data carrier(s)", new Integer(externalLdcs.size()));
		// A later carrier's entry overwrites an earlier one with the same id without any issue.
		this.externalLdcs.putAll(externalLdcs);
	}

	private void handleReferences(Map<LogicalItemId, LogicalItemId> references) {
		logger.log(FINER, "handling {0} reference(s)", new Integer(references.size()));
		for (Map.Entry<LogicalItemId, LogicalItemId> entry : references.entrySet()) {
			LogicalItemId itemId = entry.getKey();
			LogicalItemId ldcId = entry.getValue();
			LogicalItem item = logicalItems.get(itemId);
			// References from items already concrete are dropped, since the item is described in
			// scope; the empty branches record nothing.
			if (item == null || item instanceof LogicalItemStub) {
				externalReferences.put(itemId, ldcId);
			} else if (item instanceof LogicalDataUnit) {
				// nothing to do
			} else if (item instanceof ConcreteLogicalItem) {
				// nothing to do
			}
		}
	}

	/**
	 * A different path for a name already seen adds an issue, and the last carrier's path is kept
	 * either way; equal paths pass silently.
	 */
	private void handleSymbolicPaths(Map<String, String> symbolicPaths) {
		logger.log(FINER, "handling {0} symbolic path(s)", new Integer(symbolicPaths.size()));
		for (Map.Entry<String, String> entry : symbolicPaths.entrySet()) {
			String symbolicName = entry.getKey();
			File oldPath = this.symbolicPaths.get(symbolicName);
			String oldSymbolicPath = oldPath == null ? null : oldPath.getPath();
			String symbolicPath = entry.getValue();
			if (oldSymbolicPath != null && !symbolicPath.equals(oldSymbolicPath)) {
				globalIssues.add(new DuplicateSymbolicPathIssue(symbolicName, oldSymbolicPath, symbolicPath));
			}
			this.symbolicPaths.put(symbolicName, new File(symbolicPath));
		}
	}

	private void handleSupersededSymbolicPaths() {
		logger.log(FINER, "handling superseded symbolic paths");
		for (Map.Entry<String, File> entry : supersededSymbolicPaths.entrySet()) {
			String symbolicName = entry.getKey();
			File symbolicPath = entry.getValue();
			this.symbolicPaths.put(symbolicName, symbolicPath);
		}
	}

	//	CONTENT QUERIES

	public Collection<DataCarrierId> getDataCarriers() {
		return Collections.unmodifiableCollection(dataCarriers.keySet());
	}

	/**
	 * Null both for detached and for unknown carriers.
	 */
	public File getDataCarrierPath(DataCarrierId dcId) {
		return paths.get(dcId);
	}

	public String getDataCarrierText(DataCarrierId dcId) {
		DataCarrierInfo dcInfo = dataCarriers.get(dcId);
		if (dcInfo == null) {
			return null;
		}
		// A carrier without a logical data carrier has no text, the same result as an unknown id.
		if (dcInfo.getLogicalDataCarrier() == null) {
			return null;
		}
		return dcInfo.getLogicalDataCarrier().getText();
	}

	public LogicalItem getLogicalItem(LogicalItemId itemId) {
		logger.log(FINE, "requesting logical item by id {0}", itemId);
		return logicalItems.get(itemId);
	}

	/**
	 * Only concrete items are tested; an empty attribute map matches every one of them. Order
	 * follows the HashMap and is not fixed.
	 */
	public List<LogicalItemId> getLogicalItems(Map<String, String> attributes) {
		logger.log(FINE, "requesting logical item by attributes {0}", attributes);
		List<LogicalItemId> result = new ArrayList<LogicalItemId>();
		for (Map.Entry<LogicalItemId, LogicalItem> entry : logicalItems.entrySet()) {
			LogicalItemId itemId = entry.getKey();
			LogicalItem item = entry.getValue();
			if (item instanceof ConcreteLogicalItem) {
				if (matches((ConcreteLogicalItem) item, attributes)) {
					result.add(itemId);
				}
			}
		}
		return result;
	}

	/**
	 * Returns null if the root id is unknown. The closure includes the root itself. The list mixes
	 * ids of concrete items that match with SpecificDataCarrierRequest objects for stubs whose
	 * external carrier is known; one trailing null means at least one stub had no reference. Ids
	 * in the closure with no item at all add nothing.
	 */
	public List<Object> getLogicalItems(LogicalItemId itemId, Map<String, String> attributes) {
		logger.log(FINE, "requesting logical item in transitive closure of {0} with attributes {1}", new Object[]{itemId, attributes});
		if (!logicalItems.containsKey(itemId)) {
			logger.log(FINER, "top level kit not in scope");
			return null;
		}
		boolean hasUnresolvedReferences = false;
		Set<LogicalItemId> transitiveClosure = new HashSet<LogicalItemId>();
		findTransitiveClosure(itemId, transitiveClosure);
		List<Object> result = new ArrayList<Object>();
		for (LogicalItemId subitemId : transitiveClosure) {
			Object subitem = logicalItems.get(subitemId);
			if (subitem instanceof ConcreteLogicalItem) {
				if (matches((ConcreteLogicalItem) subitem, attributes)) {
					result.add(subitemId);
				}
			} else if (subitem instanceof LogicalItemStub) {
				LogicalItemId ldcId = externalReferences.get(subitemId);
				if (ldcId == null) {
					hasUnresolvedReferences = true;
					continue;
				}
				LogicalItemStub ldc = (LogicalItemStub) externalLdcs.get(ldcId);
				result.add(createSpecificDataCarrierRequest(ldcId, ldc));
			}
		}
		if (hasUnresolvedReferences) {
			result.add(null);
		}
		return result;
	}

	/**
	 * The visited set stops the recursion on kits that contain each other; ids with no item are
	 * still added but not expanded.
	 */
	private void findTransitiveClosure(LogicalItemId itemId, Set<LogicalItemId> transitiveClosure) {
		if (transitiveClosure.contains(itemId)) {
			return;
		}
		transitiveClosure.add(itemId);
		Object item = logicalItems.get(itemId);
		if (item instanceof Kit) {
			for (LogicalItemId subitemId : ((Kit) item).getSubitems()) {
				findTransitiveClosure(subitemId, transitiveClosure);
			}
		}
	}

	/**
	 * Every required key must be present with an equal value; attributes of the item that are not
	 * asked for are ignored.
	 */
	private static boolean matches(ConcreteLogicalItem item, Map<String, String> attributes) {
		for (String requiredKey : attributes.keySet()) {
			String availableValue = item.getAttribute(requiredKey);
			if (availableValue == null || !availableValue.equals(attributes.get(requiredKey))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns a File when the unit's location resolves, an UnspecificDataCarrierRequest when no
	 * carrier is known, a SpecificDataCarrierRequest naming the carrier to provide, a
	 * SymbolicPathRequest when a symbolic name is unset, or null.
	 */
	public Object locateDataUnit(LogicalItemId logicalDataUnitId) {
		logger.log(FINE, "locating logical data unit id {0}", logicalDataUnitId);
		DataCarrierId dcId = dataUnitLocations.get(logicalDataUnitId);
		logger.log(FINER, "data carrier id {0}", dcId);
		if (dcId == null) {
			// With no reference, ldcId is null and the map lookup yields null, which leads to the
			// unspecific request.
			LogicalItemId ldcId = externalReferences.get(logicalDataUnitId);
			Object ldc = externalLdcs.get(ldcId);
			if (ldc == null) {
				logger.log(FINER, "no logical data carrier with id {0}", ldcId);
				return new UnspecificDataCarrierRequest();
			}
			if (ldc instanceof LogicalItemStub) {
				logger.log(FINER, "specific data carrier request for logical data carrier id {0} - {1}", new Object[]{ldcId, ldc});
				return createSpecificDataCarrierRequest(ldcId, (LogicalItemStub) ldc);
			} else if (ldc instanceof LogicalDataCarrier) {
				logger.log(WARNING, "not found on logical data carrier with id {0} - {1}", new Object[]{ldcId, ldc});
				return null;
			} else {
				logger.log(WARNING, "object with id {0} - {1} is not a logical data carrier", new Object[]{ldcId, ldc});
				return null;
			}
		}
		DataCarrierInfo dcInfo = dataCarriers.get(dcId);
		File dcPath = paths.get(dcId);
		// The unit is on a detached carrier, so the answer asks for that carrier instead of a
		// file.
		if (dcPath == null) {
			LogicalItemId ldcId = dcInfo.getLogicalDataCarrierId();
			LogicalDataCarrier ldc = dcInfo.getLogicalDataCarrier();
			SpecificDataCarrierRequest sdcr = new SpecificDataCarrierRequest(ldcId, ldc.getNamespace(), ldc.getName());
			logger.log(FINER, "specific data carrier request  {0}", sdcr);
			return sdcr;
		}
		DataUnit dataUnit = dcInfo.getDataUnits().get(logicalDataUnitId);
		Path duPath = dataUnit.getPath();
		if (duPath == null) {
			logger.log(FINER, "no path");
		} else if (duPath instanceof AbsolutePath) {
			File path = new File(((AbsolutePath) duPath).getPath());
			logger.log(FINER, "path {0} (absolute) ", path.getPath());
			return path;
		} else if (duPath instanceof RelativePath) {
			// Relative to the folder of the info file: an info file in x/dc with relative path
			// data/a.bin gives x/dc/data/a.bin.
			File path = new File(dcPath.getParentFile(), ((RelativePath) duPath).getPath());
			logger.log(FINER, "path {0} (relative)", path.getPath());
			return path;
		} else if (duPath instanceof CompositePath) {
			String symbolicName = ((CompositePath) duPath).getSymbolicPart();
			File symbolicPath = symbolicPaths.get(symbolicName);
			if (symbolicPath == null) {
				logger.log(FINER, "composite path, unresolved symbolic part {0}", symbolicName);
				return new SymbolicPathRequest(symbolicName);
			}
			// Symbolic path y plus relative part a.bin gives y/a.bin; an unset name instead asks
			// the caller for it.
			File path = new File(symbolicPath, ((CompositePath) duPath).getRelativePart());
			logger.log(FINER, "path {0} (composite)", path);
			return path;
		} else {
			logger.log(WARNING, "path {0} (unknown type)", duPath);
		}
		return null;
	}

	private static SpecificDataCarrierRequest createSpecificDataCarrierRequest(LogicalItemId ldcId, LogicalItemStub ldc) {
		return new SpecificDataCarrierRequest(ldcId, ldc.getNamespace(), ldc.getName());
	}

	//	DIAGNOSTICS QUERIES

	public Set<Issue> getIssues() {
		logger.log(FINE, "requesting global issues: {0}", globalIssues);
		return Collections.unmodifiableSet(globalIssues);
	}

	/**
	 * Null for an unknown carrier, an empty set for one without issues.
	 */
	public Set<Issue> getIssues(DataCarrierId dataCarrierId) {
		logger.log(FINE, "requesting local issues for {0}", dataCarrierId);
		DataCarrierInfo dcInfo = dataCarriers.get(dataCarrierId);
		if (dcInfo == null) {
			return null;
		}
		Set<Issue> issues = dcInfo.getIssues();
		if (issues.isEmpty()) {
			return Collections.emptySet();
		}
		return Collections.unmodifiableSet(issues);
	}

	/**
	 * Reflects the last rebuild; setSymbolicPath does not change it.
	 */
	public boolean hasIssues() {
		logger.log(FINE, "checking issues: {0}", hasIssues ? "issues found" : "no issues found");
		return hasIssues;
	}

	@Override
	public String toString() {
		return "BasicScope: " + "\nDATA CARRIERS " + dataCarriers + "\nPATHS " + paths + "\nLOGICAL_ITEMS " + logicalItems + "\nDATA_UNIT_LOCATIONS " + dataUnitLocations + "\nISSUES " + globalIssues + "\n";
	}

	//	SYMBOLIC PATHS

	public Set<String> getSymbolicPaths() {
		Set<String> symbolicPaths = Collections.unmodifiableSet(this.symbolicPaths.keySet());
		logger.log(FINE, "retrieving symbolic paths {0}", symbolicPaths);
		return symbolicPaths;
	}

	public File getSymbolicPath(String symbolicName) {
		File symbolicPath = symbolicPaths.get(symbolicName);
		logger.log(FINE, "retrieving symbolic path {1} for {0}", new Object[]{symbolicName, symbolicPath});
		return symbolicPath;
	}

	/**
	 * The value takes effect at once and outlasts rebuilds. Null removes the override and the
	 * current value, but the next rebuild brings back any value the info files declare.
	 */
	public void setSymbolicPath(String symbolicName, File path) {
		logger.log(FINE, "setting symbolic path {1} for {0}", new Object[]{symbolicName, path});
		if (path == null) {
			this.supersededSymbolicPaths.remove(symbolicName);
			this.symbolicPaths.remove(symbolicName);
			return;
		}
		this.supersededSymbolicPaths.put(symbolicName, path);
		this.symbolicPaths.put(symbolicName, path);
	}
}
