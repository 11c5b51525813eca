/*
 * Carries a redstone change on a block together with the block that caused it and the underlying
 * BlockRedstoneEvent, so listeners can act on the source as well as the target.
 */
package top.eldelin.notebox.events;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.BlockRedstoneEvent;

public class SourcedBlockRedstoneEvent extends Event {
    /**
     * One list shared by all instances: Bukkit finds it through the static getHandlerList() when
     * registering listeners, and getHandlers() must return the same object when the event is
     * called.
     */
    private static final HandlerList handlers = new HandlerList();
    private final Block block;
    private final Block sourceBlock;
    private final BlockRedstoneEvent originalEvent;

    public SourcedBlockRedstoneEvent(Block block, Block sourceBlock, BlockRedstoneEvent originalEvent) {
        this.block = block;
        this.sourceBlock = sourceBlock;
        this.originalEvent = originalEvent;
    }

    public Block getBlock() {
        return block;
    }

    public Block getSourceBlock() {
        return sourceBlock;
    }

    public BlockRedstoneEvent getOriginalEvent() {
        return originalEvent;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
