/*
 * Checked protocol exception whose package-private constructors cover each combination of message
 * and cause.
 */
package com.sap.mid.mxp;

/** 
 * Model Exchange Protocol exception.
 */

public class MXPException extends Exception {
  
  
  MXPException() {
  }
  
  
  MXPException(String message) {
    super(message);
  }
  
  
  MXPException(Exception e) {
    super(e);
  }
  
  
  MXPException(String message, Exception e) {
    super(message, e);
  }
  
  
}
