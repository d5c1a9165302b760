/*
 * Picks up a ground item when the underwater spores option is on. It finds the nearest ground item
 * with id 21490, and only if that item lies in the Fossil Island underwater region does it
 * interact with it, using menu text decrypted once at class load. run returns true after an
 * interaction and false otherwise. The static constants table must be filled before the strings
 * table, because decrypt and initStrings both index into it.
 */
package app.dialog;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.TileItems;

@TaskDesc(name = "Picking up seaweed spores", priority = Integer.MAX_VALUE, blocking = true)
public class PickSeaweedSporeTask extends Task {

   private static boolean isNotNull(final Object o) {
      return o != null;
   }

   /**
    * Only the underwater spores toggle is read from this config.
    */
   private final SquireFarmerConfig config;

   static {
      // Order matters: initStrings calls decrypt, which reads constants[3] and constants[4].
      initConstants();
      initStrings();
   }

   @Inject
   public PickSeaweedSporeTask(final SquireFarmerConfig config) {
      this.config = config;
   }

   @Override
   public boolean run() {
      // Option off: return false without scanning the ground.
      if (isZero(this.config.fossil_island_underwaterSpores() ? 1 : 0)) {
         return PickSeaweedSporeTask.constants[0] != 0;
      }
      // constants[1] is 1, so the array has one slot, and slot 0 holds 21490.
      final int[] sporeIds = new int[PickSeaweedSporeTask.constants[1]];
      sporeIds[PickSeaweedSporeTask.constants[0]] = PickSeaweedSporeTask.constants[2];
      final TileItem mySeaweed = TileItems.getNearest(sporeIds);
      // The negated notEqual makes this an equality test: the item's region ID must match the
      // underwater patch's region ID.
      if (isNotNull(mySeaweed) && !notEqual(mySeaweed.getWorldLocation().getRegionID(), FarmPatch.FOSSIL_ISLAND_UNDERWATER.getRegionId())) {
         // strings[0] is the decrypted action text; it is null if decryption failed at class load.
         mySeaweed.interact(PickSeaweedSporeTask.strings[PickSeaweedSporeTask.constants[0]]);
         return PickSeaweedSporeTask.constants[1] != 0;
      }
      return PickSeaweedSporeTask.constants[0] != 0;
   }

   private static void initConstants() {
      (constants = new int[5])[0] = 0;
      PickSeaweedSporeTask.constants[1] = " ".length();
      // item id searched for on the ground
      PickSeaweedSporeTask.constants[2] = 21490;
      // DES key length in bytes
      PickSeaweedSporeTask.constants[3] = 8;
      // Cipher.DECRYPT_MODE
      PickSeaweedSporeTask.constants[4] = "  ".length();
   }

   // Decrypts a Base64 DES string with a key taken from the MD5 digest of the given password.
   private static String decrypt(final String encrypted, final String password) {
      // The MD5 digest is 16 bytes and Arrays.copyOf keeps the first 8, the key length DES
      // requires. Any failure, such as bad Base64 or bad padding, prints the stack trace and
      // returns null.
      try {
         final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)), PickSeaweedSporeTask.constants[3]), "DES");
         final Cipher cipher = Cipher.getInstance("DES");
         cipher.init(PickSeaweedSporeTask.constants[4], secretKey);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      }
      catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static boolean isZero(final int n) {
      return n == 0;
   }

   private static boolean notEqual(final int leftOperand, final int rightOperand) {
      return leftOperand != rightOperand;
   }

   /**
    * Builds a one-element array, since constants[1] is 1, holding the decrypted action text at
    * index 0.
    */
   private static void initStrings() {
      (strings = new String[PickSeaweedSporeTask.constants[1]])[PickSeaweedSporeTask.constants[0]] = decrypt("6WHIu8OmWOY=", "pAzCW");
   }

   private static String[] strings;
   private static int[] constants;
}
