/*
 * A stand-in for the Bukkit server API: anything in a world with an id.
 */
package org.bukkit.entity;

import java.util.UUID;

public interface Entity {

    UUID getUniqueId();
}
