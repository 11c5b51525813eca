// Stand-in for the WorldGuard plug-in: the region query NoteBox makes through reflection.
package com.sk89q.worldguard.protection.regions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

/**
 * A RegionManager for each world, by name.
 */
public class RegionContainer {
    private final Map<String, RegionManager> managers = new ConcurrentHashMap<>();

    public RegionManager get(World world) {
        return managers.computeIfAbsent(world.getName(), name -> new RegionManager());
    }
}
