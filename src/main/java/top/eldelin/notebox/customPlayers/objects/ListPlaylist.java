/*
 * Walks a private copy of a song list with a cursor that starts at 0. next advances only while
 * another song follows, and reset returns the cursor to 0. In shuffle mode the list is shuffled
 * once at construction and again on every reset, so each wrap-around in IPlayList.getNextWithLoop
 * gets a fresh order.
 */
package top.eldelin.notebox.customPlayers.objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import top.eldelin.notebox.customPlayers.interfaces.IPlayList;
import top.eldelin.notebox.song.NoteBoxSong;

/**
 * 列表播放列表实现
 * 将传入的歌曲列表作为播放列表，支持顺序播放和随机播放
 */
public class ListPlaylist implements IPlayList {
    private final List<NoteBoxSong> songs;
    private int currentIndex = 0;
    private final boolean shuffle;
    private final Random random = new Random();
    
    /**
     * 创建列表播放列表
     * @param songs 歌曲列表
     * @param shuffle 是否随机播放
     */
    public ListPlaylist(List<NoteBoxSong> songs, boolean shuffle) {
        // Copying means the caller's list is never reordered by the shuffling here, and later
        // changes to it don't alter playback.
        this.songs = new ArrayList<>(songs);
        this.shuffle = shuffle;
        if (shuffle) {
            Collections.shuffle(this.songs, random);
        }
    }
    
    @Override
    public NoteBoxSong getCurrent() {
        if (songs.isEmpty()) {
            return null;
        }
        if (currentIndex >= songs.size()) {
            currentIndex = 0;
        }
        return songs.get(currentIndex);
    }
    
    @Override
    public boolean hasNext() {
        // 还有下一首歌曲
        return currentIndex + 1 < songs.size();
    }
    
    @Override
    public NoteBoxSong next() {
        if (!hasNext()) {
            return null;
        }
        currentIndex++;
        return songs.get(currentIndex);
    }
    
    @Override
    public int getSize() {
        return songs.size();
    }
    
    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }
    
    @Override
    public void reset() {
        currentIndex = 0;
        if (shuffle) {
            Collections.shuffle(songs, random);
        }
    }
    
    @Override
    public boolean setIndex(int index) {
        // 验证索引有效性
        if (index < 0 || index >= songs.size()) {
            return false;
        }
        currentIndex = index;
        return true;
    }
    
    /**
     * 获取所有歌曲列表（用于外部访问）
     * @return 歌曲列表
     */
    public List<NoteBoxSong> getSongs() {
        // Returns a copy, so callers cannot change the playback order through it.
        return new ArrayList<>(songs);
    }
}
