/*
 * Maps enum ordinals to 1-based case numbers, so a switch can look up the table at the value's
 * ordinal and branch on the result. An entry left at 0 means the constant has no case.
 */
package app.dialog;

import net.runelite.api.GameState;
import net.runelite.api.MenuAction;

// Case indexes for switches over GameState and MenuAction.
class StateMenuSwitchMap {
  private static int[] values;
  static final int[] $SwitchMap$net$runelite$api$GameState;
  static final int[] $SwitchMap$net$runelite$api$MenuAction;
  
  static {
    initValues();
    // Sized from the enum's constant count at runtime, so any constant not assigned below keeps 0
    // and falls to the default branch.
    $SwitchMap$net$runelite$api$GameState = new int[GameState.values().length];
    // Catching NoSuchFieldError means a constant missing from the enum at runtime leaves only its
    // own entry unset instead of failing class initialization.
    try {
      $SwitchMap$net$runelite$api$GameState[GameState.LOGGED_IN.ordinal()] = values[0];
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$net$runelite$api$GameState[GameState.LOADING.ordinal()] = values[1];
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$net$runelite$api$MenuAction = new int[MenuAction.values().length];
    try {
      // The MenuAction cases are numbered 1 to 6 in the listed order; for example
      // GAME_OBJECT_THIRD_OPTION gets values[3], which is 4.
      $SwitchMap$net$runelite$api$MenuAction[MenuAction.WIDGET_TARGET_ON_GAME_OBJECT.ordinal()] = values[0];
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$net$runelite$api$MenuAction[MenuAction.GAME_OBJECT_FIRST_OPTION.ordinal()] = values[1];
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$net$runelite$api$MenuAction[MenuAction.GAME_OBJECT_SECOND_OPTION.ordinal()] = values[2];
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$net$runelite$api$MenuAction[MenuAction.GAME_OBJECT_THIRD_OPTION.ordinal()] = values[3];
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$net$runelite$api$MenuAction[MenuAction.GAME_OBJECT_FOURTH_OPTION.ordinal()] = values[4];
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$net$runelite$api$MenuAction[MenuAction.GAME_OBJECT_FIFTH_OPTION.ordinal()] = values[5];
    } catch (NoSuchFieldError e) {
    }
  }
  
  /**
   * Must run before the maps are filled, since each assignment reads from this array of 1 through
   * 6.
   */
  private static void initValues() {
    values = new int[6];
    values[0] = 1;
    values[1] = 2;
    values[2] = 3;
    values[3] = 4;
    values[4] = 5;
    values[5] = 6;
  }
}
