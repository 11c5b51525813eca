// Stand-in for WorldEdit's world, which WorldGuard's region container takes.
package com.sk89q.worldedit.world;

public interface World {
    String getName();
}
