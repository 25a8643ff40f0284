/*
 * A stand-in for the Bukkit server API: the chat colours the plug-in joins into its messages, and
 * the translation of '&' colour codes.
 */
package org.bukkit;

public enum ChatColor {
    GOLD('6'), GRAY('7'), RED('c'), WHITE('f');

    /** The character that starts a colour or format code in chat text. */
    private static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return new String(new char[] {COLOR_CHAR, code});
    }

    /** Replaces altColorChar with the colour character wherever a valid code follows it. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
