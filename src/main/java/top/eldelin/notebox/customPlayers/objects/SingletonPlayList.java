/*
 * Holds exactly one song. getCurrent always returns it, hasNext is always false and next returns
 * null, so the index stays 0 and the size is reported as 1 even when the song is null. Under
 * getNextWithLoop, the ONE and ALL modes therefore replay the same song.
 */
package top.eldelin.notebox.customPlayers.objects;

import top.eldelin.notebox.customPlayers.interfaces.IPlayList;
import top.eldelin.notebox.song.NoteBoxSong;

/**
 * 单例播放列表实现
 * 只包含一首歌曲，用于不需要切歌的播放场景
 */
public class SingletonPlayList implements IPlayList {
    private final NoteBoxSong song;
    
    public SingletonPlayList(NoteBoxSong song) {
        this.song = song;
    }
    
    @Override
    public NoteBoxSong getCurrent() {
        return song;
    }
    
    @Override
    public boolean hasNext() {
        return false;
    }
    
    @Override
    public NoteBoxSong next() {
        return null;
    }
    
    @Override
    public int getSize() {
        return 1;
    }
    
    @Override
    public int getCurrentIndex() {
        return 0;
    }
    
    // setIndex 使用默认实现（返回 false），因为单例播放列表不支持切换索引
}
