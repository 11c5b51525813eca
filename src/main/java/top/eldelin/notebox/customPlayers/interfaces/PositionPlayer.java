package top.eldelin.notebox.customPlayers.interfaces;

import org.bukkit.Location;

/**
 * 位置绑定播放器接口
 * 扩展基础播放器接口，添加位置相关功能
 */
public interface PositionPlayer extends MusicBoxSongPlayer {
    /**
     * 获取播放位置
     * @return 播放位置
     */
    Location getLocation();
}
