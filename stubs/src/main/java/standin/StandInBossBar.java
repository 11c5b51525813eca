// Stand-in for a Minecraft server (the host's part only): a boss bar.
package standin;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

/**
 * Shows its players a line each time its title, progress or visibility changes while it is, or
 * just was, visible.
 */
public class StandInBossBar implements BossBar {
    private final Set<Player> players = new LinkedHashSet<>();
    private String title;
    private double progress = 1.0;
    private boolean visible = true;
    private String shown = "";
    private boolean shownVisible = false;

    StandInBossBar(String title) {
        this.title = title;
    }

    private void changed() {
        String state = String.format("bossbar: %s %.2f %s", ChatColor.stripColor(title), progress, visible ? "shown" : "hidden");
        if (!state.equals(shown) && (visible || shownVisible)) {
            for (Player player : players) {
                // One who left sees nothing; a rejoin is a new Player object.
                if (player.isOnline()) {
                    ((StandInPlayer) player).show(state);
                }
            }
            shown = state;
            shownVisible = visible;
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        changed();
    }

    @Override
    public double getProgress() {
        return progress;
    }

    @Override
    public void setProgress(double progress) {
        if (progress < 0.0 || progress > 1.0) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        }
        this.progress = progress;
        changed();
    }

    @Override
    public void addPlayer(Player player) {
        players.add(player);
    }

    @Override
    public void removeAll() {
        players.clear();
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }
}
