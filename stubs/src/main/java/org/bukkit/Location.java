// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit;

import java.util.Objects;

/**
 * Bukkit's Location also carries yaw and pitch, but this one has neither, so equals, hashCode and
 * clone cover only world and coordinates.
 */
public class Location implements Cloneable {
    private World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    /**
     * Moves this location and returns it.
     */
    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public double distance(Location o) {
        return Math.sqrt(distanceSquared(o));
    }

    public double distanceSquared(Location o) {
        if (o == null || o.world == null || world == null || o.world != world) {
            throw new IllegalArgumentException("Cannot measure distance between locations in different worlds");
        }
        return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z);
    }

    @Override
    public Location clone() {
        try {
            return (Location) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Location)) {
            return false;
        }
        Location o = (Location) obj;
        // Bukkit compares bit patterns, while == here makes 0.0 equal -0.0.
        return world == o.world && x == o.x && y == o.y && z == o.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z);
    }

    @Override
    public String toString() {
        return String.format("%s %.1f %.1f %.1f", world == null ? "-" : world.getName(), x, y, z);
    }
}
