// Stand-in for Bukkit's ConfigurationSection: path "aliases.h" names key h in section aliases.
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	/**
	 * deep is ignored; Bukkit, given true, also lists nested keys.
	 */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(map.keySet());
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public void set(String path, Object value) {
		int dot = path.lastIndexOf('.');
		// A missing parent section makes this throw; Bukkit creates it instead.
		Map<String, Object> section = dot < 0 ? map : (Map<String, Object>) get(path.substring(0, dot));
		if (value == null) {
			section.remove(path.substring(dot + 1));
		} else {
			section.put(path.substring(dot + 1), value);
		}
	}
}
