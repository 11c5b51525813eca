package top.eldelin.notebox.utils;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Reaches a Vault economy through the services manager and reflection, so no compile-time
 * dependency on Vault is needed, as PlaceholderAPIHook does for PlaceholderAPI.
 */
public class EconomyUtils {
    private static Class<?> economyClass;
    private static Object economy;

    /**
     * True when Vault is there and an economy is registered with it; looked up on every call.
     */
    public static boolean setupEconomy() {
        economy = null;
        try {
            economyClass = Class.forName("net.milkbowl.vault.economy.Economy");
            RegisteredServiceProvider<?> provider = Bukkit.getServicesManager().getRegistration(economyClass);
            if (provider != null) {
                economy = provider.getProvider();
            }
        } catch (ClassNotFoundException e) {
            // Vault is not installed
        }
        return economy != null;
    }

    public static boolean hasEnough(Player player, double amount) {
        return (Boolean) call("has", player, amount);
    }

    public static void withdraw(Player player, double amount) {
        call("withdrawPlayer", player, amount);
    }

    private static Object call(String method, Player player, double amount) {
        try {
            return economyClass.getMethod(method, OfflinePlayer.class, double.class).invoke(economy, player, amount);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Vault economy call " + method + " failed", e);
        }
    }
}
