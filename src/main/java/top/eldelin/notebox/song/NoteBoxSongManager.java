/*
 * Scans a songs folder into static lookup maps and a container tree that other code queries.
 * reload clears both maps, creates the folder if it is missing, and rebuilds the tree under a new
 * root named "songs". Until the first reload the root is null and the maps are empty. Lookups by
 * hash, by name and by search text all read this shared static state.
 */
package top.eldelin.notebox.song;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import top.eldelin.notebox.noteapi.NBSDecoder;
import top.eldelin.notebox.noteapi.model.Song;

public class NoteBoxSongManager {

    private static final Map<String, NoteBoxSong> songsByHash = new HashMap<>();
    private static final Map<String, NoteBoxSong> songsByName = new HashMap<>();
    private static NoteBoxSongContainer rootContainer;

    /**
     * Reload all songs from the folder
     */
    public static void reload(File songsFolder) {
        songsByHash.clear();
        songsByName.clear();

        if (!songsFolder.exists()) {
            songsFolder.mkdirs();
        }

        rootContainer = new NoteBoxSongContainer("songs", null);
        loadSongsFromFolder(songsFolder, rootContainer);
    }

    /**
     * Walks the folder depth-first. A subfolder is attached only if it, or some folder below it,
     * holds at least one decoded song, so empty folders never appear in the tree.
     */
    private static void loadSongsFromFolder(File folder, NoteBoxSongContainer container) {
        File[] files = folder.listFiles();
        // listFiles returns null when the path is not a readable directory, and that ends this
        // branch of the walk.
        if (files == null) return;

        for (File file : files) {
            if (file.isDirectory()) {
                NoteBoxSongContainer childContainer = new NoteBoxSongContainer(file.getName(), container);
                loadSongsFromFolder(file, childContainer);
                if (childContainer.getTotalSongs() > 0) {
                    container.addChild(childContainer);
                }
            } else if (file.getName().toLowerCase().endsWith(".nbs")) {
                Song song = NBSDecoder.parse(file);
                if (song != null) {
                    // The hash is the decimal text of the path string's hashCode, so the same path
                    // gives the same hash on every reload.
                    String hash = String.valueOf(file.getPath().hashCode());
                    String songName = song.getTitle();
                    if (songName == null || songName.isEmpty()) {
                        songName = file.getName().replace(".nbs", "");
                    }

                    NoteBoxSong noteBoxSong = new NoteBoxSong(song, container, hash);
                    songsByHash.put(hash, noteBoxSong);
                    // Names are stored in lower case. A later song with the same name replaces the
                    // earlier one in this map, but both stay in the hash map and in their
                    // containers.
                    songsByName.put(songName.toLowerCase(), noteBoxSong);
                    container.addSong(noteBoxSong);
                }
            }
        }
    }

    public static NoteBoxSongContainer getRootContainer() {
        return rootContainer;
    }

    public static Collection<NoteBoxSong> getAllSongs() {
        return Collections.unmodifiableCollection(songsByHash.values());
    }

    public static NoteBoxSong findSong(String name) {
        NoteBoxSong song = songsByName.get(name.toLowerCase());
        if (song != null) return song;
        // Tab completion offers names with spaces as underscores, so those find their song too.
        song = songsByName.get(name.replace('_', ' ').toLowerCase());
        if (song != null) return song;
        // Fallback to partial match
        String lowerName = name.toLowerCase();
        // When several names contain the query, HashMap order picks which one is returned. An
        // empty query matches every key.
        for (Map.Entry<String, NoteBoxSong> entry : songsByName.entrySet()) {
            if (entry.getKey().contains(lowerName)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static NoteBoxSong findByHash(String hash) {
        return songsByHash.get(hash);
    }

    public static List<NoteBoxSong> searchSongs(String query) {
        String lowerQuery = query.toLowerCase();
        return songsByHash.values().stream()
                .filter(s -> s.getName().toLowerCase().contains(lowerQuery))
                .collect(Collectors.toList());
    }
}
