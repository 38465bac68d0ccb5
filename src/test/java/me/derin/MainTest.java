/*
 * Runs the plug-in that plugin.yml names inside StubServer, sends it lines of the form "<sender>
 * /<command> args", and checks the printed text. Each printed line starts with "[console]",
 * "[name]" or "[broadcast]". Colour codes come from ChatColor, so expected strings match exactly.
 */
package me.derin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.bukkit.ChatColor;
import org.junit.Test;

import stubs.StubServer;

public class MainTest {
    private static final String IN_GAME_ONLY = "[console] " + ChatColor.DARK_RED + "You can execute this command in-game only.";

    /** Starts the server from plugin.yml with these players online, types the lines, returns what it printed. */
    private static String run(String players, String... lines) throws Exception {
        // The stream and toString both use UTF-8, so the § in colour codes comes back intact.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Names are split on single spaces, so "alice bob" puts two players online.
        new StubServer(new PrintStream(bytes, true, "UTF-8"), players.split(" ")).run(new StringReader(String.join("\n", lines)));
        return bytes.toString("UTF-8");
    }

    @Test
    public void startBroadcastsOptionsOnlyForPlayers() throws Exception {
        // The console's start is refused, and the missing "for A" shows none of its options were
        // broadcast.
        String out = run("alice", "console /vote start A B", "alice /vote start Pizza Burger");
        assertTrue(out.contains(IN_GAME_ONLY));
        assertFalse(out.contains("for A"));
        assertTrue(out.contains("[broadcast] " + ChatColor.BLUE + "Options: /1 for Pizza"));
        assertTrue(out.contains("[broadcast] " + ChatColor.GOLD + "Options: /2 for Burger"));
    }

    @Test
    public void votesCountOncePerPlayerAndCloseWhenAllVoted() throws Exception {
        String out = run("alice bob", "alice /vote start Pizza Burger", "alice /1", "alice /1", "bob /2", "bob /2");
        assertTrue(out.contains("[alice] " + ChatColor.DARK_RED + "You have already voted!"));
        // Voting closes on bob's first /2, and the output ends with these results. So bob's
        // repeated /2 printed nothing, and the next assertion shows bob got no messages at all.
        assertTrue(out.endsWith("Voting event is finished! Beacuse everyone voted!\n"
                + "[broadcast] " + ChatColor.DARK_GRAY + "Option 1: 1 - Option 2: 1\n"));
        assertFalse(out.contains("[bob]"));
    }

    @Test
    public void stopAnnouncesCountsAndWinnerWithTiesToOption2() throws Exception {
        // bob did not start the vote but may stop it. "x y" only brings the argument count to
        // three.
        String out = run("alice bob", "alice /vote start Pizza Burger", "alice /1", "console /vote stop x y", "bob /vote stop x y");
        assertTrue(out.contains(IN_GAME_ONLY));
        assertTrue(out.contains("Option 1: 1\n[broadcast] " + ChatColor.GOLD + "Option 2: 0\n"));
        assertTrue(out.contains("Option 1 won! Option 1: Pizza"));
        // When no votes are cast, the 0 to 0 tie goes to option 2.
        assertTrue(run("alice", "alice /vote start Pizza Burger", "alice /vote stop x y").contains("Option 2 won! Option 2: Burger"));
    }

    @Test
    public void voteWithFewerThanThreeArgumentsShowsUsage() throws Exception {
        // The server prints plugin.yml's usage only when onCommand returns false, with "vote" put
        // in place of <command>.
        assertEquals("[alice] /vote <start|stop> <option1> <option2>\n", run("alice", "alice /vote stop"));
    }
}
