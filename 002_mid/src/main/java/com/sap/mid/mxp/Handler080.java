/*
 * Builds a data-carrier description from a nested markup document by wiring a tree of Tag
 * callbacks, each created with its parent, whose begin and end methods fill shared fields and push
 * finished objects into one DataCarrierInfo. Field initializers set up the root carrier, its id
 * and its logical data carrier; the constructor then adds data units, logical items (kits and
 * logical data units) and external references. The small ItemInfo records, the one-element int
 * arrays and the ObjectHolder maps hold values while an element is open, and are reset in begin so
 * values from one sibling never leak into the next.
 */
package com.sap.mid.mxp;

import com.sap.mid.xml.GenericHandler;
import com.sap.mid.xml.ObjectHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class Handler080 extends GenericHandler {

	/**
	 * Field initializers run before this body, so MID, DC, DC_LDC and the ldc holders already
	 * exist here; the fields without initializers are assigned below.
	 */
	Handler080() {
		createItemInfoTags(DC_LDC, ldcInfo);
		createVersionTag(DC_LDC, ldcVersion);
		createAttributesTags(DC_LDC, ldcAttributes);

		lduInfo = new ItemInfo();
		// One-element arrays act as writable cells that the anonymous version tag from
		// createVersionTag can update through its captured parameter.
		duVersion = new int[1];

		DUS = new Tag("data-units", DC) {};
		// begin clears every data-unit field, so an element lacking, say, a size yields size 0
		// rather than the previous unit's value.
		DU = new Tag("data-unit", DUS) {
			public void begin() {
				duId = null;
				lduInfo.clear();
				duVersion[0] = 0;
				duSize = 0;
				duPath = null;
			}

			public void end() {
				// The key is the id read by the nested logical-data-unit element into lduInfo, not
				// the data unit's own id.
				dcInfo.addDataUnit(
					lduInfo.id,
					new DataUnit(duId, duVersion[0], duSize, new RelativePath(duPath))
				);
			}
		};
		// Shares its element name with LDU below; the parent tag (data-unit versus logical-items)
		// decides which handler runs.
		DU_LDU = new Tag("logical-data-unit", DU) {
			public void end() {
				dcInfo.addLogicalItemStub(lduInfo.id, lduInfo.namespace, lduInfo.name);
			}
		};
		createItemInfoTags(DU_LDU, lduInfo);
		DU_ID = new Tag("id", DU) {
			public void end() {
				duId = new DataUnitId(pcdata);
			}
		};
		DU_SIZE = new Tag("size", DU) {
			public void end() {
				duSize = toLong(pcdata);
			}
		};
		DU_PATH = new Tag("path", DU) {
			public void end() {
				duPath = pcdata;
			}
		};
		createVersionTag(DU, duVersion);

		itemInfo = new ItemInfo();
		itemVersion = new int[1];
		subitemInfo = new ItemInfo();
		itemAttributes = new ObjectHolder<Map<String,String>>();

		LOGICAL_ITEMS = new Tag("logical-items", MID) {};
		KIT = new Tag("kit", LOGICAL_ITEMS) {
			public void begin() {
				itemInfo.clear();
				itemVersion[0] = 0;
				// Defaults for kits with no attributes or subitems element: an empty map and an
				// empty set reach the Kit.
				itemAttributes.set(Collections.<String,String>emptyMap());
				subitems = Collections.<LogicalItemId>emptySet();
			}

			public void end() {
				Kit kit = new Kit(
					itemInfo.namespace,
					itemInfo.name,
					itemVersion[0],
					"",
					itemAttributes.get(),
					subitems
				);
				dcInfo.addLogicalItem(itemInfo.id, kit);
			}
		};
		// Same as KIT but without subitems.
		LDU = new Tag("logical-data-unit", LOGICAL_ITEMS) {
			public void begin() {
				itemInfo.clear();
				itemAttributes.set(Collections.<String,String>emptyMap());
				itemVersion[0] = 0;
			}

			public void end() {
				LogicalDataUnit ldu = new LogicalDataUnit(
					itemInfo.namespace,
					itemInfo.name,
					itemVersion[0],
					"",
					itemAttributes.get()
				);
				dcInfo.addLogicalItem(itemInfo.id, ldu);
			}
		};
		createItemInfoTags(KIT, itemInfo);
		createVersionTag(KIT, itemVersion);
		createAttributesTags(KIT, itemAttributes);
		createSubitemTags(KIT);
		createItemInfoTags(LDU, itemInfo);
		createVersionTag(LDU, itemVersion);
		createAttributesTags(LDU, itemAttributes);

		externalLdcInfo = new ItemInfo();
		externalItemInfo = new ItemInfo();

		REF = new Tag("references", MID) {};
		REF_LDC = new Tag("logical-data-carrier", REF) {
			public void end() {
				// Registered in end, after all nested logical-item entries have already called
				// addReference.
				dcInfo.addExternalLdc(externalLdcInfo.id, externalLdcInfo.namespace, externalLdcInfo.name);
			}
		};
		createItemInfoTags(REF_LDC, externalLdcInfo);
		REF_LDC_ITEM = new Tag("logical-item", REF_LDC) {
			public void begin() {
				externalItemInfo.clear();
			}

			public void end() {
				// Reads externalLdcInfo.id while the enclosing carrier is still open, so that
				// carrier's id element must come before its logical-item entries.
				dcInfo.addReference(externalLdcInfo.id, externalItemInfo.id, externalItemInfo.namespace, externalItemInfo.name);
			}
		};
		createItemInfoTags(REF_LDC_ITEM, externalItemInfo);
	}

	/**
	 * Returns the single instance filled during parsing; calling it before parsing finishes gives
	 * a partial result.
	 */
	public DataCarrierInfo getDataCarrierInfo() {
		return dcInfo;
	}


	private DataCarrierInfo dcInfo = new DataCarrierInfo();
	/**
	 * Top-level element under ROOT; the data-carrier, logical-items and references sections hang
	 * from it.
	 */
	private Tag MID = new Tag("mid", ROOT) {};
	private DataCarrierId dcId;

	private final ItemInfo ldcInfo = new ItemInfo();
	private int[] ldcVersion = new int[1];
	private ObjectHolder<Map<String, String>> ldcAttributes = new ObjectHolder<Map<String, String>>();

	private Tag DC = new Tag("data-carrier", MID) {
		public void begin() {
			dcId = null;
		}

		public void end() {
			dcInfo.setDataCarrierId(dcId);
		}
	};
	private Tag DC_ID = new Tag("id", DC) {
		public void end() {
			dcId = new DataCarrierId(pcdata);
		}
	};
	/**
	 * Fills ldcInfo, ldcVersion and ldcAttributes through the helper tags the constructor
	 * attaches.
	 */
	private Tag DC_LDC = new Tag("logical-data-carrier", DC) {
		public void begin() {
			ldcInfo.clear();
			ldcVersion[0] = 0;
			ldcAttributes.set(Collections.<String,String>emptyMap());
		}

		public void end() {
			dcInfo.setLogicalDataCarrierId(ldcInfo.id);
			LogicalDataCarrier ldc = new LogicalDataCarrier(
				ldcInfo.namespace,
				ldcInfo.name,
				ldcVersion[0],
				"",
				ldcAttributes.get()
			);
			dcInfo.setLogicalDataCarrier(ldc);
		}
	};

	/**
	 * Scratch record for id, namespace and name; one instance per context so nested elements do
	 * not overwrite each other.
	 */
	private static class ItemInfo {
		LogicalItemId id;
		String namespace;
		String name;

		void clear() {
			id = null;
			namespace = null;
			name = null;
		}
	}

	private void createItemInfoTags(
			final Tag parent,
			final ItemInfo info
	) {
		new Tag("id", parent) {
			public void end() {
				info.id = new LogicalItemId(pcdata);
			}
		};
		new Tag("namespace", parent) {
			public void end() {
				info.namespace = pcdata;
			}
		};
		new Tag("name", parent) {
			public void end() {
				info.name = pcdata;
			}
		};
	}

	/**
	 * Opening attributes replaces the empty default with a fresh HashMap; for two attribute
	 * entries with keys a and b, each entry's end puts its key and value, giving a two-entry map.
	 */
	private void createAttributesTags(
			final Tag parent,
			final ObjectHolder<Map<String,String>> itemAttributes
	) {
		Tag ATTRIBUTES = new Tag("attributes", parent) {
			public void begin() {
				itemAttributes.set(new HashMap<String,String>());
			}
		};
		Tag ATTRIBUTES_ATTRIBUTE = new Tag("attribute", ATTRIBUTES) {
			public void end() {
				itemAttributes.get().put(itemAttributeKey, itemAttributeValue);
			}
		};
		new Tag("key", ATTRIBUTES_ATTRIBUTE) {
			public void end() {
				itemAttributeKey = pcdata;
			}
		};
		new Tag("value", ATTRIBUTES_ATTRIBUTE) {
			public void end() {
				itemAttributeValue = pcdata;
			}
		};
	}

	/**
	 * Parses the text with toInt into version[0]; without a version element the owner's reset
	 * value 0 stays.
	 */
	private void createVersionTag(
			final Tag parent,
			final int[] version
	) {
		new Tag("version", parent) {
			public void end() {
				version[0] = toInt(pcdata);
			}
		};
	}

	/**
	 * Opening subitems swaps KIT's empty default for a HashSet, so duplicate subitem ids collapse
	 * to one entry.
	 */
	private void createSubitemTags(Tag parent) {
		Tag SUBITEMS = new Tag("subitems", parent) {
			public void begin() {
				subitems = new HashSet<LogicalItemId>();
			}
		};
		Tag SUBITEM = new Tag("subitem", SUBITEMS) {
			public void begin() {
				subitemInfo.clear();
			}

			public void end() {
				// Each subitem is both recorded on the kit and registered as a stub in the carrier
				// info.
				subitems.add(subitemInfo.id);
				dcInfo.addLogicalItemStub(subitemInfo.id, subitemInfo.namespace, subitemInfo.name);
			}
		};
		createItemInfoTags(SUBITEM, subitemInfo);
	}


	private final ItemInfo lduInfo;
	private int[] duVersion;
	private DataUnitId duId;
	private long duSize;
	private String duPath;

	private final Tag DUS;
	private final Tag DU;
	private final Tag DU_LDU;

	private final Tag DU_ID;
	private final Tag DU_SIZE;
	private final Tag DU_PATH;



	private final ItemInfo itemInfo;
	private int[] itemVersion;
	private Set<LogicalItemId> subitems;
	private final ItemInfo subitemInfo;

	private ObjectHolder<Map<String,String>> itemAttributes;
	private String itemAttributeKey;
	private String itemAttributeValue;

	private Tag LOGICAL_ITEMS;
	private Tag KIT;
	private Tag LDU;

	private final ItemInfo externalLdcInfo;
	private final ItemInfo externalItemInfo;

	private final Tag REF;
	private final Tag REF_LDC;
	private final Tag REF_LDC_ITEM;

}
