/*
 * Outlines the current plant patch and the location's compost bin, and labels each with three
 * coloured text lines for crop state, produce and stage. On each game tick, onGameTick asks the
 * planner for the current patch location and caches the nearest scene object of each of its
 * patches in tileObjects. render reads that shared map every frame, so a patch is drawn only after
 * a tick has cached an object for it. Static setup fills constants before strings, because the
 * string setup and both decoders index through constants.
 */
package app.dialog;

import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;

/**
 * Overlay that outlines patch objects and labels them with their state.
 */
public class PatchOverlay extends Overlay {

  /**
   * The location of the current patch.
   */
  private PatchLocation currentLocation;

  /**
   * The Patch objects.
   */
  private final Map<FarmingPatch, TileObject> tileObjects;
  /**
   * The Provider.
   */
  private final PatchPlanner provider;

  /**
   * Three format templates, each taking one argument: index 0 for the crop state name, 1 for
   * produce and 2 for stage.
   */
  private static String[] strings;

  /**
   * Filled by initConstants as 0, 1, 20, 30, 40, 2, 3; used as array indexes and sizes, outline
   * width, pixel offsets and cipher mode.
   */
  private static int[] constants;

  /**
   * The Model outline renderer.
   */
  private final ModelOutlineRenderer outlineRenderer;

  private final SquireFarmer farmer;

  private final SquireFarmerConfig config;

  private final Client client;

  static {
    // Must precede initStrings, which reads constants for the array length, the slot indexes and
    // the cipher mode.
    initConstants();
    initStrings();
  }

  private static boolean isLessThan(final int n, final int n2) {
    return n < n2;
  }

  private static boolean isZero(final int n) {
    return n == 0;
  }

  private static boolean isNull(final Object o) {
    return o == null;
  }

  @Subscribe
  public void onGameTick(final GameTick gameTick) {
    // Stored in a field, but render asks the provider again rather than reading this field.
    this.currentLocation = this.provider.getCurrentPatch();
    if (isNull(this.currentLocation)) {
      return;
    }
    final FarmingPatch[] patches = this.currentLocation.getPatches();
    for (int length = patches.length, i = PatchOverlay.constants[0B0]; isLessThan(i, length); ++i) {
      final FarmingPatch patch = patches[i];
      if (isNull(patch)) {
        continue;
      }
      else {
        // A null result drops the cached entry so that drawPatch skips this patch. Entries for
        // patches of other locations are not touched here.
        final TileObject nearestObject = patch.getNearestObject(this.client);
        if (isNull(nearestObject)) {
          this.tileObjects.remove(patch);
        }
        else {
          this.tileObjects.put(patch, nearestObject);
        }
      }
    }
  }

  /**
   * Returns null on every path, so the overlay reports no size of its own.
   */
  public Dimension render(final Graphics2D graphics2D) {
    final PatchLocation currentPatch = this.provider.getCurrentPatch();
    if (isNull(currentPatch)) {
      return null;
    }
    // Either target may be null; drawPatch returns early for a null patch.
    drawPatch(graphics2D, this.provider.getCurrentPlant());
    drawPatch(graphics2D, currentPatch.findCompostBin());
    return null;
  }

  /**
   * Draw patch.
   *
   * @param graphics2D the graphics 2 d
   * @param patch      the patch
   */
  private void drawPatch(final Graphics2D graphics2D, final FarmingPatch patch) {
    if (isNull(patch)) {
      return;
    }
    final PlantState state = patch.getState();
    // Skips patches that have no cached object, either because no tick has run yet or because the
    // lookup found nothing.
    if (isZero(this.tileObjects.containsKey(patch) ? 1 : 0)) {
      return;
    }
    final Point canvasLocation = this.tileObjects.get(patch).getCanvasLocation();
    // Nothing is drawn when the object has no canvas point.
    if (isNull(canvasLocation)) {
      return;
    }
    // Outline width and feather are both constants[1], which is 1; the colour comes from the crop
    // state.
    this.outlineRenderer.drawOutline(this.tileObjects.get(patch), PatchOverlay.constants[0B1], state.getCropState().getColor(), PatchOverlay.constants[0B1]);
    // The three labels sit 20 px right of the object and 20, 30 and 40 px below it. Example:
    // canvas point (100, 200) gives (120, 220), (120, 230) and (120, 240).
    final Point offset = canvasLocation.offset(PatchOverlay.constants[0B10], PatchOverlay.constants[0B10]);
    final String s = PatchOverlay.strings[0B0];
    final Object[] array = new Object[PatchOverlay.constants[0B1]];
    array[PatchOverlay.constants[0B0]] = state.getCropState().name();
    final String format = String.format(s, array);
    OverlayUtil.renderTextLocation(graphics2D, offset, format, state.getCropState().getColor());
    final Point offset2 = canvasLocation.offset(PatchOverlay.constants[0B10], PatchOverlay.constants[0B11]);
    final String s2 = PatchOverlay.strings[0B1];
    final Object[] array2 = new Object[PatchOverlay.constants[0B1]];
    array2[PatchOverlay.constants[0B0]] = state.getProduce();
    final String format2 = String.format(s2, array2);
    OverlayUtil.renderTextLocation(graphics2D, offset2, format2, state.getCropState().getColor());
    final Point offset3 = canvasLocation.offset(PatchOverlay.constants[0B10], PatchOverlay.constants[0B100]);
    final String s3 = PatchOverlay.strings[0B10];
    final Object[] array3 = new Object[PatchOverlay.constants[0B1]];
    array3[PatchOverlay.constants[0B0]] = state.getStage();
    final String format3 = String.format(s3, array3);
    OverlayUtil.renderTextLocation(graphics2D, offset3, format3, state.getCropState().getColor());
  }


  /**
   * Index 1 is the length of a one-space string, which is 1; indexes 5 and 6 are 2 and 3 in the
   * same way.
   */
  private static void initConstants() {
    (PatchOverlay.constants = new int[0B111])[0B0] = 0;
    PatchOverlay.constants[0B1] = " ".length();
    PatchOverlay.constants[0B10] = 20;
    PatchOverlay.constants[0B11] = 30;
    PatchOverlay.constants[0B100] = 40;
    PatchOverlay.constants[0B101] = "  ".length();
    PatchOverlay.constants[0B110] = "   ".length();
  }

  /**
   * Instantiates a new Patch overlay.
   *
   * @param farmer               the farmer
   * @param config               the config
   * @param provider             the provider
   * @param modelOutlineRenderer the model outline renderer
   * @param client               the client
   */
  @Inject
  public PatchOverlay(final SquireFarmer farmer, final SquireFarmerConfig config, final PatchPlanner provider, final ModelOutlineRenderer modelOutlineRenderer, final Client client) {
    // Written by onGameTick and read by drawPatch; both use the same patch instance as the key.
    this.tileObjects = new HashMap();
    this.setLayer(OverlayLayer.ABOVE_SCENE);
    this.setPosition(OverlayPosition.DYNAMIC);
    this.farmer = farmer;
    this.config = config;
    this.provider = provider;
    this.outlineRenderer = modelOutlineRenderer;
    this.client = client;
  }

  /**
   * Decrypt aes string.
   *
   * @param s  the encrypted text
   * @param s2 the key
   * @return the string
   */
  private static String decryptAes(String s, final String s2) {
    try {
      // The cipher key is the digest of the UTF-8 bytes of the key text.
      final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
      final Cipher instance = Cipher.getInstance("");
      // constants[5] is 2, the value of Cipher.DECRYPT_MODE.
      instance.init(PatchOverlay.constants[0B101], secretKeySpec);
      s = new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }
    catch (Exception ex) {
      // Any failure leaves the result null, so that strings slot holds null.
      ex.printStackTrace();
      s = null;
    }
    return s;
  }

  /**
   * Decrypt xor string.
   *
   * @param s  the encrypted text
   * @param s2 the key
   * @return the string
   */
  private static String decryptXor(String s, final String s2) {
    // Decodes the Base64 input to text, then XORs each character with the key.
    s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    final StringBuilder sb = new StringBuilder();
    final char[] charArray = s2.toCharArray();
    int j = PatchOverlay.constants[0B0];
    final char[] charArray2 = s.toCharArray();
    for (int length = charArray2.length, i = PatchOverlay.constants[0B0]; isLessThan(i, length); ++i) {
      // The key repeats: with a three-character key, index 4 uses key character 1.
      sb.append((char)(charArray2[i] ^ charArray[j % charArray.length]));
      ++j;
    }
    s = String.valueOf(sb);
    return s;
  }

  private static void initStrings() {
    (PatchOverlay.strings = new String[PatchOverlay.constants[0B110]])[PatchOverlay.constants[0B0]] = decryptXor("", "");
    PatchOverlay.strings[PatchOverlay.constants[0B1]] = decryptAes("", "");
    PatchOverlay.strings[PatchOverlay.constants[0B101]] = decryptXor("", "");
  }
}
