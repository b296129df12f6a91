/*
 * Declares a JFrame subclass with no members of its own.
 */
package com.pelviren.java;

import javax.swing.JFrame;

public class XJFrame extends JFrame {
}
