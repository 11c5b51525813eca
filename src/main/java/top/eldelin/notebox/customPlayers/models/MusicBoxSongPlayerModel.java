package top.eldelin.notebox.customPlayers.models;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import top.eldelin.notebox.customPlayers.interfaces.IPlayList;
import top.eldelin.notebox.customPlayers.interfaces.MusicBoxSongPlayer;
import top.eldelin.notebox.customPlayers.interfaces.PlayerSongPlayer;
import top.eldelin.notebox.noteapi.songplayer.SongPlayer;
import top.eldelin.notebox.players.PlayerWrapper;

/**
 * Joins a NoteBox player to its playlist and to the SongPlayer playing for it now, so that the end
 * of that SongPlayer reaches exactly this player. Only models whose player is playing are kept.
 */
public class MusicBoxSongPlayerModel {
    private static final Map<SongPlayer, MusicBoxSongPlayerModel> playing = new ConcurrentHashMap<>();

    private MusicBoxSongPlayer player;
    private final IPlayList playList;
    private SongPlayer songPlayer;
    /**
     * The owner's boss bar for players bound to a player; null for block players.
     */
    private PlayerPlayerModel bossBar;

    public MusicBoxSongPlayerModel(MusicBoxSongPlayer player, IPlayList playList) {
        this.player = player;
        this.playList = playList;
    }

    /**
     * Block players are handed their model before they exist, and join it here once.
     */
    public void setPlayer(MusicBoxSongPlayer player) {
        if (this.player == null) {
            this.player = player;
        }
    }

    /**
     * Each player hands over every SongPlayer it starts, with its owner's boss bar or null.
     */
    public void setSongPlayer(SongPlayer songPlayer, PlayerPlayerModel bossBar) {
        if (this.songPlayer != null) {
            playing.remove(this.songPlayer);
        }
        this.songPlayer = songPlayer;
        this.bossBar = bossBar;
        playing.put(songPlayer, this);
    }

    public IPlayList getPlayList() {
        return playList;
    }

    public SongPlayer getSongPlayer() {
        return songPlayer;
    }

    /**
     * Stops the song playing now and lets the player take its own song-end step.
     */
    public void endSong() {
        if (songPlayer != null) {
            playing.remove(songPlayer);
            songPlayer.destroy();
            songPlayer = null;
        }
        player.onSongEnd();
    }

    /**
     * Called by the player's destroy; a destroyed player's owner no longer counts it as playing.
     */
    public void destroy() {
        if (songPlayer != null) {
            playing.remove(songPlayer);
            songPlayer = null;
        }
        if (player instanceof PlayerSongPlayer) {
            PlayerWrapper wrapper = PlayerWrapper.getInstanceIfPresent(((PlayerSongPlayer) player).getPlayer());
            if (wrapper != null && wrapper.getActivePlayer() == player) {
                wrapper.destroyActivePlayer();
            }
        }
    }

    /**
     * The model of a player that is playing, or null.
     */
    public static MusicBoxSongPlayerModel of(MusicBoxSongPlayer player) {
        for (MusicBoxSongPlayerModel model : playing.values()) {
            if (model.player == player) {
                return model;
            }
        }
        return null;
    }

    /**
     * Called when a SongPlayer fires SongEndEvent; one that no model holds is left alone.
     */
    public static void onSongEnd(SongPlayer ended) {
        MusicBoxSongPlayerModel model = playing.get(ended);
        if (model != null) {
            model.endSong();
        }
    }

    public static void updateBossBars() {
        for (MusicBoxSongPlayerModel model : playing.values()) {
            if (model.bossBar != null) {
                model.bossBar.showBossBar(model.player.getNoteBoxSong(), Math.max(0, model.songPlayer.getTick()),
                        model.songPlayer.getSong().getLength());
            }
        }
    }

    public static void destroyAll() {
        for (MusicBoxSongPlayerModel model : new ArrayList<>(playing.values())) {
            model.player.destroy();
        }
    }
}
