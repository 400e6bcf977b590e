// Stand-in for the Bukkit server API: a configuration read and written as YAML with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration
{
	//ItemStacks are written under their class's tag, the one tag that is read back
	private static Yaml yaml()
	{
		LoaderOptions loader = new LoaderOptions();
		// Bukkit writes an ItemStack as a map keyed "==", not under a YAML class tag.
		loader.setTagInspector(tag -> tag.getClassName().equals(ItemStack.class.getName()));
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(new Constructor(loader), new Representer(dumper), dumper, loader);
	}

	@Override
	public String saveToString()
	{
		return yaml().dump(root);
	}

	public static YamlConfiguration loadConfiguration(File file)
	{
		try (Reader reader = Files.newBufferedReader(file.toPath()))
		{
			return loadConfiguration(reader);
		}
		catch (IOException e)
		{
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader)
	{
		YamlConfiguration config = new YamlConfiguration();
		// Malformed YAML throws here; Bukkit logs it and returns an empty configuration.
		Map<String, Object> root = yaml().load(reader);
		config.root = root == null ? new LinkedHashMap<>() : root;
		return config;
	}
}
