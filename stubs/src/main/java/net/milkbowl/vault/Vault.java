// Stand-in for the Vault plug-in: an economy in the services manager.
package net.milkbowl.vault;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

/**
 * The plug-in named Vault; enabled, it registers an economy where every balance starts at 0.
 */
public class Vault extends JavaPlugin {

    public Vault() {
        super(null, new PluginDescriptionFile("Vault", "1.7-standin", Vault.class.getName()), null, null);
    }

    @Override
    public void onEnable() {
        // Vault itself registers no economy; an economy plug-in does that. This stub registers one
        // kept only in memory, where every balance starts at 0.
        Bukkit.getServicesManager().register(Economy.class, new Accounts(), this, ServicePriority.Normal);
    }

    private static class Accounts implements Economy {
        private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

        @Override
        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }

        @Override
        public boolean has(OfflinePlayer player, double amount) {
            return getBalance(player) >= amount;
        }

        @Override
        public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
            if (amount < 0 || !has(player, amount)) {
                return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Insufficient funds");
            }
            balances.put(player.getUniqueId(), getBalance(player) - amount);
            return new EconomyResponse(amount, getBalance(player), ResponseType.SUCCESS, null);
        }

        @Override
        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            if (amount < 0) {
                return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Cannot deposit negative funds");
            }
            balances.put(player.getUniqueId(), getBalance(player) + amount);
            return new EconomyResponse(amount, getBalance(player), ResponseType.SUCCESS, null);
        }
    }
}
