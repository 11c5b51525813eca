package top.eldelin.notebox.noteapi.model;

/**
 * An instrument a song brings with its own sound file, such as "piano/c4.ogg". It is played by
 * the sound name of that file, "piano.c4", which a resource pack has to provide.
 */
public class CustomInstrument {
    private final byte index;
    private final String name;
    private final String sound;

    public CustomInstrument(byte index, String name, String soundFileName) {
        this.index = index;
        this.name = name;
        this.sound = soundFileName.replaceAll("\\.ogg$", "").replace('/', '.').replace('\\', '.');
    }

    public String getSound() {
        return sound;
    }
}
