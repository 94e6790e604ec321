/*
 * Peeks at the start of a document: it keeps the version attribute of the mid element, and turns
 * the text of the first id inside data-carrier into a DataCarrierId.
 */
package com.sap.mid.mxp;

import com.sap.mid.xml.GenericHandler;

final class PeekHandler extends GenericHandler {
  
  private String version;
  private String type;
  private DataCarrierId dcId;
  
  private Tag MID =
    new Tag("mid", ROOT) {
      public void begin() {
        version = attributes.getValue("version");
      }
    };
    
  private Tag DATA_CARRIER =
    new Tag("data-carrier", MID) {
    
    };
    
  private Tag DATA_CARRIER_ID =
    new Tag("id", DATA_CARRIER) {
      public void end() {
        dcId = new DataCarrierId(pcdata);
        // Ends the parse here, so nothing after the first id is read.
        throw AbortParsingException.ABORT_PARSING_EXCEPTION;
      }
    };
  
  PeekHandler()
  {
    
  }
  
  String getVersion() {
    return version;
  }
  
  String getType() {
    return type;
  }
  
  DataCarrierId getDataCarrierId() {
    return dcId;
  }
}
