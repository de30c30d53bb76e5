// Stand-in for Bukkit's ChatColor: the colours the plugin uses, written into a string as a
// section sign and the colour's code.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), RED('c'), LIGHT_PURPLE('d'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
