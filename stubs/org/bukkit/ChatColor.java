// Stand-in for the server's API (stubs/, left out of the plugin jar).
package org.bukkit;

/**
 * No colour constants exist here, unlike Bukkit's ChatColor; only the translation method does.
 */
public enum ChatColor {
    ;

    /**
     * Turns altColorChar followed by a colour or format code into the section sign and the code.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] b = textToTranslate.toCharArray();
        for (int i = 0; i < b.length - 1; i++) {
            if (b[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(b[i + 1]) > -1) {
                b[i] = '\u00a7';
                b[i + 1] = Character.toLowerCase(b[i + 1]);
            }
        }
        return new String(b);
    }
}
