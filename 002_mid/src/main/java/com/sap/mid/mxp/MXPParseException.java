package com.sap.mid.mxp;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/** 
 * Exception thrown when an error occurs while parsing the data in an input source.
 */

public class MXPParseException extends MXPException {
  
  
  MXPParseException(SAXException e) {
    super(e);
  }
  
  
  public String toString() {
    Throwable t = getCause();
    if (t instanceof SAXParseException) {
      SAXParseException e = (SAXParseException)t;
      return "parse exception" + " in line " + e.getLineNumber() + ", column " + e.getColumnNumber(); 
    }
    else
    if (t instanceof SAXException) {
      return "parse exception";
    }
    else {
      return t.toString();
    }
  }
  
  
}
