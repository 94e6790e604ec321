/*
 * Empty subclass, so JUnit runs the inherited walk-through tests in this module.
 */
package com.sap.mid.mxp.demo;

public class DemoTest extends DemoWalkThrough {
}
