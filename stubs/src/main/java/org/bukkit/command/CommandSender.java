// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.command;

import org.bukkit.permissions.ServerOperator;

public interface CommandSender extends ServerOperator {
	void sendMessage(String message);

	void sendMessage(String... messages);

	String getName();
}
