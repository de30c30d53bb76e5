// Stand-in for Bukkit's Command: a command with its name.
package org.bukkit.command;

public abstract class Command {
	private final String name;

	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Runs the command for sender; false asks for the usage text. */
	public abstract boolean execute(CommandSender sender, String label, String[] args);
}
