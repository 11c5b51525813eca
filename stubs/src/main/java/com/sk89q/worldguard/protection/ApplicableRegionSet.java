// Stand-in for the WorldGuard plug-in: the region query NoteBox makes through reflection.
package com.sk89q.worldguard.protection;

import java.util.Set;

import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

public class ApplicableRegionSet {
    private final Set<ProtectedCuboidRegion> regions;

    public ApplicableRegionSet(Set<ProtectedCuboidRegion> regions) {
        this.regions = regions;
    }

    public Set<ProtectedCuboidRegion> getRegions() {
        return regions;
    }
}
