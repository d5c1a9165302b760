package app.dialog;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Picking up produce", priority = 6, blocking = true)
public class PickUpProduceTask extends PatchTask
{
	private static final String PICK_UP_ACTION = decryptAction("", "");

	// Blowfish-decrypts a Base64 action string, null on failure
	private static String decryptAction(String encryptedAction, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			byte[] decodedBytes = Base64.getDecoder().decode(encryptedAction.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean run() {
		if (Inventory.isFull()) {
			return false;
		} else {
			List<TileItem> produceItems = TileItems.getAll(
					Produce.LIMPWURT.getItemId()
			);
			if (produceItems.isEmpty()) {
				return false;
			} else {
				produceItems.get(0).interact(PICK_UP_ACTION);
				return true;
			}
		}
	}

	@Inject
	public PickUpProduceTask(PatchPlanner planner, SquireFarmerConfig config, Client client)
	{
		super(planner, config, client);
	}
}
