package com.google.a.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the analytics library's event builder: it only gathers the event's fields.
 */
public class au {

	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	public static au a(String category, String action, String label, Long value) {
		au event = new au();
		event.fields.put("category", category);
		event.fields.put("action", action);
		event.fields.put("label", label);
		event.fields.put("value", value == null ? null : String.valueOf(value));
		return event;
	}

	public Map<String, String> a() {
		return fields;
	}
}
