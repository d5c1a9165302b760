package app.dialog;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Cleaning produce", priority = 21)
public class CleanProduceTask extends PatchTask
{
	private static final String INTERACT_ACTION = decryptAction("", "");
	private static final String MATCH_ACTION = decodeAction("", "");
	private static final String REQUIRED_ACTION = decodeAction("", "");

	@Override
	public boolean run() {
		if (Players.getLocal().isAnimating()) {
			sleep(2);
			return false;
		}

		Item i = Inventory.getFirst(item -> item.hasAction(action -> REQUIRED_ACTION.equals(action)));
		if (i == null) {
			return false;
		}

		interactMatching(item -> item.hasAction(action -> MATCH_ACTION.equals(action)));
		return true;
	}

	@Inject
	public CleanProduceTask(PatchPlanner planner, SquireFarmerConfig config, Client client)
	{
		super(planner, config, client);
	}

	// Base64-decodes the string, then XORs it with the repeating key
	private static String decodeAction(String encodedExpression, String xorKey) {
		encodedExpression = new String(Base64.getDecoder().decode(encodedExpression.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder deobfuscatedExpression = new StringBuilder();
		char[] keyCharacters = xorKey.toCharArray();
		int j = 0;
		for (char c : encodedExpression.toCharArray()) {
			deobfuscatedExpression.append((char) (c ^ keyCharacters[j % keyCharacters.length]));
			j++;
		}
		return String.valueOf(deobfuscatedExpression);
	}

	// interacts with the matching inventory items, stopping once the counter runs out
	public static boolean interactMatching(Predicate<Item> predicate) {
		int remaining = 8;
		for (Item item : Inventory.getAll(predicate)) {
			item.interact(INTERACT_ACTION);
			if (--remaining <= 0) {
				return true;
			}
		}
		return remaining < 8;
	}

	// DES-decrypts a Base64 action string, null on failure
	private static String decryptAction(String encryptedString, String key) {
		try {
			byte[] keyDigest = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			byte[] desKey = Arrays.copyOf(keyDigest, 8);
			SecretKeySpec secretKeySpec = new SecretKeySpec(desKey, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
