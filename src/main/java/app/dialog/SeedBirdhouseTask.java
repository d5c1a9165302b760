package app.dialog;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Seeding birdhouse", priority = 5)
public class SeedBirdhouseTask extends BirdhouseTask {

    private static String[] strings;

    static { initStrings(); }

    private static void initStrings() {
        strings = new String[1];
        strings[0] = decodeXor("", "");
    }

    @Inject
    protected SeedBirdhouseTask(SquireFarmer farmer, SquireFarmerConfig config, BirdhouseState state) {
        super(farmer, config, state, new BirdhouseSpaceState[] { BirdhouseSpaceState.BUILT });
    }

    @Override
    public boolean processTarget(BirdHouseSpace space) {
        TileObject object = context.getObject(space);
        if (isNotNull(object) && !isGreater(object.distanceTo(Players.getLocal()), 16)) {
            Item seed = Inventory.getFirst(item -> isNonZero(item.isStackable() ? 1 : 0) && isNonZero(item.getName().toLowerCase().contains(strings[0]) ? 1 : 0));
            if (isNotNull(seed)) {
                seed.useOn(object);
                context.getSeededSpaces().add(space);
                return true;
            }
            return false;
        }
        return false;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    // Base64-decodes the text and XORs each character with the key, repeating the key as needed.
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

}
