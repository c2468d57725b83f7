package com.miberia.diywallpaper.support;

import java.util.Comparator;

class ReverseStringComparator implements Comparator<String> {

	final CrashHandler owner;


	ReverseStringComparator(CrashHandler owner) {
		this.owner = owner;
	}


	@Override
	public int compare(String s1, String s2) {
		// Arguments are swapped for descending order, so "b" sorts before "a".
		return s2.compareTo(s1);
	}

}
