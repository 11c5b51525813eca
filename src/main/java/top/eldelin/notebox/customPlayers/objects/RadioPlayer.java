/*
 * Plays a playlist privately to one player. play builds a radio song player for the current song,
 * hands it to the shared model with the player's boss-bar model, applies the player's saved
 * volume, starts it and announces the track position. onSongEnd asks the playlist for the next
 * song under the player's loop mode and either plays that song or destroys this player. After
 * destroy, which tears down the song player, boss bar and model, the destroyed flag turns play and
 * onSongEnd into no-ops.
 */
package top.eldelin.notebox.customPlayers.objects;

import org.bukkit.entity.Player;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.customPlayers.interfaces.IPlayList;
import top.eldelin.notebox.customPlayers.interfaces.PlayerSongPlayer;
import top.eldelin.notebox.customPlayers.models.MusicBoxSongPlayerModel;
import top.eldelin.notebox.customPlayers.models.PlayerPlayerModel;
import top.eldelin.notebox.noteapi.songplayer.RadioSongPlayer;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.song.NoteBoxSong;

/**
 * 玩家绑定播放器实现
 */
public class RadioPlayer implements PlayerSongPlayer {
    private final Player player;
    private final IPlayList playList;
    private RadioSongPlayer songPlayer;
    private NoteBoxSong currentSong;
    private final MusicBoxSongPlayerModel model;
    private final PlayerPlayerModel playerModel;
    /**
     * Nothing resets this once it is true, so an instance serves one playback session only.
     */
    private boolean destroyed = false;
    
    /**
     * 创建玩家播放器
     * @param player 绑定的玩家
     * @param playList 播放列表
     */
    public RadioPlayer(Player player, IPlayList playList) {
        this.player = player;
        this.playList = playList;
        this.model = new MusicBoxSongPlayerModel(this, playList);
        this.playerModel = new PlayerPlayerModel(player);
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
            // Only the first play reads the playlist; afterwards handleSongEnd sets currentSong
            // before calling play.
            currentSong = playList.getCurrent();
        }
        
        if (currentSong == null) {
            return;
        }
        
        // 创建RadioSongPlayer
        songPlayer = new RadioSongPlayer(currentSong.getSong());
        songPlayer.addPlayer(player);
        model.setSongPlayer(songPlayer, playerModel);
        
        PlayerWrapper wrapper = PlayerWrapper.getInstanceIfPresent(player);
        if (wrapper != null) {
            // 设置音量
            songPlayer.setVolume((byte) wrapper.getVolume());
        }
        
        songPlayer.setPlaying(true);
        
        // 发送播放信息
        player.sendMessage(Lang.NOW_PLAYING_INFO.toString(
                "song", currentSong.getName(),
                "current", String.valueOf(playList.getCurrentIndex() + 1),
                "total", String.valueOf(playList.getSize())
        ));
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
        // Without a wrapper the mode is NONE, so playback stops after the last song.
        PlayerWrapper.LoopMode loopMode = wrapper != null ? wrapper.getLoopMode() : PlayerWrapper.LoopMode.NONE;
        // ONE returns the same song, so it replays indefinitely. ALL and SHUFFLE restart the list
        // after the last song. NONE gives null at the end, which leads to destroy.
        NoteBoxSong nextSong = playList.getNextWithLoop(loopMode);
        
        if (nextSong != null) {
            // 更新当前歌曲并播放
            currentSong = nextSong;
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
        
        // The flag is set before teardown, so any nested call back into destroy or play returns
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
    
    @Override
    public void onSongEnd() {
        handleSongEnd();
    }
    
    /**
     * 检查播放器是否已销毁
     * @return true 如果已销毁
     */
    public boolean isDestroyed() {
        return destroyed;
    }
}
