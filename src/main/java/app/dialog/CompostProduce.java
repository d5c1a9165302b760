/*
 * Each compost choice holds the PlantState of its produce when ready to harvest: HARVESTABLE, with
 * a third argument of 0.
 */
package app.dialog;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Config choice: the produce that fills the compost bins (weeds make compost, watermelons supercompost).
 */
@Getter
@RequiredArgsConstructor
public enum CompostProduce {
    WEEDS(new PlantState(Produce.WEEDS, CropState.HARVESTABLE, 0)),
    WATERMELON(new PlantState(Produce.WATERMELON, CropState.HARVESTABLE, 0));

    private final PlantState patchState;
}
