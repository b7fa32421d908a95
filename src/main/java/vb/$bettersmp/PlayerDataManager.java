package vb.$bettersmp;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Keeps each player's data in playerdata/<uuid>.yml under the plugin's data folder. A player's file is
 * read the first time its data is needed, and written back when the player quits or the plugin is
 * disabled.
 */
public class PlayerDataManager implements Listener {
	private static PlayerDataManager instance;
	private final Map<UUID, YamlConfiguration> playerData = new HashMap<>();

	public static PlayerDataManager getInstance() {
		if (instance == null) {
			instance = new PlayerDataManager();
		}
		return instance;
	}

	public Object getData(OfflinePlayer player, String path) {
		return getPlayerData(player.getUniqueId()).get(path);
	}

	// A null value removes the path.
	public void setData(OfflinePlayer player, String path, Object value) {
		getPlayerData(player.getUniqueId()).set(path, value);
	}

	// Saves and drops every loaded player's data, so that the next lookup reads the files again.
	public void saveAllData() {
		// Clearing only after the loop avoids changing the map while forEach walks it, which would
		// throw ConcurrentModificationException.
		playerData.forEach(this::save);
		playerData.clear();
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onQuit(PlayerQuitEvent event) {
		UUID uuid = event.getPlayer().getUniqueId();
		// Only data read during the session is written back, so a player whose data was never
		// touched leaves the file as it is.
		if (playerData.containsKey(uuid)) {
			save(uuid, playerData.remove(uuid));
		}
	}

	private YamlConfiguration getPlayerData(UUID uuid) {
		// The file is read once per player until it is saved and dropped; a missing file starts
		// empty.
		return playerData.computeIfAbsent(uuid, key -> YamlConfiguration.loadConfiguration(getFile(key)));
	}

	private void save(UUID uuid, YamlConfiguration data) {
		try {
			data.save(getFile(uuid));
		} catch (IOException error) {
			error.printStackTrace();
		}
	}

	private File getFile(UUID uuid) {
		return new File(PluginMain.getInstance().getDataFolder(), "playerdata/" + uuid + ".yml");
	}
}
