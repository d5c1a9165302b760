package app.dialog;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameState;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDesc(
  name = "Banking for herb run seeds",
  priority = 1000,
  blocking = true
)
public class SeedBankingTask extends Task {
    /**
     * Item id looked up in the inventory, the equipment and the bank; only one is withdrawn, and
     * only when none is carried or worn.
     */
    private static final int MAGIC_SECATEURS = 7409;

    private static final String[] STRINGS;
    private final SquireFarmerConfig config;
    private final SquireFarmer farmer;
    private final PatchPlanner needs;
    private static final Logger LOGGER = LoggerFactory.getLogger(SeedBankingTask.class);

    static {
        // Encrypted log message, decrypted once at class load
        STRINGS = new String[1];
        // Runs once at class load. A failed decrypt leaves STRINGS[0] null rather than failing
        // class initialisation.
        STRINGS[0] = decrypt("HoGmzG6Vul1+wBuaNeaugtILPQaQw/L3oGuHYnBJDYpoNXn61phhkUmR3z6W1YxVL11DVxZVE3M=",
                "qWxdr");
    }

    /**
     * Each call does at most one game action and returns true after acting; false lets other tasks
     * run.
     */
    public boolean run() {
        if (farmer.getCurrentStage() != FarmerActivity.FARM_PATCHES) {
            return false;
        }

        if (Game.getState() != GameState.LOGGED_IN || Players.getLocal().isAnimating()) {
            return false;
        }

        final Map<Integer, Integer> missingItems = needs.getMissingItems();
        if (missingItems.isEmpty()) {
            return false;
        }

        if (Bank.isOpen()) {
            // Withdraw secateurs if they are neither carried nor worn
            if (!Inventory.contains(MAGIC_SECATEURS) && !Equipment.contains(MAGIC_SECATEURS)) {
                if (Bank.contains(MAGIC_SECATEURS)) {
                    Bank.withdraw(MAGIC_SECATEURS, 1, Bank.WithdrawMode.ITEM);
                    return true;
                }
            }

            // Only the first missing item in map iteration order is handled per call; later items
            // wait for later calls.
            Iterator<Integer> seedIterator = missingItems.keySet().iterator();
            if (seedIterator.hasNext()) {
                Integer seedId = seedIterator.next();
                Integer required = missingItems.get(seedId);

                // A bank holding fewer than the required amount stops the whole run instead of
                // leaving with a partial supply.
                if (Bank.getCount(true, seedId) < required) {
                    LOGGER.info(STRINGS[0], seedId);
                    farmer.forceStop();
                    return true;
                }

                // Takes the whole stack, which can exceed the required amount.
                Bank.withdrawAll(seedId, Bank.WithdrawMode.ITEM);
                return true;
            }
        }

        // True when no missing id is a herb seed (NOTHING and DEFAULT excluded) or the giant
        // seaweed seed, so other missing items never cause a bank trip.
        boolean nothingToBank = missingItems.keySet().stream().noneMatch(id -> {
            for (HerbSeed herbSeed : HerbSeed.values()) {
                if (herbSeed == HerbSeed.NOTHING) continue;
                if (herbSeed == HerbSeed.DEFAULT) continue;
                if (herbSeed.getSeed().getItemId() == id) return true;
            }

            return SeaweedSupply.GIANT_SEAWEED.getSeed().getItemId() == id;
        });

        if (nothingToBank) {
            return false;
        }

        if (Bank.open()) {
            return true;
        }

        Movement.walkTo(BankLocation.getNearestCommon());
        return true;
    }

    /**
     * The key is the MD5 digest of the key text, giving a 16-byte Blowfish key. Any failure prints
     * the stack trace and returns null.
     */
    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Inject
    public SeedBankingTask(SquireFarmerConfig config, SquireFarmer farmer, PatchPlanner needs) {
        this.config = config;
        this.farmer = farmer;
        this.needs = needs;
    }
}
