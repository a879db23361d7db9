// Stand-in for Bukkit's Player: the stand-in server's one player.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	final Server server;
	final boolean op;
	final PrintStream out;

	public Player(Server server, boolean op, PrintStream out) {
		this.server = server;
		this.op = op;
		this.out = out;
	}

	/**
	 * Gives the operator flag for every name, with none of Bukkit's permission-node checks.
	 */
	public boolean hasPermission(String name) {
		return op;
	}

	public void sendMessage(String message) {
		out.println(message);
	}

	public void performCommand(String command) {
		server.dispatch(command);
	}
}
