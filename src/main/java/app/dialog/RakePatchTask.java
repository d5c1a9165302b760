package app.dialog;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.unethicalite.api.game.Vars;

@TaskDesc(name = "Raking the current patch", priority = 10)
public class RakePatchTask extends CropInteractTask
{
	private static final String RAKE_ACTION = decryptAction("", "");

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
	public boolean handleTarget(FarmingPatch patch) {
		// only rakes while this varbit is clear
		if (Vars.getBit(5557) == 0)
		{
			sleep(4);
			return interactWith(patch, object -> object.interact(action -> RAKE_ACTION.equals(action)));
		}
		else
			return false;
	}

	@Inject
	public RakePatchTask(PatchPlanner planner, SquireFarmerConfig config, Client client)
	{
		super(planner, config, client, Produce.WEEDS);
	}
}
