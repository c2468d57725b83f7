package com.miberia.diywallpaper.support;

import java.util.Comparator;

class ReverseStringComparator implements Comparator {

	final CrashHandler owner;


	ReverseStringComparator(CrashHandler owner) {
		this.owner = owner;
	}


	@Override
	public int compare(Object o1, Object o2) {
		String s1 = (String)o1;

		// Arguments are swapped for descending order, so "b" sorts before "a". Non-String elements
		// throw ClassCastException.
		return ((String)o2).compareTo(s1);
	}

}
