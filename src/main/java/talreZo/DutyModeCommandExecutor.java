/*
 * Handles the five staff duty commands by name in one onCommand method. "duty" and "adminduty"
 * grant permissions through a new attachment, optionally store the player's position and inventory
 * under the player's UUID in the plugin's player-data store, and clear the inventory. "dutyoff"
 * and "admindutyoff" undo those steps by reading the stored values back and then removing them.
 * The config flags saveandloadLocation, changeInventory, clearPlayerInventory and canPickupItems
 * decide which steps run, so an on/off pair only matches up when the flags have not changed in
 * between. "dutyreload" rereads the config.
 */
package talreZo;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;

public class DutyModeCommandExecutor implements CommandExecutor
{

	Bukkit srvrcmd;

	/**
	 * Source of both the config and the player-data store; persistent state lives there, not in
	 * this executor, so the separate instances Main creates per command see the same data.
	 */
	public Main plugin;
	private World world;
	public Player player;
	public Permission perms = null;

	public DutyModeCommandExecutor(Main plugin) 
	{
		this.plugin = plugin;
	}

	/**
	 * The unchecked cast is for the saved inventory, which the YAML store may hand back as a List.
	 * Every matched command name returns true; false is returned only for a name not handled here.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) 
	{	
		//Basic duty for moderators
		if(cmd.getName().equalsIgnoreCase("duty"))
		{
			// A non-player sender gets no effect, yet the branch still returns true, so Bukkit
			// shows no usage message.
			if (sender instanceof Player)
			{				
				// A fresh attachment is added on each call. The Permissions key in the config
				// gives the node list; if the key is absent the list is empty and only the
				// broadcast and the later steps take effect.
				PermissionAttachment attachment = sender.addAttachment(plugin);
				List<String> permissions = plugin.getConfig().getStringList("Permissions");
				Bukkit.broadcastMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + "DutyMode" + ChatColor.GOLD + "]" + ChatColor.AQUA + sender.getName() + " is now on duty!");
				// Without braces only the setPermission call is inside the loop; the pickup and
				// location steps below run once, despite their indentation.
				for (String prm : permissions)
					attachment.setPermission(prm, true);

					//Check config settings to see what options user has
					Boolean canPickupItems = plugin.getConfig().getBoolean("canPickupItems");
					((Player)sender).setCanPickupItems(canPickupItems);
					// The location is stored as four keys under <uuid>.lastLocation so dutyoff can
					// rebuild it. The file is saved at once, so the spot survives a restart.
					if(plugin.getConfig().getBoolean("saveandloadLocation"))
						{	plugin.getPlayerData().set(((Player)sender).getUniqueId().toString() + ".lastLocation.x" , ((Player)sender).getLocation().getX());
							plugin.getPlayerData().set(((Player)sender).getUniqueId().toString() + ".lastLocation.y" , ((Player)sender).getLocation().getY());
							plugin.getPlayerData().set(((Player)sender).getUniqueId().toString() + ".lastLocation.z" , ((Player)sender).getLocation().getZ());
							plugin.getPlayerData().set(((Player)sender).getUniqueId().toString() + ".lastLocation.world" , ((Player)sender).getLocation().getWorld().getName());
							plugin.savePlayerData();
						}
				
				//Save player's inventory and armour before clearing
			if(plugin.getConfig().getBoolean("changeInventory"))
				{
					// Contents and armor are stored under separate keys; the off branches read
					// back only the .inventory key.
					plugin.getPlayerData().set(((Player)sender).getUniqueId().toString() + ".inventory" , ((Player)sender).getInventory().getContents());
					plugin.getPlayerData().set(((Player)sender).getUniqueId().toString() + ".armor" , ((Player)sender).getInventory().getArmorContents());
					plugin.savePlayerData();
					
					((Player)sender).getInventory().clear();
					sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + "DutyMode" + ChatColor.GOLD + "]" + ChatColor.GREEN + "Your inventory will be restored when you go off duty, don't worry ;)");
				}
					// This flag is independent of changeInventory; with both set, the inventory is
					// cleared twice and both messages are sent.
					Boolean clearplayerInventory = plugin.getConfig().getBoolean("clearPlayerInventory");
						if(clearplayerInventory)
						{
							((Player)sender).getInventory().clear();
							sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + "DutyMode" + ChatColor.GOLD + "]" + ChatColor.DARK_PURPLE + "Your inventory has been cleared");
						}
			}
			return true;
		}
		
		// Reverses duty: it teleports back to the saved spot, sets the listed permissions false,
		// re-enables pickup, forces survival with no flight, and restores the saved inventory,
		// each step behind the same flag duty used.
		if(cmd.getName().equalsIgnoreCase("dutyoff"))
		{
			if (plugin.getConfig().getBoolean("saveandloadLocation"))
			{
				World playerWorld = ((Player)sender).getWorld();
				double playerZ = ((Player)sender).getLocation().getZ();
				double playerY = ((Player)sender).getLocation().getY();
				double playerX = ((Player)sender).getLocation().getX();
				
				// The Location starts as the current world and coordinates, so the world part is
				// kept when the saved world name is unknown or not loaded.
				Location loc = new Location(playerWorld, playerX, playerY, playerZ);
			
				String worldName = plugin.getPlayerData().getString(((Player)sender).getUniqueId().toString() + ".lastLocation.world");
				World wrld = worldName != null ? Bukkit.getWorld(worldName) : null;
				//Stay in the current world if the saved one is unknown
				if (wrld != null)
					loc.setWorld(wrld);
		
				// getDouble yields 0 for a missing key, so without stored data the coordinates
				// become 0, 0, 0; the worldName check below prevents teleporting there.
				loc.setX(plugin.getPlayerData().getDouble(((Player)sender).getUniqueId() + ".lastLocation.x"));
				loc.setY(plugin.getPlayerData().getDouble(((Player)sender).getUniqueId() + ".lastLocation.y"));
				loc.setZ(plugin.getPlayerData().getDouble(((Player)sender).getUniqueId() + ".lastLocation.z"));
				// Example: dutyoff with no earlier duty gives a null worldName, so there is no
				// teleport, and the removal below changes nothing.
				if (worldName != null)
					((Player)sender).teleport(loc);
				// Setting null removes the whole lastLocation section, so a second dutyoff finds
				// no world name and stays put.
				plugin.getPlayerData().set(((Player)sender).getUniqueId().toString() + ".lastLocation" , null);
				plugin.savePlayerData();
			}
			

			//Loop through permissions and disable them
			PermissionAttachment attachment = sender.addAttachment(plugin);
			
			// The listed nodes are set false on another newly added attachment; the one created by
			// duty is not looked up or removed here.
			List<String> permissions = plugin.getConfig().getStringList("Permissions");
			Bukkit.broadcastMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + "DutyMode" + ChatColor.GOLD + "]" + ChatColor.AQUA + sender.getName() + " is now off duty!");
			for (String prm : permissions)
				attachment.setPermission(prm, false);
			//Re enable Item pick up
			((Player)sender).setCanPickupItems(true);
				//Check config settings to see what options user has
				Boolean clearplayerInventory = plugin.getConfig().getBoolean("clearPlayerInventory");
					// The clear happens before the restore below, so with changeInventory also
					// set, the saved contents replace the emptied inventory.
					if(clearplayerInventory)
					{
						((Player)sender).getInventory().clear();
						sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + "DutyMode" + ChatColor.GOLD + "]" + ChatColor.DARK_PURPLE + "Your inventory has been cleared");
					}
						
						
					// Game mode and flight are reset to survival without flight whatever they were
					// before duty.
					sender.recalculatePermissions();
					((Player)sender).setGameMode(GameMode.SURVIVAL); 
					((Player)sender).setAllowFlight(false);
					
					sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + "DutyMode" + ChatColor.GOLD + "]" + ChatColor.GOLD + "Your staff abilities have been disabled");
				
				if(plugin.getConfig().getBoolean("changeInventory"))
				{
					// The message is sent before the lookup, so it also appears when nothing was
					// saved.
					sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + "DutyMode" + ChatColor.GOLD + "]" + ChatColor.GREEN + "Your inventory has been restored :)");
					Object savedInventory = plugin.getPlayerData().get(((Player)sender).getUniqueId().toString() + ".inventory");
					
					// Data loaded from the file comes back as a List and is converted to an array;
					// a value still in memory from duty remains the ItemStack array it was set as.
					ItemStack[] inventoryContents = savedInventory instanceof List ? ((List<ItemStack>) savedInventory).toArray(new ItemStack[0]) : (ItemStack[]) savedInventory;
					
					// The value is null when duty never stored an inventory; the current inventory
					// is then left unchanged.
					if (inventoryContents != null)
						((Player)sender).getInventory().setContents(inventoryContents);
					// The key is removed after the restore, so a repeated dutyoff cannot hand out
					// the same items again; the .armor key stays.
					plugin.getPlayerData().set(((Player)sender).getUniqueId().toString() + ".inventory" , null);
					plugin.savePlayerData();
				}
			
			return true;
		}

		// Mirrors duty without the sender check or the Permissions list; instead it grants op and
		// the admin chat-formatting node.
		if(cmd.getName().equalsIgnoreCase("adminduty"))
		{
							
							//Check config settings to see what options user has
							Boolean canPickupItems = plugin.getConfig().getBoolean("canPickupItems");
							((Player)sender).setCanPickupItems(canPickupItems);
							if(plugin.getConfig().getBoolean("saveandloadLocation"))
							{	
								plugin.getPlayerData().set(((Player)sender).getUniqueId().toString() + ".lastLocation.x" , ((Player)sender).getLocation().getX());
								plugin.getPlayerData().set(((Player)sender).getUniqueId().toString() + ".lastLocation.y" , ((Player)sender).getLocation().getY());
								plugin.getPlayerData().set(((Player)sender).getUniqueId().toString() + ".lastLocation.z" , ((Player)sender).getLocation().getZ());
								plugin.getPlayerData().set(((Player)sender).getUniqueId().toString() + ".lastLocation.world" , ((Player)sender).getLocation().getWorld().getName());
								plugin.savePlayerData();
							}
							//Save player's inventory and armour before clearing
							if(plugin.getConfig().getBoolean("changeInventory"))
							{
								plugin.getPlayerData().set(((Player)sender).getUniqueId().toString() + ".inventory" , ((Player)sender).getInventory().getContents());
								plugin.getPlayerData().set(((Player)sender).getUniqueId().toString() + ".armor" , ((Player)sender).getInventory().getArmorContents());
								plugin.savePlayerData();
								
								((Player)sender).getInventory().clear();
								sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + "DutyMode" + ChatColor.GOLD + "]" + ChatColor.GREEN + "Your inventory will be restored when you go off duty, don't worry ;)");
								
							}
							Boolean clearplayerInventory = plugin.getConfig().getBoolean("clearPlayerInventory");
								if(clearplayerInventory)
								{
									((Player)sender).getInventory().clear();
									sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + "DutyMode" + ChatColor.GOLD + "]" + ChatColor.DARK_PURPLE + "Your inventory has been cleared");
								}
							//Give player permissions
							PermissionAttachment attachment = sender.addAttachment(plugin);
							Bukkit.broadcastMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + "DutyMode" + ChatColor.GOLD + "]" + ChatColor.RED + sender.getName() + " is now on duty!");
							sender.setOp(true);
							// Main.chatFormat checks this node to colour chat red.
							attachment.setPermission("lgc.adminduty.chatformatting", true);
						sender.recalculatePermissions();
						return true;
					

		}
		// Revokes op and the admin node, resets pickup, game mode and flight, and restores the
		// saved inventory. Unlike dutyoff, it does not teleport back or remove the lastLocation
		// written by adminduty.
		if(cmd.getName().equalsIgnoreCase("admindutyoff"))
		{
						PermissionAttachment attachment = sender.addAttachment(plugin);
						Bukkit.broadcastMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + "DutyMode" + ChatColor.GOLD + "]" + ChatColor.RED + sender.getName() + " is now off duty!");
						sender.setOp(false);
						attachment.setPermission("lgc.adminduty.chatformatting", false);
						sender.recalculatePermissions();
						
						((Player)sender).setGameMode(GameMode.SURVIVAL); 
						((Player)sender).setAllowFlight(false);
						
						sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + "DutyMode" + ChatColor.GOLD + "]" + ChatColor.GOLD + "Your staff abilities have been disabled");
					
						((Player)sender).setCanPickupItems(true);
							//Check config settings to see what options user has
							Boolean clearplayerInventory = plugin.getConfig().getBoolean("clearPlayerInventory");
								if(clearplayerInventory)
								{
									((Player)sender).getInventory().clear();
									sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + "DutyMode" + ChatColor.GOLD + "]" + ChatColor.DARK_PURPLE + "Your inventory has been cleared");
								}
						sender.recalculatePermissions();
						((Player)sender).setGameMode(GameMode.SURVIVAL); 
						((Player)sender).setAllowFlight(false);
						
						sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + "DutyMode" + ChatColor.GOLD + "]" + ChatColor.GOLD + "Your staff abilities have been disabled");
					
					// Same restore steps as in dutyoff: convert the List, apply it when present,
					// then remove the key and save.
					if(plugin.getConfig().getBoolean("changeInventory"))
					{
						Object savedInventory = plugin.getPlayerData().get(((Player)sender).getUniqueId().toString() + ".inventory");
						
						ItemStack[] inventoryContents = savedInventory instanceof List ? ((List<ItemStack>) savedInventory).toArray(new ItemStack[0]) : (ItemStack[]) savedInventory;
						
						if (inventoryContents != null)
							((Player)sender).getInventory().setContents(inventoryContents);
						plugin.getPlayerData().set(((Player)sender).getUniqueId().toString() + ".inventory" , null);
						plugin.savePlayerData();
					}
					return true;
					}
		
		//Config reload command
		if(cmd.getName().equals("dutyreload"))
		{
			
			// Only config.yml is reread; the player data cached in Main stays as it is.
			plugin.reloadConfig();
			// The version string shown is a fixed literal here.
			sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + "DutyMode" + ChatColor.GOLD + "]" + ChatColor.RED + "DutyMode " + "0.1.3" + " Has been reloaded!");
			return true;
		}
		
			
	// Returning false makes Bukkit show the command's usage message.
	return false;
		}
		

}
