// Stand-in for the Bukkit server API.
package org.bukkit.command;

import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public interface CommandSender
{
	void sendMessage(String message);

	String getName();

	/**
	 * Bukkit declares these through Permissible and ServerOperator.
	 */
	PermissionAttachment addAttachment(Plugin plugin);

	boolean hasPermission(String name);

	void recalculatePermissions();

	void setOp(boolean value);
}
