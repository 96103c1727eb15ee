/*
 * Steers a selection among registered Viewport targets from direction keys, with all state in
 * static fields. A key picks the nearest target inside an angular sector around the selected
 * target, or around screen centre when nothing is selected; selectTarget then shows it and moves
 * the pointer to its centre. Each frame updateTargeting pulses the selection and updateAndDraw
 * reconciles it with the target list and draws the box. In forceAimMode an off-screen pick starts
 * a sweep that feeds synthetic pointer up and drag events to the current canvas until the target
 * comes into view.
 */
package app.game;

import app.render.SceneRenderer;
import app.game.core.GameManager;
import app.game.core.MathUtil;
import app.game.core.Point;
import app.game.core.Sprite;
import app.core.Bitmap;
import app.core.Cursor;
import app.core.GameApp;
import app.core.Log;
import app.core.ObjectList;
import app.core.PlatformService;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

public class AimAssist {
   /**
    * The one shown target: selectTarget makes it visible and releaseTarget hides it before it is
    * replaced.
    */
   public static Viewport activeTarget;
   /**
    * Cosine of pulseAngle, so between -1 and 1; the scale 1 + 0.1 * pulseScale ranges from 0.9 to
    * 1.1.
    */
   public static float pulseScale;
   public static float pulseAngle;
   /**
    * Duplicates are possible: addTarget checks contains, but addTargetAndSelect and
    * registerCallback append without checking.
    */
   public static ObjectList<Viewport> targets = new ObjectList<>();
   public static ObjectList<Viewport> ignoredTargets = new ObjectList<>();
   public static boolean paused = false;
   public static boolean disabled = false;
   /**
    * Sweep state: startLaunch sets launchReady and launchPending; the first updateTargeting frame
    * sends pointer-up and clears launchReady, later frames drag until targetReached is set, and
    * the frame after that clears launchPending.
    */
   public static boolean launchReady = false;
   public static boolean launchPending;
   public static boolean targetReached;
   public static int sweepOffset;
   public static boolean targetLocked;
   /**
    * Set by aimInDirection: -1 when the picked target lies left of the reference x, 1 otherwise.
    */
   public static int turnDirection = 0;
   public static boolean forceAimMode = false;
   public static Viewport lastTarget;
   public static float lockRange = 20.0F;
   /**
    * cursor and targetName are alternative match keys for pruneTargets; each setter clears the
    * other.
    */
   public static Bitmap cursor = null;
   public static String targetName = null;
   /**
    * Static fields initialise in order, so this copies activeTarget while it is still null. Later
    * it holds the pick of aimInDirection and is cleared once a sweep brings it into view.
    */
   public static Viewport currentTarget = activeTarget;

   public static void setCursor(Bitmap b) {
      cursor = b;
      targetName = null;
   }

   public static void releaseTarget() {
      if (activeTarget != null) {
         activeTarget.setVisible(false);
         activeTarget = null;
      }
   }

   public static void stopAiming() {
      disabled = true;
      selectTarget(null);
      activeTarget = null;
   }

   /**
    * On Android, aim is disabled unless a game controller or a keyboard is present. Elsewhere it is
    * always enabled.
    */
   public static void resetAimIfIdle() {
      if (PlatformService.isAndroid() && !GameApp.instance.platform.hasGameController() && !GameApp.instance.platform.hasKeyboard()) {
         disabled = true;
         selectTarget(null);
         activeTarget = null;
      } else {
         disabled = false;
      }
   }

   /**
    * Releasing first keeps at most one target visible. Scale 1 and pulseAngle 0 restart the pulse.
    * A null target only clears the selection.
    */
   public static void selectTarget(Viewport target) {
      releaseTarget();
      if (target != null) {
         activeTarget = target;
         activeTarget.setVisible(true);
         activeTarget.setScale(1.0F);
         pulseAngle = 0.0F;
         GameManager.setPointerPosition(activeTarget.getCenterX(), activeTarget.getCenterY());
      }
   }

   public static Viewport getTarget() {
      return !disabled && !GameManager.vibrationOn ? activeTarget : null;
   }

   public static void onDirectionKey(int direction) {
      if (!disabled) {
         if (!GameManager.vibrationOn) {
            // Only these four key codes are handled; forceAimMode chooses aimInDirection, which
            // can start a sweep, over aimAt, which picks only visible targets.
            if (direction == 117 || direction == 116 || direction == 114 || direction == 115) {
               if (forceAimMode) {
                  aimInDirection(direction);
               } else {
                  aimAt(direction);
               }
            }
         }
      }
   }
   public static boolean isDisabled() { return disabled; }

   public static void selectTargetByIndex(int index) {
   }

   public static void clearTargets() {
      if (targets != null) {
         targets.clear();
      }
   }

   public static void resetSweep() {
      if (activeTarget != null) {
         sweepOffset = 0;
      }
   }

   /**
    * Also routes direction keys to aimInDirection; no method here turns forceAimMode back off.
    */
   public static void enableAssist() {
      if (activeTarget != null) {
         sweepOffset = 0;
      }

      forceAimMode = true;
   }

   /**
    * Arms a new sweep and drops any lock left from an earlier one; nothing moves until the next
    * updateTargeting.
    */
   public static void startLaunch() {
      launchPending = true;
      launchReady = true;
      targetLocked = false;
      targetReached = false;
   }

   public static void updateTargeting() {
      if (!disabled) {
         if (!GameManager.vibrationOn) {
            if (launchPending) {
               if (launchReady) {
                  // First sweep frame: releases pointer 1000 at the current offset and mid-screen
                  // height, then ends the frame so dragging with the same pointer id starts on the
                  // next one.
                  GameManager.currentCanvas.onPointerUp(1000, sweepOffset, GameManager.screenHeight / 2);
                  launchReady = false;
                  targetLocked = true;
                  return;
               }

               // Sweep the view towards the off-screen target
               if (targetLocked && currentTarget != null) {
                  float nextOffset;
                  // Both branches add 5% of the gap between the screen's right edge and the
                  // target's far side. Example: screenWidth 800, centre 900, width 40,
                  // turnDirection 1 gives (800 - 900 - 20 - 40) * 0.05 = -8, so sweepOffset drops
                  // by 8.
                  if (turnDirection > 0) {
                     nextOffset = sweepOffset
                        + (GameManager.screenWidth - currentTarget.getCenterX() - currentTarget.getWidth() / 2 - currentTarget.getWidth()) * 0.05F * turnDirection;
                     sweepOffset = (int)nextOffset;
                  } else {
                     nextOffset = sweepOffset
                        - (GameManager.screenWidth - currentTarget.getCenterX() - currentTarget.getWidth() / 2 - currentTarget.getWidth()) * 0.05F * turnDirection;
                     sweepOffset = (int)nextOffset;
                  }

                  GameManager.currentCanvas.onPointerDragged(1000, sweepOffset, GameManager.screenHeight / 2);
               }

               // The sweep stops once the target plus a 20-pixel margin fits across the screen.
               // Example on an 800-wide screen: centre 400, width 40 gives 440 < 800 and 360 > 0,
               // so it is reached.
               if (currentTarget != null
                  && currentTarget.getCenterX() + currentTarget.getWidth() / 2 + 20 < GameManager.screenWidth
                  && currentTarget.getCenterX() - currentTarget.getWidth() / 2 - 20 > 0
                  && targetLocked) {
                  targetLocked = false;
                  targetReached = true;
                  currentTarget = null;
                  // Returning leaves the final aim to the next frame, where the targetReached
                  // branch runs.
                  return;
               }

               if (targetReached) {
                  targetReached = false;
                  launchPending = false;
                  // Aims again from the current selection, with 116 after a sweep where
                  // turnDirection was negative and 117 otherwise.
                  if (turnDirection < 0) {
                     aimAt(116);
                  } else {
                     aimAt(117);
                  }
               }
            }

            if (activeTarget != null) {
               updatePulse();
            }
         }
      }
   }

   public static void updatePulse() {
      // The angle climbs 5 degrees per frame: from 0 it reaches 360, then 365 exceeds the limit
      // and it restarts at 1, so one cycle lasts about 72 frames.
      pulseAngle += 5.0F;
      if (pulseAngle > 360.0F) {
         pulseAngle = 1.0F;
      }

      pulseScale = MathUtil.cosDegrees(pulseAngle);
      if (activeTarget != null) {
         // Re-seats the pointer on the target centre every frame, so it tracks a target whose
         // centre changes.
         GameManager.setPointerPosition(activeTarget.getCenterX(), activeTarget.getCenterY());
         activeTarget.setScale(1.0F + pulseScale * 0.1F);
      }
   }

   public static void updateAndDraw(SpriteBatch g) {
      // Pruning runs even while disabled, so a name or cursor match can still change the selection
      // then.
      pruneTargets();
      if (!disabled) {
         if (!GameManager.vibrationOn) {
            if (activeTarget != null) {
               // A selection no longer in the list is replaced by the first registered target;
               // with an empty list the selection stays and nothing is drawn.
               if (isTargetInCrosshair()) {
                  drawTarget(g);
               } else if (targets.size() != 0) {
                  switchTarget(targets.get(0));
               }
            }
         }
      }
   }

   /**
    * Point targets match the cursor's point position. All other targets match targetName through
    * toString().
    */
   public static void pruneTargets() {
      for (int i = 0; i < targets.size(); i++) {
         if (!(targets.get(i) instanceof Point)) {
            if (targetName != null && targetName.equals(targets.get(i).toString())) {
               // consumeSwitch acts only while SceneRenderer.useAltRender is set and clears it;
               // updateLastTarget then switches only when this match has a smaller centre x than
               // lastTarget.
               consumeSwitch(i);
               updateLastTarget(i);
            }
         } else if (cursor != null && cursor.point.x == targets.get(i).getCenterX() && cursor.point.y == targets.get(i).getCenterY()) {
            consumeSwitch(i);
            updateLastTarget(i);
         }
      }
   }

   public static void setTargetName(String name) {
      targetName = name;
      cursor = null;
   }

   public static void drawTarget(SpriteBatch g) {
      if (activeTarget != null) {
         // getScaledWidth supplies the width and getHeight the height, both scaled by the current
         // pulse.
         Bitmap.drawSelection(
            g,
            activeTarget.getCenterX(),
            activeTarget.getCenterY(),
            activeTarget.getScaledWidth() * (1.0F + pulseScale * 0.1F),
            activeTarget.getHeight() * (1.0F + pulseScale * 0.1F)
         );
      }
   }

   public static void addTarget(Viewport target) {
      if (!targets.contains(target)) {
         targets.add(target);
      }
   }

   public static void addTargetAndSelect(Viewport target, boolean select) {
      if (targets == null) {
         targets = new ObjectList<>();
      }

      targets.add(target);
      if (select) {
         selectTarget(target);
      }
   }

   public static void removeTarget(Viewport target) {
      if (targets != null) {
         targets.remove(target);
      }
   }

   /**
    * Returns before adding anything when the skeleton has no default skin. Every bounding box of
    * that skin becomes one target. With selectFirst, the first inactive, visible sprite gets focus.
    */
   public static void registerShapes(Skeleton shapeSource, boolean selectFirst) {
      if (targets == null) {
         targets = new ObjectList<>();
      }

      // Cleared after the first selection, so at most one shape gets focus per call.
      boolean firstTarget = selectFirst;
      if (shapeSource.getData().getDefaultSkin() == null) {
         return;
      }

      ObjectList<PolygonSprite> shapes = new ObjectList<>();
      // Only bounding-box attachments of the default skin become targets; other attachment kinds
      // are skipped.
      for (Skin.SkinEntry entry : shapeSource.getData().getDefaultSkin().getAttachments()) {
         if (entry.getAttachment() instanceof BoundingBoxAttachment) {
            shapes.add(new PolygonSprite((BoundingBoxAttachment) entry.getAttachment(), shapeSource));
         }
      }

      Cursor<PolygonSprite> shapeIter = shapes.iterator();

      while (shapeIter.advance()) {
         PolygonSprite shape = shapeIter.getCurrent();
         addTarget(shape);
         if (firstTarget && !shape.isHidden() && isTargetVisible(shape)) {
            selectTarget(shape);
            firstTarget = false;
         }
      }
   }

   public static void registerCallback(Sprite target) {
      if (targets == null) {
         targets = new ObjectList<>();
      }

      targets.add(target);
   }

   /**
    * Hidden targets are never visible. The box must satisfy left > -10, right < width+20, top >=
    * -10 and bottom < height+5. On an 800-wide screen, x 790 with width 40 gives right 810, which
    * is visible.
    */
   public static boolean isTargetVisible(Viewport target) {
      if (target.isHidden()) {
         return false;
      } else {
         float x = target.getCenterX();
         float y = target.getCenterY();
         float clipLeft = -10.0F;
         float clipRight = GameManager.screenWidth + 20;
         float clipTop = -10.0F;
         float left = x - target.getScaledWidth() / 2.0F;
         float right = x + target.getScaledWidth() / 2.0F;
         float top = y - target.getHeight() / 2.0F;
         float bottom = y + target.getHeight() / 2.0F;
         return left > clipLeft && right < clipRight && top >= clipTop && bottom - GameManager.screenHeight < 5.0F;
      }
   }

   /**
    * Checks whether the active target is still registered, using the same matching rules as
    * pruneTargets, except that Point targets compare centre x and y.
    */
   public static boolean isTargetInCrosshair() {
      for (int i = 0; i < targets.size(); i++) {
         if (!(targets.get(i) instanceof Point)) {
            if (activeTarget != null && activeTarget.toString().equals(targets.get(i).toString())) {
               return true;
            }
         } else if (activeTarget != null
            && activeTarget.getCenterX() == targets.get(i).getCenterX()
            && activeTarget.getCenterY() == targets.get(i).getCenterY()) {
            return true;
         }
      }

      return false;
   }

   public static void switchTarget(Viewport target) {
      selectTarget(target);
      GameManager.setPointerPosition(activeTarget.getCenterX(), activeTarget.getCenterY());
   }

   public static void updateLastTarget(int index) {
      // The first match sets lastTarget; later ones replace it only when further left. Example:
      // with lastTarget at x 300, a match at 250 switches and one at 350 does not.
      if (lastTarget == null) {
         lastTarget = targets.get(index);
         switchTarget(targets.get(index));
      } else if (lastTarget.getCenterX() > targets.get(index).getCenterX()) {
         switchTarget(targets.get(index));
         lastTarget = targets.get(index);
      }
   }

   public static void consumeSwitch(int index) {
      // A one-shot switch: clearing the flag here means only the first match in a pass uses it.
      if (SceneRenderer.useAltRender) {
         SceneRenderer.useAltRender = false;
         switchTarget(targets.get(index));
         lastTarget = targets.get(index);
      }
   }

   public static void aimAt(int direction) {
      if (targets == null) {
         targets = new ObjectList<>();
      }

      Viewport closestTarget = activeTarget;
      boolean found = false;
      int tolerance = 0;

      // Widen the search sector step by step until a target is found
      while (!found) {
         Cursor<Viewport> iter = targets.iterator();
         Point ref = new Point();
         Point target = new Point();
         float closestDist = Float.MAX_VALUE;

         while (iter.advance()) {
            Viewport candidate = iter.getCurrent();
            // Candidates must also be visible; distance is measured from the selection's centre,
            // or the screen centre when nothing is selected. With no hit, closestTarget is still
            // the old selection and is selected again.
            if (isInSector(candidate, activeTarget, direction, tolerance) && isTargetVisible(candidate)) {
               if (activeTarget != null) {
                  ref.x = activeTarget.getCenterX();
                  ref.y = activeTarget.getCenterY();
               } else {
                  ref.x = GameManager.screenWidth / 2;
                  ref.y = GameManager.screenHeight / 2;
               }

               target.x = candidate.getCenterX();
               target.y = candidate.getCenterY();
               float dist = MathUtil.pointDistance(target, ref);
               if (dist < closestDist) {
                  found = true;
                  closestDist = dist;
                  closestTarget = candidate;
               }
            }
         }

         Log.log(tolerance + "\t value of i");
         if (tolerance > 4) {
            break;
         }

         tolerance++;
      }

      selectTarget(closestTarget);
   }

   public static void aimInDirection(int direction) {
      if (targets == null) {
         targets = new ObjectList<>();
      }

      boolean found = false;

      int tolerance = 0;
      // The same widening search as aimAt but without the visibility filter, so off-screen targets
      // qualify; the winner goes into currentTarget, which keeps its old value if no pass finds
      // one.
      while (!found) {
         Cursor<Viewport> iter = targets.iterator();
         Point ref = new Point();
         Point target = new Point();
         float closestDist = Float.MAX_VALUE;

         while (iter.advance()) {
            Viewport candidate = iter.getCurrent();
            if (isInSector(candidate, activeTarget, direction, tolerance)) {
               if (activeTarget != null) {
                  ref.x = activeTarget.getCenterX();
                  ref.y = activeTarget.getCenterY();
               } else {
                  ref.x = GameManager.screenWidth / 2;
                  ref.y = GameManager.screenHeight / 2;
               }

               target.x = candidate.getCenterX();
               target.y = candidate.getCenterY();
               float dist = MathUtil.pointDistance(target, ref);
               if (dist < closestDist) {
                  currentTarget = candidate;
                  closestDist = dist;
                  found = true;
               }
            }
         }

         if (tolerance > 4) {
            break;
         }

         tolerance++;
      }

      // An off-screen pick starts a sweep unless one is already locked, and turnDirection records
      // which side of the reference x it lies on; a visible pick is selected directly.
      if (currentTarget != null && !isTargetVisible(currentTarget) && !targetLocked) {
         float fromX = activeTarget != null ? activeTarget.getCenterX() : GameManager.screenWidth / 2;
         if (fromX > currentTarget.getCenterX()) {
            turnDirection = -1;
         } else {
            turnDirection = 1;
         }

         startLaunch();
      } else if (currentTarget != null) {
         selectTarget(currentTarget);
      }
   }

   /**
    * The angle runs from the reference to the target centre. Base sectors are 114: 45 to 135, 115:
    * 225 to 315, 116: 135 to 225, 117: below 45 or above 315, each edge moved outward 8 degrees
    * per tolerance step; at tolerance 5 the sectors for 114 and 116 share 95 to 175.
    */
   public static boolean isInSector(Viewport target, Viewport ref, int direction, int tolerance) {
      float refX = GameManager.screenWidth / 2;
      float refY = GameManager.screenHeight / 2;
      if (ref != null) {
         refX = ref.getCenterX();
         refY = ref.getCenterY();
      }

      // The reference itself, or any target sharing its centre, never lies in a sector, so aiming
      // cannot pick the current selection again.
      if (ref != target && (ref == null || ref.getCenterX() != target.getCenterX() || ref.getCenterY() != target.getCenterY())) {
         switch (direction) {
            case 114:
               float angle = MathUtil.normalizeAngle((float)MathUtil.angleBetween(refX, refY, target.getCenterX(), target.getCenterY()));
               return angle >= 45.0F - tolerance * 8.0F && angle < 135.0F + tolerance * 8.0F;
            case 115:
               float angle2 = MathUtil.normalizeAngle((float)MathUtil.angleBetween(refX, refY, target.getCenterX(), target.getCenterY()));
               return angle2 >= 225.0F - tolerance * 8.0F && angle2 < 315.0F + tolerance * 8.0F;
            case 116:
               float angle3 = MathUtil.normalizeAngle((float)MathUtil.angleBetween(refX, refY, target.getCenterX(), target.getCenterY()));
               return angle3 >= 135.0F - tolerance * 8.0F && angle3 < 225.0F + tolerance * 8.0F;
            case 117:
               float angle4 = MathUtil.normalizeAngle((float)MathUtil.angleBetween(refX, refY, target.getCenterX(), target.getCenterY()));
               return angle4 < 45.0F + tolerance * 8.0F || angle4 > 315.0F - tolerance * 8.0F;
            default:
               return false;
         }
      } else {
         return false;
      }
   }
}
