/*
 * Exposes player music state as placeholders when PlaceholderAPI is installed, without linking
 * against it at compile time. hook runs once and checks that both the plugin and its expansion
 * class exist. registerExpansion then builds a proxy of that class whose handler answers the
 * metadata calls and forwards onRequest to onPlaceholderRequest. onPlaceholderRequest reads the
 * player's PlayerWrapper and the song manager to produce each value. papiAvailable records the
 * outcome for other code to query.
 */
package top.eldelin.notebox.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.song.NoteBoxSongManager;

/**
 * PlaceholderAPI hook, registered through reflection and a dynamic proxy
 * so no compile-time dependency on PlaceholderAPI is needed.
 */
public class PlaceholderAPIHook {

    /**
     * This is set before any check, so a skipped or failed hook is never retried by later calls.
     */
    private static boolean hooked = false;
    private static boolean papiAvailable = false;

    /**
     * Check if PlaceholderAPI is available and register expansion
     */
    public static void hook(Plugin plugin) {
        if (hooked) return;
        hooked = true;

        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") == null) {
            papiAvailable = false;
            plugin.getLogger().info("PlaceholderAPI not found - placeholder features disabled");
            return;
        }

        try {
            // Check if expansion class is available
            Class.forName("me.clip.placeholderapi.expansion.PlaceholderExpansion");
            // registerExpansion catches and logs its own failures, so reaching the next line means
            // the class was found, not that registration succeeded.
            registerExpansion(plugin);
            papiAvailable = true;
            plugin.getLogger().info("PlaceholderAPI expansion registered successfully!");
        } catch (ClassNotFoundException e) {
            papiAvailable = false;
            plugin.getLogger().warning("PlaceholderAPI expansion class not found");
        }
    }

    /**
     * Register PlaceholderAPI expansion using dynamic proxy to avoid compile-time dependency
     */
    private static void registerExpansion(Plugin plugin) {
        try {
            Class<?> expansionClass = Class.forName("me.clip.placeholderapi.expansion.PlaceholderExpansion");

            // The proxy implements only the expansion type, loaded through that type's own class
            // loader. Every call on it goes to the handler below, which switches on the method
            // name alone and ignores parameter types.
            Object expansion = Proxy.newProxyInstance(
                expansionClass.getClassLoader(),
                new Class[]{expansionClass},
                (proxy, method, args) -> {
                String methodName = method.getName();

                switch (methodName) {
                case "getIdentifier":
                    return "notebox";
                case "getAuthor":
                    return "ExampleAuthor";
                case "getVersion":
                    return plugin.getDescription().getVersion();
                case "getName":
                    return "NoteBox";
                case "isPersistent":
                    return true;
                case "onRequest":
                    // onRequest(OfflinePlayer player, String params)
                    if (args != null && args.length > 1) {
                        // A first argument that is not an OfflinePlayer becomes null, and
                        // onPlaceholderRequest answers null with an empty string.
                        OfflinePlayer p = args[0] instanceof OfflinePlayer ? (OfflinePlayer) args[0] : null;
                        String params = (String) args[1];
                        return onPlaceholderRequest(p, params);
                    }
                    return null;
                default:
                    // Return safe defaults for any other method
                    if (method.getReturnType() == boolean.class) {
                        return false;
                    }
                    if (method.getReturnType() == int.class) {
                        return 0;
                    }
                    return null;
                }
            });

            try {
                Method registerMethod = expansionClass.getMethod("register");
                registerMethod.invoke(expansion);
            } catch (NoSuchMethodException e) {
                // Fall back to registering through the PlaceholderAPI plugin instance
                Object papi = Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
                if (papi != null) {
                    try {
                        // Looks on the plugin object itself for a registerExpansion method that
                        // takes the expansion type. If the plugin is absent, nothing is registered
                        // and nothing is logged.
                        Method regMethod = papi.getClass().getMethod("registerExpansion", expansionClass);
                        regMethod.invoke(papi, expansion);
                    } catch (NoSuchMethodException e1) {
                        plugin.getLogger().warning("Failed to register PlaceholderAPI expansion: " + e1.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            // Any other reflective failure ends here and is only logged, including an exception
            // thrown inside the invoked register method.
            plugin.getLogger().warning("Failed to register PlaceholderAPI expansion: " + e.getMessage());
        }
    }

    /**
     * Handle placeholder requests
     */
    public static String onPlaceholderRequest(OfflinePlayer player, String params) {
        // Placeholders resolve only for online players that have a PlayerWrapper. Every other case
        // yields an empty string rather than null.
        if (player == null || !player.isOnline()) {
            return "";
        }

        Player onlinePlayer = player.getPlayer();
        if (onlinePlayer == null) {
            return "";
        }

        PlayerWrapper wrapper = PlayerWrapper.getInstanceIfPresent(onlinePlayer);
        if (wrapper == null) {
            return "";
        }

        // Keys are matched case-insensitively, and an unrecognised key returns null.
        switch (params.toLowerCase()) {
            case "now_playing":
                // Both the active player and its song must be present. The same check guards the
                // other now_playing keys, each with its own fallback text.
                if (wrapper.getActivePlayer() != null && wrapper.getActivePlayer().getNoteBoxSong() != null) {
                    return wrapper.getActivePlayer().getNoteBoxSong().getName();
                }
                return Lang.NOT_PLAYING.toString();

            case "now_playing_author":
                if (wrapper.getActivePlayer() != null && wrapper.getActivePlayer().getNoteBoxSong() != null) {
                    return wrapper.getActivePlayer().getNoteBoxSong().getAuthor();
                }
                return "";

            case "now_playing_original_author":
                if (wrapper.getActivePlayer() != null && wrapper.getActivePlayer().getNoteBoxSong() != null) {
                    return wrapper.getActivePlayer().getNoteBoxSong().getOriginalAuthor();
                }
                return "";

            case "now_playing_length":
                if (wrapper.getActivePlayer() != null && wrapper.getActivePlayer().getNoteBoxSong() != null) {
                    return wrapper.getActivePlayer().getNoteBoxSong().getFormattedLength();
                }
                return "0:00";

            case "silent":
                return wrapper.isSilent() ? "ON" : "OFF";

            case "speaker":
                return wrapper.isSpeaker() ? "ON" : "OFF";

            case "volume":
                return String.valueOf(wrapper.getVolume());

            case "loop_mode":
                // Maps each loop mode to its Lang entry text. The literal "NONE" is returned only
                // for a mode outside these four.
                switch (wrapper.getLoopMode()) {
                    case NONE: return Lang.LOOP_MODE_NONE.toString();
                    case ONE: return Lang.LOOP_MODE_ONE.toString();
                    case ALL: return Lang.LOOP_MODE_ALL.toString();
                    case SHUFFLE: return Lang.LOOP_MODE_SHUFFLE.toString();
                    default: return "NONE";
                }

            case "total_songs":
                // Counts the entries in the manager's hash map, which the last reload filled.
                return String.valueOf(NoteBoxSongManager.getAllSongs().size());

            case "is_playing":
                // Only the active player is checked, so this can read "true" while now_playing
                // still reports no song.
                return wrapper.getActivePlayer() != null ? "true" : "false";

            default:
                return null;
        }
    }

    /**
     * Check if PlaceholderAPI is available
     */
    public static boolean isPapiAvailable() {
        // Stays false until hook has run and found the expansion class.
        return papiAvailable;
    }
}
