// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandSendEvent extends PlayerEvent {
	public PlayerCommandSendEvent(Player player) {
		super(player);
	}
}
