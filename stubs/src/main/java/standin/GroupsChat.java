// Stand-in for Vault's chat provider with a permissions plugin behind it: groups.yml in the server's folder
// gives each player's group ("players: {NAME: GROUP}") and each group's prefix and suffix
// ("groups: {GROUP: {prefix: ..., suffix: ...}}"), which one world may override by its name
// ("worlds: {WORLD: {GROUP: {prefix: ..., suffix: ...}}}"). Anyone not listed is in group "default".
package standin;

import java.io.File;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class GroupsChat extends Chat {
	private final File file;

	GroupsChat(File file) {
		this.file = file;
	}

	private String read(String path, String otherwise) {
		Object value = YamlConfiguration.loadConfiguration(file).get(path);
		return value == null ? otherwise : value.toString();
	}

	public String getPrimaryGroup(Player player) {
		return read("players." + player.getName(), "default");
	}

	// Reads groups.yml once: the world's value for the group if it has one, else the group's own.
	private String groupValue(String world, String group, String key) {
		YamlConfiguration groups = YamlConfiguration.loadConfiguration(file);
		Object value = groups.get("worlds." + world + "." + group + "." + key);
		if (value == null) {
			value = groups.get("groups." + group + "." + key);
		}
		return value == null ? "" : value.toString();
	}

	public String getGroupPrefix(String world, String group) {
		return groupValue(world, group, "prefix");
	}

	public String getGroupSuffix(World world, String group) {
		return groupValue(world.getName(), group, "suffix");
	}
}
