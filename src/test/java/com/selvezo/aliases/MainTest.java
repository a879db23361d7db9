/*
 * Runs the plug-in end to end inside the stub Server. Before each test, a new server is built over
 * a fresh temporary folder, its one player is an operator, and the plug-in is enabled. Each test
 * then types command lines and compares the player's printed replies, or the config.yml on disk,
 * with the expected text. type clears the captured output before sending the line, so it returns
 * only the replies to that line.
 */
package com.selvezo.aliases;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	@TempDir
	Path dir;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		start(true);
	}

	void start(boolean op) throws Exception {
		server = new Server(dir.toFile(), op, new PrintStream(out, true));
		// Reads plugin.yml from the test class path, creates its main class and enables it; the
		// first test relies on that enable having written the default config.
		server.load(getClass().getClassLoader());
	}

	String type(String line) {
		out.reset();
		server.chat(line);
		return out.toString().strip();
	}

	Path config() {
		return dir.resolve("Aliases/config.yml");
	}

	@Test
	void enableWritesConfigOnlyWhenMissing() throws Exception {
		assertEquals("aliases:\n  hm: home\n", Files.readString(config()));
		Files.writeString(config(), "aliases: {}");
		// A second start over the same folder enables the plug-in again, and the config already
		// there must be kept.
		start();
		assertEquals("aliases: {}", Files.readString(config()));
	}

	@Test
	void aliasRunsItsCommandInstead() {
		// The stub answers an unregistered command with the line it dispatched, so the reply shows
		// what the alias was rewritten to; /hmm is left alone because only the whole word hm
		// matches.
		assertEquals("Unknown command: /home bed", type("/hm bed"));
		assertEquals("Unknown command: /home", type("/hm"));
		assertEquals("Unknown command: /hmm", type("/hmm"));
	}

	@Test
	void helpListsThreeLines() {
		assertEquals(3, type("/aliases").lines().count());
	}

	@Test
	void reloadReadsDiskAndRestoresMissingConfig() throws Exception {
		Files.delete(config());
		// Reload with the file gone must bring back the default alias, as the next check shows.
		assertTrue(type("/aliases reload").endsWith("config.yml reloaded!"));
		assertEquals("Unknown command: /home", type("/hm"));
		Files.writeString(config(), "aliases:\n  x: spawn");
		type("/aliases reload");
		assertEquals("Unknown command: /spawn", type("/x"));
	}

	@Test
	void addSavesAndWorksAtOnce() throws Exception {
		type("/aliases add w warp");
		assertTrue(Files.readString(config()).contains("w: warp"));
		assertEquals("Unknown command: /warp mine", type("/w mine"));
	}

	@Test
	void deleteRemovesAlias() throws Exception {
		type("/aliases delete hm");
		assertEquals("aliases: {}\n", Files.readString(config()));
		assertEquals("Unknown command: /hm", type("/hm"));
	}

	@Test
	void otherSubCommandShowsUsage() {
		assertEquals("/aliases [reload|add <alias> <cmd>|delete <alias>]", type("/aliases list"));
	}

	@Test
	void disableIsLogged() {
		Logger log = Logger.getLogger("Aliases");
		StringBuilder logged = new StringBuilder();
		// append never gives null, so the filter records each message and returns false, which
		// keeps the records off the console.
		log.setFilter(r -> logged.append(r.getMessage()) == null);
		server.stop();
		log.setFilter(null);
		assertTrue(logged.toString().endsWith(" disabled!"));
	}

	@Test
	void addAndDeleteCheckArgumentCounts() {
		assertTrue(type("/aliases add w").endsWith("create."));
		assertTrue(type("/aliases add w warp x").endsWith("arguments."));
		assertTrue(type("/aliases delete").endsWith("delete."));
		assertTrue(type("/aliases delete hm x").endsWith("arguments."));
	}

	@Test
	void refusesWithoutPermission() throws Exception {
		// The new server replaces the operator one, and its player fails every permission check.
		start(false);
		for (String permission : new String[] { "use", "reload", "add", "delete" }) {
			assertTrue(type("/aliases " + permission.replace("use", "")).contains("permission \u00A7daliases." + permission));
		}
	}
}
