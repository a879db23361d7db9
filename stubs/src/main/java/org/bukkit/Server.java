// Stand-in for a Bukkit server and its plug-in manager: enables the plug-in jars it is given, runs each
// line of standard input as typed by one player (an operator unless -Ddeop=true), then disables them.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final File folder;
	final Player player;
	final List<JavaPlugin> plugins = new ArrayList<>();
	final Map<String, Command> commands = new HashMap<>();
	final Map<Method, Listener> handlers = new HashMap<>();

	public Server(File folder, boolean op, PrintStream out) {
		this.folder = folder;
		player = new Player(this, op, out);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), !Boolean.getBoolean("deop"), System.out);
		for (String jar : args) {
			server.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, Server.class.getClassLoader()));
		}
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String line = in.nextLine();
			if (line.startsWith("/")) {
				server.chat(line);
			}
		}
		server.stop();
	}

	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.server = this;
		plugin.dataFolder = new File(folder, (String) description.get("name"));
		((Map<String, Map<String, String>>) description.get("commands"))
				.forEach((name, command) -> commands.put(name, new Command(name, command.get("usage"), plugin)));
		plugins.add(plugin);
		plugin.onEnable();
	}

	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// The plugin argument is ignored here. chat later calls every method found here with each
		// event, whatever its parameter type, in no set order; Bukkit matches the event type and
		// calls handlers by priority.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	public void chat(String line) {
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line);
		handlers.forEach((method, listener) -> {
			try {
				method.invoke(listener, event);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		});
		if (!event.isCancelled()) {
			dispatch(line.substring(1));
		}
	}

	public void dispatch(String line) {
		String[] words = line.split(" ");
		Command command = commands.get(words[0]);
		if (command == null) {
			player.sendMessage("Unknown command: /" + line);
		} else if (!command.plugin.onCommand(player, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			player.sendMessage(command.usage.replace("<command>", words[0]));
		}
	}

	public void stop() {
		plugins.forEach(JavaPlugin::onDisable);
	}
}
