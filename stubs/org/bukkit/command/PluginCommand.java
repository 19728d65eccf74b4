// Stand-in for the server's API (stubs/, left out of the plugin jar): a command named in plugin.yml,
// handed to the executor that the plugin sets.
package org.bukkit.command;

public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Passes the call straight on, with no enabled, permission or usage check, and throws if
        // no executor is set; Bukkit falls back to the owning plugin.
        return executor.onCommand(sender, this, label, args);
    }
}
