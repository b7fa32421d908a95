// Stand-in for a player on the stand-in server: it prints what it receives as "[to NAME] text",
// a sound as "[sound NAME] SOUND" and a list footer as "[footer NAME] text".
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	private final Location location;

	StandInPlayer(StandInServer server, String name) {
		this.server = server;
		this.name = name;
		location = new Location(server.world, 0, 64, 0);
	}

	public String getName() {
		return name;
	}

	/** The id an offline-mode server gives the name. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public boolean isOnline() {
		return server.players.get(name.toLowerCase()) == this;
	}

	public boolean isOp() {
		return server.ops.contains(name.toLowerCase());
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	public void sendMessage(String... messages) {
		for (String message : messages) {
			sendMessage(message);
		}
	}

	public void setPlayerListFooter(String footer) {
		System.out.println("[footer " + name + "] " + footer);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("[sound " + name + "] " + sound);
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}
}
