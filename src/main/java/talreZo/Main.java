/*
 * Plugin entry point. On enable it registers itself as a chat listener, binds the five duty
 * commands to executor instances, and makes sure config.yml and playerData.yml exist in the data
 * folder. It also owns the player-data YAML store: getPlayerData loads it lazily with the bundled
 * copy as defaults, and the executor calls savePlayerData after each change. Chat from players
 * holding a duty formatting node is recoloured.
 */
package talreZo;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener
{
	Bukkit srvrcmd;
	public Main plugin;
	
	//make players chat aqua or red when on duty
	@EventHandler
	public void chatFormat(AsyncPlayerChatEvent event)
	{
		Player p = event.getPlayer();
		
		// The basic node is checked first, so a player with both nodes chats in aqua. %2$s is the
		// message argument; the display name goes straight into the format string.
		if (p.hasPermission("lgc.basicduty.chatformatting"))
			event.setFormat(ChatColor.AQUA + "<" + p.getDisplayName() + ">" +ChatColor.GRAY + "%2$s");
		
		else if(p.hasPermission("lgc.adminduty.chatformatting"))
			event.setFormat(ChatColor.RED + "<" + p.getDisplayName() + ">" +ChatColor.GRAY + "%2$s");
	}
	
	@Override
    public void onEnable() 
	{
		// Register this class as the event listener
        getServer().getPluginManager().registerEvents(this, this);
        // Register the duty command executors
        getCommand("duty").setExecutor(new DutyModeCommandExecutor(this));
        // Each command gets its own executor, and all of them share this plugin's config and
        // player data.
        getCommand("dutyoff").setExecutor(new DutyModeCommandExecutor(this));
        getCommand("adminduty").setExecutor(new DutyModeCommandExecutor(this));
        getCommand("admindutyoff").setExecutor(new DutyModeCommandExecutor(this));
        getCommand("dutyreload").setExecutor(new DutyModeCommandExecutor(this));
        
        YamlConfiguration.loadConfiguration(new File(getDataFolder(), "playerData.yml"));
        
        // Write the default config and player data files if missing
        saveDefaultConfig();
        // Copies the bundled playerData.yml only when the file is absent; the data itself is
        // loaded on the first getPlayerData call.
        saveDefaultPlayerData();
        }
	
	 /**
	  * Nothing is written here; the executor saves player data after each change.
	  */
	 @Override
	 public void onDisable() 
	 {
		 
	 }
	 
	    //For using playerdata files
	    private FileConfiguration playerdata = null;
	    /**
	     * Set by reloadPlayerData or saveDefaultPlayerData. savePlayerData does nothing until both
	     * this field and playerdata are set.
	     */
	    private File playerdatafile = null;
	    
	    //Load playerdata from file and apply the bundled playerData.yml as defaults
	    public void reloadPlayerData() throws UnsupportedEncodingException
	    {
	        if (playerdatafile == null) 
	        {
	        playerdatafile = new File(getDataFolder(), "playerData.yml");
	        }
		playerdata = YamlConfiguration.loadConfiguration(playerdatafile);
	 
		// The bundled playerData.yml is read as UTF-8 and installed as defaults, so keys missing
		// from the file fall back to the bundled values on read.
		Reader defConfigStream = new InputStreamReader(this.getResource("playerData.yml"),
				"UTF8");
	        
	        if (defConfigStream != null) 
	        {
	            YamlConfiguration defConfig = YamlConfiguration
	                    .loadConfiguration(defConfigStream);
	            playerdata.setDefaults(defConfig);
	        }
	    }
	 
	    public FileConfiguration getPlayerData() 
	    {
	        
	        // The store loads on the first call. If the encoding step fails, the trace is printed
	        // and the file's data is returned without defaults.
	        if (playerdata == null) 
	        {
				try {
					reloadPlayerData();
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
	        }
	 
	        return playerdata;
	    }
	    
	    public void savePlayerData()
	    {
	        // Skips silently if the store was never loaded; the executor always calls
	        // getPlayerData before saving.
	        if (playerdata == null || playerdatafile == null)
	        {
	            return;
	        }
	        try
	        {
	            getPlayerData().save(playerdatafile);
	        } catch (IOException ex)
	        {
	            // A write failure is logged, not thrown, so the calling command still reports
	            // success.
	            this.getLogger().log(Level.SEVERE,
	                    "Could not save config to " + playerdatafile, ex);
	        }
	    
	    }
	    
	    public void saveDefaultPlayerData() 
	    {
	        if (playerdatafile == null) 
	        {
	        playerdatafile = new File(getDataFolder(), "playerData.yml");
	        }
	        
	        if (!playerdatafile.exists())
	        {            
	             this.saveResource("playerData.yml", false);
	         }
	    }

}
