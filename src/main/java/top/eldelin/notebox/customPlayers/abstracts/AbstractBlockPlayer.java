/*
 * Binds a song player to a block position: it keeps a position model for location queries and a
 * shared song-player model, and registers itself with that model while being constructed.
 */
package top.eldelin.notebox.customPlayers.abstracts;

import org.bukkit.Location;

import top.eldelin.notebox.customPlayers.interfaces.PositionPlayer;
import top.eldelin.notebox.customPlayers.models.MusicBoxSongPlayerModel;
import top.eldelin.notebox.customPlayers.models.PositionPlayerModel;

/**
 * 抽象方块播放器基类
 * 用于需要绑定方块位置的播放器
 */
public abstract class AbstractBlockPlayer implements PositionPlayer {
    protected final PositionPlayerModel positionModel;
    protected final MusicBoxSongPlayerModel model;
    
    public AbstractBlockPlayer(PositionPlayerModel positionModel, MusicBoxSongPlayerModel model) {
        this.positionModel = positionModel;
        this.model = model;
        // The model gets this reference before any subclass constructor body runs, so subclass
        // fields are still unset at that moment.
        model.setPlayer(this);
    }
    
    @Override
    public Location getLocation() {
        return positionModel.getLocation();
    }
}
