// Stand-in for the WorldGuard plug-in: the region query NoteBox makes through reflection.
package com.sk89q.worldguard.protection.regions;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;

public class RegionQuery {
    private final List<ProtectedCuboidRegion> regions;

    RegionQuery(List<ProtectedCuboidRegion> regions) {
        this.regions = regions;
    }

    /**
     * The regions that hold the block, in the order they were added.
     */
    public ApplicableRegionSet getApplicableRegions(BlockVector3 position) {
        Set<ProtectedCuboidRegion> applicable = new LinkedHashSet<>();
        for (ProtectedCuboidRegion region : regions) {
            if (region.contains(position)) {
                applicable.add(region);
            }
        }
        return new ApplicableRegionSet(applicable);
    }
}
