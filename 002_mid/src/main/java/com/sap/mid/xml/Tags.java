/*
 * Holds the element names that handlers use when building Tag trees. The same string is used both
 * to register a tag and to match the qualified name that the parser reports.
 */
package com.sap.mid.xml;

public interface Tags
{
  /**
   * Matching is exact and case-sensitive, because GenericHandler looks up child tags in a HashMap
   * by name.
   */
  public static final String MID = "mid";
  
  public static final String LOGICAL_ITEMS = "logical-items";
  public static final String LOGICAL_ITEM = "logical-item";
  
  public static final String KIT = "kit";
  public static final String LOGICAL_DATA_UNIT = "logical-data-unit";
  public static final String LOGICAL_DATA_CARRIER = "logical-data-carrier";
  
  public static final String ID = "id";
  public static final String VERSION = "version";
 
  public static final String NAMESPACE = "namespace";
  public static final String NAME = "name";
  
  public static final String ATTRIBUTES = "atributes";
  public static final String ATTRIBUTE = "attribute";
  public static final String KEY = "key";
  public static final String VALUE = "value";
  
  public static final String SUBITEMS = "subitems";
  public static final String SUBITEM = "subitem";
  
  // MXP
  public static final String DATA_UNITS = "data-units";
  public static final String DATA_UNIT = "data-unit";

  public static final String DATA_CARRIER = "data-carrier";
  
  public static final String FREEZE_OUT = "freeze-out";
  
  public static final String REFERENCES = "references";
  
  // data unit path variations
  public static final String SYMBOLIC_PATHS = "symbolic-paths";
  public static final String SYMBOLIC_PATH = "symbolic-path";
  /**
   * Aliases PATH, declared further down, just as SYMBOLIC_PATH_NAME aliases NAME. Each name is
   * matched only under its registered parent tag, so reusing it in several places does not clash.
   */
  public static final String SYMBOLIC_PATH_PATH = Tags.PATH;
  public static final String SYMBOLIC_PATH_NAME = NAME;
  public static final String ABSOLUTE_PATH = "absolute-path";
  public static final String RELATIVE_PATH = "relative-path";
  public static final String COMPOSITE_PATH = "composite-path";
  public static final String COMPOSITE_PATH_SYMBOLIC_PART = "symbolic-part";
  public static final String COMPOSITE_PATH_RELATIVE_PART = "relative-part";
  
  // MXP style data unit path
  public static final String SIZE = "size";
  public static final String PATH = "path";
}
