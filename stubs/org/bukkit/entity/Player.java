// Stand-in for the Bukkit server API: a player on an offline-mode server; toString is the console's info line.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public class Player implements CommandSender
{
	private final String name;
	private final PrintStream out;
	private final PlayerInventory inventory = new PlayerInventory();
	private final List<PermissionAttachment> attachments = new ArrayList<>();
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean canPickupItems = true, allowFlight, op;

	public Player(String name, Location location, PrintStream out)
	{
		this.name = name;
		this.location = location;
		this.out = out;
	}

	public void sendMessage(String message)
	{
		out.println("[to " + name + "] " + message);
	}

	public String getName()
	{
		return name;
	}

	public String getDisplayName()
	{
		return name;
	}

	public UUID getUniqueId()
	{
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public Location getLocation()
	{
		return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
	}

	public World getWorld()
	{
		return location.getWorld();
	}

	public boolean teleport(Location location)
	{
		this.location = location;
		return true;
	}

	public PlayerInventory getInventory()
	{
		return inventory;
	}

	public void setCanPickupItems(boolean pickup)
	{
		canPickupItems = pickup;
	}

	public void setGameMode(GameMode mode)
	{
		gameMode = mode;
	}

	public void setAllowFlight(boolean flight)
	{
		allowFlight = flight;
	}

	public void setOp(boolean value)
	{
		op = value;
	}

	public PermissionAttachment addAttachment(Plugin plugin)
	{
		// The plugin is ignored; Bukkit rejects a null or disabled plugin.
		PermissionAttachment attachment = new PermissionAttachment();
		attachments.add(attachment);
		return attachment;
	}

	//The attachment added last that sets a permission decides it
	public boolean hasPermission(String permission)
	{
		for (int i = attachments.size() - 1; i >= 0; i--)
		{
			Boolean value = attachments.get(i).getPermissions().get(permission);
			if (value != null)
				return value;
		}
		// A permission that no attachment sets is false here, even for an op; Bukkit falls back to
		// the permission's default, which can grant it to ops.
		return false;
	}

	//hasPermission reads the attachments as they stand, so there is nothing to recalculate
	public void recalculatePermissions()
	{
	}

	@Override
	public String toString()
	{
		TreeSet<String> permissions = new TreeSet<>();
		for (PermissionAttachment attachment : attachments)
			permissions.addAll(attachment.getPermissions().keySet());
		permissions.removeIf(permission -> !hasPermission(permission));
		return name + " in " + location + ", " + gameMode + ", flight " + allowFlight + ", item pick-up " + canPickupItems
				+ ", op " + op + ", permissions " + permissions + ", items " + Arrays.stream(inventory.getContents()).filter(Objects::nonNull).toList();
	}
}
