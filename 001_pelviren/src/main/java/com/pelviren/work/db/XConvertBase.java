/*
 * Empty abstract class with no members; only its subclasses can be instantiated.
 */
package com.pelviren.work.db;

public abstract class XConvertBase {
}
