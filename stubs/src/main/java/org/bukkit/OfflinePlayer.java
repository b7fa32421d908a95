// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.permissions.ServerOperator;

public interface OfflinePlayer extends ServerOperator {
	boolean isOnline();

	String getName();

	UUID getUniqueId();
}
