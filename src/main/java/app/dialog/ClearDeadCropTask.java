/*
 * Clears dead crops. Its filter accepts only plants whose crop state is DEAD, and its handler
 * pauses and then picks the patch object's menu option equal to ACTION, which is decrypted once
 * when the class loads.
 */
package app.dialog;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import net.runelite.api.Client;

@TaskDesc(name = "Clearing dead crop", priority = 5, blocking = true)
public class ClearDeadCropTask extends CropInteractTask {

    /**
     * The menu option text to click, decrypted from Base64 ciphertext with the key given here.
     */
    private static final String ACTION = decryptString("jWFw+cP/yUg=", "OhPHw");

    @Override
    public boolean isWalkingAndIdle() {
        var walking = super.isWalkingAndIdle();
        // When the base check says run should stop, it pauses before passing the same result on.
        if (walking) {
            sleep(4);
        }
        return walking;
    }

    @Inject
    public ClearDeadCropTask(PatchPlanner planner, SquireFarmerConfig config, Client client) {
        // A lambda can only fit the Predicate constructor, so the test here is exactly the filter.
        super(planner, config, client, state -> state.getCropState() == CropState.DEAD);
    }

    @Override
    public boolean handleTarget(FarmingPatch patch) {
        sleep(3);

        return interactWith(patch, (object) -> {
            // Only a menu option whose text equals ACTION is picked.
            object.interact(value -> ACTION.equals(value));
        });
    }

    private static String decryptString(String encryptedString, String secretKey) {
        try {
            // The DES key is the first 8 bytes of the MD5 digest of secretKey's UTF-8 bytes.
            javax.crypto.spec.SecretKeySpec key = new javax.crypto.spec.SecretKeySpec(
                    java.util.Arrays.copyOf(java.security.MessageDigest.getInstance("MD5")
                            .digest(secretKey
                                    .getBytes(java.nio.charset.StandardCharsets.UTF_8)), 8),
                    "DES");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
            // Base64-decodes the input, DES-decrypts it and reads the plaintext as UTF-8.
            return new String(cipher.doFinal(java.util.Base64.getDecoder()
                    .decode(encryptedString.getBytes(java.nio.charset.StandardCharsets.UTF_8))),
                    java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            // On any failure it prints the stack trace and returns null instead of throwing.
            e.printStackTrace();
            return null;
        }
    }
}
