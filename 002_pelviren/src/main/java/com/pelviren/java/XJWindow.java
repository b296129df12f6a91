/*
 * Declares a JWindow subclass with no members of its own.
 */
package com.pelviren.java;

import javax.swing.JWindow;

public class XJWindow extends JWindow {
}
