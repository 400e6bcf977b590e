// Stand-in for the Bukkit server API: only a field's type here.
package org.bukkit.permissions;

public class Permission
{
}
