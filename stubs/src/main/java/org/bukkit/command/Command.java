// Stand-in for Bukkit's Command.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
	final String name;
	public final String usage;
	public final JavaPlugin plugin;

	/**
	 * Bukkit's Command is abstract; this one is concrete and holds its plugin directly.
	 */
	public Command(String name, String usage, JavaPlugin plugin) {
		this.name = name;
		this.usage = usage;
		this.plugin = plugin;
	}

	public String getName() {
		return name;
	}
}
