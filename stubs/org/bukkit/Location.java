// Stand-in for the Bukkit server API.
package org.bukkit;

public class Location
{
	private World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld()
	{
		return world;
	}

	public void setWorld(World world)
	{
		this.world = world;
	}

	public double getX()
	{
		return x;
	}

	public void setX(double x)
	{
		this.x = x;
	}

	public double getY()
	{
		return y;
	}

	public void setY(double y)
	{
		this.y = y;
	}

	public double getZ()
	{
		return z;
	}

	public void setZ(double z)
	{
		this.z = z;
	}

	@Override
	public String toString()
	{
		// Bukkit's Location.toString gives Location{world=..., x=...}; this gives the world name
		// and coordinates.
		return world.getName() + " at " + x + " " + y + " " + z;
	}
}
