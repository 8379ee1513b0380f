/*
 * Simulates one basketball player per instance: its position, per-tick speed, facing, mode and
 * possession, advanced by update() once per tick. update moves the player, then decides whether to
 * contest the ball, keeps a held ball on the player and lets AI holders shoot or pass. AI players
 * steer through updateDirection and moveTowards, while the selected player moves by its current
 * speed, set through the public setters. A throw picks a target in determineBallTarget and refills
 * the game's shared ball-flight coordinate Vector, either as a pass or shot path in planPassPath
 * or as a user free-shot arc in planFreeShot. AI players must stay in a restriction rectangle;
 * leaving it puts them in mode 2 until updateDirection finds them inside again, and draw picks the
 * sprite frame from ticks, facing and throw state.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player {
   /**
    * Position of this player in the array teamPlayersOf returns for its team; pickPassTarget
    * indexes its distance arrays with it and findNearbyTeammate scans only higher positions, so it
    * has to match that array.
    */
   private int index;
   /**
    * Number drawn above the player while it holds the ball.
    */
   private int number;
   private int x;
   private int y;
   /**
    * Pixels added to x by move() each tick; set by setVelocity, moveWithCollision or setSpeed, and
    * zeroed when a move would leave the allowed area.
    */
   private int speedX;
   private int speedY;
   /**
    * 1 is logged as assaulter and drawn in a second colour; any other value counts as defender.
    */
   private int type;
   private int team;
   private boolean hasBall;
   private boolean throwing;
   /**
    * Value of ticks when throwing last turned on; update clears throwing once more than 3 ticks
    * have passed, and draw picks throw frames from the difference.
    */
   private int throwTime;
   /**
    * 0 attack, 1 defence, 2 return to the restriction rectangle, as toString labels them;
    * updateDirection throws on any other value.
    */
   private int mode;
   /**
    * Local clock, raised once at the start of each update; possession, throw timing and walk
    * animation are all measured against it.
    */
   private int ticks;
   /**
    * ticks value when this player last received the ball; other players wait more than 10 ticks
    * after it before contesting, and considerShot passes once more than 20 ticks have gone by.
    */
   private int lastPossessionTime;
   /**
    * Facing 0 to 7, 0 up and clockwise in 45 degree steps, or -1; lastDirection keeps the latest
    * value other than -1, and determineBallTarget reads it from the ball owner to aim user throws.
    */
   private int direction;
   public int lastDirection;
   /**
    * Area an AI player must stay in, stored as edges rather than width and height; the whole
    * player box must fit inside. The selected player ignores it and is held to the 550 by 350
    * field instead.
    */
   private int restrLeft;
   private int restrTop;
   private int restrRight;
   private int restrBottom;
   private final BasketballGame game;
   
   /**
    * Speeds, mode, ticks and flags start at Java's zero defaults, so a new player is in mode 0 and
    * holds nothing; facing starts at 0.
    */
   public Player(BasketballGame game, int index, int number, int x, int y, int team, int type) {
      this.game = game;
      this.direction = 0;
      this.lastDirection = 0;
      this.index = index;
      this.number = number;
      this.x = x;
      this.y = y;
      this.team = team;
      this.type = type;
   }
   
   /**
    * Reuses the object for a new placement: motion, throw and ball flags are cleared, while mode,
    * ticks, facing, possession time and restriction rectangle keep their old values. hasBall is
    * cleared directly, so the game's ball owner is not touched.
    */
   public void reset(int index, int number, int x, int y, int team, int type) {
      this.index = index;
      this.number = number;
      this.x = x;
      this.y = y;
      this.team = team;
      this.type = type;
      this.speedX = 0;
      this.speedY = 0;
      this.throwing = false;
      this.hasBall = false;
   }
  
   /**
    * Debug text handed to log calls; a mode outside 0 to 2 prints no label.
    */
   public String toString() {
      StringBuffer buffer = new StringBuffer(super.toString());
      buffer.append("\nX=").append(this.getX()).append(";Y=").append(this.getY());
      buffer.append("\nspeedX=").append(this.speedX).append(";speedY=").append(this.speedY);
      buffer.append(";player type=");
      if (this.type == 1) {
         buffer.append("assaulter");
      } else {
         buffer.append("defender");
      }
      
      buffer.append(";direction=").append(this.getDirection());
      buffer.append(";TeamNo=").append(this.getTeam()).append(";hasBall=").append(this.hasBall());
      int mode = this.getMode();
      buffer.append(";playerMode=");
      if (mode == 0) {
         buffer.append("attack");
      } else if (mode == 1) {
         buffer.append("defence");
      } else if (mode == 2) {
         buffer.append("return to restr rect");
      }
      
      buffer.append("\nRestr rect:").append(this.restrLeft).append(":").append(this.restrTop).append(":").append(this.restrRight).append(":").append(this.restrBottom);
      return buffer.toString();
   }
   
   public int getMode() {
      return this.mode;
   }
   
   public void setMode(int mode) {
      this.mode = mode;
   }
   
   /**
    * Difficulty 0 gives 4, 2 gives 6 and anything else 5, then the team slowedTeamOf reports loses
    * 2, so the result is 2 to 6; e.g. difficulty 2 on the slowed team gives 4.
    */
   private int getMaxSpeedX(int difficulty) {
      int speed;
      if (difficulty == 0) {
         speed = 4;
      } else if (difficulty == 2) {
         speed = 6;
      } else {
         speed = 5;
      }
      
      if (this.getTeam() == BasketballGame.slowedTeamOf(this.game)) {
         speed -= 2;
      }
      
      return speed;
   }
   
   /**
    * Same table as getMaxSpeedX, kept as the separate y limit that setVelocity and moveTowards
    * use.
    */
   private int getMaxSpeedY(int difficulty) {
      int speed;
      if (difficulty == 0) {
         speed = 4;
      } else if (difficulty == 2) {
         speed = 6;
      } else {
         speed = 5;
      }
      
      if (this.getTeam() == BasketballGame.slowedTeamOf(this.game)) {
         speed -= 2;
      }
      
      return speed;
   }
   
   /**
    * Each axis speed is that axis limit times the given component; moveInDirection passes -1, 0 or
    * 1, so at difficulty 1 on an unslowed team direction 7 gives a speed of (-5, -5).
    */
   public void setVelocity(int dirX, int dirY) {
      int base = 0;
      this.speedX = this.getMaxSpeedX(this.game.getDifficulty()) * dirX;
      if (Math.abs(this.speedX) > 10) {
         this.speedX = base + 10 * dirX;
      }
      
      this.speedY = this.getMaxSpeedY(this.game.getDifficulty()) * dirY;
      if (Math.abs(this.speedY) > 10) {
         this.speedY = base + 10 * dirY;
      }
      
   }
   
   /**
    * AI decision when asked: a holder passes at once, anyone else tries to take the ball.
    */
   public void think() {
      if (this.hasBall()) {
         this.makePass();
      } else {
         this.chooseAction();
      }
      
   }
   
   /**
    * Ends with setHasBall(takeBall) on every path except a foul, so an attempt that does not win
    * the ball also clears this player's own flag; passing false there leaves the game's ball owner
    * and ball state untouched.
    */
   private void chooseAction() {
      Player owner = this.game.getBallOwner();
      boolean takeBall = false;
      if (this.isNearBall()) {
         // Against a holding opponent, random(3) == 0 starts an attempt. A second random(3) == 0
         // turns it into a foul with no change of possession; otherwise it is a steal. The else
         // covers no owner, an owner not holding, or a teammate owner, who lets the ball go.
         if (owner != null && owner.hasBall() && owner.getTeam() != this.getTeam()) {
            if (BasketballGame.random(3) == 0) {
               if (BasketballGame.random(3) == 0) {
                  BasketballGame.foulOf(this.game, this, owner);
                  return;
               }
               
               owner.setHasBall(false);
               takeBall = true;
            }
         } else if (BasketballGame.random(3) == 0) {
            if (owner != null) {
               owner.setHasBall(false);
            }

            takeBall = true;
         }
      }

      this.setHasBall(takeBall);
   }
   
   /**
    * Players in mode 2 never count as near. Otherwise the ball point is near when its distanceSq
    * to the closest corner of the player box is under 20, or when the ball rectangle overlaps the
    * player box trimmed by 3 px on each side and 4 px at top and bottom.
    */
   private boolean isNearBall() {
      if (this.getMode() == 2) {
         return false;
      } else {
         int ballX = this.game.getBallX();
         int ballY = this.game.getBallY();
         int[] corner = this.nearestCornerTo(ballX, ballY);
         return BasketballGame.distanceSq(corner[0], corner[1], this.game.getBallX(), this.game.getBallY()) < 20 || BasketballGame.intersects(this.getX() + 3, this.getY() + 4, BasketballGame.getPlayerWidth() - 6, BasketballGame.getPlayerHeight() - 8, ballX, ballY, BasketballGame.getBallWidth(), BasketballGame.getBallHeight());
      }
   }
   
   /**
    * Called each tick for an AI holder. Within distanceSq 10000 of the basket a random(5) roll of
    * 0 shoots without jumping; failing that, it passes once possession has lasted over 20 ticks or
    * on a random(20) roll of 0. Example: holding since tick 40, at tick 61 the difference is 21
    * and the player passes.
    */
   private void considerShot() {
      int[] basket = this.getTargetPosition();
      int distance = BasketballGame.distanceSq(basket[0], basket[1], this.getX(), this.getY());
      int shotDistance = 10000;
      int holdLimit = 20;
      if (distance < shotDistance && BasketballGame.random(5) == 0) {
         this.attackBasket(false);
      } else if (this.ticks - this.getLastPossessionTime() > holdLimit || BasketballGame.random(holdLimit) == 0) {
         this.makePass();
      }
      
   }
   
   /**
    * throwBall does nothing without the ball, yet the shot type and throwing flag are still set
    * afterwards; type 1 needs both a requested jump and canJump. Only a jump starts the throw
    * animation, because setThrowing records throwTime.
    */
   public void attackBasket(boolean shouldJump) {
      BasketballGame.log("attackEnemyBasket(); shouldJump = " + shouldJump);
      this.throwBall(1);
      if (shouldJump && this.game.canJump()) {
         BasketballGame.setShotTypeOf(this.game, 1);
      } else {
         BasketballGame.setShotTypeOf(this.game, 0);
      }
      
      this.setThrowing(shouldJump);
   }
   
   /**
    * Target type 0 is a pass to a teammate.
    */
   private void makePass() {
      BasketballGame.log("makePass()");
      this.throwBall(0);
   }
   
   /**
    * setHasBall(false) clears only this player's flag and leaves the game's ball owner set, which
    * determineBallTarget relies on to read the thrower's position and facing. A user free shot
    * builds its own arc; every other throw first records the current ball position as start,
    * because planPassPath reads it back through getBallStartX and getBallStartY.
    */
   private void throwBall(int targetType) {
      if (this.hasBall()) {
         BasketballGame.log("throwing ball ");
         this.setHasBall(false);
         this.game.setBallState(BasketballGame.getBallStateFlying());
         this.game.setBallTargetType(targetType);
         this.game.setFlightStep(0);
         if (targetType == 1 && this.game.getGameState() == BasketballGame.STATE_FREE_SHOOT && BasketballGame.isUserFreeShootOf(this.game)) {
            this.planFreeShot();
         } else {
            this.game.setBallStart(this.game.getBallX(), this.game.getBallY(), this.game.getBallZ());
            int[] target = this.determineBallTarget(targetType);
            this.game.setBallTarget(target[0], target[1], target[2]);
            this.planPassPath(targetType);
         }
      }
   }
   
   /**
    * Identity check against the game's selected player; the selected player skips AI steering, AI
    * shooting and the restriction rectangle.
    */
   private boolean isSelectedPlayer() {
      return this == this.game.getSelectedPlayer();
   }
   
   /**
    * prepareFreeShootOf runs before the team check, so it also runs when the exception is thrown.
    * The arc starts at the free shooter's x and half a player height below its y, then takes 10
    * rising steps and 10 mirrored ones, all driven by the game's shot power, angle and table
    * values.
    */
   private void planFreeShot() {
      BasketballGame.prepareFreeShootOf(this.game);
      if (this.getTeam() != BasketballGame.userTeamOf(this.game)) {
         throw new IllegalStateException("Method planFreeShot() should be invoked only for User team !");
      } else {
         Player shooter = this.game.getFreeShooter();
         int shooterX = shooter.getX();
         int shooterY = shooter.getY();
         int side;
         if (BasketballGame.shootSideOf(this.game) == 0) {
            side = -1;
         } else {
            side = 1;
         }
         
         int steps = 20;
         int halfHeight = BasketballGame.getPlayerHeight() / 2;
         int startX = shooterX;
         int startY = shooterY + halfHeight;
         int startZ = 10;
         // The game's shared Vector is cleared and refilled here; when points are trimmed below, a
         // new Vector replaces it instead.
         Vector coords = this.game.getBallFlyingCoordinates();
         coords.removeAllElements();
         BasketballGame.log("Actual size of BallFlyingCoordinates before adding elements = " + coords.size());
         coords.addElement(new int[]{startX, startY, startZ});
         int power = BasketballGame.shootPowerOf(this.game);
         int angle = BasketballGame.shootAngleOf(this.game);
         int divisor = 1;
         int lowZ = 10;
         int pointX = startX;
         int pointY = startY;

         int step;
         int z;
         // Each step adds an x move that grows with the step number, so positions spread out
         // quadratically; e.g. power 100 with a table value of 1000 moves x by 10 at step 1 and 20
         // more at step 2, reaching 30. y follows the total x offset scaled by the dy table value
         // over 1000, and only steps 9 and 10 are lifted to height 50.
         for(step = 1; step <= steps / 2; ++step) {
            if (step != steps / 2 && step != steps / 2 - 1) {
               z = lowZ;
            } else {
               z = 50;
            }

            pointX += side * (power * step * BasketballGame.shootDxTableOf(this.game)[angle] / (1000 * (steps / 2) * divisor));
            pointY = startY + side * (int) ((startX - pointX) * BasketballGame.shootDyTableOf(this.game)[angle] / 1000L);
            BasketballGame.log("Adding point to BallFlyingCoordinatesForUserFreeShoot i=" + step + " [" + pointX + ":" + pointY + ":" + z + "]");
            coords.addElement(new int[]{pointX, pointY, z});
         }

         // the descending half mirrors the ascending half around the peak
         int peakX = pointX;

         // Step s copies the point at index 20 - s, so step 11 mirrors step 9 and step 20 mirrors
         // the start; x is reflected about the peak as 2 * peakX - x and y is kept, so the path
         // ends at the start's y on the far side. Only step 11 is at height 50.
         for(step = steps / 2 + 1; step <= steps; ++step) {
            if (step == steps / 2 + 1) {
               z = 50;
            } else {
               z = lowZ;
            }

            int[] mirrored = (int[])coords.elementAt(steps / 2 - (step - steps / 2));
            int mirroredX = peakX - mirrored[0] + peakX;
            int mirroredY = mirrored[1];
            BasketballGame.log("Adding point to BallFlyingCoordinatesForUserFreeShoot i=" + step + " [" + mirroredX + ":" + mirroredY + ":" + z + "]");
            coords.addElement(new int[]{mirroredX, mirroredY, z});
         }

         // Finds the last leading index whose y is still greater than shooterY; the scan stops at
         // the first point whose y is at most shooterY, and later points are kept even if they
         // pass it again. With a positive half height the start point is always dropped.
         int maxIdxToRemove = -1;

         for(int i = 0; i < coords.size(); ++i) {
            int pointYAt = ((int[])coords.elementAt(i))[1];
            if (pointYAt <= shooterY) {
               break;
            }

            maxIdxToRemove = i;
         }

         BasketballGame.log("maxIdxToRemove= " + maxIdxToRemove);
         BasketballGame.log("flyingCoord.size() = " + coords.size());
         if (maxIdxToRemove != -1) {
            Vector trimmed = new Vector();
            // If every point lies past shooterY nothing would remain, so all points are kept
            // instead, each with half a player height taken off its y.
            if (maxIdxToRemove + 1 < coords.size()) {
               for(int i = maxIdxToRemove + 1; i < coords.size(); ++i) {
                  int[] point = (int[])coords.elementAt(i);
                  trimmed.addElement(point);
               }
            } else {
               for(int i = 0; i < coords.size(); ++i) {
                  int[] point = (int[])coords.elementAt(i);
                  int[] shifted = new int[]{point[0], point[1] - halfHeight, point[2]};
                  trimmed.addElement(shifted);
               }
            }

            BasketballGame.setBallFlyingCoordinatesOf(this.game, trimmed);
         } else {
            BasketballGame.setBallFlyingCoordinatesOf(this.game, coords);
         }

         BasketballGame.log("Actual size of BallFlyingCoordinates = " + this.game.getBallFlyingCoordinates().size());
      }
   }
   
   /**
    * Builds start, steps - 2 midpoints and end, with steps being distanceSq / 1500 clamped to 1 to
    * 20; e.g. a distanceSq of 22500 gives 15 steps, while 1 or 2 steps give just start and end.
    * Start and end both sit at height 0.
    */
   private void planPassPath(int targetType) {
      int startX = this.game.getBallStartX();
      int startY = this.game.getBallStartY();
      int startZ = 0;
      int endX = this.game.getBallTargetX();
      int endY = this.game.getBallTargetY();
      int endZ = 0;
      int stepLength = 1;
      int maxSteps = 20;
      int steps = stepLength * (BasketballGame.distanceSq(startX, startY, endX, endY) / 1500);
      if (steps == 0) {
         ++steps;
      }
      
      if (steps > maxSteps) {
         steps = maxSteps;
      }
      
      int peakZ = 50;
      int dx = endX - startX;
      int dy = endY - startY;
      int dz = endZ - startZ;
      Vector coords = this.game.getBallFlyingCoordinates();
      coords.removeAllElements();
      coords.addElement(new int[]{startX, startY, startZ});
      Vector midPoints = new Vector();
      // remainX and remainY start as start minus end and shrink toward zero; each midpoint is
      // start minus the remainder, so the first one computed lies next to the target and the last
      // next to the start, which is why they are added in reverse below.
      int remainX = -dx;
      int remainY = -dy;

      int i;
      int stepX;
      int stepY;
      int z;
      // For the first 3 * (steps - 1) / 6 iterations, which land closest to the target, a step is
      // max(i, 5) on x and max(i, 2) on y but never more than an even share of what remains, so
      // the ball moves in small steps near the target; later iterations take the even share, the
      // remainder divided by the points still to place.
      for(i = 0; i < steps - 2; ++i) {
         if (i < 3 * (steps - 1) / 6) {
            stepX = i;
            stepY = i;
            if (stepX < 5) {
               stepX = 5;
            }

            if (stepY < 2) {
               stepY = 2;
            }

            int evenStepX = Math.abs(remainX) / (steps - 1 - i);
            if (evenStepX < stepX) {
               stepX = evenStepX;
            }

            int evenStepY = Math.abs(remainY) / (steps - 1 - i);
            if (evenStepY < stepY) {
               stepY = evenStepY;
            }
         } else {
            stepX = Math.abs(remainX) / (steps - 1 - i);
            stepY = Math.abs(remainY) / (steps - 1 - i);
         }

         // height profile: a high arc, a low bounce, then on the ground
         int stepsLeft = steps - 2 - i;
         if (stepsLeft < steps / 6) {
            z = stepsLeft * peakZ / (steps / 6);
         } else if (stepsLeft == steps / 6) {
            z = peakZ;
         } else if (stepsLeft < 2 * steps / 6) {
            z = (2 * steps / 6 - stepsLeft) * peakZ / (steps / 6);
         } else if (stepsLeft == 2 * steps / 6) {
            z = 0;
         } else if (stepsLeft < 3 * steps / 6) {
            z = (stepsLeft - 2 * steps / 6) * 16 / (steps / 6);
         } else if (stepsLeft == 3 * steps / 6) {
            z = 16;
         } else if (stepsLeft < 4 * steps / 6) {
            z = (4 * steps / 6 - stepsLeft) * 16 / (steps / 6);
         } else {
            z = 100;
         }

         // Signs are applied after sizing, so the remainder always moves toward zero; a remainder
         // already at zero gets a step of 0, as its even share is 0.
         if (remainX > 0) {
            stepX = -stepX;
         }

         if (remainY > 0) {
            stepY = -stepY;
         }

         remainX += stepX;
         remainY += stepY;
         midPoints.addElement(new int[]{startX - remainX, startY - remainY, z});
      }

      for(i = midPoints.size() - 1; i >= 0; --i) {
         coords.addElement(midPoints.elementAt(i));
      }

      // Ends exactly on the target at height 0 whatever remainder the integer steps left.
      coords.addElement(new int[]{endX, endY, endZ});
      // A missed shot, flagged off target by determineBallTarget, gets 10 extra ground points: six
      // moving 6 px per step in y and 1 px sideways, the first repeating the end point, then two
      // at y + 27 and + 24, then two at + 27 and + 30, drifting up to 9 px sideways. The drift is
      // negative when the target x is below 275.
      if (targetType == 1 && !BasketballGame.isShotOnTargetOf(this.game)) {
         int side = 1;
         if (endX < 275) {
            side = -1;
         }

         for(int k = 0; k < 6; ++k) {
            coords.addElement(new int[]{endX + side * k, endY + 6 * k, endZ});
         }

         for(int k = 1; k < 3; ++k) {
            coords.addElement(new int[]{endX + side * (5 + k), endY + 30 - 3 * k, endZ});
         }

         for(int k = 1; k < 3; ++k) {
            coords.addElement(new int[]{endX + side * (7 + k), endY + 30 - 6 + 3 * k, endZ});
         }
      }

   }
   
   /**
    * Reads position and facing from the game's ball owner, not from this, and first marks the shot
    * on target; only the random miss below clears that flag. The try block turns any exception,
    * including the one for an unknown target type, into a printed message, and the method then
    * returns whatever target was set so far, possibly null.
    */
   private int[] determineBallTarget(int targetType) {
      int[] target = null;

      try {
         BasketballGame.setShotOnTargetOf(this.game, true);
         int ownerDirection = this.game.getBallOwner().lastDirection;
         int ownerX = this.game.getBallOwner().getX();
         int ownerY = this.game.getBallOwner().getY();
         if (targetType == 1) {
            target = this.getTargetPosition();
            // For a user shot outside auto play, the real basket is kept only when the owner faces
            // its side: facing 1 to 3 with the basket x above 275, or 5 to 7 with it below 275.
            // Any other facing, 0 and 4 included, sends the ball 180 px along lastDirection; e.g.
            // facing 1 from (100, 200) aims at (280, 20).
            if (!BasketballGame.isAutoPlayOf(this.game) && BasketballGame.userTeamOf(this.game) == this.game.getBallOwner().getTeam() && (ownerDirection != 1 && ownerDirection != 2 && ownerDirection != 3 || target[0] <= 275) && (ownerDirection != 5 && ownerDirection != 6 && ownerDirection != 7 || target[0] >= 275)) {
               BasketballGame.setShotOnTargetOf(this.game, true);
               if (ownerDirection == 7 || ownerDirection == 0 || ownerDirection == 1) {
                  ownerY -= 180;
               }

               if (ownerDirection == 3 || ownerDirection == 4 || ownerDirection == 5) {
                  ownerY += 180;
               }

               if (ownerDirection == 5 || ownerDirection == 6 || ownerDirection == 7) {
                  ownerX -= 180;
               }

               if (ownerDirection == 1 || ownerDirection == 2 || ownerDirection == 3) {
                  ownerX += 180;
               }

               target[0] = ownerX;
               target[1] = ownerY;
            } else {
               int distance = BasketballGame.distanceSq(this.getX(), this.getY(), target[0], target[1]);
               int signX = BasketballGame.random(3);
               int signY = BasketballGame.random(3);
               // A random(4) roll of 0, or a basket farther than distanceSq 206 squared, makes a
               // miss: x moves 10 px and y a player height, each way picked by pow(-1, random(3)),
               // and y then moves 5 more.
               if (BasketballGame.random(4) == 0 || distance > BasketballGame.pow(206, 2)) {
                  BasketballGame.setShotOnTargetOf(this.game, false);
                  target[0] += BasketballGame.pow(-1, signX) * 10;
                  target[1] = target[1] + BasketballGame.pow(-1, signY) * BasketballGame.getPlayerHeight() + 5;
               }

               if (!BasketballGame.isAutoPlayOf(this.game)) {
                  // Outside auto play the target is pulled toward the owner by a tenth of its
                  // offset on both axes until the x offset is within 200, which marks the shot on
                  // target again; e.g. an x offset of 300 becomes 270, 243, 218 and then 196.
                  while(target[0] - ownerX > 200 || target[0] - ownerX < -200) {
                     BasketballGame.setShotOnTargetOf(this.game, true);
                     target[0] = ownerX + 9 * (target[0] - ownerX) / 10;
                     target[1] = ownerY + 9 * (target[1] - ownerY) / 10;
                  }
               }
            }
         } else {
            if (targetType != 0) {
               throw new IllegalStateException("Unknown target type for ball: " + targetType);
            }

            // For the user team outside auto play the pass must go roughly along the owner's
            // facing; otherwise the ball is sent 180 px along the facing, as for shots.
            target = this.pickPassTarget();
            if (!BasketballGame.isAutoPlayOf(this.game) && BasketballGame.userTeamOf(this.game) == this.game.getBallOwner().getTeam()) {
               int dx = target[0] - ownerX;
               int dy = target[1] - ownerY;
               int stepX = 1;
               int stepY = 1;
               // The offset is snapped to one of 8 directions with integer division: horizontal
               // when dy is 0 or |dx| is at least twice |dy|, vertical when |dy| is at least twice
               // |dx|, diagonal otherwise. E.g. (30, -10) gives 2, (10, -15) gives 1, and a zero
               // offset counts as 2.
               if (dy != 0 && Math.abs(dx) / Math.abs(dy) < 2) {
                  if (dx == 0 || Math.abs(dy) / Math.abs(dx) >= 2) {
                     stepX = 0;
                  }
               } else {
                  stepY = 0;
               }

               if (dx < 0) {
                  stepX = -stepX;
               }

               if (dy < 0) {
                  stepY = -stepY;
               }

               // direction of the pass: 0 is up, then clockwise in 45 degree steps
               int passDirection = 0;
               if (stepY == 0) {
                  if (stepX < 0) {
                     passDirection = 6;
                  } else {
                     passDirection = 2;
                  }
               } else if (stepY < 0) {
                  if (stepX < 0) {
                     passDirection = 7;
                  } else if (stepX == 0) {
                     passDirection = 0;
                  } else {
                     passDirection = 1;
                  }
               } else if (stepY > 0) {
                  if (stepX < 0) {
                     passDirection = 5;
                  } else if (stepX == 0) {
                     passDirection = 4;
                  } else {
                     passDirection = 3;
                  }
               }

               // the pass is allowed along the owner's direction or one step to either side
               boolean inFront = false;
               int checkedDirection = ownerDirection;

               // checkedDirection rotates through all 8 values, so k = 0 tests the facing itself,
               // k = 1 one step clockwise and k = 7 one step anticlockwise; e.g. facing 0 accepts
               // 7, 0 and 1.
               for(int k = 0; k < 8; ++k) {
                  if ((k <= 1 || k == 7) && passDirection == checkedDirection) {
                     inFront = true;
                  }

                  checkedDirection = (checkedDirection + 1) % 8;
               }

               if (!inFront) {
                  if (ownerDirection == 7 || ownerDirection == 0 || ownerDirection == 1) {
                     ownerY -= 180;
                  }

                  if (ownerDirection == 3 || ownerDirection == 4 || ownerDirection == 5) {
                     ownerY += 180;
                  }

                  if (ownerDirection == 5 || ownerDirection == 6 || ownerDirection == 7) {
                     ownerX -= 180;
                  }

                  if (ownerDirection == 1 || ownerDirection == 2 || ownerDirection == 3) {
                     ownerX += 180;
                  }

                  target[0] = ownerX;
                  target[1] = ownerY;
               } else {
                  // Even inside the allowed cone the pass is pulled in by tenths until its x
                  // offset is at most 200.
                  while(target[0] - ownerX > 200 || target[0] - ownerX < -200) {
                     target[0] = ownerX + 9 * (target[0] - ownerX) / 10;
                     target[1] = ownerY + 9 * (target[1] - ownerY) / 10;
                  }
               }
            }
         }

         // now and then the ball goes out across the nearest field edge
         if (BasketballGame.random(10) == 0) {
            BasketballGame.log("************************************ Ball is out of field !!!!");
            int margin = 3;
            int left = 0;
            int right = 550;
            int top = 0;
            int bottom = 350;
            int toLeft = Math.abs(left - target[0]);
            int toRight = Math.abs(right - target[0]);
            int toTop = Math.abs(top - target[1]);
            int toBottom = Math.abs(bottom - target[1]);
            BasketballGame.log("************************************ 2");
            int min = Math.min(Math.min(toLeft, toRight), Math.min(toTop, toBottom));
            if (min == toLeft) {
               target[0] = left - margin;
            } else if (min == toRight) {
               target[0] = right + margin;
            } else if (min == toTop) {
               target[1] = top - margin;
            } else {
               target[1] = bottom + margin;
            }

            BasketballGame.log("************************************ 3");
            target[2] = 10;
         }

         BasketballGame.log("determingTargetForBall: targetType = " + targetType + "; targCoord = [" + target[0] + ":" + target[1] + ":" + target[2] + "]");
         BasketballGame.setDeterminingTargetOf(this.game, false);
      } catch (Exception e) {
         System.out.println("BBB " + e);
      }

      return target;
   }
   
   /**
    * If no teammate is closer to the basket than this player, passes to the teammate nearest the
    * basket; otherwise, among those closer to the basket, picks the one nearest this player.
    * Example: this player at distanceSq 900 from the basket, A at 400 but far away, B at 600 and
    * close by: B is chosen. The returned height is 10.
    */
   private int[] pickPassTarget() {
      Player[] teammates = BasketballGame.teamPlayersOf(this.game, this.getTeam());
      int[] basket = this.getTargetPosition();
      int bestIndex = 0;
      int bestDistance = Integer.MAX_VALUE;
      int ownIndex = this.getIndex();
      int ownX = this.getX();
      int ownY = this.getY();
      int[] toBasket = new int[teammates.length];
      int[] toSelf = new int[teammates.length];

      int i;
      Player mate;
      for(i = 0; i < teammates.length; ++i) {
         mate = teammates[i];
         toBasket[i] = BasketballGame.distanceSq(basket[0], basket[1], mate.getX(), mate.getY());
         toSelf[i] = BasketballGame.distanceSq(ownX, ownY, mate.getX(), mate.getY());
      }

      // Own entry is looked up by own index, which therefore has to match this player's place in
      // the teammates array.
      int ownToBasket = toBasket[ownIndex];
      boolean closestToBasket = true;

      for(i = 0; i < teammates.length; ++i) {
         if (i != ownIndex && toBasket[i] < ownToBasket) {
            closestToBasket = false;
            break;
         }
      }

      if (!closestToBasket) {
         int nearest = Integer.MAX_VALUE;
         int found = -1;

         for(i = 0; i < teammates.length; ++i) {
            if (i != ownIndex && toBasket[i] < ownToBasket && toSelf[i] < nearest) {
               nearest = toSelf[i];
               found = i;
            }
         }

         if (found != -1) {
            mate = teammates[found];
            return new int[]{mate.getX(), mate.getY(), 10};
         } else {
            return this.nearestTeammateTarget();
         }
      } else {
         return this.nearestTeammateTarget();
      }
   }
   
   /**
    * Picks the teammate other than this with the smallest distanceSq to the basket; ties keep the
    * earlier index, and with no other player index 0 is returned.
    */
   private int[] nearestTeammateTarget() {
      Player[] teammates = BasketballGame.teamPlayersOf(this.game, this.getTeam());
      int[] basket = this.getTargetPosition();
      int bestIndex = 0;
      int bestDistance = Integer.MAX_VALUE;

      for(int i = 0; i < teammates.length; ++i) {
         Player mate = teammates[i];
         if (mate != this) {
            int distance = BasketballGame.distanceSq(basket[0], basket[1], mate.getX(), mate.getY());
            if (distance < bestDistance) {
               bestDistance = distance;
               bestIndex = i;
            }
         }
      }

      return new int[]{teammates[bestIndex].getX(), teammates[bestIndex].getY(), 10};
   }
   
   /**
    * The basket this team aims at: basketIndexOf maps the team to an index and basketPositionOf
    * gives its coordinates; used as the shot target and as the reference for passes and movement.
    */
   private int[] getTargetPosition() {
      int basketIndex = BasketballGame.basketIndexOf(this.game, this.getTeam());
      int[] position = BasketballGame.basketPositionOf(this.game, basketIndex);
      return position;
   }
   
   /**
    * ticks advances first, then movement, then contesting, so possession checks see the new clock
    * and position. A player who wins the ball in chooseAction already carries it below and, if AI,
    * may shoot or pass before the tick ends.
    */
   public void update() {
      ++this.ticks;
      boolean shouldMove = true;
      if (!this.isSelectedPlayer()) {
         shouldMove = this.updateDirection();
      }

      if (shouldMove) {
         this.move();
      }

      Player owner = this.game.getBallOwner();
      boolean chooseAction = false;
      int ballState = this.game.getBallState();
      int targetType = this.game.getBallTargetType();
      // Contesting waits out a grace period of more than 10 ticks after the owner's last pickup;
      // e.g. a catch at tick 100 can be challenged from tick 111. An opponent's ball or a flying
      // pass triggers it, but a teammate owner overrides both: still held means no contest,
      // released means contest.
      if (owner != null && owner != this && this.ticks - owner.getLastPossessionTime() > 10) {
         if (owner.getTeam() != this.getTeam()) {
            chooseAction = true;
         }

         if (ballState == BasketballGame.getBallStateFlying() && targetType != 1) {
            chooseAction = true;
         }

         if (owner.getTeam() == this.getTeam()) {
            if (owner.hasBall()) {
               chooseAction = false;
            } else {
               chooseAction = true;
            }
         }
      }

      // A loose ball is contested at once, with no grace period and whatever the owner's team.
      if (ballState == BasketballGame.getBallStateLoose()) {
         chooseAction = true;
      }

      if (chooseAction) {
         this.chooseAction();
      }

      // The throw animation lasts until more than 3 ticks after throwTime.
      if (this.throwing() && this.ticks - this.getThrowTime() > 3) {
         this.setThrowing(false);
      }

      // The held ball follows the player's new position every tick; only AI holders decide here
      // whether to shoot or pass.
      if (this.hasBall()) {
         this.syncBallPosition();
         if (!this.isSelectedPlayer()) {
            this.considerShot();
         }
      }

   }
   
   /**
    * Returns false, so update skips move, when the player already stands exactly on its target; it
    * then only stops and turns to face the ball. Otherwise moveTowards sets the speed and it
    * returns true.
    */
   private boolean updateDirection() {
      boolean result = true;
      int chaseDistance = 5000;
      boolean followBall = false;
      int mode = this.getMode();
      int[] ball = new int[]{this.game.getBallX(), this.game.getBallY()};
      int[] target;
      if (mode == 2) {
         BasketballGame.log("updateDirectionByPlayerMode Player in PLAYER_MODE_RETURN_TO_RESTR_RECT");
         // A fresh random point is picked each tick inside the rectangle shrunk by one player
         // size, so the whole player fits at any of them; once inside, mode becomes 1, though this
         // tick still heads for the random point.
         target = BasketballGame.randomPointIn(this.restrLeft, this.restrTop, this.restrRight - BasketballGame.getPlayerWidth(), this.restrBottom - BasketballGame.getPlayerHeight());
         if (this.isWithinRestrRect()) {
            BasketballGame.log("updateDirectionByPlayerMode Player isPlayerWithinRestrictedRectangle() == true");
            BasketballGame.log("Player: " + this.toString());
            this.setMode(1);
         }
      } else if (mode == 0) {
         // In attack mode a player within distanceSq 5000 of a held ball heads for the basket;
         // otherwise it follows the ball.
         if (BasketballGame.distanceSq(this.getX(), this.getY(), this.game.getBallX(), this.game.getBallY()) <= chaseDistance && this.game.getBallOwner().hasBall()) {
            target = this.getTargetPosition();
         } else {
            target = ball;
            followBall = true;
         }
      } else {
         if (mode != 1) {
            throw new IllegalStateException("Unknown PLAYER MODE :" + mode);
         }

         target = ball;
         followBall = true;
      }

      // A loose ball overrides the mode's target for everyone not in mode 2; the check just below
      // only logs.
      if (this.game.getBallState() == BasketballGame.getBallStateLoose() && this.getMode() != 2) {
         if (this.getType() == 0 && this.game.getBallOwner().getTeam() != this.getTeam() && this.getIndex() == 1) {
            BasketballGame.log("Setting targ coord to ball: " + this.toString());
         }

         target = ball;
         followBall = true;
      }

      // moveTowards with move false only updates facing, so the speed stays 0.
      if (this.getX() == target[0] && this.getY() == target[1]) {
         this.setSpeed(0, 0);
         int[] faced = ball;
         this.moveTowards(faced[0], faced[1], false);
         BasketballGame.log("GOT TARGET: " + faced[0] + " " + faced[1] + ";PLAYER: " + this.toString());
         return false;
      } else {
         // Halving toward a nearby higher-index teammate only lasts when not following the ball,
         // since the ball-following code below replaces the target in every case.
         Player nearby = this.findNearbyTeammate();
         if (null != nearby) {
            target = new int[]{(nearby.getX() + target[0]) / 2, (nearby.getY() + target[1]) / 2};
         }

         // Ball followers keep a gap of 50 px when their own team owns the ball and 80 px
         // otherwise. Example: player at (100, 200), ball at (300, 150) owned by the other team
         // and outside the rectangle: the target is (220, 230).
         if (followBall) {
            int ballX = ball[0];
            int ballY = ball[1];
            int ownX = this.getX();
            int ownY = this.getY();
            int nearGap = 50;
            int farGap = 80;
            int gap;
            if (this.game.getBallOwner().getTeam() == this.getTeam()) {
               gap = nearGap;
            } else {
               gap = farGap;
            }

            // With the ball inside the rectangle, the teammate closest to it goes straight for it
            // and the others line up at its x, a gap above or below on their own side.
            if (this.isBallInRestrRect()) {
               if (this.isClosestToBall()) {
                  target = ball;
               } else {
                  int targetY = ownY < ballY ? ballY - gap : ballY + gap;
                  target = new int[]{ball[0], targetY};
               }
            } else {
               int targetX = ownX < ballX ? ballX - gap : ballX + gap;
               int targetY = ownY < ballY ? ballY - gap : ballY + gap;
               target = new int[]{targetX, targetY};
            }

            // While the game reports a chase, every follower goes straight to the ball.
            if (BasketballGame.isChasingBallOf(this.game)) {
               target = ball;
            }
         }

         this.moveTowards(target[0], target[1], true);
         return true;
      }
   }
   
   /**
    * A holder is always closest. Otherwise each teammate's nearest corner is measured to the ball
    * point and the first one with the smallest distance wins, so this player wins a tie only if it
    * comes first in the array.
    */
   private boolean isClosestToBall() {
      boolean closest = this.hasBall();
      if (!closest) {
         int ballX = this.game.getBallX();
         int ballY = this.game.getBallY();
         Player[] teammates = BasketballGame.teamPlayersOf(this.game, this.getTeam());
         int bestDistance = Integer.MAX_VALUE;
         Player nearest = this;

         for(int i = 0; i < teammates.length; ++i) {
            Player mate = teammates[i];
            int[] corner = mate.nearestCornerTo(ballX, ballY);
            int distance = BasketballGame.distanceSq(corner[0], corner[1], ballX, ballY);
            if (distance < bestDistance) {
               bestDistance = distance;
               nearest = mate;
            }
         }

         if (this == nearest) {
            closest = true;
         }

         return closest;
      } else {
         return closest;
      }
   }
   
   /**
    * The ball point is tested as a 1 by 1 box against the rectangle, whose width and height come
    * from its edges.
    */
   private boolean isBallInRestrRect() {
      return BasketballGame.intersects(this.game.getBallX(), this.game.getBallY(), 1, 1, this.restrLeft, this.restrTop, this.restrRight - this.restrLeft, this.restrBottom - this.restrTop);
   }
   
   /**
    * Only teammates with a higher index than this are checked, from the last down, and the first
    * within distanceSq 400 is returned; of two crowded teammates, only the lower-index one adjusts
    * its target.
    */
   private Player findNearbyTeammate() {
      int nearDistance = 400;
      int ownX = this.getX();
      int ownY = this.getY();
      int ownSpeedX = this.speedX;
      int ownSpeedY = this.speedY;
      Player[] teammates = BasketballGame.teamPlayersOf(this.game, this.getTeam());
      int ownIndex = this.getIndex();

      for(int i = teammates.length - 1; i > ownIndex; --i) {
         Player mate = teammates[i];
         if (BasketballGame.distanceSq(ownX, ownY, mate.getX(), mate.getY()) < nearDistance) {
            return mate;
         }
      }

      return null;
   }
   
   /**
    * Mode 2 players move freely even outside the rectangle. Any other player that steps out is put
    * back, stopped and, unless selected, switched to mode 2; the selected player is judged against
    * the whole field in isWithinRestrRect.
    */
   private void move() {
      int oldX = this.getX();
      int oldY = this.getY();
      this.setX(oldX + this.speedX);
      this.setY(oldY + this.speedY);
      if (this.getMode() == 2) {
         BasketballGame.log("------------- Move invoked on player in PLAYER_MODE_RETURN_TO_RESTR_RECT ----------");
      } else if (!this.isWithinRestrRect()) {
         this.setX(oldX);
         this.setY(oldY);
         this.setSpeed(0, 0);
         if (!this.isSelectedPlayer()) {
            this.setMode(2);
            if (this.getIndex() == 1) {
               BasketballGame.log("OUT OF RESTR RECT: " + this.toString());
               BasketballGame.log("REST RECT =" + this.restrLeft + " " + this.restrTop + " " + this.restrRight + " " + this.restrBottom);
            }

         }
      }
   }
   
   /**
    * Two ellipse outlines in two colours, the second inset by 1 px, as wide as the player and
    * starting half a player height plus 5 px below the sprite top.
    */
   private void drawHighlight(Graphics graphics, int screenX, int screenY) {
      graphics.setColor(16776960);
      graphics.drawArc(screenX, screenY + BasketballGame.getPlayerHeight() / 2 + 5, BasketballGame.getPlayerWidth(), BasketballGame.getPlayerWidth() / 2, 0, -360);
      graphics.setColor(16728128);
      graphics.drawArc(screenX + 1, screenY + BasketballGame.getPlayerHeight() / 2 + 5 + 1, BasketballGame.getPlayerWidth() - 2, BasketballGame.getPlayerWidth() / 2 - 2, 0, -360);
   }
   
   /**
    * Nothing is drawn off screen. Type 1 AI players get a second colour, the selected player gets
    * the highlight and keeps the current colour, and the colour in effect before is restored at
    * the end.
    */
   public void draw(Graphics graphics) {
      int[] screen = BasketballGame.toScreenOf(this.game, this.x, this.y);
      int oldColor = graphics.getColor();
      if (BasketballGame.isOnScreenOf(this.game, screen[0], screen[1], BasketballGame.getPlayerWidth(), BasketballGame.getPlayerHeight())) {
         int color = 65280;
         if (this.game.getSelectedPlayer() == this) {
            this.drawHighlight(graphics, screen[0], screen[1]);
         } else if (this.type == 1) {
            color = 16711680;
         }

         if (!this.isSelectedPlayer()) {
            graphics.setColor(color);
         }

         int offsetX = 0;
         int offsetY = 0;
         int throwFrame = -1;
         // While throwing, t ticks since throwTime pick frames 7, 8, 8, 9 for t = 0 to 3. The
         // sprite shifts 4t px toward the basket side and 4t + 1 px up, plus 2 more at t = 3; e.g.
         // t = 2 shifts it 8 px sideways and 9 px up.
         if (this.throwing()) {
            int throwTicks = this.ticks - this.getThrowTime();
            if (throwTicks <= 1) {
               throwFrame = 7 + throwTicks;
            } else {
               throwFrame = 7 + throwTicks - 1;
            }

            int[] basket = this.getTargetPosition();
            offsetX = BasketballGame.sign(this.getX() - basket[0]) * throwTicks * 4;
            offsetY = throwTicks * 4 + 1;
            if (throwTicks == 3) {
               offsetY += 2;
            }
         }

         Image image = BasketballGame.teamImageOf(this.game, this.team);
         int frame = this.getFrameIndex();
         int frameDirection = this.getLastDirection();
         if (throwFrame != -1) {
            frame = throwFrame;
         }

         BasketballGame.drawFrameOf(this.game, graphics, image, screen[0] - offsetX, screen[1] - offsetY, frame, frameDirection, BasketballGame.getPlayerWidth(), BasketballGame.getPlayerHeight());
         // The holder's number is drawn a third of the way across and 10 px above the sprite.
         if (this.hasBall()) {
            int numberX = screen[0] + BasketballGame.getPlayerWidth() / 3;
            int numberY = screen[1] - 10;
            String numberText = Integer.toString(this.getNumber());
            BasketballGame.drawStringOf(this.game, graphics, numberText, numberX, numberY);
         }

         graphics.setColor(oldColor);
      }
   }
   
   private void syncBallPosition() {
      this.game.setBallY(this.getY());
      this.game.setBallX(this.getX());
   }
   
   private int getLastDirection() {
      return this.lastDirection;
   }
   
   /**
    * While throwing returns 6, though draw swaps in a throw frame. Standing alternates frames 0
    * and 1 per tick; moving cycles ticks % 6 through frames 2, 3, 4, 5, 4, 3.
    */
   private int getFrameIndex() {
      if (this.throwing()) {
         return 6;
      }

      int frame;
      if (this.speedX == 0 && this.speedY == 0) {
         frame = this.ticks % 2;
      } else {
         frame = this.ticks % 6 < 4 ? 2 + this.ticks % 6 : 8 - this.ticks % 6;
      }

      return frame;
   }
   
   /**
    * Edges, not sizes: isWithinRestrRect needs the full player box inside, and mode 2 targets are
    * drawn from the area shrunk by one player size.
    */
   public void setRestrRect(int left, int top, int right, int bottom) {
      this.restrLeft = left;
      this.restrTop = top;
      this.restrRight = right;
      this.restrBottom = bottom;
   }
   
   private boolean isWithinRestrRect() {
      int left;
      int top;
      int right;
      int bottom;
      // The selected player is held only to the 550 by 350 field.
      if (this.isSelectedPlayer()) {
         left = 0;
         top = 0;
         right = 550;
         bottom = 350;
      } else {
         left = this.restrLeft;
         top = this.restrTop;
         right = this.restrRight;
         bottom = this.restrBottom;
      }

      return BasketballGame.contains(left, top, right, bottom, this.getX(), this.getY(), BasketballGame.getPlayerWidth(), BasketballGame.getPlayerHeight());
   }
   
   // 0 is up, then clockwise in 45 degree steps
   private void moveInDirection(int direction) {
      // -1 or any other value falls to the default and stops the player.
      switch (direction) {
         case 0:
            this.setVelocity(0, -1);
            break;
         case 1:
            this.setVelocity(1, -1);
            break;
         case 2:
            this.setVelocity(1, 0);
            break;
         case 3:
            this.setVelocity(1, 1);
            break;
         case 4:
            this.setVelocity(0, 1);
            break;
         case 5:
            this.setVelocity(-1, 1);
            break;
         case 6:
            this.setVelocity(-1, 0);
            break;
         case 7:
            this.setVelocity(-1, -1);
            break;
         default:
            this.setVelocity(0, 0);
      }

   }

   /**
    * Each test is strict, so ties fall through to bottom-right; e.g. a point at the box centre
    * picks the bottom-right corner.
    */
   private int[] nearestCornerTo(int pointX, int pointY) {
      int[] corner = new int[2];
      int left = this.getX();
      int top = this.getY();
      int right = left + BasketballGame.getPlayerWidth();
      int bottom = top + BasketballGame.getPlayerHeight();
      int topLeft = BasketballGame.distanceSq(left, top, pointX, pointY);
      int bottomLeft = BasketballGame.distanceSq(left, bottom, pointX, pointY);
      int topRight = BasketballGame.distanceSq(right, top, pointX, pointY);
      int bottomRight = BasketballGame.distanceSq(right, bottom, pointX, pointY);
      if (topLeft < bottomLeft && topLeft < topRight && topLeft < bottomRight) {
         corner[0] = left;
         corner[1] = top;
      } else if (bottomLeft < topLeft && bottomLeft < topRight && bottomLeft < bottomRight) {
         corner[0] = left;
         corner[1] = bottom;
      } else if (topRight < topLeft && topRight < bottomLeft && topRight < bottomRight) {
         corner[0] = right;
         corner[1] = top;
      } else {
         corner[0] = right;
         corner[1] = bottom;
      }

      return corner;
   }
   
   /**
    * Steers the corner nearest the target, not the top-left, onto the target. Facing is the
    * average of a horizontal code, 2 or 6, and a vertical code, 0 or 4, so it is always 1, 3, 5 or
    * 7; on an axis with no offset the code follows the sign of the old speed.
    */
   private void moveTowards(int targetX, int targetY, boolean move) {
      int[] corner = this.nearestCornerTo(targetX, targetY);
      int cornerX = corner[0];
      int cornerY = corner[1];
      int distX = cornerX - targetX;
      int distY = cornerY - targetY;
      int oldSpeedX = this.speedX;
      int oldSpeedY = this.speedY;
      this.getDirection();
      int noDirectionX = -1;
      int noDirectionY = -1;
      int horizontalDirection;
      int stepX;
      if (cornerX > targetX) {
         horizontalDirection = 6;
         stepX = -1;
      } else if (cornerX < targetX) {
         horizontalDirection = 2;
         stepX = 1;
      } else {
         stepX = 0;
         if (oldSpeedX > 0) {
            horizontalDirection = 2;
         } else {
            horizontalDirection = 6;
         }
      }

      int verticalDirection;
      int stepY;
      if (cornerY > targetY) {
         verticalDirection = 0;
         stepY = -1;
      } else if (cornerY < targetY) {
         verticalDirection = 4;
         stepY = 1;
      } else {
         stepY = 0;
         if (oldSpeedY < 0) {
            verticalDirection = 0;
         } else {
            verticalDirection = 4;
         }
      }

      // up counts as 8 next to left so that the average gives up-left (7)
      if (verticalDirection == 0) {
         if (horizontalDirection == 6) {
            verticalDirection = 8;
         } else {
            verticalDirection = 0;
         }
      }

      this.setDirection((horizontalDirection + verticalDirection) / 2);
      // Each axis moves the smaller of its offset and its speed limit, so the corner lands on the
      // target without overshooting; e.g. an offset of 3 with a limit of 5 gives a step of 3.
      if (move) {
         int maxSpeedX = this.getMaxSpeedX(this.game.getDifficulty());
         int maxSpeedY = this.getMaxSpeedY(this.game.getDifficulty());
         int absX;
         if (Math.abs(distX) < maxSpeedX) {
            absX = Math.abs(distX);
         } else {
            absX = maxSpeedX;
         }

         int absY;
         if (Math.abs(distY) < maxSpeedY) {
            absY = Math.abs(distY);
         } else {
            absY = maxSpeedY;
         }

         this.moveWithCollision(absX * stepX, absY * stepY);
      }

   }
   
   /**
    * Tries the full move, then x alone, then y alone, keeping the first that stays in the allowed
    * area; if none does, the full move is kept and move() will undo it. The position is restored
    * before returning because only speed is set here; move() applies it.
    */
   private void moveWithCollision(int moveX, int moveY) {
      int oldX = this.getX();
      int oldY = this.getY();
      int allowedX = 0;
      int allowedY = 0;
      this.setX(oldX + moveX);
      this.setY(oldY + moveY);
      boolean found = false;
      if (this.isWithinRestrRect()) {
         allowedX = moveX;
         allowedY = moveY;
         found = true;
      } else {
         this.setX(oldX + moveX);
         this.setY(oldY);
         if (this.isWithinRestrRect()) {
            allowedX = moveX;
            allowedY = 0;
            found = true;
         } else {
            this.setX(oldX);
            this.setY(oldY + moveY);
            if (this.isWithinRestrRect()) {
               allowedX = 0;
               allowedY = moveY;
               found = true;
            }
         }
      }

      this.setX(oldX);
      this.setY(oldY);
      if (found) {
         this.setSpeed(allowedX, allowedY);
      } else {
         this.setSpeed(moveX, moveY);
      }

   }
   
   private void setSpeed(int speedX, int speedY) {
      this.speedX = speedX;
      this.speedY = speedY;
   }
   
   public int getDirection() {
      return this.direction;
   }
   
   /**
    * -1 leaves lastDirection as it was, so sprites and aimed throws keep the last real facing.
    */
   public void setDirection(int direction) {
      if (direction != -1) {
         this.lastDirection = direction;
      }

      this.direction = direction;
   }
   
   /**
    * Sets facing and the matching velocity from one direction code; -1 stops the player while
    * keeping lastDirection.
    */
   public void setDirectionAndMove(int direction) {
      this.setDirection(direction);
      this.moveInDirection(direction);
   }
   
   public int getX() {
      return this.x;
   }
   
   public int getY() {
      return this.y;
   }
   
   private void setX(int x) {
      this.x = x;
   }
   
   private void setY(int y) {
      this.y = y;
   }
   
   public boolean hasBall() {
      return this.hasBall;
   }
   
   /**
    * Taking the ball records the pickup tick, marks the ball owned, puts it at the player's
    * position at height 0 and registers this player as owner. Releasing clears only this player's
    * flag and leaves owner and ball state to the caller.
    */
   public void setHasBall(boolean hasBall) {
      if (hasBall) {
         this.setLastPossessionTime(this.ticks);
         this.game.setBallState(BasketballGame.getBallStateOwned());
         this.syncBallPosition();
         this.game.setBallZ(0);
         this.game.setBallOwner(this);
         BasketballGame.log("setting ball owner to: " + this.toString());
      }

      this.hasBall = hasBall;
   }
   
   public boolean throwing() {
      return this.throwing;
   }
   
   /**
    * Starting a throw records the current tick as throwTime; stopping leaves it as it was.
    */
   public void setThrowing(boolean throwing) {
      if (throwing) {
         this.setThrowTime(this.ticks);
      }

      this.throwing = throwing;
   }
   
   public int getThrowTime() {
      return this.throwTime;
   }
   
   public void setThrowTime(int throwTime) {
      this.throwTime = throwTime;
   }
   
   public int getTeam() {
      return this.team;
   }
   
   public int getType() {
      return this.type;
   }
   
   public int getLastPossessionTime() {
      return this.lastPossessionTime;
   }
   
   public void setLastPossessionTime(int lastPossessionTime) {
      this.lastPossessionTime = lastPossessionTime;
   }
   
   public int getIndex() {
      return this.index;
   }
   
   public int getNumber() {
      return this.number;
   }
   
   /**
    * The static ...Of methods forward to private members so that code outside this class can call
    * them on a given player.
    */
   public static void syncBallPositionOf(Player player) {
      player.syncBallPosition();
   }
   
   public static int[] getTargetPositionOf(Player player) {
      return player.getTargetPosition();
   }
   
   public static void makePassOf(Player player) {
      player.makePass();
   }
   
   public static void setXOf(Player player, int x) {
      player.setX(x);
   }
   
   public static void setYOf(Player player, int y) {
      player.setY(y);
   }
   
   public static void moveTowardsOf(Player player, int targetX, int targetY, boolean move) {
      player.moveTowards(targetX, targetY, move);
   }
   
   public static void setSpeedOf(Player player, int speedX, int speedY) {
      player.setSpeed(speedX, speedY);
   }
}
