/*
 * Base for song playback: it holds a song, a set of listener UUIDs and a position, and drives
 * playback with a Bukkit repeating task that advances the tick and hands each online listener to
 * the subclass's playTick. setPlaying(true) starts the task, which stops itself and fires
 * SongEndEvent once the tick passes the song length; setPlaying(false) cancels it and fires
 * SongStoppedEvent if playback had begun. A static set records each constructed player until
 * destroy, so destroyAll can cancel every task at once. playNote scales volumes and chooses a
 * vanilla or custom sound.
 */
package top.eldelin.notebox.noteapi.songplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import top.eldelin.notebox.noteapi.InstrumentUtils;
import top.eldelin.notebox.noteapi.event.SongEndEvent;
import top.eldelin.notebox.noteapi.event.SongStoppedEvent;
import top.eldelin.notebox.noteapi.model.CustomInstrument;
import top.eldelin.notebox.noteapi.model.Note;
import top.eldelin.notebox.noteapi.model.Song;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.utils.ParticleUtils;

public abstract class SongPlayer {
    /**
     * Shared by all instances and backed by a concurrent set; the constructor adds each player and
     * destroy removes it.
     */
    private static final Set<SongPlayer> activePlayers = ConcurrentHashMap.newKeySet();
    
    protected final Song song;
    protected final ReentrantLock lock = new ReentrantLock();
    
    protected final Set<UUID> playerList = ConcurrentHashMap.newKeySet();
    protected boolean playing = false;
    /**
     * -1 means not started; runTick increments before playing, so the first tick played is 0.
     */
    protected short tick = -1;
    protected byte volume = 100;
    protected boolean enable10Octave = false;
    
    protected int taskId = -1;
    /**
     * Copied from the song and treated as milliseconds per song tick; startTask converts it into
     * server ticks.
     */
    protected float delay;

    public SongPlayer(Song song) {
        this.song = song;
        this.delay = song.getDelay();
        activePlayers.add(this);
    }

    public void addPlayer(Player player) {
        addPlayer(player.getUniqueId());
    }

    public void addPlayer(UUID uuid) {
        playerList.add(uuid);
    }

    public void removePlayer(Player player) {
        removePlayer(player.getUniqueId());
    }

    public void removePlayer(UUID uuid) {
        playerList.remove(uuid);
    }

    public Set<UUID> getPlayerList() {
        return Collections.unmodifiableSet(playerList);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        if (playing) {
            // Skipped when a task is already scheduled, so calling this twice does not start a
            // second repeating task.
            if (taskId == -1) {
                startTask();
            }
        } else {
            stopTask();
            // 只有当播放位置>=0时才触发停止事件（即播放过），避免从未播放时触发
            if (tick >= 0) {
                Bukkit.getPluginManager().callEvent(new SongStoppedEvent(this));
            }
        }
    }

    public Song getSong() {
        return song;
    }

    public short getTick() {
        return tick;
    }

    public void setTick(short tick) {
        this.tick = tick;
    }

    public byte getVolume() {
        return volume;
    }

    public void setVolume(byte volume) {
        this.volume = volume;
    }

    public boolean isEnable10Octave() {
        return enable10Octave;
    }

    public void setEnable10Octave(boolean enable10Octave) {
        this.enable10Octave = enable10Octave;
    }

    /**
     * Unlike setPlaying(false), this cancels the task without firing SongStoppedEvent, and also
     * removes the player from the static set.
     */
    public void destroy() {
        if (taskId != -1) {
            Bukkit.getScheduler().cancelTask(taskId);
            taskId = -1;
        }
        playing = false;
        activePlayers.remove(this);
    }

    public abstract void playTick(Player player, int tick);

    protected void playNote(Player player, Location location, Note note, byte layerVolume) {
        // A player in silent mode hears no NoteBox note, whichever player plays it.
        PlayerWrapper wrapper = PlayerWrapper.getInstanceIfPresent(player);
        if (wrapper != null && wrapper.isSilent()) {
            return;
        }
        byte noteVolume = note.getVelocity();
        
        // 计算最终音量：SongPlayer 自身音量、图层音量与音符音量按百分比相乘
        // 最终音量 = (songVolume / 100) * (layerVolume / 100) * (noteVolume / 100)，上限为 1.0
        
        float volumePercent = (volume / 100.0F) * (layerVolume / 100.0F) * (noteVolume / 100.0F);
        // Example: song volume 100, layer 50 and note velocity 80 give 1.0 × 0.5 × 0.8 = 0.4.
        float finalVolume = Math.min(volumePercent, 1.0F);
        
        // Notes below 1% are not played at all, and no particle is spawned for them either.
        if (finalVolume < 0.01F) {
            return;
        }

        byte instrument = note.getInstrument();

        if (InstrumentUtils.isCustomInstrument(instrument, song.getFirstCustomInstrumentIndex())) {
            float pitch = InstrumentUtils.getPitch(note, enable10Octave);
            // Custom instruments are numbered from the song's first custom index, so subtracting
            // it gives the array slot; a slot outside the array plays no sound, but the particle
            // below still spawns.
            int customIndex = instrument - song.getFirstCustomInstrumentIndex();
            CustomInstrument[] customInstruments = song.getCustomInstruments();
            if (customIndex >= 0 && customIndex < customInstruments.length) {
                CustomInstrument ci = customInstruments[customIndex];
                if (ci.getSound() != null) {
                    player.playSound(location, ci.getSound(), finalVolume, pitch);
                } else {
                    // A custom instrument without a sound falls back to instrument 0.
                    player.playSound(location, InstrumentUtils.getInstrument((byte) 0), finalVolume, pitch);
                }
            }
        } else {
            float pitch = InstrumentUtils.getPitch(note, enable10Octave);
            player.playSound(location, InstrumentUtils.getInstrument(instrument), finalVolume, pitch);
        }

        ParticleUtils.spawnNoteParticle(player, location, note, instrument);
    }

    private void startTask() {
        if (taskId != -1) {
            return;
        }
        
        // Converts milliseconds to 50 ms server ticks, truncating with a floor of 1: a 125 ms
        // delay gives 2, a 30 ms delay gives 1.
        long tickInterval = Math.max(1, (long) (delay / 50.0F));
        
        Plugin plugin = Bukkit.getPluginManager().getPlugin("NoteBox");
        // If no plugin named NoteBox is loaded, nothing is scheduled and taskId stays -1.
        if (plugin == null) {
            return;
        }
        
        taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, this::runTick, tickInterval, tickInterval);
    }

    private void stopTask() {
        if (taskId != -1) {
            Bukkit.getScheduler().cancelTask(taskId);
            taskId = -1;
        }
    }

    private void runTick() {
        if (!playing) {
            return;
        }
        
        tick++;
        // A song of length L plays ticks 0 to L; at L+1 setPlaying(false) cancels the task and,
        // since tick is then at least 0, fires SongStoppedEvent before SongEndEvent.
        if (tick > song.getLength()) {
            setPlaying(false);
            Bukkit.getPluginManager().callEvent(new SongEndEvent(this));
            return;
        }
        
        for (Player player : getPlayers()) {
            if (player != null && player.isOnline()) {
                playTick(player, tick);
            }
        }
    }

    /**
     * UUIDs are resolved on each call, so offline listeners are skipped but stay in the set and
     * are heard again once back online.
     */
    protected List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (UUID uuid : playerList) {
            Player p = Bukkit.getPlayer(uuid);
            if (p != null && p.isOnline()) {
                players.add(p);
            }
        }
        return players;
    }

    public static Set<SongPlayer> getActivePlayers() {
        return Collections.unmodifiableSet(activePlayers);
    }
    
    public static void destroyAll() {
        // Walks a copy because each destroy removes its entry from the set being emptied.
        for (SongPlayer sp : new ArrayList<>(activePlayers)) {
            sp.destroy();
        }
        activePlayers.clear();
    }

    public float getDelay() {
        return delay;
    }
}
