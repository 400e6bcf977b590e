// Stand-in for the Bukkit server API: static access to the running server.
package org.bukkit;

public final class Bukkit
{
	private static Server server;

	public static Server getServer()
	{
		return server;
	}

	public static void setServer(Server server)
	{
		Bukkit.server = server;
	}

	public static int broadcastMessage(String message)
	{
		return server.broadcastMessage(message);
	}

	public static World getWorld(String name)
	{
		return server.getWorld(name);
	}
}
