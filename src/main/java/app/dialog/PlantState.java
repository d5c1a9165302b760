package app.dialog;

import lombok.Data;
import net.unethicalite.api.game.Vars;

@Data
public final class PlantState {
  private final Produce produce;
  private final CropState cropState;
  private final int stage;

  public int getHarvestYield() {
    return switch (cropState) {
      case GROWING -> produce.getGrowingYield();
      case HARVESTABLE -> produce.getHarvestableYield();
      default -> 0;
    };
  }

  public int getGrowthTicks() {
    return (cropState == CropState.HARVESTABLE || cropState == CropState.FILLING) ? produce.getHarvestTicks() : produce.getGrowthTicks();
  }

  public boolean isReadyToPlant() {
    int protectAny = Vars.getBit(5557);
    boolean protectAnyBitSet = protectAny > 0;
    int protectBit = protectAnyBitSet ? 1 : 0;

    return !(cropState != CropState.EMPTY &&
        ((stage != 0 || produce != Produce.WEEDS) && (produce != Produce.WEEDS || protectBit == 0)));
  }

  @Override
  public String toString() {
    return "PatchState(produce=" + getProduce() + ", cropState=" + getCropState() + ", stage=" + getStage() + ")";
  }
}
