// Stand-in for a Minecraft server (the host's part only): the console a person types into.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import net.milkbowl.vault.Vault;

/**
 * Loads a plug-in jar in the current folder as the server folder, then reads one line at a time
 * from standard input: joins, commands, clicks, moves, ticks. Run with --plugin JAR and, for the
 * stand-ins of other plug-ins, --with WorldGuard,PlaceholderAPI,Vault.
 */
public final class Console {
    private static final String HELP = String.join("\n",
            "join NAME [op] | NAME /COMMAND ARGS... | console COMMAND ARGS... | tab NAME COMMAND ARGS...",
            "click NAME SLOT [right|shift] | inv NAME | move NAME X Y Z | block X Y Z MATERIAL | use NAME X Y Z [INDEX]",
            "tick [N] | region ID X1 Y1 Z1 X2 Y2 Z2 | papi NAME PARAM | quit NAME | stop");

    private final StandInServer server = new StandInServer(new File("."), System.out::println);
    private PlaceholderAPIPlugin placeholderAPI;

    public static void main(String[] args) throws Exception {
        String jar = null;
        List<String> with = Arrays.asList();
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--plugin")) {
                jar = args[i + 1];
            } else if (args[i].equals("--with")) {
                with = Arrays.asList(args[i + 1].split(","));
            }
        }
        if (jar == null) {
            System.err.println("usage: Console --plugin JAR [--with WorldGuard,PlaceholderAPI,Vault]");
            System.exit(2);
        }
        new Console().run(new File(jar), with);
    }

    private void run(File jar, List<String> with) throws Exception {
        if (with.contains("WorldGuard")) {
            server.add(new WorldGuardPlugin());
        }
        if (with.contains("PlaceholderAPI")) {
            placeholderAPI = new PlaceholderAPIPlugin();
            server.add(placeholderAPI);
        }
        if (with.contains("Vault")) {
            server.add(new Vault());
        }
        server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader()));
        System.out.println("Ready. Type one of:\n" + HELP);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.trim().isEmpty()) {
                try {
                    handle(line.replaceFirst("^\\s+", ""));
                } catch (RuntimeException e) {
                    System.out.println("? " + e + "\n" + HELP);
                }
                server.getScheduler().awaitAsync();
            }
        }
        server.stop();
    }

    /**
     * The line keeps its trailing spaces, so "tab NAME notebox play " completes an empty word.
     */
    private void handle(String line) {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "join":
                server.join(w[1], w.length > 2 && w[2].equals("op"));
                return;
            case "console":
                server.command(server.getConsoleSender(), join(w, 1));
                return;
            case "tab":
                System.out.println(w[1] + " tab: " + server.tab(player(w[1]), line.split("\\s+", 3)[2]));
                return;
            case "click":
                ClickType type = w.length < 4 ? ClickType.LEFT : w[3].equals("shift") ? ClickType.SHIFT_LEFT : ClickType.RIGHT;
                server.click(player(w[1]), Integer.parseInt(w[2]), type);
                return;
            case "inv":
                StandInPlayer owner = player(w[1]);
                owner.show("inventory:");
                ((StandInInventory) owner.getInventory()).describe(owner);
                return;
            case "move":
                server.move(player(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                return;
            case "block":
                server.getWorld().getBlockAt(i(w[1]), i(w[2]), i(w[3])).setType(Material.valueOf(w[4].toUpperCase()));
                return;
            case "use":
                server.use(player(w[1]), server.getWorld().getBlockAt(i(w[2]), i(w[3]), i(w[4])), w.length > 5 ? i(w[5]) : 0);
                return;
            case "tick":
                server.tick(w.length > 1 ? i(w[1]) : 1);
                return;
            case "region":
                WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(server.getWorld()))
                        .addRegion(new ProtectedCuboidRegion(w[1], BlockVector3.at(i(w[2]), i(w[3]), i(w[4])), BlockVector3.at(i(w[5]), i(w[6]), i(w[7]))));
                return;
            case "papi":
                if (placeholderAPI == null) {
                    System.out.println("PlaceholderAPI is not loaded: start with --with PlaceholderAPI");
                }
                for (PlaceholderExpansion expansion : placeholderAPI == null ? Arrays.<PlaceholderExpansion>asList() : placeholderAPI.getExpansions()) {
                    player(w[1]).show("papi %" + expansion.getIdentifier() + "_" + w[2] + "%: " + expansion.onRequest(player(w[1]), w[2]));
                }
                return;
            case "quit":
                server.quit(player(w[1]));
                return;
            default:
                if (w.length > 1 && w[1].startsWith("/")) {
                    server.command(player(w[0]), join(w, 1).substring(1));
                    return;
                }
                System.out.println("? " + String.join(" ", w) + "\n" + HELP);
        }
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = (StandInPlayer) server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " has joined");
        }
        return player;
    }

    private static String join(String[] words, int from) {
        return String.join(" ", Arrays.copyOfRange(words, from, words.length));
    }

    private static int i(String number) {
        return Integer.parseInt(number);
    }
}
