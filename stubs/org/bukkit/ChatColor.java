// Stand-in for the Bukkit server API: the chat colours, each the section sign and its code.
package org.bukkit;

public enum ChatColor
{
	DARK_PURPLE('5'), GOLD('6'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00a7" + code;
	}
}
