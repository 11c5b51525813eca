package top.eldelin.notebox.customPlayers.models;

import org.bukkit.Location;

/**
 * The block location a block player plays at.
 */
public class PositionPlayerModel {
    private final Location location;

    public PositionPlayerModel(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
