// Stand-in for the server's API (stubs/, left out of the plugin jar): a file that is not valid configuration.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message) {
        super(message);
    }
}
