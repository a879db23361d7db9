// Stand-in for Bukkit's FileConfiguration: a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	final File file;

	public FileConfiguration(File file) {
		super(load(file));
		this.file = file;
	}

	static Map<String, Object> load(File file) {
		try {
			Map<String, Object> map = new Yaml().load(Files.readString(file.toPath()));
			return map == null ? new LinkedHashMap<>() : map;
		} catch (IOException e) {
			return new LinkedHashMap<>();
		}
	}

	/**
	 * Bukkit has no argument-free save; this one writes back to the file it was read from.
	 */
	public void save() {
		try {
			Files.writeString(file.toPath(), new Yaml().dump(map));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
