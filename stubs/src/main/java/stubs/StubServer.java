// Stand-in for a Bukkit server, not a rebuild of one: it loads the plug-in that plugin.yml names
// and runs commands read a line at a time as "<sender> /<command> [args...]".
package stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StubServer implements Server {
    private final PrintStream out;
    private final Map<String, Player> players = new LinkedHashMap<>();

    public StubServer(PrintStream out, String... names) {
        this.out = out;
        for (String name : names) {
            players.put(name, new OnlinePlayer(name));
        }
    }

    public static void main(String[] args) throws Exception {
        new StubServer(System.out, args).run(new InputStreamReader(System.in));
    }

    @SuppressWarnings("unchecked")
    public void run(Reader input) throws Exception {
        Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.setServer(this);
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yml.get("commands");
        CommandSender console = text -> out.println("[console] " + text);
        BufferedReader in = new BufferedReader(input);
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words.length < 2) {
                continue;
            }
            CommandSender sender = words[0].equals("console") ? console : players.get(words[0]);
            if (sender == null) {
                console.sendMessage(words[0] + " is not online");
                continue;
            }
            String label = words[1].substring(1);
            // Labels must match a plugin.yml key exactly, unlike Bukkit, which also accepts
            // aliases and any letter case.
            Map<String, Object> command = commands.get(label);
            if (command == null) {
                sender.sendMessage("Unknown command: /" + label);
                continue;
            }
            try {
                if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 2, words.length))) {
                    sender.sendMessage(command.get("usage").toString().replace("<command>", label));
                }
            } catch (RuntimeException e) {
                sender.sendMessage("An internal error occurred in /" + label + ": " + e);
            }
        }
    }

    public Player[] getOnlinePlayers() {
        return players.values().toArray(new Player[0]);
    }

    /**
     * Prints a single line and returns nothing. Bukkit instead sends the message to each user with
     * the broadcast permission, the console included, and returns how many received it.
     */
    public void broadcastMessage(String message) {
        out.println("[broadcast] " + message);
    }

    private class OnlinePlayer implements Player {
        private final String name;

        OnlinePlayer(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }
    }
}
