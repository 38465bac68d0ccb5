/*
 * Runs a two-option vote among online players, with all state kept in instance fields shared
 * across command calls. /vote start with two option names resets the tallies and voter set and
 * announces the options. /1 and /2 each record one vote per player name, broadcast the running
 * tally, and close voting once the accepted votes equal the online player count. /vote stop closes
 * voting and announces the totals and the winner.
 */
package me.derin;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{

    /**
     * Starts true, so /1 and /2 are counted even before any /vote start.
     */
    boolean voting=true;
    /**
     * o1 and o2 are per-option tallies; counter counts accepted votes for both options and is
     * compared with the online player count.
     */
    int o1=0;int o2=0;int counter=0;
    String v1,v2;
    /**
     * Holds the names of players who voted in the current event; only /vote start clears it.
     */
    Set<String> voters=new HashSet<String>();
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        if (cmd.getName().equalsIgnoreCase("vote")) {
            Player p=sender instanceof Player ? (Player)sender : null;

            // Every /vote subcommand, stop included, needs three non-empty arguments. "/vote stop"
            // alone returns false so Bukkit shows the usage, while "/vote stop x y" works.
            if(args.length>=3&&!args[0].isEmpty()&&!args[1].isEmpty()&&!args[2].isEmpty()){
                //valid
            }else{
                return false;
            }

            if (args[0].equalsIgnoreCase("start")){
                if (!(sender instanceof Player)) {
                    sender.sendMessage(ChatColor.DARK_RED + "You can execute this command in-game only.");
                    return true;
                }
                p.sendMessage(ChatColor.AQUA+"Vote event is starting!");
                v1=args[1];
                v2=args[2];
                // a new event starts with fresh counts
                voting=true;
                o1=0;o2=0;counter=0;
                voters.clear();
                getServer().broadcastMessage(ChatColor.DARK_GRAY+p.getName()+" just started a vote event");
                getServer().broadcastMessage(ChatColor.BLUE +"Options: /1 for "+ v1);
                getServer().broadcastMessage(ChatColor.GOLD+"Options: /2 for "+ v2);
                return true;
            }
            if (args[0].equalsIgnoreCase("stop")) {
                if (!(sender instanceof Player)) {
                    sender.sendMessage(ChatColor.DARK_RED + "You can execute this command in-game only.");
                    return true;
                }
                p.sendMessage(ChatColor.AQUA+"Vote event is stopping!");
                getServer().broadcastMessage(ChatColor.DARK_GRAY+p.getName()+" stopped the vote event");
                getServer().broadcastMessage(ChatColor.BLUE +"Option 1: "+ o1);
                getServer().broadcastMessage(ChatColor.GOLD+"Option 2: "+ o2);
                voting=false;
                // A tie goes to option 2: with o1=3 and o2=3 the else branch announces option 2.
                if(o1>o2) {
                    getServer().broadcastMessage(ChatColor.BLUE + "Option 1 won! Option 1: " + v1);
                }else{
                    getServer().broadcastMessage(ChatColor.GOLD + "Option 2 won! Option 2: " + v2);
                }
                return true;
            }

        }

        // A /vote whose first argument is neither start nor stop falls through here, matches no
        // name and reaches the final return false.
        if (cmd.getName().equalsIgnoreCase("1")) {

            if(voting) {
                if (!(sender instanceof Player)) {
                    sender.sendMessage(ChatColor.DARK_RED + "You can execute this command in-game only.");
                    return true;
                }
                Player p = (Player) sender;
                // Set.add returns false when the name is already present, which rejects a second
                // vote from the same player.
                if (!voters.add(p.getName())) {
                    p.sendMessage(ChatColor.DARK_RED + "You have already voted!");
                    return true;
                }
                o1++;
                getServer().broadcastMessage(ChatColor.DARK_GRAY + p.getName() + " voted the first option!");
                getServer().broadcastMessage(ChatColor.DARK_GRAY + "Option 1: " + o1 + " - Option 2: " + o2);
                counter++;
                // With 3 players online, the third accepted vote makes counter 3 and closes voting
                // without a winner announcement.
                if (counter == getServer().getOnlinePlayers().length) {
                    voting = false;
                    getServer().broadcastMessage(ChatColor.GRAY + "Voting event is finished! Beacuse everyone voted!");
                    getServer().broadcastMessage(ChatColor.DARK_GRAY + "Option 1: " + o1 + " - Option 2: " + o2);
                }
            }
            // Returns true even when voting is closed, so a late vote is silently ignored.
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("2")) {

            if(voting) {
                if (!(sender instanceof Player)) {
                    sender.sendMessage(ChatColor.DARK_RED + "You can execute this command in-game only.");
                    return true;
                }
                Player p = (Player) sender;
                if (!voters.add(p.getName())) {
                    p.sendMessage(ChatColor.DARK_RED + "You have already voted!");
                    return true;
                }
                o2++;
                getServer().broadcastMessage(ChatColor.DARK_GRAY + p.getName() + " voted the second option!");
                getServer().broadcastMessage(ChatColor.DARK_GRAY + "Option 1: " + o1 + " - Option 2: " + o2);
                counter++;
                if (counter == getServer().getOnlinePlayers().length) {
                    voting = false;
                    getServer().broadcastMessage(ChatColor.GRAY + "Voting event is finished! Beacuse everyone voted!");
                    getServer().broadcastMessage(ChatColor.DARK_GRAY + "Option 1: " + o1 + " - Option 2: " + o2);
                }
            }
            return true;
        }
        // Any other command name is reported as unhandled.
        return false;
    }
    }
