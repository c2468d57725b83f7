/*
 * Accepts only file names that start with "crash_", case-sensitively; the directory argument plays
 * no part.
 */
package com.miberia.diywallpaper.support;

import java.io.File;
import java.io.FilenameFilter;

class CrashFileFilter implements FilenameFilter {

	final CrashHandler owner;


	CrashFileFilter(CrashHandler owner) {
		this.owner = owner;
	}


	@Override
	public boolean accept(File dir, String filename) {
		return filename.startsWith("crash_");
	}

}
