// Stand-in for the Vault plug-in: an economy in the services manager.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    double getBalance(OfflinePlayer player);

    boolean has(OfflinePlayer player, double amount);

    /**
     * Takes the amount when the balance holds it; the response tells whether it did.
     */
    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);

    EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
