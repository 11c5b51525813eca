package top.eldelin.notebox.customPlayers.interfaces;

import top.eldelin.notebox.song.NoteBoxSong;

/**
 * 音乐盒播放器基础接口
 * 所有自定义播放器必须实现此接口
 */
public interface MusicBoxSongPlayer {
    /**
     * 获取当前播放的歌曲
     * @return 当前歌曲，如果没有则返回null
     */
    NoteBoxSong getNoteBoxSong();
    
    /**
     * 播放器播放结束时调用的方法
     * 用于处理播放逻辑的完成，包括下一首歌的切换
     */
    void onSongEnd();
    
    /**
     * 销毁播放器，清理资源
     */
    void destroy();
    
    /**
     * 播放当前歌曲
     */
    void play();
}
