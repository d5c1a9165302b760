/*
 * Settings for the farming run, stored under the config group squirefarmer, where each method body
 * is the default returned while nothing is stored for its key. The enum settings choose the seeds,
 * compost, compost-bin produce and birdhouse type, and the booleans switch optional steps on.
 */
package gg.normetro.farmer;

import app.dialog.AllotmentSupply;
import app.dialog.BirdhouseType;
import app.dialog.BushSupply;
import app.dialog.CompostProduce;
import app.dialog.CompostType;
import app.dialog.FlowerSupply;
import app.dialog.HerbSeed;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.plugins.squire.bankloadouts.LoadoutChoice;

@ConfigGroup("squirefarmer")
public interface SquireFarmerConfig extends Config {

    /**
     * The birdhouse test writes this key by name, so renaming the keyName would stop earlier
     * stored values from being read.
     */
    @ConfigItem(keyName = "birdhouses_enabled", name = "Birdhouse run", description = "Do the Fossil Island birdhouse run")
    default boolean birdhouses_enabled() {
        return false;
    }

    /**
     * Decides which carried logs or bird houses count toward the spaces still to fill: the test
     * counts plain logs under REGULAR and oak bird houses under OAK.
     */
    @ConfigItem(keyName = "birdhouse_type", name = "Birdhouse type", description = "The birdhouse built on each space")
    default BirdhouseType birdhouse_type() {
        return BirdhouseType.REGULAR;
    }

    @ConfigItem(keyName = "compostType", name = "Compost", description = "The compost used on patches")
    default CompostType compostType() {
        return CompostType.COMPOST;
    }

    /**
     * Applies to flower patches apart from compostType; both default to COMPOST.
     */
    @ConfigItem(keyName = "compostTypeFlowers", name = "Flower compost", description = "The compost used on flower patches")
    default CompostType compostTypeFlowers() {
        return CompostType.COMPOST;
    }

    /**
     * Off by default, like the compost potion and volcanic ash steps.
     */
    @ConfigItem(keyName = "bottomless", name = "Bottomless bucket", description = "Compost with a bottomless compost bucket")
    default boolean bottomless() {
        return false;
    }

    /**
     * Defaults to NOTHING, as do the herb, flower and bush defaults below.
     */
    @ConfigItem(keyName = "defaultAllotment", name = "Default allotment", description = "The seed planted in allotments without their own choice")
    default AllotmentSupply defaultAllotment() {
        return AllotmentSupply.NOTHING;
    }

    @ConfigItem(keyName = "defaultHerb", name = "Default herb", description = "The seed planted in herb patches without their own choice")
    default HerbSeed defaultHerb() {
        return HerbSeed.NOTHING;
    }

    @ConfigItem(keyName = "defaultFlower", name = "Default flower", description = "The seed planted in flower patches without their own choice")
    default FlowerSupply defaultFlower() {
        return FlowerSupply.NOTHING;
    }

    @ConfigItem(keyName = "defaultBush", name = "Default bush", description = "The seed planted in bush patches without their own choice")
    default BushSupply defaultBush() {
        return BushSupply.NOTHING;
    }

    @ConfigItem(keyName = "applyCompostPotion", name = "Compost potion", description = "Apply a compost potion to full compost bins")
    default boolean applyCompostPotion() {
        return false;
    }

    @ConfigItem(keyName = "applyVolcanicAsh", name = "Volcanic ash", description = "Add volcanic ash to full compost bins")
    default boolean applyVolcanicAsh() {
        return false;
    }

    /**
     * Defaults to WEEDS as the bin filling.
     */
    @ConfigItem(keyName = "compostProduce", name = "Compost bin produce", description = "The produce that fills the compost bins")
    default CompostProduce compostProduce() {
        return CompostProduce.WEEDS;
    }

    /**
     * Off by default; picking spores is an opt-in step.
     */
    @ConfigItem(keyName = "fossil_island_underwaterSpores", name = "Seaweed spores", description = "Pick up seaweed spores at the underwater patches")
    default boolean fossil_island_underwaterSpores() {
        return false;
    }

    /**
     * Off by default, so the account stays logged in between runs unless this is set.
     */
    @ConfigItem(keyName = "log", name = "Log out", description = "Log out between runs and log back in when a run is due")
    default boolean log() {
        return false;
    }

    /**
     * When nothing is stored, each call builds a new LoadoutChoice around null.
     */
    @ConfigItem(keyName = "bankLoadout", name = "Bank loadout", description = "The loadout withdrawn from the bank before a run")
    default LoadoutChoice bankLoadout() {
        return new LoadoutChoice(null);
    }
}
