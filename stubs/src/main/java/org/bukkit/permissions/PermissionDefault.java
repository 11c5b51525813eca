// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.permissions;

/**
 * Who has a permission that nothing grants or takes away.
 */
public enum PermissionDefault {
    TRUE, FALSE, OP, NOT_OP;

    public boolean getValue(boolean op) {
        return this == TRUE || (this == OP && op) || (this == NOT_OP && !op);
    }

    /**
     * plugin.yml's words: true, false, op, not op; anything else gives null.
     */
    public static PermissionDefault getByName(String name) {
        switch (name.toLowerCase().replace(" ", "").replace("_", "")) {
            case "true":
                return TRUE;
            case "false":
                return FALSE;
            case "op":
                return OP;
            case "notop":
                return NOT_OP;
            default:
                return null;
        }
    }
}
