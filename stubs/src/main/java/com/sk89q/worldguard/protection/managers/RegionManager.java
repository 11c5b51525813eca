// Stand-in for the WorldGuard plug-in: the regions of one world, which NoteBox queries through reflection.
package com.sk89q.worldguard.protection.managers;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public final class RegionManager {
    private final List<ProtectedRegion> regions = new CopyOnWriteArrayList<>();

    /**
     * Adds the region, replacing one with the same id.
     */
    public void addRegion(ProtectedRegion region) {
        regions.removeIf(old -> old.getId().equals(region.getId()));
        regions.add(region);
    }

    /**
     * The regions that hold the block, in the order they were added.
     */
    public ApplicableRegionSet getApplicableRegions(BlockVector3 position) {
        Set<ProtectedRegion> applicable = new LinkedHashSet<>();
        for (ProtectedRegion region : regions) {
            if (region.contains(position)) {
                applicable.add(region);
            }
        }
        return new ApplicableRegionSet(applicable);
    }
}
