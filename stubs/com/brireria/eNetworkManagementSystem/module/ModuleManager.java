/*
 * Stand-in for the host's sensor and counter registry: keeps each module under its category
 * and key.
 */
package com.brireria.eNetworkManagementSystem.module;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ModuleManager<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, T> modules = new LinkedHashMap<>();
	private final Map<String, String> categories = new LinkedHashMap<>();

	public void add(String category, T module, String key) {
		modules.put(key, module);
		categories.put(key, category);
	}

	public T get(String key) {
		return modules.get(key);
	}

	/** Each registered key with its category, in the order they were added. */
	public Map<String, String> getCategories() {
		return categories;
	}
}
