package gg.normetro.farmer.overlay;

import com.google.inject.Inject;

import app.dialog.CompostTracker;
import app.dialog.PatchPlanner;

import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;

public class StateOverlayPanel extends OverlayPanel
{
	/**
	 * The same value is passed as all four numbers of the rectangle that sets the panel's border,
	 * so the spacing is equal on every side.
	 */
	private static final int BORDER_RADIUS = 10;

	/**
	 * Filled once by the static block below, before any panel renders. Slot 0 is the title, slots
	 * 1 and 2 form the first row, and slots 3 to 6 head the task, stage, patch and plant rows. A
	 * helper that fails leaves null in its slot.
	 */
	private static final String[] labels = new String[7];

	static
	{
		labels[0] = decryptDefault("", "");
		labels[1] = decryptDes("", "");
		labels[2] = decryptDefault("", "");
		labels[3] = decryptDefault("", "");
		labels[4] = decryptDes("", "");
		labels[5] = xorDecode("", "");
		labels[6] = decryptDefault("", "");
	}

	private final PatchPlanner planner;
	private final CompostTracker compostTracker;
	private final SquireFarmerConfig config;
	private final SquireFarmer farmer;
	private final TaskManager taskManager;

	@Inject
	public StateOverlayPanel(
		PatchPlanner planner,
		CompostTracker compostTracker,
		SquireFarmerConfig config,
		SquireFarmer plugin)
	{
		this.planner = planner;
		this.compostTracker = compostTracker;
		this.config = config;
		this.farmer = plugin;
		// The manager is read once here, so every render shows the manager the plugin returned
		// when this panel was built.
		this.taskManager = plugin.getManager();
		setPosition(OverlayPosition.TOP_LEFT);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		// Rows are added again on every render call, which relies on OverlayPanel's render
		// clearing the children after it draws them.
		panelComponent.setBorder(new Rectangle(BORDER_RADIUS, BORDER_RADIUS, BORDER_RADIUS, BORDER_RADIUS));
		panelComponent.getChildren().add(TitleComponent.builder()
			.color(ColorScheme.BRAND_ORANGE)
			.text(labels[0])
			.build());

		panelComponent.getChildren().add(LineComponent.builder()
			.left(labels[1])
			.right(labels[2])
			.build());

		// String.valueOf turns a null task, stage, patch or plant into the text "null" instead of
		// throwing, so the row still renders.
		panelComponent.getChildren().add(LineComponent.builder()
			.left(labels[3])
			.right(String.valueOf(taskManager.getCurrentTask()))
			.build());

		panelComponent.getChildren().add(LineComponent.builder()
			.left(labels[4])
			.right(String.valueOf(farmer.getCurrentStage()))
			.build());

		panelComponent.getChildren().add(LineComponent.builder()
			.left(labels[5])
			.right(String.valueOf(planner.getCurrentPatch()))
			.build());

		panelComponent.getChildren().add(LineComponent.builder()
			.left(labels[6])
			.right(String.valueOf(planner.getCurrentPlant()))
			.build());

		// The parent class draws the rows built above and returns the panel's size.
		return super.render(graphics);
	}

	/**
	 * The key text is hashed and only the first 8 bytes of the digest are kept. The input is
	 * Base64-decoded, decrypted, and read back as UTF-8. Any exception along the way is printed
	 * and null is returned.
	 */
	private static String decryptDes(String encrypted, String key) {
		try {
			// DES takes an 8-byte key, so the digest is truncated
			SecretKeySpec keySpec = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
							8
					),
					"DES"
			);

			Cipher cipher = Cipher.getInstance("DES");

			int DECRYPT_MODE = Cipher.DECRYPT_MODE;
			cipher.init(DECRYPT_MODE, keySpec);
			// Base64 has to be undone before doFinal, because the cipher works on raw bytes.
			byte[] decodedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));

			// Decrypt the bytes
			byte[] decryptedBytes = cipher.doFinal(decodedBytes);

			// Convert the decrypted bytes to a string
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Base64-decodes the input, then XORs each character with the repeating key
	private static String xorDecode(String encoded, String key) {
		// Decode from base64
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;

		// XOR each character of the encoded string with the key characters
		for (char c : encoded.toCharArray()) {
			// The modulo wraps the key so that it repeats. With a 3-char key, text positions 0 to
			// 4 use key chars 0,1,2,0,1. The XOR works on 16-bit chars of the decoded UTF-8 text,
			// not on raw bytes. Unlike the other two helpers, this method has no try block, so its
			// exceptions reach the caller.
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}

		return result.toString();
	}

	/**
	 * Follows the same flow as decryptDes, except the full digest becomes the key with no
	 * truncation.
	 */
	private static String decryptDefault(String encrypted, String key) {
		try {
			// Create a SecretKeySpec from the digest of the provided key
			SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					""
			);

			// Initialize the cipher for decryption
			Cipher cipher = Cipher.getInstance("");

			int DECRYPT_MODE = Cipher.DECRYPT_MODE;
			cipher.init(DECRYPT_MODE, keySpec);
			byte[] decodedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));

			byte[] decryptedBytes = cipher.doFinal(decodedBytes);

			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			// Callers get null rather than an exception, so a failed label reaches the overlay as
			// null.
			return null;
		}
	}
}
