// Stand-in for a Minecraft server, which is not rebuilt here: it loads one plugin by its plugin.yml, runs the
// console lines that README.md lists, fires the plugin's events and runs its commands. It has one world, whose
// time and weather only the vanilla commands "time set day|night" and "weather clear|thunder" change.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager, ServicesManager {
	final World world = new World() {
		public String getName() {
			return "world";
		}
	};
	final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	final Set<String> ops = new HashSet<>();
	public String time = "day", weather = "clear";
	private final File folder;
	private final Map<Class<?>, Object> services = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final CommandSender console = new CommandSender() {
		public boolean isOp() {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			System.out.println(message);
		}

		public void sendMessage(String... messages) {
			for (String message : messages) {
				sendMessage(message);
			}
		}
	};
	private File pluginFile;
	private JavaPlugin plugin;

	/** Usage: java -jar standin-server.jar PLUGIN_JAR; the current folder is the server's folder. */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
		StandInServer server = new StandInServer(new File("."));
		server.load(new File(args[0]));
		server.enable();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
			try {
				server.line(line);
			} catch (RuntimeException error) {
				System.out.println("Could not run \"" + line + "\": " + error);
			}
		}
		server.line("stop");
	}

	public StandInServer(File folder) {
		this.folder = folder;
		Bukkit.setServer(this);
		services.put(Chat.class, new GroupsChat(new File(folder, "groups.yml")));
		services.put(Economy.class, new Economy() {
		});
		services.put(Permission.class, new Permission() {
		});
	}

	/** Loads the plugin from a jar or a classes folder that holds its plugin.yml. */
	public void load(File file) throws Exception {
		pluginFile = file;
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream stream = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(stream);
		}
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
	}

	public void enable() {
		plugin.onEnable();
	}

	/** Runs one console line. */
	public void line(String line) throws Exception {
		String[] words = line.trim().split(" +", 3);
		StandInPlayer player = words.length > 1 ? players.get(words[1].toLowerCase()) : null;
		if (player == null && words[0].matches("quit|chat")) {
			System.out.println(words[1] + " is not online");
			return;
		}
		switch (words[0]) {
		case "join" -> join(words[1]);
		case "quit" -> quit(player);
		case "chat" -> chat(player, words[2]);
		case "op" -> ops.add(words[1].toLowerCase());
		case "deop" -> ops.remove(words[1].toLowerCase());
		case "reload" -> {
			line("stop");
			load(pluginFile);
			enable();
		}
		case "stop" -> {
			plugin.onDisable();
			listeners.clear();
		}
		default -> dispatchCommand(console, line.trim());
		}
	}

	private void join(String name) {
		StandInPlayer player = new StandInPlayer(this, name);
		players.put(name.toLowerCase(), player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
		callEvent(event);
		callEvent(new PlayerCommandSendEvent(player));
		if (event.getJoinMessage() != null) {
			broadcastMessage(event.getJoinMessage());
		}
	}

	private void quit(StandInPlayer player) {
		PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
		callEvent(event);
		players.remove(player.getName().toLowerCase());
		if (event.getQuitMessage() != null) {
			broadcastMessage(event.getQuitMessage());
		}
	}

	private void chat(StandInPlayer player, String text) {
		if (text.startsWith("/")) {
			dispatchCommand(player, text.substring(1));
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
		callEvent(event);
		if (!event.isCancelled()) {
			// Always sent as "<NAME> text" to everyone, after the event ran on the calling thread;
			// Bukkit fires this event off the main thread for player chat and builds the line from
			// the event's format and recipients.
			broadcastMessage("<" + player.getName() + "> " + text);
		}
	}

	/** Calls each @EventHandler method of the registered listeners that takes this event. */
	private void callEvent(Object event) {
		// Handlers run in listener and method order whatever their priority, unlike Bukkit, which
		// orders them by EventPriority and skips cancelled events for handlers marked
		// ignoreCancelled.
		for (Listener listener : new ArrayList<>(listeners)) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException error) {
						error.printStackTrace();
					}
				}
			}
		}
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		StandInPlayer player = players.get(name.toLowerCase());
		return player != null ? player : new StandInPlayer(this, name);
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	/** Runs a command of the plugin's plugin.yml, or a vanilla time or weather command. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		String name = words[0].toLowerCase();
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		// Only names listed in plugin.yml match, with no aliases, no permission check and no usage
		// line when onCommand returns false; Bukkit resolves aliases, tests the command's
		// permission and prints its usage in that case.
		if (plugin.getDescription().getCommands().containsKey(name)) {
			return plugin.onCommand(sender, new Command(name) {
			}, words[0], args);
		}
		String value = String.join(" ", args);
		if (sender.isOp() && name.equals("time") && value.matches("set (day|night)")) {
			time = args[1];
			sender.sendMessage("Set the time to " + time);
		} else if (sender.isOp() && name.equals("weather") && value.matches("clear|thunder")) {
			weather = value;
			sender.sendMessage("Set the weather to " + weather);
		} else {
			sender.sendMessage("Unknown or incomplete command: " + commandLine);
			return false;
		}
		return true;
	}

	public int broadcastMessage(String message) {
		for (StandInPlayer player : players.values()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
		return players.size();
	}

	public ServicesManager getServicesManager() {
		return this;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	/**
	 * The plugin argument is ignored; Bukkit records each listener under its plugin so it can
	 * unregister them when that plugin is disabled.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		Object provider = services.get(service);
		return provider == null ? null : new RegisteredServiceProvider<>(service.cast(provider));
	}
}
