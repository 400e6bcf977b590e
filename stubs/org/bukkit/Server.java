// Stand-in for the Bukkit server: loads the plug-in that plugin.yml names, then runs console lines
// (join, tp, give, gamemode, info, "NAME: /command args" and "NAME: text") until stop.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final PrintStream out;
	private final JavaPlugin plugin;

	public Server(File pluginsFolder, PrintStream out) throws ReflectiveOperationException
	{
		this.out = out;
		for (String name : new String[] {"world", "world_nether", "world_the_end"})
			worlds.put(name, new World(name));
		Bukkit.setServer(this);
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet())
			commands.put((String) name, new PluginCommand((String) name));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		out.println("Enabling " + description.get("name") + " v" + description.get("version"));
		plugin.onEnable();
	}

	public static void main(String[] args) throws ReflectiveOperationException, IOException
	{
		Server server = new Server(new File("plugins"), System.out);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine())
			try
			{
				server.dispatch(line.trim());
			}
			catch (RuntimeException e)
			{
				System.out.println("Cannot run \"" + line + "\": " + e);
			}
		server.stop();
	}

	public void dispatch(String line)
	{
		String[] words = line.split(" +");
		int colon = line.indexOf(": ");
		if (colon > 0)
		{
			Player player = player(line.substring(0, colon));
			String text = line.substring(colon + 2);
			if (text.startsWith("/"))
				perform(player, text.substring(1).split(" +"));
			else
			{
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
				pluginManager.callEvent(event);
				out.println(String.format(event.getFormat(), player.getDisplayName(), event.getMessage()));
			}
		}
		else if (words[0].equals("join"))
		{
			players.put(words[1], new Player(words[1], new Location(getWorld("world"), 0, 64, 0), out));
			out.println(words[1] + " joined the game");
		}
		else if (words[0].equals("tp"))
			player(words[1]).teleport(new Location(words.length > 5 ? getWorld(words[5]) : player(words[1]).getWorld(),
					Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
		else if (words[0].equals("give"))
			player(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3])));
		else if (words[0].equals("gamemode"))
			player(words[2]).setGameMode(GameMode.valueOf(words[1].toUpperCase()));
		else if (words[0].equals("info"))
			out.println(player(words[1]));
		else
			throw new IllegalArgumentException("unknown line");
	}

	private Player player(String name)
	{
		if (!players.containsKey(name))
			throw new IllegalArgumentException("no player named " + name);
		return players.get(name);
	}

	private void perform(Player player, String[] words)
	{
		// Only names from plugin.yml are found; Bukkit also registers their aliases and
		// plugin-prefixed labels.
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null)
			player.sendMessage("Unknown command. Type \"/help\" for help.");
		else
			try
			{
				command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
			catch (RuntimeException e)
			{
				player.sendMessage("An internal error occurred while attempting to perform this command");
				out.println("Unhandled exception executing /" + words[0] + ": " + e);
			}
	}

	/**
	 * Only the plug-in's onDisable runs; a Bukkit server also saves its worlds and disconnects
	 * players.
	 */
	public void stop()
	{
		plugin.onDisable();
		out.println("Server stopped");
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name)
	{
		return commands.get(name);
	}

	public World getWorld(String name)
	{
		return worlds.get(name);
	}

	/**
	 * Only printed to the console; Bukkit also sends the message to the online players.
	 */
	public int broadcastMessage(String message)
	{
		out.println(message);
		return players.size();
	}
}
