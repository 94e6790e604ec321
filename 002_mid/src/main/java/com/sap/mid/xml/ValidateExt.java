/*
 * Declares an empty package-private class with no members.
 */
package com.sap.mid.xml;

final class ValidateExt
{}
