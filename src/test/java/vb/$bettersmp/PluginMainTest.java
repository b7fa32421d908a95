/*
 * Runs the compiled plugin from target/classes inside a StandInServer and checks, through console
 * lines, what players and the console are shown. Each test gets a new server in its own temporary
 * folder, with standard output redirected into a buffer that run() empties and reads back without
 * colour codes. The static https handler answers every https URL from updateAnswer, so a test
 * chooses the update check's answer by setting that field before enable or reload.
 */
package vb.$bettersmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Loads the built plugin into the stand-in server and checks what its players are shown. */
class PluginMainTest {
	/** The update check's answer, served here instead of the network; null answers as if offline. */
	static String updateAnswer;

	static {
		// Installed in a static block because URL.setURLStreamHandlerFactory throws an Error on a
		// second call; returning null for other protocols keeps their default handlers.
		URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
			protected URLConnection openConnection(URL url) {
				return new URLConnection(url) {
					public void connect() {
					}

					public InputStream getInputStream() throws IOException {
						if (updateAnswer == null) {
							throw new IOException("offline");
						}
						return new ByteArrayInputStream(updateAnswer.getBytes());
					}
				};
			}
		});
	}

	@TempDir
	Path folder;
	StandInServer server;
	/**
	 * An autoflushing PrintStream over this buffer catches all output during a test; stdout keeps
	 * the real stream for stop() to restore.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final PrintStream stdout = System.out;

	@BeforeEach
	void start() throws Exception {
		// Static, so it is reset here; the first update check of each test then runs offline.
		updateAnswer = null;
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		server = new StandInServer(folder.toFile());
		// Needs the plugin compiled, with its plugin.yml, under target/classes.
		server.load(new File("target/classes"));
		server.enable();
	}

	@AfterEach
	void stop() throws Exception {
		// Disables the plugin while output still goes to the buffer, then restores standard
		// output.
		server.line("stop");
		System.setOut(stdout);
	}

	/** Runs console lines and returns what they printed, colour codes left out. */
	String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.line(line);
		}
		// Drops each section sign with the code after it, so "§c[Admin] " becomes "[Admin] ".
		return out.toString(StandardCharsets.UTF_8).replaceAll("\u00A7.", "");
	}

	@Test
	void msgReachesSenderAndTarget() throws Exception {
		String shown = run("join Alice", "join Bob", "chat Alice /msg Bob hello there");
		assertTrue(shown.contains("[to Alice] [me -> Bob] hello there"));
		assertTrue(shown.contains("[to Bob] [Alice -> me] hello there"));
	}

	@Test
	void msgErrors() throws Exception {
		run("join Alice");
		// With one argument the usage line is expected even though Bob is offline, so the argument
		// count must be checked before the target is looked up.
		assertTrue(run("chat Alice /msg Bob").contains("[to Alice] [BetterSMP] Usage: /msg <player> <message>"));
		assertTrue(run("chat Alice /msg Alice hi").contains("[to Alice] [BetterSMP] You cannot message yourself"));
		assertTrue(run("chat Alice /msg Bob hi").contains("[to Alice] [BetterSMP] That player is not online"));
	}

	@Test
	void replayReachesLastMsgTarget() throws Exception {
		String shown = run("join Alice", "join Bob", "join Carl", "chat Alice /msg Bob hi", "chat Alice /replay how are you");
		assertTrue(shown.contains("[to Alice] [me -> Bob] how are you"));
		assertTrue(shown.contains("[to Bob] [Alice -> me] how are you"));
		assertFalse(shown.contains("[to Carl] [Alice"));
	}

	@Test
	void replayErrors() throws Exception {
		run("join Alice", "join Bob");
		assertTrue(run("chat Alice /replay").contains("[to Alice] [BetterSMP] Usage: /replay <message>"));
		assertTrue(run("chat Alice /replay hi").contains("[to Alice] [BetterSMP] You have nobody to reply to"));
		run("chat Alice /msg Bob hi", "quit Bob");
		// The first /replay after Bob quits reports him gone and the next finds nobody, so the
		// failed attempt must clear the saved target.
		assertTrue(run("chat Alice /replay hi").contains("[to Alice] [BetterSMP] That player is no longer online"));
		assertTrue(run("chat Alice /replay hi").contains("[to Alice] [BetterSMP] You have nobody to reply to"));
	}

	@Test
	void lastMsgTargetIsSavedOnQuitAndOnDisable() throws Exception {
		// Bob must stay Alice's reply target across her quit and rejoin, and again across the
		// disable and enable of reload.
		String shown = run("join Alice", "join Bob", "chat Alice /msg Bob hi", "quit Alice", "join Alice",
				"chat Alice /replay again");
		assertTrue(shown.contains("[to Bob] [Alice -> me] again"));
		assertTrue(run("reload", "chat Alice /replay later").contains("[to Bob] [Alice -> me] later"));
	}

	@Test
	void weatherAndTimeCommands() throws Exception {
		run("join Alice", "join Bob", "op Alice", "chat Alice /thunder");
		assertEquals("thunder night", server.weather + " " + server.time);
		run("chat Alice /sun");
		assertEquals("clear day", server.weather + " " + server.time);
		run("chat Alice /night");
		assertEquals("night", server.time);
		run("chat Alice /day");
		assertEquals("day", server.time);
		// Bob is not op, so each command is refused and weather and time stay as /sun set them.
		for (String command : new String[] { "thunder", "night", "day", "sun" }) {
			assertTrue(run("chat Bob /" + command).contains("[to Bob] Unable to use it"));
		}
		assertEquals("clear day", server.weather + " " + server.time);
	}

	@Test
	void infoCardWithSoundForAPlayerAndAnErrorReportForTheConsole() throws Exception {
		String shown = run("join Alice", "chat Alice /bettersmp");
		assertTrue(shown.contains("[to Alice] Version • 1.0-beta"));
		assertTrue(shown.contains("[to Alice] Prefix • [BetterSMP]"));
		assertTrue(shown.contains("[sound Alice] ENTITY_PLAYER_LEVELUP"));
		shown = run("bettersmp");
		// From the console the card comes first and a VisualBukkit error report after it; only
		// that order is checked.
		assertTrue(shown.indexOf("Version • 1.0-beta") < shown.indexOf("[VisualBukkit] Error 00rTTNlSwp04kMUR"));
	}

	@Test
	void bettersmpReloadRereadsTheConfig() throws Exception {
		Path config = folder.resolve("plugins/BetterSMP/config.yml");
		// The edit to config.yml shows only after /bettersmp rl, when the /msg usage line reads
		// "Try" in place of "Usage:".
		Files.writeString(config, Files.readString(config).replace("Usage:", "Try"));
		run("join Alice", "join Bob", "op Alice");
		assertTrue(run("chat Bob /bettersmp reload").contains("[to Bob] You use it wrong"));
		assertTrue(run("chat Alice /bettersmp help").contains("[to Alice] You use it wrong"));
		assertTrue(run("chat Alice /bettersmp rl").contains("[to Alice] [BetterSMP] Config is probably reloaded"));
		assertTrue(run("chat Alice /msg").contains("[to Alice] [BetterSMP] Try /msg <player> <message>"));
	}

	@Test
	void tpaCommands() throws Exception {
		run("join Alice");
		// Compares the whole output: one line from /tpa and nothing from /tpaccept or /tpadeny.
		assertEquals("[to Alice] Update probably on 09.09 time 6:00-8:00 PM or 18:00-20:00\n", run("chat Alice /tpa"));
		assertEquals("", run("chat Alice /tpaccept", "chat Alice /tpadeny"));
	}

	@Test
	void joinAndLeaveMessages() throws Exception {
		assertTrue(run("join Alice", "join Bob").contains("[to Alice] [BetterSMP] + Bob"));
		assertTrue(run("quit Bob").contains("[to Alice] [BetterSMP] - Bob"));
	}

	@Test
	void chatStyleWithGroupPrefixAndSuffix() throws Exception {
		// Alice's group admin has prefix "&c[Admin] " and suffix " &7*"; Bob, unlisted, is in
		// default, whose prefix world "world" sets to "&a[Guest] " with no suffix.
		Files.writeString(folder.resolve("groups.yml"),
				"players:\n  Alice: admin\ngroups:\n  admin:\n    prefix: '&c[Admin] '\n    suffix: ' &7*'\n"
						+ "worlds:\n  world:\n    default:\n      prefix: '&a[Guest] '\n");
		String shown = run("join Alice", "join Bob", "chat Alice hi", "chat Bob hey");
		assertTrue(shown.contains("[to Bob] [Admin] Alice *: hi"));
		assertTrue(shown.contains("[to Alice] [Guest] Bob: hey"));
		// Neither vanilla "<NAME> text" line may appear, so the plugin must cancel the chat event.
		assertFalse(shown.contains("<Alice> hi") || shown.contains("<Bob> hey"));
		assertNotNull(PluginMain.getVaultEconomy());
		assertNotNull(PluginMain.getVaultPermission());
	}

	@Test
	void updateNoticeOnEnableReachesOnlineOps() throws Exception {
		run("join Alice", "join Bob", "op Alice");
		// Read by the re-enabled plugin: only op Alice gets the notice, while both players get the
		// footer.
		updateAnswer = "2.0";
		String shown = run("reload");
		assertTrue(shown.contains("[to Alice] [BetterSMP] Plugin has new version"));
		assertFalse(shown.contains("[to Bob] [BetterSMP] Plugin has new version"));
		assertTrue(shown.contains("[footer Alice] test") && shown.contains("[footer Bob] test"));
		// Differs from the version "1.0-beta" only in case and gives no notice, so the comparison
		// must ignore case.
		updateAnswer = "1.0-BETA";
		assertFalse(run("reload").contains("new version"));
	}

	@Test
	void createResourceFileNeverOverwrites() throws Exception {
		Path config = folder.resolve("plugins/BetterSMP/config.yml");
		Files.writeString(config, "prefix: mine\n");
		// An existing config.yml is left as it is; once it is deleted, the bundled copy with
		// custom-chat-style is written.
		PluginMain.createResourceFile("config.yml");
		assertEquals("prefix: mine\n", Files.readString(config));
		Files.delete(config);
		PluginMain.createResourceFile("config.yml");
		assertTrue(Files.readString(config).contains("custom-chat-style"));
	}
}
