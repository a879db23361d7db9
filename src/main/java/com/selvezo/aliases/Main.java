/*
 * Redirects player commands through an "aliases" section of config.yml and lets staff edit that
 * section in game. On enable the plugin registers itself as a listener and, if no config.yml
 * exists in its data folder, copies the bundled one there. Each typed command is compared with
 * every alias key, and a match runs the stored command instead and cancels the original. The
 * /aliases command prints help, reloads, adds or deletes entries, each behind its own permission,
 * and both paths read and write the same getConfig() object.
 */
package com.selvezo.aliases;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	/**
	 * Assigned in onEnable and read by firstRun, so it must be set before firstRun is called.
	 */
	File configFile;
	FileConfiguration config;
	
	
public void onEnable(){
		
		// Creating an instance object of the File class
		// based on the config.yml file from within the
		// Plugins directory
		 configFile = new File(getDataFolder(), "config.yml");
		// Without this registration onPreprocess never receives events.
		getServer().getPluginManager().registerEvents(this, this);
		getLogger().info(ChatColor.GOLD + "Aliases" + ChatColor.DARK_GREEN + " enabled!");
        try {
			// Failures are only printed; the plugin stays enabled without a copied config.
			firstRun();
		} catch (Exception e) {
		
			e.printStackTrace();
		}
        
	}
	
private void firstRun() throws Exception {
    if(!configFile.exists()){
        // Creates the data folder so FileOutputStream can open the target file.
        configFile.getParentFile().mkdirs();
        copy(getResource("config.yml"), configFile);
    }
}

/**
 * Streams the resource into the file in 1024-byte chunks, then closes both streams.
 */
private void copy(InputStream in, File file) {
    try { OutputStream out = new FileOutputStream(file);
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of stream, which ends the loop.
        while((len=in.read(buf))>0){
            out.write(buf,0,len);
        }
        out.close();
        in.close();
    } catch (Exception e) {
        e.printStackTrace();
}
    
}

public void onDisable(){
		getLogger().info(ChatColor.GOLD + "Aliases" + ChatColor.RED + " disabled!");
	}

/**
 * Writes the bundled default via saveDefaultConfig when the loaded config has no "aliases"
 * section; reload then re-reads the file.
 */
private void loadConfigFile(){
		
		if (this.getConfig().getConfigurationSection("aliases") == null){
			this.saveDefaultConfig();
		}
		
	}

@EventHandler
public void onPreprocess(PlayerCommandPreprocessEvent e){
	
	
	ConfigurationSection s = getConfig().getConfigurationSection("aliases");
	
		
	for(String alias : s.getKeys(false))
	{
			
		// Adding a space to the message and requiring one after the alias matches whole words
		// only: for alias "h", "/h" and "/h bed" match, but "/home" does not.
		if ((e.getMessage() + " ").startsWith("/"+alias + " ")){
				
			String cmd = e.getMessage();
				
			// Because of the check above, a longer message means a space and arguments follow the
			// alias; otherwise the message is exactly "/alias".
			if (cmd.length() > ("/"+alias).length()){
				
				// Whatever follows the alias, leading space included, is appended to the stored
				// command. For alias "h" mapped to "home", "/h bed" leaves " bed", so
				// "home bed" is run.
				String arguments = cmd.substring(("/" + alias).length());
				e.getPlayer().performCommand(getConfig().getString("aliases." + alias) + arguments);
				// Cancelling stops the typed alias from also being handled as an ordinary command.
				e.setCancelled(true);
			}
			else {
				e.getPlayer().performCommand(getConfig().getString("aliases." + alias));
				e.setCancelled(true);
			}
		}
		
		
		
	}
	
}

public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
	// Testing args.length == 0 first means the branches below can read args[0] safely.
	if (cmd.getName().equalsIgnoreCase("aliases") && args.length == 0){
		if (sender.hasPermission("aliases.use")){
			sender.sendMessage(ChatColor.RED + "/aliases reload" + ChatColor.DARK_AQUA + " [Reloads the config.yml]");
			sender.sendMessage(ChatColor.RED + "/aliases add <alias> <command>" + ChatColor.DARK_AQUA + " [Adds the specified alias to the config.yml]");
			sender.sendMessage(ChatColor.RED + "/aliases delete <alias>" + ChatColor.DARK_AQUA + " [Removes the alias specified from the config.yml]");
			return true;
		}
		else{
			sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "Aliases" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + 
			" You do not have the required permission " + ChatColor.LIGHT_PURPLE + "aliases.use" + ChatColor.RED + " to perform this command!");
			return true;
		}
	}
	else if (args[0].equalsIgnoreCase("reload")){
		if (sender.hasPermission("aliases.reload")){
			// Runs before reloadConfig so a missing aliases section is handled before the file is
			// re-read.
			loadConfigFile();
			this.reloadConfig();
			getLogger().info(ChatColor.DARK_AQUA + "config.yml reloaded!");
			sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "Aliases" + ChatColor.DARK_GRAY + "]" + ChatColor.DARK_AQUA + " config.yml reloaded!"); 
			return true;
		}
		else{
			sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "Aliases" + ChatColor.DARK_GRAY + "]" + ChatColor.RED +  
					" You do not have the required permission " + ChatColor.LIGHT_PURPLE + "aliases.reload" + ChatColor.RED + " to perform this command!");
			return true;
		}
	}
	else if (args[0].equalsIgnoreCase("add")){
		if (sender.hasPermission("aliases.add")){
			// Exactly "add", alias and command are accepted, so a stored command is one word, e.g.
			// "/aliases add h home" stores aliases.h = "home".
			if (args.length < 3){
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "Aliases" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Specify the alias you'd like to create."); 
				return true;
			}
			else if (args.length > 3){
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "Aliases" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Too many arguments."); 
				return true;
			}
			else{
				// Overwrites any existing entry under the same key.
				getConfig().set("aliases." + args[1], args[2]);
				saveConfig();
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "Aliases" + ChatColor.DARK_GRAY + "] " + ChatColor.GREEN + 
						args[1] + ChatColor.DARK_AQUA + " is now an alias of " + ChatColor.GREEN + args[2] + ChatColor.DARK_AQUA + ".");
				return true;
				
			}
		}
		else{
			sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "Aliases" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + 
			" You do not have the required permission " + ChatColor.LIGHT_PURPLE + "aliases.add" + ChatColor.RED + " to perform this command!");
			return true;
		}
	}
	else if (args[0].equalsIgnoreCase("delete")){
		if (sender.hasPermission("aliases.delete")){
			if (args.length < 2){
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "Aliases" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Specify the alias you'd like to delete."); 
				return true;
			}
			else if (args.length > 2){
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "Aliases" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Too many arguments."); 
				return true;
			}
			else{
				// Setting the key to null removes it; the success message is sent whether or not
				// the alias existed.
				getConfig().set("aliases." + args[1], null);
				saveConfig();
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "Aliases" + ChatColor.DARK_GRAY + "] " + ChatColor.DARK_AQUA + "The alias " + 
				ChatColor.GREEN + args[1] + ChatColor.DARK_AQUA + " has been removed from the config.yml.");
				return true;
			}
		}
		else{
			sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "Aliases" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + 
			" You do not have the required permission " + ChatColor.LIGHT_PURPLE + "aliases.delete" + ChatColor.RED + " to perform this command!");
			return true;
		}
	}
	
	// Reached only when the first argument is none of reload, add or delete.
	return false;
}
	
}
