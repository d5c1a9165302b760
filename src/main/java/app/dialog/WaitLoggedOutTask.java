package app.dialog;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.awt.Canvas;
import java.time.Instant;
import java.util.Objects;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.GameThread;
import net.unethicalite.api.input.Keyboard;
import net.unethicalite.api.input.Mouse;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDesc(name = "Waiting logged out", priority = Integer.MAX_VALUE, blocking = true, register = true)
public class WaitLoggedOutTask extends Task {

    private final PatchPlanner planner;
    private final SquireFarmer farmer;
    private final SquireFarmerConfig config;
    private final Client client;
    private Instant timestamp;
    private String savedUsername;
    private String savedPassword;
    private Thread loginLoop;

    private static final Logger logger = LoggerFactory.getLogger(WaitLoggedOutTask.class);

    @Inject
    public WaitLoggedOutTask(
            SquireFarmer farmer,
            PatchPlanner planner,
            SquireFarmerConfig config,
            Client client) {

        this.farmer = farmer;
        this.planner = planner;
        this.config = config;
        this.client = client;
    }

    @Override
    public boolean run() {

        if (!config.log()) {
            return false;
        }

        if (Objects.isNull(farmer.getCurrentStage()) && Objects.equals(client.getGameState(), GameState.LOGIN_SCREEN)) {
            client.setUsername(savedUsername);
            client.setPassword(savedPassword);
            return true;
        } else if (farmer.hasEnabledStage() && Objects.equals(client.getGameState(), GameState.LOGIN_SCREEN)) {
            if (hasDisplayName()) {
                Canvas canvas = Static.getClient().getCanvas();
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                Mouse.click(width / 2, height / 2, false);

                GameThread.invoke(() -> client.setGameState(GameState.LOGGING_IN.getState()));
            } else {
                client.setUsername(savedUsername);
                client.setPassword(savedPassword);
                client.setLoginIndex(2);
                // send enter twice
                Keyboard.sendEnter();
                Keyboard.sendEnter();
            }
            return true;
        }

        // Save current credentials to restore later
        savedUsername = client.getUsername();
        savedPassword = client.getPassword();

        if (Objects.isNull(farmer.getCurrentStage())) {
            Game.logout();
            startLoginLoop();
            return true;
        }
        return false;
    }

    // Function to attempt login in a loop: one loop at a time, ended by an interrupt or the plug-in's stop
    private void startLoginLoop() {
        if (loginLoop != null && loginLoop.isAlive()) {
            return;
        }
        loginLoop = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    return;
                }
                if (!farmer.getManager().getTasks().contains(this)) {
                    return;
                }
                attemptLogin();
                if (!Game.isOnLoginScreen()) {
                    break;
                }
            }
        });
        loginLoop.start();
    }


    // Performs a single login step while on the login screen
    public void attemptLogin() {
        if (!farmer.hasEnabledStage() && Objects.equals(client.getGameState(), GameState.LOGIN_SCREEN)){
            client.setUsername(savedUsername);
            client.setPassword(savedPassword);
        }else if (farmer.hasEnabledStage() && Objects.equals(client.getGameState(), GameState.LOGIN_SCREEN)){
            if (hasDisplayName()) {
                Canvas canvas = Static.getClient().getCanvas();
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                Mouse.click(width / 2, height / 2, false);

                GameThread.invoke(() -> client.setGameState(GameState.LOGGING_IN.getState()));
            } else {
                client.setUsername(savedUsername);
                client.setPassword(savedPassword);
                client.setLoginIndex(2);
                // send enter twice
                Keyboard.sendEnter();
                Keyboard.sendEnter();
            }
        }
    }


    private static boolean hasDisplayName() {
        return Objects.nonNull(Static.getClient().getJagexDisplayName()) && !Static.getClient().getJagexDisplayName().isEmpty();
    }

}
