/*
 * Drives one player's boss bar through that player's wrapper: showing sets a title naming the song
 * plus a progress fraction, and hiding hides it. Both do nothing when the player has no wrapper.
 */
package top.eldelin.notebox.customPlayers.models;

import org.bukkit.entity.Player;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.song.NoteBoxSong;

/**
 * 玩家播放器模型
 * 封装玩家绑定播放器的逻辑
 */
public class PlayerPlayerModel {
    private final Player player;
    
    public PlayerPlayerModel(Player player) {
        this.player = player;
    }
    
    /**
     * 显示BossBar
     * @param song 当前歌曲
     * @param currentTick 当前tick
     * @param totalTicks 总tick数
     */
    public void showBossBar(NoteBoxSong song, int currentTick, int totalTicks) {
        PlayerWrapper wrapper = PlayerWrapper.getInstanceIfPresent(player);
        if (wrapper != null) {
            // Progress is the fraction of ticks played, e.g. tick 50 of 200 gives 0.25. Because
            // the division is in double, a totalTicks of 0 gives a non-finite value rather than an
            // exception.
            double progress = (double) currentTick / totalTicks;
            String title = Lang.CURRENT_PLAYING.toString("song", song.getName());
            wrapper.updateBossBar(title, progress);
        }
    }
    
    /**
     * 隐藏BossBar
     */
    public void hideBossBar() {
        PlayerWrapper wrapper = PlayerWrapper.getInstanceIfPresent(player);
        if (wrapper != null) {
            wrapper.hideBossBar();
        }
    }
}
