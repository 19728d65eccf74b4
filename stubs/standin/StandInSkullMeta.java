// Stand-in for the Minecraft server (stubs/, left out of the plugin jar): a player head's meta. Its
// private field "profile" holds the head's texture profile, which plugins set by reflection.
package standin;

import java.util.Objects;

import com.mojang.authlib.GameProfile;
import org.bukkit.inventory.meta.SkullMeta;

public class StandInSkullMeta extends StandInItemMeta implements SkullMeta {
    private GameProfile profile;

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(profile, ((StandInSkullMeta) o).profile);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
