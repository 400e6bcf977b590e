// Stand-in for the Bukkit server API: a material and an amount.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack
{
	private Material type;
	private int amount;

	protected ItemStack()
	{
	}

	public ItemStack(Material type, int amount)
	{
		this.type = type;
		this.amount = amount;
	}

	public Material getType()
	{
		return type;
	}

	public void setType(Material type)
	{
		this.type = type;
	}

	public int getAmount()
	{
		return amount;
	}

	public void setAmount(int amount)
	{
		this.amount = amount;
	}

	@Override
	public String toString()
	{
		// Bukkit prints ItemStack{DIAMOND x 3}; this gives only DIAMOND x 3.
		return type + " x " + amount;
	}
}
