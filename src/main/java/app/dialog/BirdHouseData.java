/*
 * Immutable Lombok value pairing a bird house space with a varp value and timestamp.
 */
package app.dialog;

import lombok.Data;

@Data
public final class BirdHouseData {

	private final BirdHouseSpace space;

	private final int varp;

	private final long timestamp;

}
