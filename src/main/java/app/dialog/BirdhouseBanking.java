/*
 * Runs the bank trip for the birdhouse stage of the farming plugin, moving one step closer each
 * time run is called. run first checks that birdhouses are enabled, the farmer is on the birdhouse
 * stage and the shared BirdhouseState has a next space. Then it walks to the nearest common bank,
 * opens it, and takes one action per call: it deposits produce, seeds and certain named items,
 * then withdraws birdhouse items, the two tool ids and the logs or birdhouses. The names used in
 * the deposit step are built once, in the static initializer, before any instance exists.
 */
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
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;

@TaskDesc(name = "Banking for birdhouse stuff", priority = 10, blocking = true)
public class BirdhouseBanking extends Task {
    /**
     * The config, the plugin and the birdhouse state are injected and shared with the plugin's
     * other tasks; run only reads them.
     */
    protected final SquireFarmerConfig config;
    private final SquireFarmer farmer;
    protected final BirdhouseState state;
    /**
     * Filled once by initItemNames: entry 0 is checked for in the inventory, and entries 1 and 2
     * are deposited together when it is present.
     */
    private static String[] itemNames;
    static {
        initItemNames();
    }

    @Inject
    public BirdhouseBanking(SquireFarmer plugin, BirdhouseState birdhouseState, SquireFarmerConfig farmerConfig) {
        this.farmer = plugin;
        this.state = birdhouseState;
        this.config = farmerConfig;
    }

    @Override
    public boolean run() {
        // Returning false means there is nothing for this task to do.
        if(isZero(config.birdhouses_enabled() ? 1 : 0)) return 0 != 0;
        // isDifferent compares references, which is enough for enum constants such as
        // FarmerActivity.BIRDHOUSE.
        if(isDifferent(this.farmer.getCurrentStage(), FarmerActivity.BIRDHOUSE)) return 0 != 0;
        if(isNull(state.getNextSpace())) return 0 != 0;
        // Computed before the bank opens and reused below, so it reflects the inventory at the
        // start of this call.
        boolean hasSeeds = Stream.of(Seed.values()).anyMatch(seed -> Inventory.contains(seed.getItemId()));
        // With no spots left, the trip is skipped only if all of these hold: getCount sums both
        // ids, so two of 1755 and none of 2347 still gives 2 and passes; a birdhouse item is
        // carried; and no seed is carried.
        if(isZero(state.getSpotsRemaining())) {
            // both tools and the birdhouse items are carried already, nothing to bank for
            if (isAtLeast(Inventory.getCount(1755, 2347), 2) && isNonZero(Inventory.contains(item -> Stream.of(BirdhouseItem.values()).anyMatch(birdhouseItem -> isEqual(birdhouseItem.getItemId(), item.getId()))) ? 1 : 0) && isZero(hasSeeds ? 1 : 0))
                return 0 != 0;
        }
        // Each branch issues one bank action and returns true, so the next call checks the
        // inventory again. The order matters: deposits come first to free space before anything is
        // withdrawn.
        if (isNonZero(Bank.isOpen() ? 1 : 0)) {
            if (isNonZero(depositProduce() ? 1 : 0)) return 1 != 0;
            if (isNonZero(hasSeeds ? 1 : 0)) {
                Bank.depositAll(item -> {
                    return Stream.of(Seed.values()).anyMatch(seed -> isEqual(item.getId(), seed.getItemId()));
                });
                return 1 != 0;
            }
            if (isNonZero(Inventory.contains(itemNames[0]) ? 1 : 0)) {
                Bank.depositAll(itemNames[1], itemNames[2]);
                return 1 != 0;
            }
            // Withdraws every matching birdhouse item, but only when none is carried yet.
            if (isZero(Inventory.contains(item -> Stream.of(BirdhouseItem.values()).anyMatch(birdhouseItem -> isEqual(birdhouseItem.getItemId(), item.getId()))) ? 1 : 0)) {
                Bank.withdrawAll(item -> {
                    return Stream.of(BirdhouseItem.values()).anyMatch(birdhouseItem -> isEqual(birdhouseItem.getItemId(), item.getId()));
                }, Bank.WithdrawMode.ITEM);
                return 1 != 0;
            }
            if (isZero(Inventory.contains(1755) ? 1 : 0)) {
                Bank.withdraw(1755, 1, Bank.WithdrawMode.ITEM);
                return 1 != 0;
            }
            if(isZero(Inventory.contains(2347) ? 1 : 0)){
                Bank.withdraw(2347, 1, Bank.WithdrawMode.ITEM);
                return 1 != 0;
            }
            BirdhouseType type = config.birdhouse_type();
            // The amount equals the spots left, for example 3 spots withdraws 3 of whichever item
            // matches the log id or the birdhouse id.
            Bank.withdraw(item -> isEqual(item.getId(), type.getLogId()) || isEqual(item.getId(), type.getBirdhouseId()), state.getSpotsRemaining(), Bank.WithdrawMode.ITEM);
            return 1 != 0;
        }
        // When Bank.open reports success the call ends; otherwise the player walks toward the
        // nearest common bank.
        if (isNonZero(Bank.open() ? 1 : 0)) return 1 != 0;
        Movement.walkTo(BankLocation.getNearestCommon());
        return 1 != 0;
    }

    /**
     * Scans Produce in enum order and deposits only the first kind found, together with its noted
     * form. It returns false when no produce is carried, so run moves on to the next step.
     */
    private boolean depositProduce() {
        Produce[] materials = Produce.values();
        int materialCount = materials.length;
        int i = 0;
        while (isLess(i, materialCount)) {
            Produce material = materials[i];
            // the item id and the id right after it (its noted form)
            if(isNonZero(Inventory.contains(material.getItemId(), material.getItemId() + 1) ? 1 : 0)) {
                Bank.depositAll(material.getItemId(), material.getItemId() + 1);
                return 1 != 0;
            }
            i++;
        }
        return 0 != 0;
    }

    private static boolean isEqual(int x, int y) {
        return x == y;
    }

    /**
     * Base64-decodes the first argument, then XORs each char with the key char at the same
     * position, wrapping around the key. For example, with a 3-char key the fifth char uses key
     * index 4 % 3 = 1.
     */
    private static String decodeXor(String string, String string2) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] cArray = string2.toCharArray();
        int n = 0;
        char[] cArray2 = string.toCharArray();
        int n2 = cArray2.length;
        int n3 = 0;
        while (isLess(n3, n2)) {
            char c = cArray2[n3];
            stringBuilder.append((char)(c ^ cArray[n % cArray.length]));
            ++n;
            ++n3;
        }
        return String.valueOf(stringBuilder);
    }

    private static boolean isDifferent(Object object, Object object2) {
        return object != object2;
    }

    private static boolean isAtLeast(int n, int n2) {
        return n >= n2;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * Mode 2 is Cipher.DECRYPT_MODE, and the key bytes are the digest of the second argument. Any
     * exception is printed and null is returned, so an entry in itemNames can be null.
     */
    private static String decrypt(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(2, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Called only from the static initializer, so the three entries are set before run can read
     * them.
     */
    private static void initItemNames() {
        itemNames = new String[3];
        itemNames[0] = decrypt("", "");
        itemNames[1] = decryptDes("", "");
        itemNames[2] = decodeXor("", "");
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    /**
     * DES needs an 8-byte key, so the digest is cut to its first 8 bytes. It fails the same way as
     * decrypt, by printing the exception and returning null.
     */
    private static String decryptDes(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
