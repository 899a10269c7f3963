// Stand-in for the Bukkit server API: a scoreboard team, its entries, colour and options.
package org.bukkit.scoreboard;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;

public class Team {

    public enum Option {
        NAME_TAG_VISIBILITY, COLLISION_RULE
    }

    public enum OptionStatus {
        ALWAYS, NEVER
    }

    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> entries = new HashSet<>();
    private final Map<Option, OptionStatus> options = new EnumMap<>(Option.class);
    private ChatColor color;
    private boolean canSeeFriendlyInvisibles;
    private boolean allowFriendlyFire;

    Team(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public void setOption(Option option, OptionStatus status) {
        options.put(option, status);
    }

    public void setCanSeeFriendlyInvisibles(boolean canSeeFriendlyInvisibles) {
        this.canSeeFriendlyInvisibles = canSeeFriendlyInvisibles;
    }

    public void setAllowFriendlyFire(boolean allowFriendlyFire) {
        this.allowFriendlyFire = allowFriendlyFire;
    }

    public ChatColor getColor() {
        return color;
    }

    public void setColor(ChatColor color) {
        this.color = color;
    }

    public boolean hasEntry(String entry) {
        return entries.contains(entry);
    }

    /**
     * An entry added here stays on any other team too, unlike Bukkit, where an entry belongs to at
     * most one team per scoreboard.
     */
    public void addEntry(String entry) {
        entries.add(entry);
    }

    public boolean removeEntry(String entry) {
        return entries.remove(entry);
    }

    public Set<String> getEntries() {
        return Set.copyOf(entries);
    }

    public void unregister() {
        scoreboard.teams.remove(name);
    }
}
