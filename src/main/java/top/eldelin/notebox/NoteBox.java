package top.eldelin.notebox;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

import top.eldelin.notebox.commands.NoteBoxCommand;
import top.eldelin.notebox.customPlayers.models.MusicBoxSongPlayerModel;
import top.eldelin.notebox.db.DatabaseLoader;
import top.eldelin.notebox.events.NoteBoxListener;
import top.eldelin.notebox.events.RegionMusicListener;
import top.eldelin.notebox.gui.GUIActions;
import top.eldelin.notebox.noteapi.songplayer.SongPlayer;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.song.NoteBoxSongManager;
import top.eldelin.notebox.utils.PlaceholderAPIHook;

/**
 * The class the server loads (plugin.yml's main): reads the settings and songs, opens storage and
 * joins the command, the listeners and the PlaceholderAPI hook to the server.
 */
public class NoteBox extends JavaPlugin {
    private static NoteBox instance;

    private NoteBoxConfig configObject;
    private RegionMusicListener regionMusicListener;
    /**
     * False until enabling is done and while a reload runs; commands answer PLUGIN_NOT_LOADED then.
     */
    private volatile boolean loaded = false;

    public static NoteBox getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        load();

        regionMusicListener = new RegionMusicListener(this);
        Bukkit.getPluginManager().registerEvents(regionMusicListener, this);
        Bukkit.getPluginManager().registerEvents(new NoteBoxListener(), this);

        NoteBoxCommand command = new NoteBoxCommand();
        PluginCommand pluginCommand = getCommand("notebox");
        pluginCommand.setExecutor(command);
        pluginCommand.setTabCompleter(command);

        PlaceholderAPIHook.hook(this);
        // Twice a second, so the boss bars of the players listening follow their songs.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, MusicBoxSongPlayerModel::updateBossBars, 10L, 10L);
        loaded = true;
    }

    @Override
    public void onDisable() {
        loaded = false;
        destroyAllPlayers();
        PlayerWrapper.clearAll();
    }

    /**
     * Config, language, songs and storage, in the order the later ones read the earlier.
     */
    private void load() {
        reloadConfig();
        configObject = new NoteBoxConfig(getConfig());
        Lang.reload(getDataFolder(), getConfig().getString("lang", "en"));
        NoteBoxSongManager.reload(new File(getDataFolder(), "songs"));
        DatabaseLoader.reload();
    }

    public void reloadPlugin() {
        loaded = false;
        load();
        regionMusicListener.loadRegionConfig();
        GUIActions.reloadGUI();
        loaded = true;
    }

    /**
     * Stops every NoteBox player, those of players and those at blocks.
     */
    public void destroyAllPlayers() {
        MusicBoxSongPlayerModel.destroyAll();
        SongPlayer.destroyAll();
    }

    public NoteBoxConfig getConfigObject() {
        return configObject;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
