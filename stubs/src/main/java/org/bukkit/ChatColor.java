// Stand-in for Bukkit's ChatColor: each colour prints as its colour code.
package org.bukkit;

public enum ChatColor {
	GOLD, DARK_GREEN, RED, DARK_AQUA, DARK_GRAY, LIGHT_PURPLE, GREEN;

	public String toString() {
		return "\u00A7" + "62c38da".charAt(ordinal());
	}
}
