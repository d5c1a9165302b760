package app.dialog;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.ExecutorService;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ClientTick;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.commons.Time;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Harvesting crops", priority = 5, blocking = true, register = true)
public class HarvestTask extends CropInteractTask {
   private final ExecutorService executor;
   private final Client client;
   private int animStartTick = Integer.MAX_VALUE;
   private int lastAnimTick = 0;
   private int lastInvTick;
   private int lastAnimation = -1;
   private int waitTicks = 1;
   private boolean idle;
   private Player localPlayer;
   private FarmingPatch target;
   private boolean harvesting;
   private boolean interrupted;
   private int pendingTicks;
   private static String[] stringConsts;

   @Inject
   public HarvestTask(PatchPlanner planner, SquireFarmerConfig config, Client client, ExecutorService executor) {
      super(planner, config, client, (patchPrediction) -> {
         return patchPrediction.getCropState() == CropState.HARVESTABLE;
      });
      this.client = client;
      this.executor = executor;
   }

   @Subscribe
   public void onClientTick(ClientTick event) {
      if (null != this.localPlayer
            && HarvestAnimation.forAnimation(this.lastAnimation) == HarvestAnimation.HERB
            && this.localPlayer.getAnimationFrame() == 1) {
         int currentTick = this.client.getTickCount();
         if (currentTick - this.lastAnimTick <= 3 && !this.idle) {
            this.idle = true;
         } else {
            this.lastAnimTick = currentTick;
         }
      }
   }

   @Subscribe
   public void onAnimationChanged(AnimationChanged event) {
      if (event.getActor() == Players.getLocal()) {
         int anim = event.getActor().getAnimation();
         if (anim == -1 && null != HarvestAnimation.forAnimation(this.lastAnimation)) {
            this.animStartTick = this.client.getTickCount();
         } else if (null != HarvestAnimation.forAnimation(anim)) {
            this.lastAnimTick = this.client.getTickCount();
         }

         this.lastAnimation = anim;
      }
   }

   @Subscribe
   public void onGameStateChanged(GameStateChanged event) {
      this.idle = 0 != 0;
   }

   @Subscribe
   public void onItemContainerChanged(ItemContainerChanged event) {
      if (event.getItemContainer() == this.client.getItemContainer(InventoryID.INVENTORY)) {
         int currentTick = this.client.getTickCount();
         if (currentTick - 1 == this.lastInvTick && currentTick - this.lastAnimTick <= 1 - 1 + 0 - 0 + 4) {
            this.idle = 1 != 0;
         } else if (currentTick - this.lastInvTick > this.waitTicks) {
            this.idle = 0 != 0;
         }

         this.lastInvTick = currentTick;
      }
   }

   private boolean isHarvestDone(Player local, FarmingPatch target) {
      switch (target.getType()) {
         case HERB: {
            return local.isAnimating();
         }
         case ALLOTMENT: {
            return local.isIdle();
         }
         default: {
            return 1 != 0;
         }
      }
   }

   @Override
   public boolean handleTarget(FarmingPatch target) {
      TileObject to = target.getNearestObject(this.client);
      if (Inventory.isFull() || null == to || !to.hasAction(FarmingPatch.harvestActionFilter)) {
         return 0 != 0;
      } else {
         this.localPlayer = Players.getLocal();
         if (this.localPlayer.getAnimation() == -1 || target.getType() == PatchType.HERB) {
            Item magicSecateurs = Inventory.getFirst(new int[]{7409});
            if (magicSecateurs != null) {
               magicSecateurs.interact(stringConsts[0]);
               return 1 != 0;
            } else {
               Item emptyBucket = Inventory.getFirst(new int[]{1925});
               if (emptyBucket != null) {
                  emptyBucket.interact(stringConsts[1]);
               }

               if (to.distanceTo(this.localPlayer) <= 3) {
                  PatchType targetType = target.getType();
                  if (this.idle && this.client.getTickCount() - this.lastAnimTick <= 4) {
                     return 0 != 0;
                  } else {
                     TileObject to2 = target.getNearestObject(this.client);
                     if (null == to2) {
                        return 0 != 0;
                     } else {
                        this.executor.submit(() -> {
                           int numInteracts;
                           if (targetType != PatchType.ALLOTMENT && targetType != PatchType.HERB) {
                              numInteracts = 1;
                           } else {
                              numInteracts = Rand.nextInt(5, 7);
                           }


                           // keep clicking while the player is still walking to the patch
                           do {
                              to2.interact(0);
                              Time.sleep(Rand.nextInt(300, 600));
                           } while (Players.getLocal().isMoving());

                           for (int i = 0; i < numInteracts; ++i) {
                              to2.interact(0);
                              Time.sleep(Rand.nextInt(300, 600));
                           }

                        });
                        this.waitTicks = targetType == PatchType.ALLOTMENT ? 1 : 3;
                        this.sleep(6);
                        this.idle = 1 != 0;
                        return 1 != 0;
                     }
                  }
               } else {
                  this.target = target;
                  return this.interactWith(target, (o) -> {
                     o.interact(FarmingPatch.harvestActionFilter);
                  });
               }
            }
         } else {
            return 0 != 0;
         }
      }
   }

   @Override
   public boolean isWalkingAndIdle() {
      return !Movement.shouldWalk();
   }

   private static void initStringConsts() {
      stringConsts = new String[2];
      stringConsts[0] = decryptString("d3wiJWhR+jc=", "pRANi");
      stringConsts[1] = decryptString("rNK9EXWQRXs=", "FDWzn");
   }

   private static String decryptString(String str, String key) {
      try {
         SecretKeySpec key2 = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
         Cipher cipher = Cipher.getInstance("Blowfish");
         cipher.init(2, key2);
         return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   static {
      initStringConsts();
   }
}
