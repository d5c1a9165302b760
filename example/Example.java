/*
 * Runs the farming plug-in against a hand-built client. It places a player beside the south meadow
 * birdhouse space and gives the client two space objects, a bank chest, an inventory and a bank.
 * It loads the plug-in with birdhouses enabled, ticks it six times while printing the current task
 * and that tick's actions, draws its overlays into a PNG and stops it, all through one loader.
 */
import gg.normetro.farmer.SquireFarmer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.PluginLoader;

/**
 * The client's part of a start: loads the plug-in through the stand-in loader on a small Fossil Island world in which
 * a birdhouse run can begin, ticks it, draws its overlays into a PNG and shuts it down.
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		Client client = new Client();
		WorldPoint meadow = new WorldPoint(3679, 3815, 0);
		// The player's tile and the meadow space share region 14651 (x >> 6 = 57, y >> 6 = 59),
		// which is the region test BirdhouseState.isNearSpaces applies.
		client.setLocalPlayer(new Player("Farmer", new WorldPoint(3681, 3816, 0)));
		// 30566 is MEADOW_SOUTH's object id on its exact tile, so BirdhouseState.getObject finds
		// it within its 2-tile match.
		client.addTileObject(new TileObject(30566, "Space", meadow, "Build", "Empty"));
		client.addTileObject(new TileObject(30568, "Space", new WorldPoint(3763, 3755, 0), "Build"));
		client.addTileObject(new TileObject(31427, "Bank chest", new WorldPoint(3683, 3817, 0), "Bank"));
		// the meadow's south space holds a built regular birdhouse; the other three are empty
		client.setVarp(1627, 1);
		// The varp set above belongs to MEADOW_SOUTH: BirdhouseSpaceState.of(1) gives BUILT
		// because 1 is non-zero, within 0..27, and 1 % 3 = 1.
		client.setInventory(new Item(1755, "Chisel"), new Item(2347, "Hammer"), new Item(1511, "Logs"),
			new Item(8792, "Clockwork"), new Item(5305, "Barley seed", 40).stackable(true));
		// 1511 and 21512 are the log and birdhouse ids that BirdhouseType.REGULAR lists.
		client.setBank(new Item(1511, "Logs", 20), new Item(21512, "Bird house", 5));

		PluginLoader loader = new PluginLoader(client);
		loader.getConfigManager().setConfiguration("squirefarmer", "birdhouses_enabled", true);
		SquireFarmer farmer = loader.load(SquireFarmer.class);
		System.out.println("started; stage " + farmer.getCurrentStage());

		for (int tick = 1; tick <= 6; tick++)
		{
			// Cleared before each tick so the printed actions belong to that tick alone.
			client.clearActions();
			loader.tick();
			System.out.println("tick " + tick + ": task " + farmer.getManager().getCurrentTask() + ", actions " + client.getActions());
		}

		BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		loader.renderOverlays(graphics);
		graphics.dispose();
		File png = new File("target/example-overlays.png");
		// Creates target/ when it is absent so the PNG can be written there.
		png.getParentFile().mkdirs();
		ImageIO.write(image, "png", png);
		System.out.println("overlays drawn to " + png.getAbsolutePath());

		loader.stop();
		System.out.println("stopped");
	}
}
