/*
 * Gathers the string names of the elements and fields used in MID XML documents, so that code
 * reading or writing those documents refers to one shared set of constants.
 */
package com.sap.mid.xml;

/**
 * Interface fields are implicitly public static final, so each name here is a compile-time
 * constant that can also serve as a switch case label.
 */
public interface Tags {

    // Document element of MID files.
    String MID = "mid";

    String LOGICAL_ITEMS = "logical-items";
    String LOGICAL_ITEM = "logical-item";
    String KIT = "kit";
    String LOGICAL_DATA_UNIT = "logical-data-unit";
    String LOGICAL_DATA_CARRIER = "logical-data-carrier";
    String ID = "id";
    String VERSION = "version";

    String NAMESPACE = "namespace";
    String NAME = "name";

    String ATTRIBUTES = "attributes";
    String ATTRIBUTE = "attribute";
    String KEY = "key";
    String VALUE = "value";

    String SUBITEMS = "subitems";
    String SUBITEM = "subitem";

    String DATA_UNITS = "data-units";
    String DATA_UNIT = "data-unit";
    String DATA_FRAGMENT = "data-fragment";

    String DATA_CARRIER = "data-carrier";
    String PART_NUMBER = "part-number";
    String PART_COUNT = "part-count";
    String FREEZE_OUT = "freeze-out";

    String REFERENCES = "references";

    String SYMBOLIC_PATHS = "symbolic-paths";
    String SYMBOLIC_PATH = "symbolic-path";
    /**
     * Holds the same text as PATH, so code that matches on the string alone cannot tell the two
     * apart; only the enclosing element can.
     */
    String SYMBOLIC_PATH_PATH = "path";
    /**
     * Holds the same text as NAME; here too, only the surrounding element separates the two
     * meanings.
     */
    String SYMBOLIC_PATH_NAME = "name";

    String ABSOLUTE_PATH = "absolute-path";

    String RELATIVE_PATH = "relative-path";

    String COMPOSITE_PATH = "composite-path";
    String COMPOSITE_PATH_SYMBOLIC_PART = "symbolic-part";
    String COMPOSITE_PATH_RELATIVE_PART = "relative-part";

    String SIZE = "size";
    
    String PATH = "path";

}
