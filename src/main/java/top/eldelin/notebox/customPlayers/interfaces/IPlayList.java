package top.eldelin.notebox.customPlayers.interfaces;

import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.song.NoteBoxSong;

/**
 * 播放列表接口
 * 用于管理播放顺序和逻辑
 */
public interface IPlayList {
    /**
     * 获取当前歌曲
     * @return 当前歌曲
     */
    NoteBoxSong getCurrent();
    
    /**
     * 是否有下一首
     * @return true表示有下一首，false表示没有
     */
    boolean hasNext();
    
    /**
     * 获取下一首歌曲（推进播放进度）
     * @return 下一首歌曲，如果没有则返回null
     */
    NoteBoxSong next();
    
    /**
     * 获取当前播放列表的大小
     * @return 播放列表中歌曲的数量
     */
    int getSize();
    
    /**
     * 获取当前播放位置的索引（从0开始）
     * @return 当前索引
     */
    int getCurrentIndex();
    
    /**
     * 重置播放列表到起始位置
     */
    default void reset() {
        // 默认空实现，子类可以覆盖
    }
    
    /**
     * 根据循环模式获取下一首歌曲
     * @param loopMode 循环模式
     * @return 下一首歌曲，如果没有则返回null
     */
    default NoteBoxSong getNextWithLoop(PlayerWrapper.LoopMode loopMode) {
        // ONE returns the current song without advancing, so the index never moves in this mode.
        if (loopMode == PlayerWrapper.LoopMode.ONE) {
            // 单曲循环：返回当前歌曲
            return getCurrent();
        }
        
        // NONE, ALL and SHUFFLE all advance through the list first; wrapping happens only after
        // the last song.
        if (hasNext()) {
            return next();
        }
        
        // 没有下一首时的处理
        if (loopMode == PlayerWrapper.LoopMode.ALL 
                || loopMode == PlayerWrapper.LoopMode.SHUFFLE) {
            // 列表循环/随机播放：返回第一首歌
            reset();
            // After reset the first entry is returned. If getCurrent gives null, as for an empty
            // list, the result is null, just as in NONE mode.
            return getCurrent();
        }
        
        // 无循环模式：返回null，表示播放结束
        return null;
    }
    
    /**
     * 设置播放索引（从0开始）
     * 注意：并非所有播放列表类型都支持此操作
     * @param index 要设置的索引
     * @return true 如果设置成功，false 如果不支持或索引无效
     */
    default boolean setIndex(int index) {
        // 默认不支持，子类可以覆盖
        return false;
    }
}
