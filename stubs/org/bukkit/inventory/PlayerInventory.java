// Stand-in for the Bukkit server API: 36 slots, then boots, leggings, chestplate, helmet and the off hand.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class PlayerInventory
{
	private final ItemStack[] items = new ItemStack[41];

	public void clear()
	{
		Arrays.fill(items, null);
	}

	public ItemStack[] getContents()
	{
		return items.clone();
	}

	public ItemStack[] getArmorContents()
	{
		return Arrays.copyOfRange(items, 36, 40);
	}

	public void setContents(ItemStack[] contents)
	{
		for (int i = 0; i < items.length; i++)
			items[i] = i < contents.length ? contents[i] : null;
	}

	public HashMap<Integer, ItemStack> addItem(ItemStack... stacks)
	{
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < stacks.length; i++)
		{
			// Each stack takes a whole empty slot; Bukkit first tops up matching stacks.
			int slot = Arrays.asList(items).subList(0, 36).indexOf(null);
			if (slot < 0)
				left.put(i, stacks[i]);
			else
				items[slot] = stacks[i];
		}
		return left;
	}
}
