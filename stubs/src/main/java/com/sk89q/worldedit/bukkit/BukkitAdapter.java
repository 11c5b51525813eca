// Stand-in for WorldEdit's Bukkit adapter: turns a Bukkit world into WorldEdit's for WorldGuard.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.world.World;

public enum BukkitAdapter {
    ;

    public static World adapt(org.bukkit.World world) {
        return world::getName;
    }
}
