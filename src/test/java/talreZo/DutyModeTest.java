/*
 * Drives the DutyMode plug-in through a server that reads console lines: each test feeds lines
 * such as "join Alice" or "Alice: /duty" to dispatch and checks the console text it prints. A new
 * server over an empty temporary plugins folder is built before each test. Tests that edit the
 * plug-in's YAML files call start again, so that a new plug-in instance reads them. run returns
 * only the output of its own lines. onDuty gives the player items and a position before the
 * command, so the info line shows what going on duty saved and changed.
 */
package talreZo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

//Each job as the stand-in server's console runs it
class DutyModeTest
{
	/**
	 * JUnit supplies an empty directory that serves as the server's plugins folder; the plug-in's
	 * files land in its DutyMode subfolder.
	 */
	@TempDir
	File plugins;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception
	{
		// Also called inside tests to build a new server over the same folder, so the plug-in
		// reads the files that the previous instance wrote or that the test edited.
		server = new Server(plugins, new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	private String run(String... lines)
	{
		// Dropping earlier output means the returned text holds only what these lines printed.
		out.reset();
		for (String line : lines)
			server.dispatch(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	private String onDuty(String command)
	{
		// Creative mode is set after the command, so going off duty can be seen resetting it to
		// SURVIVAL.
		return run("join Alice", "give Alice DIAMOND 3", "tp Alice 10 70 -5 world_nether", "Alice: " + command, "gamemode creative Alice", "info Alice");
	}

	private Path data(String name)
	{
		return new File(plugins, "DutyMode/" + name).toPath();
	}

	private void assertHas(String output, String... parts)
	{
		for (String part : parts)
			assertTrue(output.contains(part), output);
	}

	@Test
	void enableWritesTheDataFiles()
	{
		assertTrue(Files.exists(data("config.yml")) && Files.exists(data("playerData.yml")));
	}

	@Test
	void dutyAndDutyOff()
	{
		assertHas(onDuty("/duty"), "§bAlice is now on duty!", "in world_nether at 10.0 70.0 -5.0, CREATIVE, flight false, item pick-up false, op false, permissions [lgc.basicduty.chatformatting], items []");
		// Although Alice was moved to the overworld, off duty returns her to the nether spot saved
		// on duty, and gives back the three diamonds.
		assertHas(run("tp Alice 200 64 200 world", "Alice: /dutyoff", "info Alice"), "§bAlice is now off duty!",
				"in world_nether at 10.0 70.0 -5.0, SURVIVAL, flight false, item pick-up true, op false, permissions [], items [DIAMOND x 3]");
		//Off duty once more: nothing is given back a second time
		String again = run("tp Alice 1 2 3 world", "give Alice STONE 1", "Alice: /dutyoff", "info Alice");
		assertHas(again, "Alice in world at 1.0 2.0 3.0", "items [DIAMOND x 3, STONE x 1]");
		// An exception inside the command would reach the player as the server's internal error
		// message.
		assertFalse(again.contains("internal error"), again);
	}

	@Test
	void adminDutyAndAdminDutyOff()
	{
		assertHas(onDuty("/adminduty"), "§cAlice is now on duty!", "item pick-up false, op true, permissions [lgc.adminduty.chatformatting], items []");
		assertHas(run("Alice: /admindutyoff", "info Alice"), "§cAlice is now off duty!", "SURVIVAL, flight false, item pick-up true, op false, permissions [], items [DIAMOND x 3]");
	}

	@Test
	void dutyReloadReadsTheChangedConfig() throws Exception
	{
		// With pick-up allowed and the inventory left alone, the duty below keeps the diamonds and
		// leaves pick-up on.
		Files.writeString(data("config.yml"), "canPickupItems: true\nchangeInventory: false\n");
		assertHas(run("join Alice", "Alice: /dutyreload"), "DutyMode 0.1.3 Has been reloaded!");
		assertHas(onDuty("/duty"), "item pick-up true, op false, permissions [lgc.basicduty.chatformatting], items [DIAMOND x 3]");
	}

	@Test
	void chatIsAquaForModeratorsAndRedForAdminsOnDuty()
	{
		// The first "hi" comes before any duty and keeps the default format. "100%" only prints
		// intact if the message is passed as a format argument and not put into the format string.
		assertHas(run("join Alice", "join Bob", "Alice: hi", "Alice: /duty", "Bob: /adminduty", "Alice: 100%", "Bob: hi"), "<Alice> hi", "§b<Alice>§7100%", "§c<Bob>§7hi");
	}

	@Test
	void clearPlayerInventoryStillGivesTheSavedItemsBack() throws Exception
	{
		Files.writeString(data("config.yml"), "clearPlayerInventory: true\n");
		// The server from @BeforeEach enabled with the earlier file; this one enables with the
		// edited one.
		start();
		for (String duty : new String[] {"/duty", "/adminduty"})
		{
			assertHas(onDuty(duty), "§5Your inventory has been cleared");
			// duty + "off" gives /dutyoff and /admindutyoff; the clear message appears again
			// before the saved diamonds come back.
			assertHas(run("Alice: " + duty + "off", "info Alice"), "§5Your inventory has been cleared", "SURVIVAL, flight false", "items [DIAMOND x 3]");
		}
	}

	@Test
	void offDutyAfterARestartRestoresTheSavedPlaceAndItems() throws Exception
	{
		onDuty("/duty");
		// stop runs the plug-in's onDisable before a new server reads what it saved.
		server.stop();
		start();
		assertHas(run("join Alice", "Alice: /dutyoff", "info Alice"), "Alice in world_nether at 10.0 70.0 -5.0", "items [DIAMOND x 3]");
	}

	@Test
	void aSavedWorldNoLongerLoadedLeavesThePlayerInTheCurrentWorld() throws Exception
	{
		onDuty("/duty");
		// Renames the saved world to one the server does not load; the server is then rebuilt
		// without stop.
		Files.writeString(data("playerData.yml"), Files.readString(data("playerData.yml")).replace("world_nether", "lost"));
		start();
		// The saved coordinates are kept, but the world is the overworld Alice joined in.
		assertHas(run("join Alice", "Alice: /dutyoff", "info Alice"), "Alice in world at 10.0 70.0 -5.0");
	}
}
