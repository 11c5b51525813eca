// Stand-in for the WorldGuard plug-in: a region with an id, as NoteBox reads it through reflection.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;

public abstract class ProtectedRegion {
    private final String id;

    protected ProtectedRegion(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public abstract boolean contains(BlockVector3 pt);
}
