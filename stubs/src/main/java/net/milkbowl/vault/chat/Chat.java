// Stand-in for the Vault API, which no registry here serves: only the members this project calls.
package net.milkbowl.vault.chat;

import org.bukkit.World;
import org.bukkit.entity.Player;

public abstract class Chat {
	public abstract String getPrimaryGroup(Player player);

	public abstract String getGroupPrefix(String world, String group);

	public abstract String getGroupSuffix(World world, String group);
}
