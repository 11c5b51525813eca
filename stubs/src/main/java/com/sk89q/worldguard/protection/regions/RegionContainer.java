// Stand-in for the WorldGuard plug-in: the region query NoteBox makes through reflection.
package com.sk89q.worldguard.protection.regions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The regions of the one world.
 */
public class RegionContainer {
    private final List<ProtectedCuboidRegion> regions = new CopyOnWriteArrayList<>();

    public void addRegion(ProtectedCuboidRegion region) {
        regions.removeIf(old -> old.getId().equals(region.getId()));
        regions.add(region);
    }

    public RegionQuery createQuery() {
        return new RegionQuery(regions);
    }
}
