/*
 * An immutable reading of one patch: what it holds, its crop state and its stage, with equals and
 * hashCode generated. It picks the produce's tick rate and stage count that apply to the current
 * state, and decides whether the patch can be planted now.
 */
package app.dialog;

import lombok.Data;
import net.unethicalite.api.game.Vars;

@Data
public final class PlantState {
  private final Produce produce;
  private final CropState cropState;
  /**
   * Growing and harvestable stages count from 0 and diseased or dead ones from 1; weeds run from 3
   * (overgrown) down to 0 (raked).
   */
  private final int stage;

  public int getTickRate() {
    return switch (cropState) {
      case GROWING -> produce.getGrowingTickRate();
      case HARVESTABLE -> produce.getHarvestableTickRate();
      default -> 0;
    };
  }

  public int getGrowthTicks() {
    // FILLING and HARVESTABLE count items or buckets (15 for a bin, 30 for the big bin); every
    // other state counts growth stages.
    return (cropState == CropState.HARVESTABLE || cropState == CropState.FILLING) ? produce.getHarvestTicks() : produce.getGrowthTicks();
  }

  public boolean isReadyToPlant() {
    // The game variable that the ToggleState comment names as auto-weed; any positive value counts
    // as on.
    int autoweed = Vars.getBit(5557) > 0 ? 1 : 0;

    // True for EMPTY, for weeds at stage 0 (fully raked), or for weeds at any stage while
    // auto-weed is on; a planted crop in any state is never ready.
    return !(cropState != CropState.EMPTY &&
        ((stage != 0 || produce != Produce.WEEDS) && (produce != Produce.WEEDS || autoweed == 0)));
  }

  @Override
  public String toString() {
    return "PatchState(produce=" + getProduce() + ", cropState=" + getCropState() + ", stage=" + getStage() + ")";
  }
}
