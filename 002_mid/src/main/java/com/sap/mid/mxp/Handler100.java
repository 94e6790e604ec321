/*
 * Reads a model exchange document into one DataCarrierInfo, returned by getDataCarrierInfo. The
 * Tag objects built in the field initializers form a tree that follows the element nesting under
 * "mid": data-carrier, data-units, logical-items, references and symbolic-paths. A tag's begin
 * resets scratch fields. Its child tags' end methods store their pcdata. The parent's end then
 * builds the model object from those fields and hands it to dcInfo. Sibling elements reuse the
 * scratch fields, which works because begin clears them before each use.
 */
package com.sap.mid.mxp;

import com.sap.mid.xml.GenericHandler;
import com.sap.mid.xml.ObjectHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class Handler100 extends GenericHandler {
  
  /**
   * Every tag's end writes into this one result object, so one handler instance gathers one
   * document.
   */
  private DataCarrierInfo dcInfo = new DataCarrierInfo();
  
  private Tag MID = new Tag("mid", ROOT) {};
  
  private DataCarrierId dcId;
  
  private final ItemInfo ldcInfo = new ItemInfo();
  /**
   * A one-element array lets the version tag from createVersionTag write the parsed number back
   * through its final reference. It stays 0 when no version element appears.
   */
  private int[] ldcVersion = new int[1];  //0 - version
  /**
   * The holder lets createAttributesTags swap in a new map when an attributes element opens.
   */
  private ObjectHolder<Map<String,String>> ldcAttributes = new ObjectHolder<Map<String,String>>();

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
  
  private Tag DC_FO = new Tag("freeze-out", DC) {};
  
  
  private Tag DC_LDC = new Tag("logical-data-carrier", DC) {
    public void begin() {
      ldcInfo.clear();
      ldcVersion[0] = 0;
      // This empty map is the default and is replaced by a HashMap only when an attributes child
      // is present.
      ldcAttributes.set(Collections.<String,String>emptyMap());
    }
    public void end() {
      dcInfo.setLogicalDataCarrierId(ldcInfo.id);
      // The item-info, version and attribute children have all closed by this point, so their
      // values are complete.
      LogicalDataCarrier ldc = new LogicalDataCarrier(ldcInfo.namespace, ldcInfo.name, ldcVersion[0], "", ldcAttributes.get());
      dcInfo.setLogicalDataCarrier(ldc);
    }
  };
  { createItemInfoTags(DC_LDC, ldcInfo); }
  { createVersionTag(DC_LDC, ldcVersion); }
  { createAttributesTags(DC_LDC, ldcAttributes); }
   
  
  private DataUnitId duId;
  private final ItemInfo lduInfo = new ItemInfo();
  private int[] duVersion = new int[1];  //0 - version
  private long duSize;
  private String absolutePath;
  private String relativePath;
  private String symbolicPart;
  private String relativePart;
  
  private final Tag DUS = new Tag("data-units", MID) {};
  
  private final Tag DU = new Tag("data-unit", DUS) {
    // Every scratch field is cleared so that a data-unit lacking a child does not inherit the
    // previous unit's value.
    public void begin() {
      duId = null;
      lduInfo.clear();
      duVersion[0] = 0;
      duSize = 0;
      absolutePath = null;
      relativePath = null;
      symbolicPart = null;
      relativePart = null;
    }
    public void end() {
      // An absolute path wins over a relative one, and a composite path needs both parts; for
      // example absolute "a" plus relative "b" gives AbsolutePath("a"), and a symbolic-part alone
      // gives a null path.
      Path path = null;
      if (absolutePath != null) {
        path = new AbsolutePath(absolutePath);
      }
      else
      if (relativePath != null) {
        path = new RelativePath(relativePath);
      }
      else
      if (symbolicPart != null && relativePart != null) {
        path = new CompositePath(symbolicPart, relativePart);
      }
      // The unit is keyed by its logical-data-unit child's id, which is null if that child is
      // missing, because begin cleared lduInfo.
      dcInfo.addDataUnit(lduInfo.id, new DataUnit(duId, duVersion[0], duSize, path));
    }
  };
  
  private final Tag DU_LDU = new Tag("logical-data-unit", DU) {
    public void end() {
      // Only id, namespace and name are registered here, as a stub.
      dcInfo.addLogicalItemStub(lduInfo.id, lduInfo.namespace, lduInfo.name);
    }
  };
  { createItemInfoTags(DU_LDU, lduInfo); }
 
  private final Tag DU_ID = new Tag("id", DU) {
    public void end() {
      duId = new DataUnitId(pcdata);
    }
  };
  
  private final Tag DU_SIZE = new Tag("size", DU) {
    public void end() {
      duSize = toLong(pcdata);
    }
  };
  
  private final Tag DU_ABSOLUTE_PATH = new Tag("absolute-path", DU) {
    public void end() {
      absolutePath = pcdata;
    }
  };
  
  private final Tag DU_RELATIVE_PATH = new Tag("relative-path", DU) {
    public void end() {
      relativePath = pcdata;
    }
  };
  
  private final Tag DU_COMPOSITE_PATH = new Tag("composite-path", DU) {};
  
  private final Tag DU_SYMBOLIC_PART = new Tag("symbolic-part", DU_COMPOSITE_PATH) {
    public void end() {
      symbolicPart = pcdata;
    }
  };
  
  private final Tag DU_RELATIVE_PART = new Tag("relative-part", DU_COMPOSITE_PATH) {
    public void end() {
      relativePart = pcdata;
    }
  };
  
  { createVersionTag(DU, duVersion); }  
  
  
  private final ItemInfo itemInfo = new ItemInfo();
  private int[] itemVersion = new int[1];
  /**
   * This set is shared by KIT and the tags from createSubitemTags.
   */
  private Set<LogicalItemId> subitems;
  private final ItemInfo subitemInfo = new ItemInfo();
  private ObjectHolder<Map<String,String>> itemAttributes = new ObjectHolder<Map<String,String>>();
  /**
   * These are shared by every attributes tag set; an attribute's end reads whatever its key and
   * value children stored last.
   */
  private String itemAttributeKey;
  private String itemAttributeValue;
  
  private Tag LOGICAL_ITEMS = new Tag("logical-items", MID) {};
  
  private Tag KIT = new Tag("kit", LOGICAL_ITEMS) {
    public void begin() {
      itemInfo.clear();
      itemVersion[0] = 0;
      itemAttributes.set(Collections.<String,String>emptyMap());
      // A kit without a subitems element ends up with this immutable empty set.
      subitems = Collections.emptySet();
    }
    public void end() {
      Kit kit = new Kit(itemInfo.namespace, itemInfo.name, itemVersion[0], "", itemAttributes.get(), subitems);
      dcInfo.addLogicalItem(itemInfo.id, kit);
    }
  };
  
  private Tag LDU = new Tag("logical-data-unit", LOGICAL_ITEMS) {
    // LDU reuses itemInfo, itemVersion and itemAttributes with KIT; begin resets them, and the two
    // elements are siblings.
    public void begin() {
      itemInfo.clear();
      itemAttributes.set(Collections.<String,String>emptyMap());
      itemVersion[0] = 0;
    }
    public void end() {
      LogicalDataUnit ldu = new LogicalDataUnit(itemInfo.namespace, itemInfo.name, itemVersion[0], "", itemAttributes.get());
      dcInfo.addLogicalItem(itemInfo.id, ldu);
    }
  };
  
  { createItemInfoTags(KIT, itemInfo); }
  { createVersionTag(KIT, itemVersion); }
  { createAttributesTags(KIT, itemAttributes); }
  { createSubitemTags(KIT); }  
  { createItemInfoTags(LDU, itemInfo); }
  { createVersionTag(LDU, itemVersion); }
  { createAttributesTags(LDU, itemAttributes); }  
  
  
  private final ItemInfo externalLdcInfo = new ItemInfo();
  private final ItemInfo externalItemInfo = new ItemInfo();  
  
  private Tag REF = new Tag("references", MID) {};
  
  private Tag REF_LDC = new Tag("logical-data-carrier", REF) {
    public void end() {
      dcInfo.addExternalLdc(externalLdcInfo.id, externalLdcInfo.namespace, externalLdcInfo.name);
    }
  };
  { createItemInfoTags(REF_LDC, externalLdcInfo); }
  
  private Tag REF_LDC_ITEM = new Tag("logical-item", REF_LDC) {
    public void begin() {
      externalItemInfo.clear();
    }
    public void end() {
      // This reads externalLdcInfo.id, so the enclosing carrier's id element must come before its
      // logical-item elements to be set by now.
      dcInfo.addReference(externalLdcInfo.id, externalItemInfo.id, externalItemInfo.namespace, externalItemInfo.name);
    }
  };
  { createItemInfoTags(REF_LDC_ITEM, externalItemInfo); }
   
  
  private String symbolicName;
  private String symbolicPath;
  
  private final Tag SYMBOLIC_PATHS = new Tag("symbolic-paths", MID) {};
  
  private final Tag SYMBOLIC_PATH = new Tag("symbolic-path", SYMBOLIC_PATHS) {
    public void end() {
      // The most recently closed name and path children are paired here.
      dcInfo.addSymbolicPath(symbolicName, symbolicPath);
    }
  };
  
  private final Tag SYMBOLIC_PATH_NAME = new Tag("name", SYMBOLIC_PATH) {
    public void end() {
      symbolicName = pcdata;
    }
  };
  
  private final Tag SYMBOLIC_PATH_PATH = new Tag("path", SYMBOLIC_PATH) {
    public void end() {
      symbolicPath = pcdata;
    }
  };
  
  
  public DataCarrierInfo getDataCarrierInfo() {
    return dcInfo;
  }
  
  
  /**
   * A mutable scratch record for id, namespace and name, cleared before each reuse.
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
  
 
  /**
   * Adds id, namespace and name child tags under parent that write their text into info on close;
   * the id is wrapped in a LogicalItemId.
   */
  private void createItemInfoTags(final Tag parent, final ItemInfo info) {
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
   * Opening the attributes element installs a new HashMap, and each attribute close puts the
   * current key and value into it; a repeated key replaces the earlier value.
   */
  private void createAttributesTags(final Tag parent, final ObjectHolder<Map<String,String>> itemAttributes) {
    Tag ATTRIBUTES = new Tag("atributes", parent) {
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
   * The version text is parsed with the inherited toInt.
   */
  private void createVersionTag(final Tag parent, final int[] version) {
    new Tag("version", parent) {
      public void end() {
        version[0] = toInt(pcdata);
      }
    };
  }

  
  /**
   * Each subitem is added to the kit's set and also registered as a stub in dcInfo; repeated ids
   * collapse to one entry in the HashSet.
   */
  private void createSubitemTags(final Tag parent) {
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
        subitems.add(subitemInfo.id);
        dcInfo.addLogicalItemStub(subitemInfo.id, subitemInfo.namespace, subitemInfo.name);
      }
    };
    createItemInfoTags(SUBITEM, subitemInfo);
  }
    
  
}
