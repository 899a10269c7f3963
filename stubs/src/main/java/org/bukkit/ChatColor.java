// Stand-in for the Bukkit server API: chat colours and '&' colour codes.
package org.bukkit;

public enum ChatColor {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY,
    DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE;

    private static final char COLOR_CHAR = '\u00A7';
    /** Colour codes in the order above, then the format codes (obfuscated, bold, strike, underline, italic, reset). */
    private static final String CODES = "0123456789abcdefklmnor";

    /** Turns altColorChar followed by a colour or format code into a real colour code. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i + 1 < chars.length; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    @Override
    public String toString() {
        return "" + COLOR_CHAR + CODES.charAt(ordinal());
    }
}
