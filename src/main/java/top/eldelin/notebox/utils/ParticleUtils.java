package top.eldelin.notebox.utils;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

import top.eldelin.notebox.NoteBox;
import top.eldelin.notebox.noteapi.model.Note;
import top.eldelin.notebox.players.PlayerWrapper;

public class ParticleUtils {

    public static void spawnNoteParticle(Player player, Location location, Note note, byte instrument) {
        if (!NoteBox.getInstance().getConfigObject().getParticles().isEnable()) {
            return;
        }
        // A player who turned particles off sees none.
        PlayerWrapper wrapper = PlayerWrapper.getInstanceIfPresent(player);
        if (wrapper != null && !wrapper.isParticlesEnabled()) {
            return;
        }

        String style = NoteBox.getInstance().getConfigObject().getParticles().getStyle();

        if ("note".equalsIgnoreCase(style)) {
            // Vanilla note particle with color based on note
            float pitch = (note.getKey() - 33) / 57.0f; // Normalize note key to 0-1
            pitch = Math.max(0.0f, Math.min(1.0f, pitch)); // Ensure within bounds

            // clone keeps the caller's location unchanged, since add mutates it in place. With a
            // count of 0 the client takes offsetX as the note colour.
            player.spawnParticle(Particle.NOTE, location.clone().add(0, 1.5, 0), 0, pitch, 0.0, 0.0, 1.0);
        } else if ("colored_dust".equalsIgnoreCase(style)) {
            // Colored dust particle
            try {
                // Looked up by name; where the constant is absent, valueOf throws
                // IllegalArgumentException, which leads to the NOTE fallback below.
                Particle dustParticle = Particle.valueOf("REDSTONE");

                // Create a color based on the note
                int colorIndex = (note.getKey() * 12) % 360;
                float r = (float) (Math.sin(Math.toRadians(colorIndex)) * 0.5 + 0.5);
                float g = (float) (Math.sin(Math.toRadians(colorIndex + 120)) * 0.5 + 0.5);
                float b = (float) (Math.sin(Math.toRadians(colorIndex + 240)) * 0.5 + 0.5);

                player.spawnParticle(dustParticle, location.clone().add(0, 1.5, 0), 1, 0.0, 0.0, 0.0, 1.0);
            } catch (IllegalArgumentException e) {
                // Fallback to note particle if REDSTONE not available
                player.spawnParticle(Particle.NOTE, location.clone().add(0, 1.5, 0), 1, 0.0, 0.0, 0.0, 1.0);
            }
        }
        // Any other style - no particles
    }
}
