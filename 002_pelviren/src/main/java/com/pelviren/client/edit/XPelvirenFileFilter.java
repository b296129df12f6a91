/*
 * Filters a Swing file chooser so that it lists directories and any file whose lower-cased name
 * ends with one of the given extensions.
 */
package com.pelviren.client.edit;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class XPelvirenFileFilter extends FileFilter {
	private static String descriptionSuffix;

	// the suffix is stored XOR-encoded
	static {
		char[] chars = "".toCharArray();
		int[] key = {113, 50, 124, 96, 36};
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		descriptionSuffix = new String(chars).intern();
	}

	public String[] extensions;

	public String description;

	public XPelvirenFileFilter(String extension) {
		this(new String[] {extension}, null);
	}

	public XPelvirenFileFilter(String[] filters, String pDescription) {
		// Extensions are stored lower-case to match the lower-cased names that accept tests.
		extensions = new String[filters.length];
		for (int i = filters.length - 1; i >= 0; i--) {
			extensions[i] = filters[i].toLowerCase();
		}
		// When no description is given, the first extension as passed in is followed by the suffix
		// built at class load.
		description = pDescription == null ?
		filters[0] + descriptionSuffix : pDescription;
	}

	public boolean accept(File f) {
		// Directories are always accepted, so the user can still move through folders.
		if (f.isDirectory()) {
			return true;
		}

		String name = f.getName().toLowerCase();
		for (int i = extensions.length - 1; i >= 0; i--) {
			if (name.endsWith(extensions[i])) {
				return true;
			}
		}
		return false;
	}

	public String getDescription() {
		return description;
	}
}
