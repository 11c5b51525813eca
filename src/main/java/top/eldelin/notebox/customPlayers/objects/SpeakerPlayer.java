/*
 * Plays a playlist from the owning player's position to that player and to others in the same
 * world within a radius. play builds a positional song player at the player's location and
 * registers it with the shared model and the boss-bar model. It then applies the saved volume,
 * gathers nearby listeners, starts playback and announces the track. Song ends follow the player's
 * loop mode, and destroy stops playback, hides the boss bar and tears down the model once.
 */
package top.eldelin.notebox.customPlayers.objects;

import org.bukkit.entity.Player;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.customPlayers.interfaces.IPlayList;
import top.eldelin.notebox.customPlayers.interfaces.PlayerSongPlayer;
import top.eldelin.notebox.customPlayers.models.MusicBoxSongPlayerModel;
import top.eldelin.notebox.customPlayers.models.PlayerPlayerModel;
import top.eldelin.notebox.customPlayers.models.RangePlayerModel;
import top.eldelin.notebox.noteapi.songplayer.PositionSongPlayer;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.song.NoteBoxSong;

/**
 * 扬声器播放器实现
 * 在玩家所在位置播放音乐，范围内的其他玩家也能听到
 */
public class SpeakerPlayer implements PlayerSongPlayer {
    private final Player player;
    private final IPlayList playList;
    /**
     * Measured in blocks, the radius sets both the song player's hearing distance and which other
     * players are added as listeners.
     */
    private final int radius;
    private PositionSongPlayer songPlayer;
    private NoteBoxSong currentSong;
    private final MusicBoxSongPlayerModel model;
    private final PlayerPlayerModel playerModel;
    private final RangePlayerModel rangeModel;
    private boolean destroyed = false;
    
    /**
     * 创建扬声器播放器
     * @param player 绑定的玩家
     * @param playList 播放列表
     * @param radius 范围半径（格）
     */
    public SpeakerPlayer(Player player, IPlayList playList, int radius) {
        this.player = player;
        this.playList = playList;
        this.radius = radius;
        this.model = new MusicBoxSongPlayerModel(this, playList);
        this.playerModel = new PlayerPlayerModel(player);
        this.rangeModel = new RangePlayerModel(radius);
    }
    
    @Override
    public Player getPlayer() {
        return player;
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
            // Only the first play reads the playlist; later songs arrive through handleSongEnd.
            currentSong = playList.getCurrent();
        }
        
        if (currentSong == null) {
            return;
        }
        
        // 创建播放器，位置为玩家当前位置
        songPlayer = new PositionSongPlayer(currentSong.getSong(), player.getLocation());
        songPlayer.addPlayer(player);
        model.setSongPlayer(songPlayer, playerModel);
        songPlayer.setDistance(radius);
        
        PlayerWrapper wrapper = PlayerWrapper.getInstanceIfPresent(player);
        if (wrapper != null) {
            songPlayer.setVolume((byte)wrapper.getVolume());
        }
        
        // 添加范围内的其他玩家
        for (Player p : player.getWorld().getPlayers()) {
            // The owner is skipped because it was already added above. With radius 16, a player
            // 16.0 blocks away is added and one 16.1 blocks away is not.
            if (!p.equals(player) && p.getLocation().distance(player.getLocation()) <= radius) {
                songPlayer.addPlayer(p);
            }
        }
        
        songPlayer.setPlaying(true);
        
        // 发送播放信息
        player.sendMessage(Lang.NOW_PLAYING_INFO.toString(
                "song", currentSong.getName(),
                "current", String.valueOf(playList.getCurrentIndex() + 1),
                "total", String.valueOf(playList.getSize())
        ));
    }
    
    @Override
    public void onSongEnd() {
        handleSongEnd();
    }
    
    /**
     * 处理歌曲结束，切换到下一首或销毁播放器
     */
    private void handleSongEnd() {
        if (destroyed) {
            return;
        }
        
        // 获取循环模式并决定下一首歌（无玩家数据时视为不循环）
        PlayerWrapper wrapper = PlayerWrapper.getInstanceIfPresent(player);
        PlayerWrapper.LoopMode loopMode = wrapper != null ? wrapper.getLoopMode() : PlayerWrapper.LoopMode.NONE;
        // ONE replays the same song, ALL and SHUFFLE restart the list after the last song, and
        // NONE yields null at the end.
        NoteBoxSong nextSong = playList.getNextWithLoop(loopMode);
        
        if (nextSong != null) {
            // 更新当前歌曲并播放
            currentSong = nextSong;
            // play re-reads the player's location and rescans for listeners, so each new song
            // starts where the player is at that moment.
            play();
        } else {
            // 播放结束或无循环模式，销毁播放器
            destroy();
        }
    }
    
    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        
        // The flag is set before teardown, so nested calls into destroy or play return
        // immediately.
        destroyed = true;
        
        // 停止播放
        if (songPlayer != null) {
            songPlayer.destroy();
            songPlayer = null;
        }
        
        // 重置播放状态
        currentSong = null;
        
        // 隐藏BossBar
        playerModel.hideBossBar();
        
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
}
