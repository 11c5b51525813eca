// Stand-in for the WorldGuard plug-in: the region query NoteBox makes through reflection.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;

/**
 * A box of blocks, both corners included.
 */
public class ProtectedCuboidRegion extends ProtectedRegion {
    private final BlockVector3 min;
    private final BlockVector3 max;

    public ProtectedCuboidRegion(String id, BlockVector3 pt1, BlockVector3 pt2) {
        super(id);
        this.min = BlockVector3.at(Math.min(pt1.getX(), pt2.getX()), Math.min(pt1.getY(), pt2.getY()), Math.min(pt1.getZ(), pt2.getZ()));
        this.max = BlockVector3.at(Math.max(pt1.getX(), pt2.getX()), Math.max(pt1.getY(), pt2.getY()), Math.max(pt1.getZ(), pt2.getZ()));
    }

    @Override
    public boolean contains(BlockVector3 pt) {
        return pt.getX() >= min.getX() && pt.getX() <= max.getX() && pt.getY() >= min.getY() && pt.getY() <= max.getY()
                && pt.getZ() >= min.getZ() && pt.getZ() <= max.getZ();
    }
}
