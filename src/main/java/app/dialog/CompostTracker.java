/*
 * Records the compost each patch received, keyed by the patch's key in profile config, and turns
 * game messages into compost kinds. fromMessage is static, so message parsing needs no instance.
 */
package app.dialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.client.config.ConfigManager;

/** Remembers, per RS profile, which compost each patch was treated with. */
@Singleton
public class CompostTracker {
    private static final String CONFIG_GROUP = "squirefarmer.compost";
    /**
     * Group 1 is absent for plain compost, or holds "super" or "ultra". For example, "You treat
     * the herb patch with supercompost." gives SUPER_COMPOST.
     */
    private static final Pattern TREAT = Pattern.compile("^You treat the .+ with (ultra|super)?compost\\.");
    /**
     * A non-capturing group, since every match maps to the same kind.
     */
    private static final Pattern FERTILE_SOIL = Pattern.compile("^The .+ has been treated with (?:ultra|super)?compost\\.");

    private final ConfigManager configManager;

    @Inject
    public CompostTracker(ConfigManager configManager) {
        this.configManager = configManager;
    }

    /** Records the compost of a patch; null clears it. Does nothing without a patch. */
    public void setCompost(FarmingPatch patch, CompostType type) {
        if (patch == null) {
            return;
        }
        if (type == null) {
            // Unsetting rather than storing null leaves no key behind for the patch.
            configManager.unsetRSProfileConfiguration(CONFIG_GROUP, patch.getKey());
        } else {
            configManager.setRSProfileConfiguration(CONFIG_GROUP, patch.getKey(), type);
        }
    }

    public CompostType getCompost(FarmingPatch patch) {
        return (CompostType) configManager.getRSProfileConfiguration(CONFIG_GROUP, patch.getKey(), CompostType.class);
    }

    /** The compost kind a game message reports applying, else null. */
    public static CompostType fromMessage(String message) {
        // find with the ^ anchor matches only at the start of the message, but text may follow the
        // full stop because there is no $.
        Matcher m = TREAT.matcher(message);
        if (m.find()) {
            // "You treat the herb patch with compost." leaves group 1 null, which gives COMPOST.
            if (m.group(1) == null) {
                return CompostType.COMPOST;
            }
            // Only "super" and "ultra" can fill group 1, so anything other than "super" is ultra.
            return m.group(1).equals("super") ? CompostType.SUPER_COMPOST : CompostType.ULTRA_COMPOST;
        }
        if (FERTILE_SOIL.matcher(message).find()) {
            return CompostType.LUNAR_SPELL;
        }
        return null;
    }
}
