package app.dialog;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.inventory.InventorySetup;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;

@TaskDesc(name = "Banking before doing a run", priority = 10000, blocking = true)
public class BankingTask extends Task {
    private final SquireFarmer farmer;

    private final SquireFarmerConfig config;

    private final Client client;

    private BankLocation bankLocation;

    private CompletableFuture<Boolean> withdrawFuture;

    private int lastWithdrawTick;

    @Override
    public boolean run() {
        if (!farmer.isEnabled()) {
            return false;
        }

        String loadoutName = config.bankLoadout().getSelected();
        if (loadoutName == null || loadoutName.equals(loadoutNames[0])) {
            return false;
        }

        BankLoadout bankLoadout = config.bankLoadout().selected(BankLoadout.class);

        if (!isMissingSetupItems()) {
            farmer.setEnabled(false);
            return false;
        }

        if (!Bank.isOpen()) {
            if (!Bank.open()) {
                if (bankLocation == null) {
                    bankLocation = BankLocation.getNearestCommon();
                }

                Movement.walkTo(bankLocation.getArea());
            }
            return true;
        }

        if (client.getTickCount() - lastWithdrawTick > 60) {
            withdrawFuture = null; // reset it if it takes too long
        }

        if (withdrawFuture == null) {
            withdrawFuture = BankLoadouts.withdraw(bankLoadout, true);
            lastWithdrawTick = client.getTickCount();
        }

        if (withdrawFuture.isDone()) {
            withdrawFuture.join().booleanValue();

            withdrawFuture = null;
        }

        return true;
    }

    @Inject
    public BankingTask(SquireFarmer farmer, SquireFarmerConfig config, Client client) {
        this.farmer = farmer;
        this.config = config;
        this.client = client;
    }


    protected boolean isMissingSetupItems() {
        BankLoadout bankLoadout = config.bankLoadout().selected(BankLoadout.class);
        InventorySetup invSetup = bankLoadout.getInventorySetup();

        Map<Integer, Integer> necessary = new HashMap<>();

        for (int id : invSetup.getIds()) {
            int count = necessary.getOrDefault(id, 0);
            necessary.put(id, count + 1);
        }

        for (int id : necessary.keySet()) {
            // -1 ids are skipped
            if (id == -1) {
                continue;
            }

            int necessaryCount = necessary.get(id);
            int inventoryCount = Inventory.getCount(id);

            if (inventoryCount < necessaryCount) {
                return true;
            }
        }

        return false;
    }

    private static final String[] loadoutNames;

    static {
        loadoutNames = new String[1];

        loadoutNames[0] = decrypt("2Bb0uUcpdyk=", "NUeAP");
    }

    private static String decrypt(String farmerString, String farmerKey) {
        try {
            byte[] farmerBytes = Base64.getDecoder().decode(farmerString.getBytes(StandardCharsets.UTF_8));
            byte[] farmerKeyBytes = Arrays.copyOf(
                    MessageDigest.getInstance("MD5").digest(farmerKey.getBytes(StandardCharsets.UTF_8)),
                    8);
            SecretKeySpec farmerSecretKey = new SecretKeySpec(farmerKeyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, farmerSecretKey);
            return new String(cipher.doFinal(farmerBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
