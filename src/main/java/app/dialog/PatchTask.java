package app.dialog;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.farmer.SquireFarmerConfig;

import javax.inject.Inject;

import net.runelite.api.Client;

/**
 * The type Patch task.
 */
public abstract class PatchTask extends Task {

  /**
   * The Config.
   */
  protected final SquireFarmerConfig config;

  /**
   * The Provider.
   */
  protected final PatchPlanner provider;

  /**
   * The Client.
   */
  protected final Client client;


  @Override
  public boolean sleeping() {
    return !isNonZero(this.provider.isHerbRun() ? 1 : 0) || isNonZero(super.sleeping() ? 1 : 0);
  }

  private static boolean isNonZero(final int n) {
    return n != 0;
  }

  /**
   * Instantiates a new Patch task.
   *
   * @param provider the provider
   * @param config   the config
   * @param client   the client
   */
  @Inject
  public PatchTask(final PatchPlanner provider, final SquireFarmerConfig config, final Client client) {
    this.provider = provider;
    this.config = config;
    this.client = client;
  }
}
