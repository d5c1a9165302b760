/*
 * Sets up a farm run at two seaweed patches, loads and ticks SquireFarmer once, then renders its
 * overlays into images the size of the client canvas. Pixels are checked directly, as with the
 * outline colour beside the current patch, or against a reference. The state panel must match a
 * hand-built PanelComponent drawn the same way, and the patch overlay's own render must fail
 * inside String.format.
 */
package gg.normetro.farmer.overlay;

import static org.junit.jupiter.api.Assertions.*;

import app.dialog.CropState;
import app.dialog.PatchOverlay;
import app.dialog.PatchPlanner;

import gg.normetro.farmer.SquireFarmer;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.plugins.PluginLoader;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.PanelComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OverlaysTest {
    private final Client client = new Client();
    private final PluginLoader loader = new PluginLoader(client);

    @AfterEach
    void stop() {
        loader.stop();
    }

    private static BufferedImage draw(Consumer<Graphics2D> drawing) {
        // Each call makes a fresh transparent ARGB image the size of the client canvas, so every
        // pixel no overlay touched reads 0.
        BufferedImage image = new BufferedImage(765, 503, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        try {
            drawing.accept(graphics);
        } finally {
            graphics.dispose();
        }
        return image;
    }

    private static int[] pixels(BufferedImage image) {
        // Reads every pixel row by row with the scan width equal to the image width, so two images
        // can be compared with assertArrayEquals.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test
    void drawsTheRunStateAndOutlinesTheCurrentPlantsPatch() {
        // a farm run at the Fossil Island seaweed patches, both overgrown with weeds; the per-patch settings sit under
        // the keys the hidden texts give (group "", keys name + "" / name + "null"), the stage switch under group null
        client.setRunEnabled(true);
        client.setLocalPlayer(new Player("Farmer", new WorldPoint(3733, 10270, 1)));
        // Neither patch varbit is set, and the test client reads an unset varbit as 0.
        TileObject north = client.addTileObject(new TileObject(30500, "Seaweed", new WorldPoint(3731, 10272, 1), "").varbit(4771));
        client.addTileObject(new TileObject(30501, "Seaweed", new WorldPoint(3735, 10268, 1), "").varbit(4772));
        ConfigManager configManager = loader.getConfigManager();
        configManager.setConfiguration(null, "fossil_island_underwater", true);
        configManager.setConfiguration("", "fossil_island_underwaternull", true);
        configManager.setConfiguration("", "fossil_island_underwater", "GIANT_SEAWEED");
        SquireFarmer farmer = loader.load(SquireFarmer.class);
        loader.tick();
        PatchPlanner planner = loader.getInjector().getInstance(PatchPlanner.class);
        assertEquals("North", planner.getCurrentPlant().getName());

        // one frame draws both overlays: the patch overlay outlines the plant's patch object in its crop state's
        // colour and writes the state line (its format is hidden: ""), the state panel is drawn at the top left
        BufferedImage frame = draw(loader::renderOverlays);
        assertEquals(List.of(north), loader.getModelOutlineRenderer().getOutlined());
        Point at = north.getCanvasLocation();
        // North's tile (3731, 10272) has region coordinates 19 and 32, which give the canvas point
        // (20 + 11 * 19, 20 + 7 * (63 - 32)) = (229, 237). Pixel (217, 237) must therefore be
        // exactly GROWING's colour, alpha included.
        assertEquals(CropState.GROWING.getColor().getRGB(), frame.getRGB(at.getX() - 12, at.getY()));
        // (12, 12) lies inside the state panel drawn at the top left; on this blank image any
        // drawn pixel there is nonzero.
        assertNotEquals(0, frame.getRGB(12, 12));

        // the patch overlay stops at the produce line, whose format is hidden (null): String.format(null)
        Overlay patchOverlay = loader.getOverlayManager().getOverlays().stream()
                .filter(PatchOverlay.class::isInstance).findFirst().orElseThrow();
        // Called on its own, the failure reaches the test, even though the full frame above
        // rendered without one.
        NullPointerException stop = assertThrows(NullPointerException.class, () -> draw(patchOverlay::render));
        // The stack must pass through a method named format, so a null pointer raised anywhere
        // else fails the check.
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(f -> f.getMethodName().equals("format")));

        // the state panel: every label is hidden, so only the values show: the task, the stage, the patch, the plant
        Overlay panel = loader.getOverlayManager().getOverlays().stream()
                .filter(StateOverlayPanel.class::isInstance).findFirst().orElseThrow();
        assertEquals("Banking for herb run seeds", String.valueOf(farmer.getManager().getCurrentTask()));
        PanelComponent expected = new PanelComponent();
        // The expected panel is built by hand: the same border, an empty title and five lines
        // carrying only right-hand values.
        expected.setBorder(new Rectangle(10, 10, 10, 10));
        expected.getChildren().add(TitleComponent.builder().build());
        for (String value : new String[] {null, "Banking for herb run seeds", "FARM_PATCHES",
                String.valueOf(planner.getCurrentPatch()), String.valueOf(planner.getCurrentPlant())}) {
            expected.getChildren().add(LineComponent.builder().right(value).build());
        }
        // Both panels are drawn alone at the origin of fresh images and must match pixel for
        // pixel, so any change in layout, font or colour fails.
        assertArrayEquals(pixels(draw(expected::render)), pixels(draw(panel::render)));
    }
}
