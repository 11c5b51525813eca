package top.eldelin.notebox.customPlayers.interfaces;

import org.bukkit.entity.Player;

/**
 * 玩家绑定播放器接口
 * 扩展基础播放器接口，添加玩家相关功能
 */
public interface PlayerSongPlayer extends MusicBoxSongPlayer {
    /**
     * 获取绑定的玩家
     * @return 玩家实例
     */
    Player getPlayer();
}
