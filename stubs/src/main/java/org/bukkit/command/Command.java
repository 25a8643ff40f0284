/*
 * A stand-in for the Bukkit server API: the command being run, handed to onCommand.
 */
package org.bukkit.command;

public class Command {
}
