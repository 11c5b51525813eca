/*
 * Reads config.yml into fixed values when it is constructed, grouping the particle, boss bar,
 * request and economy settings into small nested holders built from their own key prefixes. Values
 * are kept exactly as read, with no range or name checks here. Edits to the file are not seen by
 * an existing object; NoteBox builds a new one on enable and on each reload.
 */
package top.eldelin.notebox;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The settings of config.yml, read once per load. A missing key takes the default written here.
 */
public class NoteBoxConfig {
    /**
     * Read from default-volume, 100 when the key is absent.
     */
    private final int defaultVolume;
    /**
     * NoteBoxListener passes this to each JukeboxPlayer it creates; it is 16 when the key is
     * absent.
     */
    private final int speakerRadius;
    private final Particles particles;
    private final Bossbar bossbar;
    private final Request request;
    private final Economy economy;

    /**
     * Every value is copied here once, and the getters never go back to the FileConfiguration. A
     * new instance is therefore the only way to pick up changed settings.
     */
    public NoteBoxConfig(FileConfiguration config) {
        defaultVolume = config.getInt("default-volume", 100);
        speakerRadius = config.getInt("speaker-radius", 16);
        // Both particles.enable and particles.style have defaults, so particles are on with the
        // "note" style unless config.yml says otherwise.
        particles = new Particles(config.getBoolean("particles.enable", true), config.getString("particles.style", "note"));
        bossbar = new Bossbar(config.getBoolean("bossbar.enable", true),
                config.getString("bossbar.color", "BLUE"), config.getString("bossbar.style", "SOLID"));
        // The cooldown is stored as written, in seconds, with 30 as the default; request.enable
        // defaults to true.
        request = new Request(config.getBoolean("request.enable", true), config.getInt("request.cooldown", 30));
        // economy.enable defaults to true, so the economy is on unless turned off, with 100.0 as
        // the default price.
        economy = new Economy(config.getBoolean("economy.enable", true), config.getDouble("economy.price", 100.0));
    }

    public int getDefaultVolume() {
        return defaultVolume;
    }

    public int getSpeakerRadius() {
        return speakerRadius;
    }

    public Particles getParticles() {
        return particles;
    }

    public Bossbar getBossbar() {
        return bossbar;
    }

    public Request getRequest() {
        return request;
    }

    public Economy getEconomy() {
        return economy;
    }

    /**
     * Whether particles are shown, and the style name as a plain string read from particles.style.
     */
    public static class Particles {
        private final boolean enable;
        private final String style;

        Particles(boolean enable, String style) {
            this.enable = enable;
            this.style = style;
        }

        public boolean isEnable() {
            return enable;
        }

        public String getStyle() {
            return style;
        }
    }

    /**
     * Color and style are BarColor and BarStyle constant names.
     */
    public static class Bossbar {
        private final boolean enable;
        private final String color;
        private final String style;

        Bossbar(boolean enable, String color, String style) {
            this.enable = enable;
            this.color = color;
            this.style = style;
        }

        public boolean isEnable() {
            return enable;
        }

        public String getColor() {
            return color;
        }

        public String getStyle() {
            return style;
        }
    }

    /**
     * The cooldown is in seconds.
     */
    public static class Request {
        private final boolean enable;
        private final int cooldown;

        Request(boolean enable, int cooldown) {
            this.enable = enable;
            this.cooldown = cooldown;
        }

        public boolean isEnable() {
            return enable;
        }

        public int getCooldown() {
            return cooldown;
        }
    }

    /**
     * The economy switch and price, read from economy.enable and economy.price.
     */
    public static class Economy {
        private final boolean enable;
        private final double price;

        Economy(boolean enable, double price) {
            this.enable = enable;
            this.price = price;
        }

        public boolean isEnable() {
            return enable;
        }

        public double getPrice() {
            return price;
        }
    }
}
