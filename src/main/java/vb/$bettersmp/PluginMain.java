/*
 * Runs a Bukkit plugin that adds private messaging with reply, operator-only weather and time
 * shortcuts, custom join, quit and chat lines, and an info and reload command. onEnable stores the
 * singleton that the other methods reach through getInstance. It also registers this class and
 * PlayerDataManager as listeners and checks a remote endpoint for a newer version. onDisable saves
 * player data through PlayerDataManager. onCommand branches on the command name and fills config
 * templates by placeholder substitution, and /msg stores each sender's last target under
 * lastmsg.player for /replay to read. Most steps sit in their own try block that passes failures
 * to reportError with a fixed identifier.
 */
package vb.$bettersmp;

import java.io.IOException;
import java.lang.reflect.Array;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.permissions.ServerOperator;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as both the plugin entry point and its own event listener, so the join, quit and chat
 * handlers below become active through registerEvents(this, this).
 */
public class PluginMain extends JavaPlugin implements Listener {
	/**
	 * Set in onEnable before anything else; getInstance returns null until then, so static helpers
	 * that call it must not run earlier.
	 */
	private static PluginMain instance;

	@Override
	public void onEnable() {
		// Assigned first because the logging, update check and config lookups that follow all go
		// through getInstance.
		instance = this;
		getServer().getPluginManager().registerEvents(this, this);
		// Writes the bundled config.yml into the data folder only when none exists, so the
		// messages-*, prefix and custom-chat-style keys read later have values.
		saveDefaultConfig();
		try {
			// The inner catch hands errors to reportError, and the outer catch prints the stack
			// trace for anything reportError itself throws, such as a failed reflective lookup.
			try {
				getInstance().getLogger()
						.info("Plugin is enable!");
				// Makes a blocking network request; a failed request or an empty reply counts as
				// no update.
				if (hasSpigotUpdate("105137")) {
					try {
						getInstance().getLogger()
								.warning(
										ChatColor.translateAlternateColorCodes(
												'&',
												"Plugin has new version download update from here: &nhttps://www.spigotmc.org/resources/better-smp.105137/"));
						// Only operators already online when the plugin enables see this in-game
						// notice; createList copies the online-player collection into a list
						// before iterating.
						for (Object onlinePlayer : createList(Bukkit.getOnlinePlayers())) {
							if (((ServerOperator) onlinePlayer).isOp()) {
								try {
									((CommandSender) onlinePlayer)
											.sendMessage(
													ChatColor.translateAlternateColorCodes(
															'&',
															ChatColor.translateAlternateColorCodes(
																	'&',
																	"&6[&3Better&bSMP&6] &ePlugin has new version download update from here: &6&nhttps://www.spigotmc.org/resources/better-smp.105137/")));
								} catch (Exception error) {
									reportError("A2ktiRt8NcbuOn5S", error);
								}
							}
						}
					} catch (Exception error) {
						reportError("l71kLq5DgPEaoxt3", error);
					}
				}
				// Sets the tab-list footer only for players online at enable time; players who
				// join later are not touched here.
				for (Object onlinePlayer : createList(Bukkit.getOnlinePlayers())) {
					try {
						((Player) onlinePlayer)
								.setPlayerListFooter(
										"test");
					} catch (Exception error) {
						reportError("4dqAMRHJPAqjRruz", error);
					}
				}
			} catch (Exception error) {
				reportError("IbyBNg5VVeYWzMqt", error);
			}
		} catch (Exception error) {
			error.printStackTrace();
		}
		// Registered after the try blocks, so PlayerDataManager receives events even when the
		// startup messaging fails.
		getServer().getPluginManager().registerEvents(PlayerDataManager.getInstance(),
				this);
	}

	@Override
	public void onDisable() {
		try {
			try {
				// Failures of this log call are caught by the nested blocks, so they cannot skip
				// the data save that follows.
				getInstance().getLogger()
						.info("Plugin is disable!");
			} catch (Exception error) {
				reportError("lywNyEymgmi9jzOK", error);
			}
		} catch (Exception error) {
			error.printStackTrace();
		}
		// Persists all player data on shutdown, including the lastmsg.player values that /msg
		// writes.
		PlayerDataManager.getInstance().saveAllData();
	}

	@Override
	public boolean onCommand(CommandSender commandSender, Command command, String label, String[] commandArgs) {
		// Every branch returns true, which tells Bukkit the command was handled so it never prints
		// the usage text from plugin.yml; the final return does the same for any other name.
		if (command.getName().equalsIgnoreCase(
				"tpaccept")) {
			return true;
		}
		if (command.getName()
				.equalsIgnoreCase("tpadeny")) {
			return true;
		}
		if (command.getName().equalsIgnoreCase(
				"replay")) {
			try {
				// Needs at least one argument. All arguments joined with spaces form the reply
				// text, with nothing stripped, unlike /msg.
				if ((commandArgs.length > 0 ? commandArgs[0] : null) != null) {
					// lastmsg.player holds the name of the player this sender last wrote to with
					// /msg. For the console the cast fails, and the outer catch handles it.
					if (PlayerDataManager.getInstance()
							.getData(
									(OfflinePlayer) commandSender,
									"lastmsg.player") != null) {
						// Checks the stored name for an online player; an offline target is
						// reported to the sender and the stored name is cleared.
						if (Bukkit.getOfflinePlayer(
								String.valueOf(
										PlayerDataManager
												.getInstance()
												.getData(
														(OfflinePlayer) commandSender,
														"lastmsg.player"))).isOnline()) {
							try {
								// The sender gets the send template and the target gets the recive
								// template, each with %message%, %reciver% and %sender% replaced;
								// a missing config key appears as the text null because of
								// String.valueOf.
								commandSender.sendMessage(
										ChatColor.translateAlternateColorCodes('&',
												String.valueOf(getInstance()
														.getConfig()
														.get("messages-msg.send"))
														.replace(
																String.valueOf(
																		"%message%"),
																String.valueOf(
																		String.join(
																				" ",
																				createList(
																						commandArgs))))
														.replace(
																String.valueOf(
																		"%reciver%"),
																String.valueOf(
																		PlayerDataManager
																				.getInstance()
																				.getData(
																						(OfflinePlayer) commandSender,
																						"lastmsg.player")))
														.replace(
																String.valueOf(
																		"%sender%"),
																String.valueOf(
																		commandSender
																				.getName()))));
								try {
									// Sent after the sender's own copy, so if delivery fails here
									// the sender has still seen the confirmation.
									Bukkit.getPlayer(
											String.valueOf(
													PlayerDataManager
															.getInstance()
															.getData(
																	(OfflinePlayer) commandSender,
																	"lastmsg.player")))
																			.sendMessage(
																					ChatColor.translateAlternateColorCodes(
																							'&',
																							String.valueOf(
																									getInstance()
																											.getConfig()
																											.get("messages-msg.recive"))
																									.replace(
																											String.valueOf(
																													"%message%"),
																											String.valueOf(
																													String.join(
																															" ",
																															createList(
																																	commandArgs))))
																									.replace(
																											String.valueOf(
																													"%reciver%"),
																											String.valueOf(
																													PlayerDataManager
																															.getInstance()
																															.getData(
																																	(OfflinePlayer) commandSender,
																																	"lastmsg.player")))
																									.replace(
																											String.valueOf(
																													"%sender%"),
																											String.valueOf(
																													commandSender
																															.getName()))));
								} catch (Exception error) {
									reportError("b7nLVx66P287hnXn", error);
								}
							} catch (Exception error) {
								reportError("j1IBgzIR8ZGuhU9u", error);
							}
						} else {
							try {
								// Only %prefix% is substituted in these status templates.
								commandSender.sendMessage(
										ChatColor.translateAlternateColorCodes('&',
												String.valueOf(getInstance()
														.getConfig()
														.get("messages-msg.replay-playeroffline"))
														.replace(
																String.valueOf(
																		"%prefix%"),
																String.valueOf(getInstance()
																		.getConfig().get("prefix")))));
								// Clearing the name makes the next /replay show replay-error until
								// the sender uses /msg again.
								try {
									PlayerDataManager
											.getInstance()
											.setData(
													(OfflinePlayer) commandSender,
													"lastmsg.player",
													null);
								} catch (Exception error) {
									reportError("fva7BWeEGRJARP5n", error);
								}
							} catch (Exception error) {
								reportError("Qs2qcOh7aSCpORpS", error);
							}
						}
					} else {
						try {
							// No stored target: this sender has not used /msg since their data was
							// last cleared.
							commandSender.sendMessage(
									ChatColor.translateAlternateColorCodes('&',
											String.valueOf(getInstance()
													.getConfig()
													.get("messages-msg.replay-error"))
													.replace(
															String.valueOf(
																	"%prefix%"),
															String.valueOf(getInstance()
																	.getConfig().get("prefix")))));
						} catch (Exception error) {
							reportError("Mp4QwaRrqYnxi2k7", error);
						}
					}
				} else {
					try {
						commandSender.sendMessage(
								ChatColor.translateAlternateColorCodes('&',
										String.valueOf(getInstance()
												.getConfig()
												.get("messages-msg.replay-usage"))
												.replace(
														String.valueOf(
																"%prefix%"),
														String.valueOf(getInstance()
																.getConfig().get("prefix")))));
					} catch (Exception error) {
						reportError("L02185PkAyrXcPJL", error);
					}
				}
			} catch (Exception error) {
				error.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase(
				"thunder")) {
			try {
				// The check is operator status only, not a permission node; the vanilla commands
				// are dispatched as the sender, so they run under the sender's own rights.
				if (commandSender.isOp()) {
					try {
						// Thunder first, then night; if the first dispatch throws, the nested time
						// change is skipped.
						Bukkit.dispatchCommand(commandSender,
								"weather thunder");
						try {
							Bukkit.dispatchCommand(commandSender,
									"time set night");
						} catch (Exception error) {
							reportError("MGtpyYltBPUtNDyU", error);
						}
					} catch (Exception error) {
						reportError("ElQi2qZke0vKEFRM", error);
					}
				} else {
					try {
						commandSender.sendMessage(
								ChatColor.translateAlternateColorCodes('&',
										"&cUnable to use it"));
					} catch (Exception error) {
						reportError("s7u7okVFPsBwsH88", error);
					}
				}
			} catch (Exception error) {
				error.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase(
				"night")) {
			try {
				if (commandSender.isOp()) {
					try {
						Bukkit.dispatchCommand(commandSender,
								"time set night");
					} catch (Exception error) {
						reportError("2clmmQb7O6egjJsU", error);
					}
				} else {
					try {
						commandSender.sendMessage(
								ChatColor.translateAlternateColorCodes('&',
										"&cUnable to use it"));
					} catch (Exception error) {
						reportError("1BZRfD0T1LO6u1xW", error);
					}
				}
			} catch (Exception error) {
				error.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("day")) {
			try {
				if (commandSender.isOp()) {
					try {
						Bukkit.dispatchCommand(commandSender,
								"time set day");
					} catch (Exception error) {
						reportError("4s5Ep6mmyQtkBlKE", error);
					}
				} else {
					try {
						commandSender.sendMessage(
								ChatColor.translateAlternateColorCodes('&',
										"&cUnable to use it"));
					} catch (Exception error) {
						reportError("H8XlfakGWBfZusoc", error);
					}
				}
			} catch (Exception error) {
				error.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("sun")) {
			try {
				if (commandSender.isOp()) {
					try {
						// Clear weather first, then day, with the same nesting as the thunder
						// branch.
						Bukkit.dispatchCommand(commandSender,
								"weather clear");
						try {
							Bukkit.dispatchCommand(commandSender,
									"time set day");
						} catch (Exception error) {
							reportError("4XEGdyn415pfbbV5", error);
						}
					} catch (Exception error) {
						reportError("zrJbPuQ3m9myc3Qy", error);
					}
				} else {
					try {
						commandSender.sendMessage(
								ChatColor.translateAlternateColorCodes('&',
										"&cUnable to use it"));
					} catch (Exception error) {
						reportError("VkAiOdhHgw1h6Fa7", error);
					}
				}
			} catch (Exception error) {
				error.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("msg")) {
			try {
				// Needs a target name plus at least one word of message; createList copies the
				// array, so size equals the argument count.
				if (createList(commandArgs).size() >= 2) {
					// checkEquals uses String.equals here, so the self-message match is
					// case-sensitive.
					if (!checkEquals(commandSender.getName(),
							commandArgs.length > 0 ? commandArgs[0] : null)) {
						// The name lookup through getOfflinePlayer serves only the online test;
						// the message itself goes through getPlayer below.
						if (Bukkit.getOfflinePlayer(commandArgs.length > 0 ? commandArgs[0] : null).isOnline()) {
							try {
								// Stored before any message is sent, so /replay can reach this
								// target even if a later send step fails.
								PlayerDataManager
										.getInstance()
										.setData(
												(OfflinePlayer) commandSender,
												"lastmsg.player",
												commandArgs.length > 0 ? commandArgs[0] : null);
								try {
									// The message drops the target name from the joined arguments.
									// For the arguments Bob hi there, the join gives "Bob hi
									// there", removing the first space gives "Bobhi there", and
									// removing the first Bob gives "hi there".
									commandSender.sendMessage(
											ChatColor.translateAlternateColorCodes('&',
													String.valueOf(getInstance()
															.getConfig()
															.get("messages-msg.send"))
															.replace(
																	String.valueOf(
																			"%message%"),
																	String.valueOf(
																			String.join(
																					" ",
																					createList(
																							commandArgs)))
																			.replaceFirst(
																					" ",
																					String.valueOf(""))
																			.replaceFirst(
																					String.valueOf(commandArgs.length > 0 ? commandArgs[0] : null),
																					String.valueOf("")))
															.replace(
																	String.valueOf(
																			"%reciver%"),
																	String.valueOf(
																			commandArgs.length > 0 ? commandArgs[0] : null))
															.replace(
																	String.valueOf(
																			"%sender%"),
																	String.valueOf(
																			commandSender
																					.getName()))));
									try {
										// Delivery follows the sender's copy and has its own
										// catch, so a failure here leaves the sender's
										// confirmation in place.
										Bukkit.getPlayer(
												commandArgs.length > 0 ? commandArgs[0] : null)
																		.sendMessage(
																				ChatColor.translateAlternateColorCodes(
																						'&',
																						String.valueOf(
																								getInstance()
																										.getConfig()
																										.get("messages-msg.recive"))
																										.replace(
																												String.valueOf(
																														"%message%"),
																												String.valueOf(
																														String.join(
																																" ",
																																createList(
																																		commandArgs)))
																														.replaceFirst(
																																" ",
																																String.valueOf(""))
																														.replaceFirst(
																																String.valueOf(commandArgs.length > 0 ? commandArgs[0]
																																		: null),
																																String.valueOf("")))
																										.replace(
																												String.valueOf(
																														"%reciver%"),
																												String.valueOf(
																														commandArgs.length > 0 ? commandArgs[0]
																																: null))
																										.replace(
																												String.valueOf(
																														"%sender%"),
																												String.valueOf(
																														commandSender
																																.getName()))));
									} catch (Exception error) {
										reportError("xbuRkddbR3NuqMFI", error);
									}
								} catch (Exception error) {
									reportError("aeO5aYjBIwyTEOva", error);
								}
							} catch (Exception error) {
								reportError("AhNpU7yhS0colIOf", error);
							}
						} else {
							// Reached when the named player is not online, including names that
							// never joined.
							try {
								commandSender.sendMessage(
										ChatColor.translateAlternateColorCodes('&',
												String.valueOf(getInstance()
														.getConfig()
														.get("messages-msg.offlineplayer"))
														.replace(
																String.valueOf(
																		"%prefix%"),
																String.valueOf(getInstance()
																		.getConfig().get("prefix")))));
							} catch (Exception error) {
								reportError("WfMbVcAUW2WEIsbA", error);
							}
						}
					} else {
						try {
							// Reached when the first argument equals the sender's own name
							// exactly.
							commandSender.sendMessage(
									ChatColor.translateAlternateColorCodes('&',
											String.valueOf(getInstance()
													.getConfig()
													.get("messages-msg.selfmsg"))
													.replace(
															String.valueOf(
																	"%prefix%"),
															String.valueOf(getInstance()
																	.getConfig().get("prefix")))));
						} catch (Exception error) {
							reportError("rUGWszGy8N9xhSpn", error);
						}
					}
				} else {
					try {
						// Fewer than two arguments: there is no target, or no message text.
						commandSender.sendMessage(
								ChatColor.translateAlternateColorCodes('&',
										String.valueOf(getInstance()
												.getConfig()
												.get("messages-msg.usage"))
												.replace(
														String.valueOf(
																"%prefix%"),
														String.valueOf(getInstance()
																.getConfig().get("prefix")))));
					} catch (Exception error) {
						reportError("YzfEu4bikuzCx2NW", error);
					}
				}
			} catch (Exception error) {
				error.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("tpa")) {
			try {
				try {
					commandSender.sendMessage(
							"Update probably on 09.09 time 6:00-8:00 PM or 18:00-20:00");
				} catch (Exception error) {
					reportError("fOUuImweVaEwMs2J", error);
				}
			} catch (Exception error) {
				error.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase(
				"bettersmp")) {
			try {
				// With no argument, sends the info panel as a fixed list of lines, with the
				// version taken from plugin.yml and the configured prefix translated for colour.
				if ((commandArgs.length > 0 ? commandArgs[0] : null) == null) {
					try {
						commandSender.sendMessage(((List<String>) new ArrayList(
								Arrays.asList(
										ChatColor.translateAlternateColorCodes(
												'&',
												"&7&l&m-======&r &3&lBetter&b&lSMP &7&l&m======-"),
										ChatColor.translateAlternateColorCodes(
												'&',
												"&3Aut&bhor &8• &7Blockwright"),
										ChatColor.translateAlternateColorCodes(
												'&',
												"&3Sta&btus &8• &a&oStable"),
										ChatColor.translateAlternateColorCodes(
												'&',
												"&3Ver&bsion &8• &7")
												+ getInstance().getDescription().getVersion(),
										ChatColor.translateAlternateColorCodes(
												'&',
												"&3Lice&bnse &8• &7Beta/Free"),
										ChatColor.translateAlternateColorCodes(
												'&',
												"&3Sto&brage &8• &7&oSoon..."),
										ChatColor.translateAlternateColorCodes(
												'&',
												"&3Pre&bfix &8• ")
												+ ChatColor.translateAlternateColorCodes(
														'&',
														String.valueOf(getInstance()
																.getConfig()
																.get("prefix"))),
										ChatColor.translateAlternateColorCodes(
												'&',
												"&7&l&m-=======================-"))))
								.toArray(new String[0]));
						// The cast to Player fails for the console, and that error is reported
						// after the panel text has already been sent.
						try {
							((Player) commandSender)
									.playSound(((Entity) commandSender)
											.getLocation(),
											Sound.ENTITY_PLAYER_LEVELUP, 100,
											0);
						} catch (Exception error) {
							reportError("00rTTNlSwp04kMUR", error);
						}
					} catch (Exception error) {
						reportError("uL9KjneWBDi4B8n8", error);
					}
				} else if ((checkEquals(
						commandArgs.length > 0 ? commandArgs[0] : null, "reload")
						|| checkEquals(
								commandArgs.length > 0 ? commandArgs[0] : null, "rl"))
						&& (!(commandSender instanceof Player) || commandSender.isOp())) {
					// Reached when the first argument is exactly reload or rl and the sender is
					// the console or an operator; a non-operator player who asks to reload falls
					// through to the reply below.
					try {
						// Rereads config.yml from disk, so later getConfig calls use the edited
						// templates; no config values are cached in fields of this class.
						getInstance().reloadConfig();
						try {
							commandSender.sendMessage(
									ChatColor.translateAlternateColorCodes('&',
											ChatColor.translateAlternateColorCodes(
													'&',
													"&6[&3Better&bSMP&6] &eConfig is probably reloaded | Author: and ya i know i need to fix this but now pls use /rl confirm")));
						} catch (Exception error) {
							reportError("dkAN3qy2CJ7T0nyd", error);
						}
					} catch (Exception error) {
						reportError("OcaFVJC1WXF5rOvY", error);
					}
				} else {
					// Any other first argument, or reload from a non-operator player, ends here.
					try {
						commandSender.sendMessage(
								"You use it wrong");
					} catch (Exception error) {
						reportError("N3I15HZXJRAlAH9X", error);
					}
				}
			} catch (Exception error) {
				error.printStackTrace();
			}
			return true;
		}
		return true;
	}

	public static void procedure(String name, List blocklyArgs) throws Exception {
	}

	public static Object function(String name, List blocklyArgs) throws Exception {
		return null;
	}

	/**
	 * Turns a value into a List. A List comes back as the same instance, an array is copied
	 * element by element with primitives boxed, a Collection or Iterator is drained into a new
	 * list, and any other object becomes a one-element list. A null input throws
	 * NullPointerException at getClass.
	 */
	public static List createList(Object inputObject) {
		if (inputObject instanceof List)
			return (List) inputObject;

		var list = new ArrayList<Object>();

		if (inputObject.getClass().isArray()) {
			var length = Array.getLength(inputObject);

			for (var i = 0; i < length; i++) {
				list.add(Array.get(inputObject, i));
			}
		} else if (inputObject instanceof Collection) {
			list.addAll((Collection<?>) inputObject);
		} else if (inputObject instanceof Iterator) {
			var iterator = (Iterator<?>) inputObject;
			iterator.forEachRemaining(list::add);
		} else {
			list.add(inputObject);
		}

		return list;
	}

	/**
	 * Copies a bundled resource into the plugin's data folder only when the target file is absent,
	 * creating parent directories first; an existing file is never overwritten, and I/O errors are
	 * only printed.
	 */
	public static void createResourceFile(String resourcePath) {
		var targetFile = getInstance().getDataFolder().toPath().resolve(resourcePath);

		if (Files.notExists(targetFile)) {
			// The leading slash makes the lookup relative to the jar root rather than to this
			// class's package.
			try (var inputStream = PluginMain.class.getResourceAsStream("/" + resourcePath)) {
				Files.createDirectories(targetFile.getParent());
				Files.copy(inputStream, targetFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static PluginMain getInstance() {
		return instance;
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerJoin(PlayerJoinEvent event) throws Exception {
		try {
			event.setJoinMessage(ChatColor.translateAlternateColorCodes('&',
					String.valueOf(getInstance().getConfig().get("messages-jl.join"))
							.replace(String.valueOf("%player%"),
									String.valueOf(event.getPlayer().getName()))
							.replace(String.valueOf("%prefix%"),
									String.valueOf(getInstance().getConfig().get("prefix")))));
		} catch (Exception error) {
			reportError("GMYcIhi2olVayKYh", error);
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerQuit(PlayerQuitEvent event) throws Exception {
		try {
			event.setQuitMessage(ChatColor.translateAlternateColorCodes('&',
					String.valueOf(getInstance().getConfig().get("messages-jl.leave"))
							.replace(String.valueOf("%player%"),
									String.valueOf(event.getPlayer().getName()))
							.replace(String.valueOf("%prefix%"),
									String.valueOf(getInstance().getConfig().get("prefix")))));
		} catch (Exception error) {
			reportError("ArzfsExBtIqvIUTe", error);
		}
	}

	/**
	 * Filled lazily by getVaultChat and stays null until first use.
	 */
	public static Chat vaultChat;

	/**
	 * Looks up the Vault Chat provider once and caches it; when no provider is registered,
	 * getRegistration returns null and the chained getProvider call throws.
	 */
	public static Chat getVaultChat() {
		if (vaultChat == null) {
			vaultChat = Bukkit.getServicesManager().getRegistration(Chat.class)
					.getProvider();
		}
		return vaultChat;
	}

	public static Economy vaultEconomy;

	/**
	 * Same lazy lookup and caching as getVaultChat, for the Vault Economy provider.
	 */
	public static Economy getVaultEconomy() {
		if (vaultEconomy == null) {
			vaultEconomy = Bukkit.getServicesManager()
					.getRegistration(Economy.class).getProvider();
		}
		return vaultEconomy;
	}

	public static Permission vaultPermission;

	/**
	 * Same lazy lookup and caching as getVaultChat, for the Vault Permission provider.
	 */
	public static Permission getVaultPermission() {
		if (vaultPermission == null) {
			vaultPermission = Bukkit.getServicesManager()
					.getRegistration(Permission.class).getProvider();
		}
		return vaultPermission;
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerChat(AsyncPlayerChatEvent event) throws Exception {
		try {
			event.setCancelled(true);
			try {
				// %suffix% and %prefix% come from the player's primary Vault group. The suffix
				// lookup passes the World object and the prefix lookup passes the world name,
				// using two overloads of the Vault Chat API.
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',
						String.valueOf(getInstance().getConfig().get("custom-chat-style"))
								.replace(String.valueOf("%message%"),
										String.valueOf(event.getMessage()))
								.replace(String.valueOf("%suffix%"), String.valueOf(getVaultChat()
										.getGroupSuffix(
												event.getPlayer().getWorld(),
												getVaultChat().getPrimaryGroup(event.getPlayer()))))
								.replace(String.valueOf("%player%"),
										String.valueOf(event.getPlayer().getName()))
								.replace(String.valueOf("%prefix%"), String.valueOf(getVaultChat()
										.getGroupPrefix(
												String.valueOf(
														event.getPlayer().getWorld().getName()),
												getVaultChat().getPrimaryGroup(
														event.getPlayer()))))));
			} catch (Exception error) {
				reportError("Ycs1IAwlNXqtcXa4", error);
			}
		} catch (Exception error) {
			reportError("2zWyEpvRbWRP1Zsk", error);
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerCommandSend(PlayerCommandSendEvent event) throws Exception {
	}

	// Hands the error to the VisualBukkit plugin through reflection
	public static void reportError(String id, Exception error) throws Exception {
		// Resolves the external class and its static method by name on every call; if the class is
		// not on the classpath, the reflective exception reaches the caller, so callers wrap this
		// in a second try.
		Class.forName("com.gmail.visualbukkit.plugin.VisualBukkitPlugin")
				.getDeclaredMethod("reportError", String.class,
						Exception.class)
				.invoke(null, id, error);
	}

	/**
	 * Fetches the latest version string for the given resource id. An update is reported when the
	 * first token of the reply differs, ignoring case, from this plugin's version; an empty reply
	 * or an IOException yields false.
	 */
	public static boolean hasSpigotUpdate(String resourceId) {
		boolean hasUpdate = false;
		try (var inputStream = new URL(
				"https://api.spigotmc.org/legacy/update.php?resource=" + resourceId)
						.openStream();
				var scanner = new Scanner(inputStream)) {
			if (scanner.hasNext()) {
				hasUpdate = !getInstance().getDescription().getVersion()
						.equalsIgnoreCase(scanner.next());
			}
		} catch (IOException exception) {
			exception.printStackTrace();
			hasUpdate = false;
		}
		return hasUpdate;
	}

	/**
	 * Null on either side never counts as equal. Two Numbers compare by double value, so Integer 1
	 * and Double 1.0 match. Anything else uses equals, so strings compare case-sensitively.
	 */
	public static boolean checkEquals(Object object1, Object object2) {
		return object1 == null || object2 == null ? false
				: object1 instanceof Number && object2 instanceof Number
						? ((Number) object1).doubleValue() == ((Number) object2).doubleValue()
						: object1.equals(object2);
	}
}
