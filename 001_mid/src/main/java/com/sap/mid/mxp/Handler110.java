/*
 * Builds a tree of XML tag handlers for an MXP info document and fills one DataCarrierInfo as
 * elements close. Each Tag subclass resets shared scratch fields in begin(). In end(), it either
 * stores its pcdata in those fields or hands the collected values to dcInfo. Because a child's
 * end() runs before its parent's, a parent reads values its children have just written. Helper
 * methods attach the repeated id/namespace/name, version, attributes and subitem tags to several
 * parents, binding each one to the holder it fills.
 */
package com.sap.mid.mxp;

import com.sap.mid.xml.GenericHandler;
import com.sap.mid.xml.ObjectHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Handler <code>Handler110</code> for MXP 1.1 info files. The parsed content is collected
 * in a <code>DataCarrierInfo</code>, available through <code>getDataCarrierInfo()</code>.
 */
final class Handler110 extends GenericHandler {

	/**
	 * The single result of the whole parse; every end() callback writes into it, and
	 * getDataCarrierInfo returns it.
	 */
	private DataCarrierInfo dcInfo;
	private Tag MID, DC, DC_ID, DC_FO, DC_LDC;
	private DataCarrierId dcId;
	private ItemInfo ldcInfo;
	/**
	 * A one-element array, so the version tag from createVersionTag can write into a slot that the
	 * enclosing tag reads in its end().
	 */
	private int[] ldcVersion;
	/**
	 * Holds an empty unmodifiable map after begin(); an "attributes" child replaces it with a
	 * fresh HashMap.
	 */
	private ObjectHolder<Map<String, String>> ldcAttributes;
	private String ldcText;
	
	private DataUnitId duId;
	private ItemInfo lduInfo;
	private int[] duVersion;
	private long duSize;
	private String absolutePath, relativePath, symbolicPart, relativePart;
	private Tag DUS, DU, DU_LDU, DU_ID, DU_SIZE;
	private Tag DU_ABSOLUTE_PATH, DU_RELATIVE_PATH;
	private Tag DU_COMPOSITE_PATH, DU_SYMBOLIC_PART, DU_RELATIVE_PART;

    /**
     * Shared by both the kit and the logical-data-unit tags under logical-items; each begin()
     * resets these fields before its children fill them.
     */
    private ItemInfo itemInfo;
    private int[] itemVersion;
    private Set<LogicalItemId> subitems;
    private ItemInfo subitemInfo;
    private ObjectHolder<Map<String, String>> itemAttributes;
    private String itemAttributeKey, itemAttributeValue;
    private Tag LOGICAL_ITEMS, KIT, LDU;
    
    private Tag REF, REF_LDC, REF_LDC_ITEM;
    private ItemInfo externalLdcInfo, externalItemInfo;
    
    private Tag SYMBOLIC_PATHS, SYMBOLIC_PATH, SYMBOLIC_PATH_NAME, SYMBOLIC_PATH_PATH;
    private String symbolicName, symbolicPath;

	Handler110() {
		dcInfo = new DataCarrierInfo();
		MID = new Tag( "mid", ROOT ) {};
		
		DC = new Tag( "data-carrier", MID ) {
			// Resets the id so that a data-carrier with no id child passes null to
			// setDataCarrierId.
			public void begin() { dcId = null; }
			public void end() { dcInfo.setDataCarrierId( dcId ); }
		};
		
		DC_ID = new Tag( "id", DC ) {
			public void end() { dcId = new DataCarrierId( pcdata ); }
		};
		
		DC_FO = new Tag( "freeze-out", DC ) {};
		
		DC_LDC = new Tag( "logical-data-carrier", DC ) {
			public void begin() {
				// Defaults apply before children run: with no version child the version is 0, with
				// no text child the text is "", and with no attributes child the map is empty.
				ldcInfo.clear();
				ldcVersion[ 0 ] = 0;
				ldcText = "";
				ldcAttributes.set( Collections.< String, String > emptyMap() );
			}
			public void end() {
				dcInfo.setLogicalDataCarrierId( ldcInfo.id );
				LogicalDataCarrier ldc = new LogicalDataCarrier( ldcInfo.namespace, ldcInfo.name, ldcVersion[ 0 ], ldcText, ldcAttributes.get() );
				dcInfo.setLogicalDataCarrier( ldc );
			}
		};
		// These holders exist before any parsing starts, and the helper tags write into exactly
		// these instances, which DC_LDC's callbacks read.
		ldcInfo = new ItemInfo();
		createItemInfoTags( DC_LDC, ldcInfo );
		ldcVersion = new int[ 1 ];
		createVersionTag( DC_LDC, ldcVersion );
		ldcAttributes = new ObjectHolder<Map<String,String>>();
		createAttributesTags( DC_LDC, ldcAttributes );
		new Tag( "text", DC_LDC ) {
			public void end() { ldcText = pcdata; }
		};
		
		lduInfo = new ItemInfo();
		duVersion = new int[ 1 ];

		DUS = new Tag( "data-units", MID ) {};

		DU = new Tag( "data-unit", DUS ) {
			public void begin() { 
				// Clears every data-unit field so that no value carries over from the previous
				// data-unit.
				duId = null;
				lduInfo.clear(); 
				duVersion[ 0 ] = 0;
				duSize = 0;
				absolutePath = relativePath = null;
				symbolicPart = relativePart = null;
			}
			public void end() { 
				// An absolute path wins over a relative one, which wins over a composite one. A
				// composite path needs both parts, so a unit with only a symbolic-part gets a null
				// path.
				Path path = null;
				if ( absolutePath != null ) path = new AbsolutePath( absolutePath );
				else if ( relativePath != null ) path = new RelativePath( relativePath );
				else if ( symbolicPart != null && relativePart != null ) {
					path = new CompositePath( symbolicPart, relativePart );
				}
				// Keyed by the id of the nested logical-data-unit; without that child, lduInfo.id
				// is still null from begin().
				dcInfo.addDataUnit( lduInfo.id, new DataUnit( duId, duVersion[ 0 ], duSize, path ) ); 
			}
		};

		DU_LDU = new Tag( "logical-data-unit", DU ) {
			public void end() {
				// Registers only the id, namespace and name of the logical data unit as a stub.
				dcInfo.addLogicalItemStub( lduInfo.id, lduInfo.namespace, lduInfo.name);
			}
		};
		createItemInfoTags( DU_LDU, lduInfo );

		DU_ID = new Tag( "id", DU ) {
			public void end() { duId = new DataUnitId( pcdata ); }
		};

		DU_SIZE = new Tag( "size", DU ) {
			public void end() { duSize = toLong( pcdata ); }
		};

		DU_ABSOLUTE_PATH = new Tag( "absolute-path", DU ) {
			public void end() { absolutePath = pcdata; }
		};

		DU_RELATIVE_PATH = new Tag( "relative-path", DU ) {
			public void end() { relativePath = pcdata; }
		};

		DU_COMPOSITE_PATH = new Tag( "composite-path", DU ) {};

		DU_SYMBOLIC_PART = new Tag( "symbolic-part", DU_COMPOSITE_PATH ) {
			public void end() { symbolicPart = pcdata; }
		};

		DU_RELATIVE_PART = new Tag( "relative-part", DU_COMPOSITE_PATH ) {
			public void end() { relativePart = pcdata; }
		};
		
		createVersionTag( DU, duVersion );

		itemInfo = new ItemInfo();
		itemVersion = new int[ 1 ];
		subitemInfo = new ItemInfo();
		itemAttributes = new ObjectHolder<Map<String,String>>();

		LOGICAL_ITEMS = new Tag( "logical-items", MID ) {};
		
		KIT = new Tag( "kit", LOGICAL_ITEMS ) {
			public void begin() {
				itemInfo.clear();
				itemVersion[ 0 ] = 0;
				itemAttributes.set( Collections.< String, String > emptyMap() );
				// Kits with no subitems child get this empty set; a subitems child swaps in a
				// HashSet.
				subitems = Collections.emptySet(); // unmodifiable
			}
			public void end() {
				// Kits are always given empty text.
				Kit kit = new Kit( itemInfo.namespace, itemInfo.name, itemVersion[ 0 ], "", itemAttributes.get(), subitems );
				dcInfo.addLogicalItem( itemInfo.id, kit );
			}
		};
		createItemInfoTags( KIT, itemInfo );
		createVersionTag( KIT, itemVersion );
		createAttributesTags( KIT, itemAttributes );
		createSubitemTags( KIT );


		// Same element name as DU_LDU, but under logical-items, so the parent tag decides which
		// handler runs.
		LDU = new Tag( "logical-data-unit", LOGICAL_ITEMS ) {
			public void begin() {
				itemInfo.clear();
				itemAttributes.set( Collections.< String, String > emptyMap() );
				itemVersion[ 0 ] = 0;
			}
			public void end() {
				LogicalDataUnit ldu = new LogicalDataUnit( itemInfo.namespace, itemInfo.name, itemVersion[ 0 ], "", itemAttributes.get() );
				dcInfo.addLogicalItem( itemInfo.id, ldu );
			}
		};

		createItemInfoTags( LDU, itemInfo );
		createVersionTag( LDU, itemVersion );
		createAttributesTags( LDU, itemAttributes );		
		
		externalLdcInfo = new ItemInfo();
		externalItemInfo = new ItemInfo();
		REF = new Tag( "references", MID ) {};
		REF_LDC = new Tag( "logical-data-carrier", REF ) {
			public void end() {
				dcInfo.addExternalLdc( externalLdcInfo.id, externalLdcInfo.namespace, externalLdcInfo.name );
			}
		};
		createItemInfoTags( REF_LDC, externalLdcInfo );
		// Each reference is paired with the id of the enclosing logical-data-carrier as read so
		// far, so that carrier's id element has to come before its logical-item children.
		REF_LDC_ITEM = new Tag( "logical-item", REF_LDC ) {
			public void begin() { externalItemInfo.clear(); }
			public void end() {
				dcInfo.addReference( externalLdcInfo.id, externalItemInfo.id, externalItemInfo.namespace, externalItemInfo.name );
			}
		};
		createItemInfoTags( REF_LDC_ITEM, externalItemInfo );
		
		SYMBOLIC_PATHS = new Tag( "symbolic-paths", MID ) {};
		SYMBOLIC_PATH = new Tag( "symbolic-path", SYMBOLIC_PATHS ) {
			public void end() { dcInfo.addSymbolicPath( symbolicName, symbolicPath ); }
		};
		SYMBOLIC_PATH_NAME = new Tag( "name", SYMBOLIC_PATH ) {
			public void end() { symbolicName = pcdata; }
		};
		SYMBOLIC_PATH_PATH = new Tag( "path", SYMBOLIC_PATH ) {
			public void end() { symbolicPath = pcdata; }
		};
	}
	public DataCarrierInfo getDataCarrierInfo() { return dcInfo; }
	
	// ------------------------------------------------------------------------
	// Helper methods and local classes
	// ------------------------------------------------------------------------
	
	private static class ItemInfo {
		LogicalItemId id;
		String namespace, name;
		/**
		 * Called from begin() so that a missing child leaves null instead of a value from an
		 * earlier element.
		 */
		void clear() { id = null; namespace = name = null; }
	}
	/**
	 * Adds id, namespace and name children under parent, each writing its pcdata into info; the id
	 * is wrapped in a LogicalItemId.
	 */
	private void createItemInfoTags( Tag parent, final ItemInfo info ) {
		
		new Tag( "id", parent ) { 
			public void end() { 
				info.id = new LogicalItemId( pcdata ); 
			}
		};
		
		new Tag( "namespace", parent ) {  
			public void end() { info.namespace = pcdata; }
		};
		
		new Tag( "name", parent ) {  
			public void end() { info.name = pcdata; }
		};
		
	}
	/**
	 * The attributes tag installs a new HashMap, and each closed attribute puts its key and value
	 * into it. A repeated key keeps the later value. The key and value scratch fields are shared
	 * by every attribute owner.
	 */
	private void createAttributesTags( Tag parent, final ObjectHolder<Map<String, String>> itemAttributes ) {
		Tag ATTRIBUTES = new Tag( "attributes", parent ) {
			public void begin() { itemAttributes.set( new HashMap<String, String>() ); } 
		};
		Tag ATTRIBUTES_ATTRIBUTE = new Tag( "attribute", ATTRIBUTES) { 
			public void end() { itemAttributes.get().put( itemAttributeKey, itemAttributeValue ); }
		};
		new Tag( "key", ATTRIBUTES_ATTRIBUTE ) { 
			public void end() { itemAttributeKey = pcdata; }
		};
		new Tag( "value", ATTRIBUTES_ATTRIBUTE ) { 
			public void end() { itemAttributeValue = pcdata; }
		};
	}
	/**
	 * Adds a version child whose int value, converted by toInt, is written into version[0].
	 */
	private void createVersionTag( Tag parent, final int[] version ) {
		new Tag( "version", parent ) { 
			public void end() { version[ 0 ] = toInt( pcdata ); }
		};
	}
	/**
	 * Adds a subitems list whose begin() replaces the empty default set with a modifiable HashSet.
	 */
	private void createSubitemTags( Tag parent ) {
		Tag SUBITEMS = new Tag( "subitems", parent ) {
			public void begin() { subitems = new HashSet<LogicalItemId>(); }
		};
		
		Tag SUBITEM = new Tag( "subitem", SUBITEMS ) {
			public void begin() { subitemInfo.clear(); }
			public void end() { 
				// The set drops duplicate ids. Each subitem is also recorded as a stub so that
				// dcInfo knows its namespace and name.
				subitems.add( subitemInfo.id );
				dcInfo.addLogicalItemStub( subitemInfo.id, subitemInfo.namespace, subitemInfo.name);
			}
		};
		createItemInfoTags( SUBITEM, subitemInfo );

	}

}
