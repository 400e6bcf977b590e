// Stand-in for the Bukkit server API: a few of the server's materials.
package org.bukkit;

public enum Material
{
	DIRT, STONE, COBBLESTONE, OAK_LOG, TORCH, BREAD, IRON_INGOT, GOLD_INGOT, DIAMOND, DIAMOND_SWORD
}
