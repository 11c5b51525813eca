/*
 * Plays a playlist from the centre of a sign block to players who are within 10 blocks when each
 * song starts. It receives its shared model from outside and adds itself to a static registry on
 * construction. It leaves that registry on destroy, and getPreventedPlayers exposes it read-only.
 * onSongEnd moves through the playlist only while hasNext is true, so no loop mode applies here
 * and the player destroys itself after the last song.
 */
package top.eldelin.notebox.customPlayers.objects;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

import top.eldelin.notebox.customPlayers.abstracts.AbstractBlockPlayer;
import top.eldelin.notebox.customPlayers.interfaces.IPlayList;
import top.eldelin.notebox.customPlayers.models.MusicBoxSongPlayerModel;
import top.eldelin.notebox.customPlayers.models.PositionPlayerModel;
import top.eldelin.notebox.noteapi.songplayer.PositionSongPlayer;
import top.eldelin.notebox.song.NoteBoxSong;

/**
 * 告示牌播放器实现
 * 在告示牌方块的位置播放音乐
 */
public class SignPlayer extends AbstractBlockPlayer {
    // 线程安全的告示牌播放器集合
    private static final Set<SignPlayer> preventedPlayers = ConcurrentHashMap.newKeySet();
    
    private final Block signBlock;
    private final IPlayList playList;
    private NoteBoxSong currentSong;
    private PositionSongPlayer songPlayer;
    private boolean destroyed = false;
    
    /**
     * 创建告示牌播放器
     * @param positionModel 位置模型
     * @param model 播放器模型
     * @param signBlock 告示牌方块
     * @param playList 播放列表
     */
    public SignPlayer(PositionPlayerModel positionModel, MusicBoxSongPlayerModel model, Block signBlock, IPlayList playList) {
        super(positionModel, model);
        this.signBlock = signBlock;
        this.playList = playList;
        // Registration happens at construction, so a player that is never destroyed stays in the
        // set.
        preventedPlayers.add(this);
    }
    
    @Override
    public NoteBoxSong getNoteBoxSong() {
        return currentSong;
    }
    
    @Override
    public void play() {
        if (destroyed) {
            return;
        }
        
        // 获取当前歌曲
        if (currentSong == null) {
            currentSong = playList.getCurrent();
        }
        
        if (currentSong == null) {
            return;
        }
        
        // 创建播放器，位置在告示牌处
        Location loc = signBlock.getLocation().add(0.5, 0.5, 0.5); // 方块中心
        songPlayer = new PositionSongPlayer(currentSong.getSong(), loc);
        // The hearing range is fixed at 10 blocks; the listener loop below reads it back.
        songPlayer.setDistance(10); // 告示牌范围
        // No player model is passed, because no single listener owns a sign player and so there is
        // no boss bar to drive.
        model.setSongPlayer(songPlayer, null);
        
        // 添加范围内的玩家
        for (Player p : signBlock.getWorld().getPlayers()) {
            // Only players in the sign's own world are checked, which Location.distance requires.
            // A player exactly 10.0 blocks away is included.
            if (p.getLocation().distance(loc) <= songPlayer.getDistance()) {
                songPlayer.addPlayer(p);
            }
        }
        
        songPlayer.setPlaying(true);
    }
    
    @Override
    public void onSongEnd() {
        if (destroyed) {
            return;
        }
        
        // 切换到下一首或销毁
        if (playList.hasNext()) {
            currentSong = playList.next();
            play(); // 播放下一首
        } else {
            // 播放结束，销毁播放器
            destroy();
        }
    }
    
    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        
        destroyed = true;
        
        // 停止播放器
        if (songPlayer != null) {
            songPlayer.destroy();
            songPlayer = null;
        }
        
        // 从集合中移除
        preventedPlayers.remove(this);
        
        // 重置播放状态
        currentSong = null;
        
        // 清理Model资源
        model.destroy();
    }
    
    /**
     * 检查播放器是否已销毁
     * @return true 如果已销毁
     */
    public boolean isDestroyed() {
        return destroyed;
    }
    
    /**
     * 获取告示牌方块
     * @return 告示牌方块
     */
    public Block getSignBlock() {
        return signBlock;
    }
    
    /**
     * 获取告示牌播放器集合
     * @return 集合的只读视图
     */
    public static Set<SignPlayer> getPreventedPlayers() {
        return Collections.unmodifiableSet(preventedPlayers);
    }
    
    /**
     * 恢复告示牌播放器状态（当前为空实现）
     */
    public static void restorePreventedPlayers() {
    }
}
