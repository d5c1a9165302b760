/*
 * Holds one farm patch's planting settings, read from the RuneLite config, and answers for a given
 * FarmingPatch whether they apply and which seed to use. fromConfig builds an immutable instance
 * by reading each setting under a key prefixed with the lower-cased FarmPatch name. isApplicable,
 * isReadyFor and getSeedFor then branch on the patch type, and allotments pick between a main and
 * a fallback supply by a marker in the patch name. The static initializer fills an int table first
 * and then a string table of config group, keys and markers, and instance methods index into both.
 */
package app.dialog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.config.ConfigManager;

public final class FarmingPatchConfig
{
	/**
	 * Indices 0 to 11 hold their own value and serve as booleans (0 is false, 1 is true),
	 * string-table slots and cipher parameters; 12 to 15 feed hashCode; 16 is the string table's
	 * size.
	 */
	private static int[] intConstants;
    /**
     * Indexed only through intConstants, so its slot numbers always come from that table.
     */
    private static String[] stringConstants;
	private final boolean enabled;
	private final HerbSeed herb;
	private final FlowerSupply flower;
	private final AllotmentSupply allotment;
	/**
	 * Used for allotment patches whose name does not contain the marker string.
	 */
	private final AllotmentSupply fallbackAllotment;
	private final BushSupply bush;
	private final GrapesSupply grapes;
	private final SeaweedSupply seaweed;
	/**
	 * Nullable on purpose: isActiveFlag treats null as false, while equals and hashCode keep null
	 * distinct from false.
	 */
	private final Boolean active;

    /**
     * Order matters: initStringConstants reads intConstants for the array size and slots, and the
     * decrypt helpers read it for cipher mode and key length, so reversing these two calls would
     * throw at class load.
     */
    static
    {
        initIntConstants();
        initStringConstants();
    }

	public HerbSeed getHerb()
	{
		return herb;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == this)
		{
		    // intConstants[1] is 1, so this returns true; each intConstants[0] != 0 below returns
		    // false.
		    return intConstants[1] != 0;
        }

		if (!(o instanceof FarmingPatchConfig)) {
            return intConstants[0] != 0;
        }
		final FarmingPatchConfig other = (FarmingPatchConfig) o;

		if (isEnabled() != other.isEnabled()) {
            return intConstants[0] != 0;
        }

		// Each field uses the same null-safe pattern: null equals only null, otherwise the field's
		// own equals decides. The fields compared here are the same ones hashCode mixes, which
		// keeps the two methods consistent.
		final Boolean thisActive = this.getActive();
		final Boolean otherActive = other.getActive();
		if (thisActive == null)
		{
			if (otherActive != null)
			{
                return intConstants[0] != 0;
            }
		}
		else
		{
			if (!thisActive.equals(otherActive)) {
                return intConstants[0] != 0;
            }
		}

		final HerbSeed thisHerb = this.getHerb();
		final HerbSeed otherHerb = other.getHerb();
		if (thisHerb == null)
		{
			if (otherHerb != null)
			{
                return intConstants[0] != 0;
            }
		}
		else
		{
			if (!thisHerb.equals(otherHerb))
			{
                return intConstants[0] != 0;
            }
		}

		final AllotmentSupply thisAllotment = this.getAllotment();
		final AllotmentSupply otherAllotment = other.getAllotment();
		if (thisAllotment == null)
		{
			if (otherAllotment != null) {
                return intConstants[0] != 0;
            }
		}
		else
		{
			if (!thisAllotment.equals(otherAllotment)) {
                return intConstants[0] != 0;
            }
		}

		final AllotmentSupply thisFallbackAllotment = this.getFallbackAllotment();
		final AllotmentSupply otherFallbackAllotment = other.getFallbackAllotment();
		if (thisFallbackAllotment == null)
		{
			if (otherFallbackAllotment != null) {
                return intConstants[0] != 0;
            }
		}
		else
		{
			if (!thisFallbackAllotment.equals(otherFallbackAllotment)) {
                return intConstants[0] != 0;
            }
		}

		final FlowerSupply thisFlower = this.getFlower();
		final FlowerSupply otherFlower = other.getFlower();
		if (thisFlower == null)
		{
			if (otherFlower != null) {
                return intConstants[0] != 0;
            }
		}
		else
		{
			if (!thisFlower.equals(otherFlower)) {
                return intConstants[0] != 0;
            }
		}

		final BushSupply thisBush = this.getBush();
		final BushSupply otherBush = other.getBush();
		if (thisBush == null)
		{
			if (otherBush != null) {
                return intConstants[0] != 0;
            }
		}
		else
		{
			if (!thisBush.equals(otherBush)) {
                return intConstants[0] != 0;
            }
		}

		final GrapesSupply thisGrapes = this.getGrapes();
		final GrapesSupply otherGrapes = other.getGrapes();
		if (thisGrapes == null)
		{
			if (otherGrapes != null) {
                return intConstants[0] != 0;
            }
		}
		else
		{
			if (!thisGrapes.equals(otherGrapes)) {
                return intConstants[0] != 0;
            }
		}

		final SeaweedSupply thisSeaweed = this.getSeaweed();
		final SeaweedSupply otherSeaweed = other.getSeaweed();
		if (thisSeaweed == null)
		{
			if (otherSeaweed != null) {
                return intConstants[0] != 0;
            }
		}
		else
		{
			if (!thisSeaweed.equals(otherSeaweed)) {
                return intConstants[0] != 0;
            }
		}

		return intConstants[1] != 0;
	}

	@Override
	public String toString()
	{
		// Values are joined with no separators, so enabled true with every field null prints
		// "truenullnull…".
		return
			"" +
			isEnabled() +
				getHerb() +
				getAllotment() +
				getFallbackAllotment() +
				getFlower() +
				getBush() +
				getGrapes() +
				getSeaweed() +
				getActive() +
				"";
	}

	@Override
	public int hashCode()
	{
		// Starts at 59, then adds 79 or 97 for enabled with a multiplier of 1, and mixes each
		// nullable field as result * 59 + its hash, or 43 for null. Example: enabled true with
		// null active gives 59 + 79 = 138, then 138 * 59 + 43 = 8185. Overflow wraps silently.
		int result = intConstants[12];
		result = result * intConstants[1] + (isEnabled() ? intConstants[13] : intConstants[14]);
		final Boolean $active = getActive();
		result = result * intConstants[12] + ($active == null ? intConstants[15] : $active.hashCode());
		final HerbSeed $herb = getHerb();
		result = result * intConstants[12] + ($herb == null ? intConstants[15] : $herb.hashCode());
		final AllotmentSupply $allotment = getAllotment();
		result = result * intConstants[12] + ($allotment == null ? intConstants[15] : $allotment.hashCode());
		final AllotmentSupply $fallbackAllotment = getFallbackAllotment();
		result = result * intConstants[12] + ($fallbackAllotment == null ? intConstants[15] : $fallbackAllotment.hashCode());
		final FlowerSupply $flower = getFlower();
		result = result * intConstants[12] + ($flower == null ? intConstants[15] : $flower.hashCode());
		final BushSupply $bush = getBush();
		result = result * intConstants[12] + ($bush == null ? intConstants[15] : $bush.hashCode());
		final GrapesSupply $grapes = getGrapes();
		result = result * intConstants[12] + ($grapes == null ? intConstants[15] : $grapes.hashCode());
		final SeaweedSupply $seaweed = getSeaweed();
		result = result * intConstants[12] + ($seaweed == null ? intConstants[15] : $seaweed.hashCode());
		return result;
	}

	/**
	 * Parameter order differs from the field declaration order, so positional callers such as
	 * fromConfig must pass allotment and fallback before flower.
	 */
	public FarmingPatchConfig(
		boolean enabled,
		HerbSeed herb,
		AllotmentSupply allotment,
		AllotmentSupply fallbackAllotment,
		FlowerSupply flower,
		BushSupply bush,
		GrapesSupply grapes,
		SeaweedSupply seaweed,
		Boolean active
	)
	{
		this.enabled = enabled;
		this.herb = herb;
		this.allotment = allotment;
		this.fallbackAllotment = fallbackAllotment;
		this.flower = flower;
		this.bush = bush;
		this.grapes = grapes;
		this.seaweed = seaweed;
		this.active = active;
	}

	public AllotmentSupply getAllotment()
	{
		return allotment;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public BushSupply getBush()
	{
		return bush;
	}

	public Boolean getActive()
	{
		return active;
	}

	public AllotmentSupply getFallbackAllotment()
	{
		return fallbackAllotment;
	}

	public GrapesSupply getGrapes()
	{
		return grapes;
	}

	public SeaweedSupply getSeaweed()
	{
		return seaweed;
	}

	public FlowerSupply getFlower()
	{
		return flower;
	}

	public boolean isApplicable(FarmingPatch farmingPatch)
	{
		final PatchType farmingPatchPatchType = farmingPatch.getType();
		// Reference identity is enough for enum constants.
		if (isSame(farmingPatchPatchType, PatchType.ALLOTMENT)) {
			// The name marker is stringConstants[11], and getName() is dereferenced without a null
			// check here.
			if (isNonZero(farmingPatch.getName().contains(stringConstants[intConstants[11]]) ? 1 : 0))
			{
				return (isNotNull(allotment)) & intConstants[1] != 0;
			}

			return (isNotNull(fallbackAllotment)) & intConstants[1] != 0;
		}

		// Every other type is applicable only when its matching supply is non-null; a type with no
		// supply field yields false.
		return ((isSame(farmingPatchPatchType, PatchType.HERB)
			&& !isNull(herb))

			|| (isSame(farmingPatchPatchType, PatchType.FLOWER)
			&& !isNull(flower))

			|| (isSame(farmingPatchPatchType, PatchType.BUSH)
			&& !isNull(bush))

			|| (isSame(farmingPatchPatchType, PatchType.GRAPES)
			&& !isNull(grapes))

			|| (isSame(farmingPatchPatchType, PatchType.SEAWEED)
			&& isNotNull(seaweed))) & intConstants[1] != 0;
	}

	private static <T> T readConfig(ConfigManager configManager, String prefix, String key, Class<T> typ) {
		// The stored key is the patch prefix directly followed by the suffix with no separator,
		// and all settings share the single group in stringConstants[9].
		key = prefix + "" + key;
		return configManager.getConfiguration(stringConstants[intConstants[9]], key, typ);
	}

	public static FarmingPatchConfig fromConfig(ConfigManager configManager, FarmPatch farmPatch)
	{
		// Lower-casing the enum's text gives each FarmPatch its own key namespace.
		final String p = farmPatch.toString().toLowerCase();

		// Boolean.TRUE.equals turns an unset or null value into false, so enabled is never null.
		final boolean enabled = Boolean.TRUE.equals(readConfig(configManager, p, stringConstants[intConstants[0]], Boolean.class));

		// The remaining settings are kept exactly as returned, so an unset key can leave that
		// field null.
		final HerbSeed herb = readConfig(configManager, p, stringConstants[intConstants[1]], HerbSeed.class);

		final FlowerSupply flower = readConfig(configManager, p, stringConstants[intConstants[2]], FlowerSupply.class);

		final AllotmentSupply allotment = readConfig(configManager, p, stringConstants[intConstants[3]], AllotmentSupply.class);

		final AllotmentSupply fallbackAllotment = readConfig(configManager, p, stringConstants[intConstants[4]], AllotmentSupply.class);

		final BushSupply bush = readConfig(configManager, p, stringConstants[intConstants[5]], BushSupply.class);

		final SeaweedSupply seaweed = readConfig(configManager, p, stringConstants[intConstants[6]], SeaweedSupply.class);

		final GrapesSupply grapes = readConfig(configManager, p, stringConstants[intConstants[7]], GrapesSupply.class);

		final Boolean active = readConfig(configManager, p, stringConstants[intConstants[8]], Boolean.class);

		return new FarmingPatchConfig(
		    enabled,
            herb,
            allotment,
            fallbackAllotment,
            flower,
            bush,
            grapes,
            seaweed,
            active
        );
	}

	public boolean isReadyFor(FarmingPatch farmingPatch)
	{
		final SeedSource source = selectSeedSource(farmingPatch);

		// Short-circuiting makes the getSeed call reachable only when source is non-null, so a
		// disabled config or unmatched patch returns false without touching the source.
		return (((isNonZero(enabled ? 1 : 0)
			&& isNotNull(source))
			&& isNotNull(source.getSeed())) & intConstants[1] != 0);
	}

	public boolean isActiveFlag()
	{
		// Only a non-null TRUE counts; null and FALSE both give false.
		return (isNotNull(active)
			&& isNonZero(active ? 1 : 0)) & intConstants[1] != 0;
	}

	private Seed extractSeed(SeedSource source)
	{
		// Shields getSeedFor from a null source, such as an unknown patch type or an allotment
		// with no name.
		return isNull(source) ? null : source.getSeed();
	}

	public Seed getSeedFor(FarmingPatch farmingPatch)
	{
		return extractSeed(selectSeedSource(farmingPatch));
	}

	private SeedSource selectSeedSource(FarmingPatch farmingPatch)
	{
		final PatchType farmingPatchPatchType = farmingPatch.getType();
		// Each supply field is returned as a SeedSource directly, so all six supply types must be
		// assignable to it.
		switch (farmingPatchPatchType)
		{
			case HERB:
				return herb;
			case FLOWER:
				return flower;
			case ALLOTMENT:
				// A null name yields no source rather than a NullPointerException, unlike
				// isApplicable.
				if (isNull(farmingPatch.getName()))
				{
					return null;
				}
				else if (isNonZero(farmingPatch.getName().contains(stringConstants[intConstants[10]]) ? 1 : 0))
				{
					return allotment;
				}

				return fallbackAllotment;
			case SEAWEED:
				return seaweed;
			case BUSH:
				return bush;
			case GRAPES:
				return grapes;
			default:
				return null;
		}
	}

    private static boolean isZero(int a) {
        return a == 0;
    }

    private static boolean isNonZero(int a) {
        return a != 0;
    }

    private static boolean isNotEqual(int a, int b) {
        return a != b;
    }

    private static boolean isNull(Object a) {
        return a == null;
    }

    private static boolean isNotNull(Object a) {
        return a != null;
    }

    /**
     * Compares references, which is what the PatchType enum comparisons need.
     */
    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    /**
     * Uses the whole message digest of the key as the secret key, Base64-decodes the input,
     * decrypts it and reads the result as UTF-8. Any exception is printed and null is returned, so
     * that table slot stays null.
     */
    private static String decryptDesPlain(String encryptedText, String key) {
        try
        {
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");

            final Cipher cipher = Cipher.getInstance("");

            // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], secretKey);

            final byte[] decodedEncryptedText = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));

            final byte[] decryptedTextBytes = cipher.doFinal(decodedEncryptedText);

            return new String(decryptedTextBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDesHashed(String encryptedText, String key) {
        try
        {
            // The digest is cut to its first intConstants[8] = 8 bytes, the key length DES
            // requires; the rest of the flow and its null-on-failure rule match decryptDesPlain.
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");

            final Cipher cipher = Cipher.getInstance("DES");

            cipher.init(intConstants[2], secretKey);

            final byte[] decodedEncryptedText = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));

            final byte[] decryptedTextBytes = cipher.doFinal(decodedEncryptedText);

            return new String(decryptedTextBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String xorDecode(String input,  String key) {
        // The input is Base64-decoded to bytes and read as UTF-8 before XORing, so the XOR works
        // on chars, not raw bytes.
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int i = intConstants[0];
        for (char c : input.toCharArray()) {
            // The index wraps around the key, so with a 3-char key the fifth char (i = 4) is XORed
            // with keyChars[1].
            out.append((char) (c ^ keyChars[i % keyChars.length]));
            i++;
        }
        return String.valueOf(out);
    }

    // Decodes the string table holding the config group, config keys and patch name markers
    private static void initStringConstants() {
        // intConstants[16] is 12, exactly the slots 0 to 11 filled below.
        stringConstants = new String[intConstants[16]];
        stringConstants[intConstants[0]] = decryptDesPlain("", "");

        stringConstants[intConstants[1]] = decryptDesHashed("", "");

        stringConstants[intConstants[2]] = decryptDesHashed("", "");

        stringConstants[intConstants[3]] = xorDecode("", "");

        stringConstants[intConstants[4]] = decryptDesHashed("", "");

        stringConstants[intConstants[5]] = xorDecode("", "");

        stringConstants[intConstants[6]] = xorDecode("", "");

        stringConstants[intConstants[7]] = decryptDesHashed("", "");

        stringConstants[intConstants[8]] = decryptDesPlain("", "");

        stringConstants[intConstants[9]] = xorDecode("", "");

        stringConstants[intConstants[10]] = decryptDesHashed("", "");

        stringConstants[intConstants[11]] = xorDecode("", "");
    }

    /**
     * Must run before initStringConstants, since every other static helper reads this table.
     */
    private static void initIntConstants() {
        intConstants = new int[17];
        intConstants[0] = 0;

        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 4;
        intConstants[5] = 5;
        intConstants[6] = 6;

        intConstants[7] = 7;
        intConstants[8] = 8;
        intConstants[9] = 9;
        intConstants[10] = 10;
        intConstants[11] = 11;

        // The hash seed and multiplier, the enabled true/false terms and the null-field term used
        // by hashCode.
        intConstants[12] = 59;
        intConstants[13] = 79;
        intConstants[14] = 97;
        intConstants[15] = 43;
        intConstants[16] = 12;
    }
}
