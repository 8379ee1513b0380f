/*
 * Simulates and draws one player in a two-team soccer match on a 450 by 300 field, driven each
 * tick by the shared GameEngine. think() advances the player's own tick counter and moves it, by
 * AI target choice or by the velocity set through turn() for the controlled player. It then
 * decides whether to contest the ball and, when holding it, whether to shoot or pass. A kick runs
 * kickBall, which hands ownership back to the engine, picks a target in computeBallTarget, and
 * fills the engine's ball path with timed points. paint() renders the sprite from the same
 * position, direction and kick state that think() updates.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SoccerPlayer {

    /**
     * Position of this player inside the array GameEngine.getTeamPlayers returns; findPassTarget
     * and findNearbyTeammate use it directly as an array index, so it must match that position.
     */
    private int index;
    private int shirtNumber;
    private int x;
    private int y;
    private int speedX;
    private int speedY;
    /**
     * Current heading 0..7 (north, then clockwise to north-west, as moveInDirection maps them), or
     * -1; lastDirection keeps the last value that was not -1.
     */
    private int direction;
    public int lastDirection;
    /**
     * 0 attack, 1 defence, 2 return to the restriction rectangle, as toString names them;
     * chooseMoveTarget throws for any other value.
     */
    private int playerMode;
    private boolean ballOwned;
    private boolean kicking;
    /**
     * Value of ticks when the current kick began; the kick animation lasts while ticks minus this
     * stays at or below 3.
     */
    private int kickTime;
    /**
     * Per-player counter incremented once per think() call; every timing here (kick animation,
     * idle time, reaction delay) is measured in it.
     */
    private int ticks;

    /**
     * Area the AI player must stay inside; leaving it switches playerMode to 2 until the player is
     * back inside.
     */
    private int restrLeft;
    private int restrTop;
    private int restrRight;
    private int restrBottom;

    /**
     * 1 is drawn and printed as an attacker (red fill); any other value counts as a defender.
     */
    private int role;

    private int teamNo;

    /**
     * Tick of the last time this player took the ball; teammates wait 10 ticks after it before
     * reacting, and chooseAction forces a pass after 20 idle ticks.
     */
    private int lastActionTick;

    private final GameEngine engine;

    /**
     * Speed, mode, kick state and restriction rectangle start at their Java defaults (zero,
     * false), so setRestrRect must be called before the first move or the player is confined to an
     * empty area.
     */
    public SoccerPlayer(GameEngine gameEngine, int indexArg, int shirtNumberArg, int startXArg, int startYArg, int teamNoArg, int roleArg) {
        engine = gameEngine;
        direction = 0;
        lastDirection = 0;

        index = indexArg;
        shirtNumber = shirtNumberArg;
        x = startXArg;
        y = startYArg;
        teamNo = teamNoArg;
        role = roleArg;
    }

    /**
     * Reuses the object for a new placement; ticks, playerMode, direction and the restriction
     * rectangle are kept from the previous use.
     */
    public void reset(int indexArg, int shirtNumberArg, int startXArg, int startYArg, int teamNoArg, int roleArg) {
        index = indexArg;
        shirtNumber = shirtNumberArg;
        x = startXArg;
        y = startYArg;
        teamNo = teamNoArg;
        role = roleArg;
        speedX = 0;
        speedY = 0;
        kicking = false;
        ballOwned = false;
    }

    /**
     * Debug dump: position, speed, role, direction, team, ownership, mode name and restriction
     * rectangle.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append("\nX=").append(getX()).append(";Y=").append(getY());

        sb.append("\nspeedX=").append(speedX).append(";speedY=").append(speedY);
        sb.append(";player type=");
        if (this.role == 1)
            sb.append("assaulter");
        else
            sb.append("defender");
        sb.append(";direction=").append(getDirection());
        sb.append(";TeamNo=").append(getTeamNo()).append(";hasBall=").append(this.hasBall());


        int myPlayerMode = getPlayerMode();
        sb.append(";playerMode=");
        if (myPlayerMode == 0)
            sb.append("attack");
        else if (myPlayerMode == 1)
            sb.append("defence");
        else if (myPlayerMode == 2)
            sb.append("return to restr rect");

        sb.append("\nRestr rect:").append(restrLeft).append(":").append(restrTop).append(":").append(restrRight).append(":").append(restrBottom);
        return sb.toString();
    }

    public int getPlayerMode() {
        return playerMode;
    }

    public void setPlayerMode(int playerModeArg) {
        playerMode = playerModeArg;
    }

    /**
     * Speed per tick along X by game level: 4 at level 0, 6 at level 2, 5 otherwise, minus 2 for
     * the engine's slow team; level 0 on the slow team gives 2.
     */
    private int getMaxSpeedX(int setting) {
        int speedXFactor = 5;
        if (setting == 0)
            speedXFactor = 4;
        else if (setting == 2)
            speedXFactor = 6;

        int max = speedXFactor;
        if (getTeamNo() == GameEngine.getSlowTeamNo(engine)) {//players of this team are slower
            max -= 2;
        }

        return max;
    }

    /**
     * Same table as for X, kept separate so the two axes can be tuned apart.
     */
    private int getMaxSpeedY(int setting) {
        int speedYFactor = 5;
        if (setting == 0)
            speedYFactor = 4;
        else if (setting == 2)
            speedYFactor = 6;

        int max = speedYFactor;
        if (getTeamNo() == GameEngine.getSlowTeamNo(engine)) {//players of this team are slower
            max -= 2;
        }

        return max;
    }

    /**
     * Turns a unit direction (-1, 0, +1 per axis) into a velocity scaled by the level's maximum
     * speed; with unit inputs the product never exceeds 6, so the 10 cap is not reached.
     */
    public void setSpeed(int xSpeed, int ySpeed) {
        int maxSpeedX = 10;
        int maxSpeedY = 10;

        this.speedX = getMaxSpeedX(engine.getGameLevel()) * xSpeed;
        if (Math.abs(this.speedX) > maxSpeedX)
            this.speedX = maxSpeedX * xSpeed;

        speedY = getMaxSpeedY(engine.getGameLevel()) * ySpeed;
        if (Math.abs(speedY) > maxSpeedY)
            speedY = maxSpeedY * ySpeed;
    }

    /**
     * With the ball the player passes at once; without it the player may try to win the ball.
     */
    public void update() {
        if (hasBall()) {
            passBall();
        } else {
            decideAction();
        }
    }

    /**
     * Each call re-decides ownership: it ends with setBallOwned(takeBall), so a player out of
     * reach, or one that loses the random draw, has its own ownership cleared.
     */
    private void decideAction() {
        SoccerPlayer anotherPlayer = engine.getBallPossessor();
        boolean takeBall = false;
        if (isBallReachable()) {
            // Against an opponent holder, 1 in 3 calls attempt the ball; of those, 1 in 3 tackle
            // through the engine and the rest steal outright, so 1/9 of calls tackle and 2/9
            // steal.
            if (anotherPlayer != null && anotherPlayer.hasBall() && anotherPlayer.getTeamNo() != this.getTeamNo()) {
                if (GameEngine.random(3) == 0) {//1 in 3 take ball
                    if (GameEngine.random(3) == 0) {//1 in 3 tackle the ball owner
                        GameEngine.tackle(engine, this, anotherPlayer);
                        return;
                    } else {
                        anotherPlayer.setBallOwned(false);
                        takeBall = true;
                    }
                } else {
                    takeBall = false;
                }
            } else {
                // Loose ball or a teammate holding it: 1 in 3 calls take it, clearing the previous
                // holder's flag first so two players never own the ball at once.
                if (GameEngine.random(3) == 0) {//1 in 3
                    if (anotherPlayer != null)
                        anotherPlayer.setBallOwned(false);
                    takeBall = true;
                }
            }
        }

        setBallOwned(takeBall);
    }//end of private void decideAction()

    /**
     * Players in mode 2 are heading back to their area and cannot touch the ball.
     */
    private boolean isBallReachable() {
        if (getPlayerMode() == 2)
            return false;

        int touchRadius = 20;

        //find nearest corner of player rect set as reference point
        final int ballX = engine.getBallX();
        final int ballY = engine.getBallY();
        final int[] point = getNearestCornerPoint(ballX, ballY);
        // Squared distance, so the radius 20 means within about 4.5 pixels of the nearest body
        // corner.
        final int distFromCornerToBall = GameEngine.squaredDistance(point[0], point[1], engine.getBallX(), engine.getBallY());


        // Or the ball box overlaps the player box shrunk by 3 pixels on each side horizontally and
        // 4 vertically, so the sprite's empty margins do not count as a touch.
        return distFromCornerToBall < touchRadius || GameEngine.rectsIntersect(getX() + 3, getY() + 4, GameEngine.getPlayerWidth() - 6, GameEngine.getPlayerHeight() - 8,
                ballX, ballY,
                GameEngine.getBallWidth(), GameEngine.getBallHeight()
        );
    }

    /**
     * AI decision for a ball holder: within 100 pixels of the team's formation point (squared
     * 10000) it shoots with chance 1 in 5; otherwise it passes after more than 20 idle ticks or
     * with chance 1 in 20, else keeps dribbling.
     */
    private void chooseAction() {
        int[] target = getFormationPoint();
        int MAX_DIST_FOR_SHOT = 10000; //100*100
        int MAX_IDLE_TICKS = 2 * 10;
        int distance = GameEngine.squaredDistance(target[0], target[1], getX(), getY());
        if (distance < MAX_DIST_FOR_SHOT && GameEngine.random(5) == 0) {
            shoot(false);
        } else if (this.ticks - getLastActionTick() > MAX_IDLE_TICKS || GameEngine.random(MAX_IDLE_TICKS) == 0) {
            passBall();
        }
    }

    /**
     * autoRelease starts the kick animation timer; with false the kicking flag is cleared instead.
     */
    public void shoot(boolean autoRelease) {
        kickBall(1);
        setKicking(autoRelease);
    }

    private void passBall() {
        kickBall(0);
    }

    // 0 - pass, 1 - shoot
    private void kickBall(int ballTargetTypeArg) {
        if (hasBall()) {
            setBallOwned(false);
            engine.setGameState(GameEngine.getBallFlyingState());
            engine.setBallTargetType(ballTargetTypeArg);
            engine.setFlightStep(0);
            // A user shot in free-shoot mode gets the scripted curve; every other kick gets a
            // start point, a computed target and a generic path.
            if (ballTargetTypeArg == 1 && engine.getShootMode() == GameEngine.FREE_SHOOT_MODE && GameEngine.isUserFreeShoot(engine)) {
                computeFreeShootPath();
            } else {
                engine.setFlightStart(engine.getBallX(), engine.getBallY(), engine.getBallZ());
                int[] triplet = computeBallTarget(ballTargetTypeArg);
                engine.setFlightTarget(triplet[0], triplet[1], triplet[2]);
                computeBallPath(ballTargetTypeArg);
            }
        }
    }

    private boolean isControlled() {
        return this == engine.getControlledPlayer();
    }

    /**
     * Builds the curved path of a user free shot: ten points moving away from the penalty taker's
     * feet, then the same ten mirrored around the farthest X, so the ball goes out and comes back
     * in a symmetric arc.
     */
    private void computeFreeShootPath() {
        GameEngine.prepareFreeShoot(engine);
        if (getTeamNo() != GameEngine.getUserTeamNo(engine))
            throw new IllegalStateException("Method fillBallFlyingCoordinatesForUserFreeShoot() should be invoked only for User team !");
        SoccerPlayer triggeredPenaltyPlayer = engine.getPenaltyPlayer();
        int nX = triggeredPenaltyPlayer.getX();
        int nY = triggeredPenaltyPlayer.getY();

        // Side sign flips the whole curve horizontally by which half of the field the user team
        // plays on.
        int side = (GameEngine.getUserTeamSide(engine) == 0) ? -1 : +1;
        final int ballPathSteps = 20;
        int dY = GameEngine.getPlayerHeight() / 2;
        final int durationInTick = 10;

        final int startPointX = nX;
        // Start at half the player height below the taker's top, at the feet.
        final int startPointY = nY + dY;
        Vector ballFlyingCoordinatesPortion = engine.getBallPath();
        ballFlyingCoordinatesPortion.removeAllElements();
        ballFlyingCoordinatesPortion.addElement(new int[]{startPointX, startPointY, durationInTick});

        int lastX;
        int lastY;
        int borderValue = GameEngine.getShotPower(engine);
        int ballTargetIndex = GameEngine.getBallTargetIndex(engine);
        int borderFinder = 1;
        int currentX = startPointX;
        int currentY = startPointY;

        for (int i = 1; i <= ballPathSteps / 2; i++) {
            int delayInTicks = durationInTick;
            if (i == ballPathSteps / 2 || i == ballPathSteps / 2 - 1) {
                delayInTicks = durationInTick * 5;//slowly moving near border
            }
            // The added amount grows with i, so X advances quadratically; shot power and the
            // chosen target's X factor set its scale, divided by 1000 and by half the step count
            // (10).
            currentX += side * (int) (borderValue * i * GameEngine.getPathXFactors(engine)[ballTargetIndex] / (1000 * (ballPathSteps / 2) * borderFinder));
            // Y is derived from how far X has travelled from the start, scaled by the target's Y
            // factor in thousandths, giving a straight slanted line in the first half.
            currentY = startPointY + side * (int) ((startPointX - currentX) * GameEngine.getPathYFactors(engine)[ballTargetIndex] / 1000L);
            ballFlyingCoordinatesPortion.addElement(new int[]{currentX, currentY, delayInTicks});
        }

        lastX = currentX;
        lastY = currentY;

        //then mirror previously generated points around the last X, keeping their Y
        for (int i = ballPathSteps / 2 + 1; i <= ballPathSteps; i++) {
            int delayInTicks = durationInTick;
            if (i == ballPathSteps / 2 + 1) {
                delayInTicks = durationInTick * 5;//slowly moving near border
            }
            int[] backPoint = (int[]) ballFlyingCoordinatesPortion.elementAt(ballPathSteps / 2 - (i - ballPathSteps / 2));
            currentX = lastX - backPoint[0] + lastX;
            currentY = backPoint[1];
            ballFlyingCoordinatesPortion.addElement(new int[]{currentX, currentY, delayInTicks});
        }
        // Counts the leading run of points whose Y is greater than the taker's Y; the start point
        // is always in it because it sits dY below.
        int lastElemOverPlayerY = -1;
        for (int i = 0; i < ballFlyingCoordinatesPortion.size(); i++) {
            int[] point = (int[]) ballFlyingCoordinatesPortion.elementAt(i);
            if (point[1] > nY) {
                lastElemOverPlayerY = i;//last leading point below the player start point
            } else
                break;
        }
        if (lastElemOverPlayerY != -1) {
            Vector newVector = new Vector();
            // Path leaves that band at some point: drop the leading run so the ball starts where
            // the curve crosses the taker's Y.
            if ((lastElemOverPlayerY + 1) < ballFlyingCoordinatesPortion.size()) {
                for (int i = lastElemOverPlayerY + 1; i < ballFlyingCoordinatesPortion.size(); i++) {//keep only the points after it
                    newVector.addElement((int[]) ballFlyingCoordinatesPortion.elementAt(i));
                }
            } else {//whole path is below the player, shift it up
                for (int i = 0; i < ballFlyingCoordinatesPortion.size(); i++) {
                    int[] bigPoint = (int[]) ballFlyingCoordinatesPortion.elementAt(i);
                    int[] newPoint = new int[]{bigPoint[0], bigPoint[1] - dY, bigPoint[2]};
                    newVector.addElement(newPoint);
                }
            }
            // The engine receives a fresh vector here, not the one it handed out.
            GameEngine.setBallPath(engine, newVector);
        } else
            GameEngine.setBallPath(engine, ballFlyingCoordinatesPortion);
    }//end of computeFreeShootPath()

    /**
     * Fills the engine's ball path from start to target with tick values per point, spacing
     * intermediate points evenly except that points next to the target are packed closer.
     */
    private void computeBallPath(int targetType) {
        int startX = engine.getFlightStartX();
        int startY = engine.getFlightStartY();
        int keyPattern = 0;

        int destX = engine.getFlightTargetX();
        int destY = engine.getFlightTargetY();
        int depth = 0;

        // One step per 1500 squared pixels, clamped to 1..20; a 150-pixel kick gives 22500/1500 =
        // 15 steps.
        int steps = GameEngine.squaredDistance(startX, startY, destX, destY) / 1500;
        if (steps == 0)
            steps++;
        final int maxStepCount = 20;
        if (steps > maxStepCount) {
            steps = maxStepCount;
        }
        int deltaX = destX - startX;
        int deltaY = destY - startY;

        final Vector ballPathSteps = engine.getBallPath();
        ballPathSteps.removeAllElements();
        ballPathSteps.addElement(new int[]{startX, startY, keyPattern});
        // Intermediate points are generated from the target back toward the start and reversed
        // later, so the path ends up ordered start to target.
        Vector oppositeBallPathSteps = new Vector();

        // limit is the offset from the start; starting at minus delta puts the first point at the
        // target, and each step shrinks it toward zero.
        int limitX = -deltaX;
        int limitY = -deltaY;

        // Generates steps - 2 points, so with the start and the target the path has steps points;
        // with 1 or 2 steps it holds only those two.
        for (int i = 0; i < steps - 2; i++) {
            int incrX, incrY;

            // Roughly the first half of generated points (nearest the target) move by i pixels, at
            // least 5 in X and 2 in Y, capped by an even share of what remains, which bunches
            // points near the target.
            if (i < 3 * (steps - 1) / 6) {
                incrX = i;
                incrY = i;
                if (incrX < 5) incrX = 5;
                if (incrY < 2) incrY = 2;
                if (Math.abs(limitX) / (steps - 1 - i) < incrX) {
                    incrX = Math.abs(limitX) / (steps - 1 - i);
                }
                if (Math.abs(limitY) / (steps - 1 - i) < incrY) {
                    incrY = Math.abs(limitY) / (steps - 1 - i);
                }
            } else {
                // Later points take an even share of the remaining offset; the divisor steps-1-i
                // stays at least 2, so it never divides by zero.
                incrX = Math.abs(limitX) / (steps - 1 - i);
                incrY = Math.abs(limitY) / (steps - 1 - i);
            }

            // This equals the point's index in the final path, so the tick value depends on how
            // far along from the start the point sits.
            final int stepDepth = steps - 2 - i;
            int stepTimeInTicks;
            // For steps under 6, steps/6 is 0, no branch divides, and every point falls through to
            // 100 ticks. With 12 steps, indices 1..10 get 25, 50, 25, 0, 8, 16, 8, 100, 100, 100.
            if (stepDepth < steps / 6)
                stepTimeInTicks = stepDepth * 50 / (steps / 6);//linearly
            else if (stepDepth == steps / 6)
                stepTimeInTicks = 50;
            else if (stepDepth < 2 * steps / 6)
                stepTimeInTicks = (2 * steps / 6 - stepDepth) * 50 / (steps / 6);
            else if (stepDepth == 2 * steps / 6)
                stepTimeInTicks = 0;
            else if (stepDepth < 3 * steps / 6)
                stepTimeInTicks = (stepDepth - 2 * steps / 6) * 16 / (steps / 6);
            else if (stepDepth == 3 * steps / 6)
                stepTimeInTicks = 16;
            else if (stepDepth < 4 * steps / 6)
                stepTimeInTicks = (4 * steps / 6 - stepDepth) * 16 / (steps / 6);
            else
                stepTimeInTicks = 100;
            // Increments are computed as magnitudes; the sign is flipped here so limit always
            // moves toward zero from either side.
            if (limitX > 0) {
                incrX = -incrX;
            }
            if (limitY > 0) {
                incrY = -incrY;
            }

            limitX += incrX;
            limitY += incrY;

            final int[] point = new int[]{startX - limitX, startY - limitY, stepTimeInTicks};
            oppositeBallPathSteps.addElement(point);

        }
        for (int i = oppositeBallPathSteps.size() - 1; i >= 0; i--) {
            ballPathSteps.addElement(oppositeBallPathSteps.elementAt(i));
        }
        ballPathSteps.addElement(new int[]{destX, destY, depth});

        boolean targetIsShoot = targetType == 1;
        boolean isInGoalZone = GameEngine.isInGoalZone(engine);
        // A shot outside the goal zone gets 10 extra points after the target so the ball keeps
        // rolling past it, drifting away from the field centre X of 225.
        if (targetIsShoot && !isInGoalZone) {
            // extra points after the target point of a shot
            int direction = 1;
            if (destX < 225) {
                direction = -1;
            }
            // Six points going 0..5 pixels sideways and 0..30 down (the first repeats the target),
            // then two stepping back up 3 pixels each, then two rising again by 3.
            for (int i = 0; i < 6; i++) {
                ballPathSteps.addElement(new int[]{destX + direction * i, destY + 6 * i, depth});
            }
            for (int i = 1; i < 3; i++) {
                ballPathSteps.addElement(new int[]{destX + direction * (5 + i), destY + 30 - 3 * i, depth});
            }
            for (int i = 1; i < 3; i++) {
                ballPathSteps.addElement(new int[]{destX + direction * (7 + i), destY + 30 - 6 + 3 * i, depth});
            }
        }
    }

    /**
     * Returns {x, y, value} as the kick target. Shots aim at the team's formation point and passes
     * at a teammate; for the user team the aim follows the holder's facing, and about 1 in 10
     * kicks of either kind are redirected just outside the nearest field edge.
     */
    private int[] computeBallTarget(int ballTargetType) {
        int[] act = null;
        try {
            GameEngine.setAccurateKick(engine, true);
            // av is the holder's last facing, 0..7 clockwise from north; br and bs start at the
            // holder's position.
            int av = engine.getBallPossessor().lastDirection;
            int br = engine.getBallPossessor().getX();
            int bs = engine.getBallPossessor().getY();
            if (ballTargetType == 1) {
                act = this.getFormationPoint();
                // User-team shot when the facing does not point away from the formation point's
                // half: a facing eastwards (1..3) needs the point at X 225 or less, westwards
                // (5..7) needs it at 225 or more.
                if (!GameEngine.isTestMode(engine) && GameEngine.getUserTeamNo(engine) == engine.getBallPossessor().getTeamNo()
                        && (av != 1 && av != 2 && av != 3 || act[0] <= 225)
                        && (av != 5 && av != 6 && av != 7 || act[0] >= 225)) {
                    //user team: the ball flies 180 px along the looking direction
                    GameEngine.setAccurateKick(engine, true);
                    // Each component moves 180 pixels along the facing, so a diagonal moves 180 on
                    // both axes; a holder at (100, 150) facing north-east aims at (280, -30).
                    if (av == 7 || av == 0 || av == 1)
                        bs -= 180;
                    if (av == 3 || av == 4 || av == 5)
                        bs += 180;
                    if (av == 5 || av == 6 || av == 7)
                        br -= 180;
                    if (av == 1 || av == 2 || av == 3)
                        br += 180;
                    act[0] = br;
                    act[1] = bs;
                } else {
                    // AI or mismatched user shot: keep the formation point unless the kick goes
                    // inaccurate.
                    int distance = GameEngine.squaredDistance(getX(), getY(), act[0], act[1]);
                    int signPowerX = GameEngine.random(3);
                    int signPowerY = GameEngine.random(3);
                    // Inaccurate with chance 1 in 4, or always when the target is more than 168
                    // pixels away; the point then shifts about 10 pixels in X and one player
                    // height in Y, with signs from GameEngine.pow on random exponents, plus 5 in
                    // Y.
                    if (GameEngine.random(4) == 0 || distance > GameEngine.pow(168, 2)) {
                        GameEngine.setAccurateKick(engine, false);
                        act[0] = act[0] + GameEngine.pow(-1, signPowerX) * 10;
                        act[1] = act[1] + GameEngine.pow(-1, signPowerY) * GameEngine.getPlayerHeight() + 5;
                    }
                    if (!GameEngine.isTestMode(engine)) {
                        // Pulls the target 10 percent closer to the holder until its X offset is
                        // within 200 pixels: an offset of 300 becomes 270, 243, 218, then 196.
                        while (act[0] - br > 200 || act[0] - br < -200) {
                            GameEngine.setAccurateKick(engine, true);
                            act[0] = br + 9 * (act[0] - br) / 10;
                            act[1] = bs + 9 * (act[1] - bs) / 10;
                        }
                    }
                }//end of shoot
            } else if (ballTargetType == 0) {//pass case
                act = findPassTarget();
                if (GameEngine.isTestMode(engine))
                    ;//do nothing
                else if (GameEngine.getUserTeamNo(engine) != engine.getBallPossessor().getTeamNo())//ball possessor is not in user team
                    ;//do nothing
                else {
                    int dX = act[0] - br;
                    int dY = act[1] - bs;
                    int relX = 1, relY = 1;
                    // Classifies the teammate's direction into one of 8 sectors using integer
                    // ratios: dX=30, dY=10 gives 30/10=3, not below 2, so horizontal (east);
                    // dX=10, dY=-30 gives vertical (north).
                    if (dY != 0 && Math.abs(dX) / Math.abs(dY) < 2) {
                        if (dX == 0 || Math.abs(dY) / Math.abs(dX) >= 2) {
                            relX = 0;
                        }
                    } else {
                        relY = 0;
                    }
                    if (dX < 0) relX = -relX;
                    if (dY < 0) relY = -relY;
                    int relativePosition = 0;
                    if (relY == 0) {
                        if (relX < 0)
                            relativePosition = 6;//west
                        else
                            relativePosition = 2;//east
                    } else if (relY < 0) {
                        if (relX < 0)
                            relativePosition = 7;//north-west
                        else if (relX == 0)
                            relativePosition = 0;//north
                        else
                            relativePosition = 1;//north-east
                    } else if (relY > 0) {
                        if (relX < 0)
                            relativePosition = 5;//south-west
                        else if (relX == 0)
                            relativePosition = 4;//south
                        else
                            relativePosition = 3;//south-east
                    }
                    boolean lookingOnFriend = false;
                    int i = av;
                    // Checks the sectors av, av+1 and av-1 (cycle 7 lands on av+7, same as av-1
                    // mod 8), so the teammate counts as in view within one sector of the facing.
                    for (int cycle = 0; cycle < 8; cycle++) {
                        if (cycle <= 1 || cycle == 7) {//looking direction and its neighbours
                            if (relativePosition == i)
                                lookingOnFriend = true;
                        }
                        i = (i + 1) % 8;
                    }
                    // Teammate outside the view cone: the pass ignores them and goes 180 pixels
                    // straight along the facing, like the user shot above.
                    if (!lookingOnFriend) {
                        //ball flies 180 px along the looking direction
                        if (av == 7 || av == 0 || av == 1)
                            bs -= 180;
                        if (av == 3 || av == 4 || av == 5)
                            bs += 180;
                        if (av == 5 || av == 6 || av == 7)
                            br -= 180;
                        if (av == 1 || av == 2 || av == 3)
                            br += 180;
                        act[0] = br;
                        act[1] = bs;
                    } else {//if destination is far, bring it closer
                        while (act[0] - br > 200 || act[0] - br < -200) {
                            act[0] = br + 9 * (act[0] - br) / 10;
                            act[1] = bs + 9 * (act[1] - bs) / 10;
                        }
                    }
                }
            } else {
                throw new IllegalStateException("Unknown target type for ball: " + ballTargetType);
            }

            // One kick in 10 goes 3 pixels beyond the closest border of the 450 by 300 field; ties
            // go to left, right, top, then bottom, and the third value becomes 10.
            if (GameEngine.random(10) == 0) {//sometimes send the ball to the nearest field border
                int MARGIN = 3;
                int STANDARD_LOWER_BOUND_X = 0;
                int STANDARD_UPPER_BOUND_X = 450;
                int STANDARD_LOWER_BOUND_Y = 0;
                int STANDARD_UPPER_BOUND_Y = 300;
                int[] coords = act;
                int distLeft = Math.abs(STANDARD_LOWER_BOUND_X - coords[0]);
                int distRight = Math.abs(STANDARD_UPPER_BOUND_X - coords[0]);
                int distTop = Math.abs(STANDARD_LOWER_BOUND_Y - coords[1]);
                int distBottom = Math.abs(STANDARD_UPPER_BOUND_Y - coords[1]);
                int minDist = Math.min(Math.min(distLeft, distRight), Math.min(distTop, distBottom));
                if (minDist == distLeft)
                    act[0] = STANDARD_LOWER_BOUND_X - MARGIN;
                else if (minDist == distRight)
                    act[0] = STANDARD_UPPER_BOUND_X + MARGIN;
                else if (minDist == distTop)
                    act[1] = STANDARD_LOWER_BOUND_Y - MARGIN;
                else
                    act[1] = STANDARD_UPPER_BOUND_Y + MARGIN;

                act[2] = 10;
            }
            // Any exception inside is caught, and whatever act holds at that moment is returned.
            GameEngine.setKickPending(engine, false);
        } catch (Exception e) {
        }
        return act;
    }//end of computeBallTarget

    /**
     * Picks a pass receiver: the teammate nearest to this player among those closer to the
     * formation point than this player; when none is, the teammate nearest the formation point
     * itself.
     */
    private int[] findPassTarget() {
        final SoccerPlayer[] friendPlayers = GameEngine.getTeamPlayers(engine, getTeamNo());
        final int[] centralPoint = getFormationPoint();
        int minimalDistanceXToBall = 0;
        int minimalDistanceX = Integer.MAX_VALUE;
        int myIndex = this.getIndex();
        int myX = this.getX();
        int myY = this.getY();
        // Both arrays are indexed like friendPlayers and hold squared distances; this player's own
        // slot is filled too.
        int[] distancesToFormation = new int[friendPlayers.length];
        int[] distancesFromMe = new int[friendPlayers.length];


        for (int i = 0; i < friendPlayers.length; i++) {
            SoccerPlayer checkedPlayer = friendPlayers[i];
            int distanceX = GameEngine.squaredDistance(centralPoint[0], centralPoint[1], checkedPlayer.getX(), checkedPlayer.getY());
            distancesToFormation[i] = distanceX;
            distancesFromMe[i] = GameEngine.squaredDistance(myX, myY, checkedPlayer.getX(), checkedPlayer.getY());

        }

        int myDistanceToFormation = distancesToFormation[myIndex];
        boolean iamClosestToFormation = true;
        //iamClosestToFormation is true, only if no teammate is closer to the formation point
        for (int i = 0; i < friendPlayers.length; i++) {
            // Strict comparison: a teammate at exactly the same distance does not make this player
            // lose the closest spot.
            if (i != myIndex) {
                int[] otherPlayerDistanceToCentralPoint = distancesToFormation;
                if (otherPlayerDistanceToCentralPoint[i] < myDistanceToFormation) {
                    iamClosestToFormation = false;
                    break;
                }
            }
        }

        if (!iamClosestToFormation) {
            //choose the closest teammate only from set of teammates that are closer to the formation point than me
            int indexOfClosestTeammateToMe = -1;
            minimalDistanceX = Integer.MAX_VALUE;
            for (int i = 0; i < friendPlayers.length; i++) {
                int[] otherPlayerDistanceToCentralPoint = distancesToFormation;
                if (i == myIndex || otherPlayerDistanceToCentralPoint[i] >= myDistanceToFormation)//from others only
                    continue;

                int[] distances = distancesFromMe;
                if (distances[i] < minimalDistanceX) {
                    minimalDistanceX = distances[i];
                    indexOfClosestTeammateToMe = i;
                }
            }

            if (indexOfClosestTeammateToMe != -1) {
                SoccerPlayer closestPlayer = friendPlayers[indexOfClosestTeammateToMe];
                // Third value 10 matches the one used for border kicks and findNearestTeammate.
                return new int[]{closestPlayer.getX(), closestPlayer.getY(), 10};
            } else
                return findNearestTeammate();

        } else { // i am closest to formation point
            return findNearestTeammate();
        }
    }//end of findPassTarget()

    /**
     * Despite the name, it measures teammates' distance to the formation point, not to this
     * player; if no other player is in the team, index 0 stays chosen.
     */
    private int[] findNearestTeammate() {
        final SoccerPlayer[] friendPlayers = GameEngine.getTeamPlayers(engine, getTeamNo());
        int[] centralPoint = getFormationPoint();
        int teammateIndex = 0;
        int minimalDistanceX = Integer.MAX_VALUE;
        for (int i = 0; i < friendPlayers.length; i++) {
            SoccerPlayer checkedPlayer = friendPlayers[i];
            if (checkedPlayer != this) {//if other player
                int distanceX = GameEngine.squaredDistance(centralPoint[0], centralPoint[1], checkedPlayer.getX(), checkedPlayer.getY());
                if (distanceX < minimalDistanceX) {
                    minimalDistanceX = distanceX;
                    teammateIndex = i;
                }
            }
        }

        return new int[]{friendPlayers[teammateIndex].getX(), friendPlayers[teammateIndex].getY(), 10};
    }

    /**
     * Team-wide target point for this team's current formation, read from the engine; shots aim
     * here and passes measure against it.
     */
    private int[] getFormationPoint() {
        int index = GameEngine.getFormationIndex(engine, this.getTeamNo());
        int[] centralPoint = GameEngine.getCentralPoint(engine, index);
        return centralPoint;
    }

    /**
     * Per-tick AI step: move, maybe contest the ball, end the kick animation, then act if holding
     * the ball. The controlled player always runs moveStep with the velocity set through turn().
     */
    public void think() {
        ticks++;

        boolean shouldScroll = true;
        if (!isControlled()) {
            // False means the player is already on its target and has been stopped, so moveStep is
            // skipped this tick.
            shouldScroll = chooseMoveTarget();
        }
        if (shouldScroll) {//if player was moved
            moveStep();
        }

        SoccerPlayer bp = engine.getBallPossessor();//ball possessor
        boolean shouldReconsiderAction = false;
        final int BALL_POSESSING_PERSON_RESPONSE_TIME = 10;
        int gst = engine.getGameState();
        int syst = engine.getGameEvent();
        // Reacts only after the holder has had the ball for more than 10 ticks. An opponent holder
        // or a ball in flight (unless the game event is 1) triggers it; with a teammate holder
        // this is then overridden: react only if they no longer hold it.
        if (bp != null && bp != this && ticks - bp.getLastActionTick() > BALL_POSESSING_PERSON_RESPONSE_TIME) {
            if (bp.getTeamNo() != this.getTeamNo())
                shouldReconsiderAction = true;
            if (gst == GameEngine.getBallFlyingState() && syst != 1)
                shouldReconsiderAction = true;
            if (bp.getTeamNo() == this.getTeamNo()) {
                if (bp.hasBall())
                    shouldReconsiderAction = false;
                else
                    shouldReconsiderAction = true;
            }
        }

        // During a penalty every player reconsiders each tick, ignoring the reaction delay.
        if (gst == GameEngine.getPenaltyState()) {//penalty, make decision immediately
            shouldReconsiderAction = true;
        }
        if (shouldReconsiderAction)
            decideAction();

        // Ends the kick pose on the fourth tick after it began, matching the 3-tick animation in
        // paint().
        if (isKicking() && ticks - getKickTime() > 3) {
            setKicking(false);
        }

        if (hasBall()) {
            // Keeps the ball glued to the holder's position each tick, since moving does not move
            // the ball.
            placeBallAtPlayer();

            if (!isControlled()) {
                chooseAction();
            }

        }
    }//end of think()

    /**
     * Chooses where an AI player walks this tick and sets its velocity through moveTowards;
     * returns false only when it is already on the target.
     */
    private boolean chooseMoveTarget() {
        boolean moved = true;
        int MIN_DIST = 5000;
        int[] target;
        boolean fromCurrent = false;
        int playerMode = getPlayerMode();
        int[] ballCoords = {engine.getBallX(), engine.getBallY()};
        // Mode 2 heads for the middle of the restriction rectangle, shrunk by the player size so
        // the whole body fits; once inside, it switches to defence for the next tick.
        if (playerMode == 2) {
            target = GameEngine.getCentralAreaPoint(restrLeft, restrTop, restrRight - GameEngine.getPlayerWidth(), restrBottom - GameEngine.getPlayerHeight());

            if (isInRestrRect()) {
                setPlayerMode(1);
            }
        } else if (playerMode == 0) {
            int dist = GameEngine.squaredDistance(getX(), getY(), engine.getBallX(), engine.getBallY());
            // Attack: chase the ball when it is over about 70 pixels away (squared 5000) or no one
            // holds it, otherwise return to the formation point.
            if (dist > MIN_DIST || !(engine.getBallPossessor().hasBall())) {
                target = ballCoords;
                fromCurrent = true;
            } else {
                target = getFormationPoint();
            }

        } else if (playerMode == 1) {
            target = ballCoords;
            fromCurrent = true;
        } else {
            throw new IllegalStateException("Unknown PLAYER MODE :" + playerMode);
        }

        // During a penalty, every player not returning to its area goes for the ball.
        if (engine.getGameState() == GameEngine.getPenaltyState() && getPlayerMode() != 2) {
            if (getRole() == 0 && engine.getBallPossessor().getTeamNo() != this.getTeamNo() && getIndex() == 1) {
            }
            target = ballCoords;
            fromCurrent = true;
        }
        // Already on target: stop and face the ball without moving, so the sprite turns without
        // stepping.
        if (getX() == target[0] && getY() == target[1]) {
            setVelocity(0, 0);
            moveTowards(ballCoords[0], ballCoords[1], false);
            moved = false;
            return moved;
        }
        // Aims at the midpoint between the target and a close teammate, so two players do not
        // stack on one spot.
        SoccerPlayer nbp = findNearbyTeammate();
        if (null != nbp) {
            int npX = nbp.getX();
            int npY = nbp.getY();
            int[] myTarget = target;
            target = new int[]{(npX + myTarget[0]) / 2, (npY + myTarget[1]) / 2};
        }

        if (fromCurrent) {
            int ballX = ballCoords[0];
            int ballY = ballCoords[1];
            int currentX = getX();
            int currentY = getY();

            // Players keep 50 pixels from the ball when their own team holds it and 80 pixels
            // otherwise.
            int defaultDefenceDistance = 50;
            int defenceDistance = defaultDefenceDistance;
            int oppDefenceDistance = 80;
            if (engine.getBallPossessor().getTeamNo() == this.getTeamNo())
                defenceDistance = defaultDefenceDistance;
            else
                defenceDistance = oppDefenceDistance;

            // Ball inside this player's area: the team's closest player goes straight at it; the
            // rest stand level with the ball in X, offset vertically on their own side.
            if (isBallInRestrRect()) {

                if (isClosestToBall()) {
                    target = ballCoords;
                } else {
                    int goY;
                    int opX = ballCoords[0];

                    int opY = ballCoords[1];
                    if (currentY < opY)
                        goY = opY - defenceDistance;
                    else
                        goY = opY + defenceDistance;
                    target = new int[]{opX, goY};
                }
            } else {
                // Ball outside the area: wait diagonally offset from the ball, on the side of it
                // the player already stands.
                int goX, goY;
                if (currentX < ballX)
                    goX = ballX - defenceDistance;
                else
                    goX = ballX + defenceDistance;
                if (currentY < ballY)
                    goY = ballY - defenceDistance;
                else
                    goY = ballY + defenceDistance;
                target = new int[]{goX, goY};
            }

            // The engine can force every such player to chase the ball, overriding the offsets
            // above.
            if (GameEngine.mustChaseBall(engine)) {
                target = ballCoords;
            }
        }
        moveTowards(target[0], target[1], true);
        return moved;
    }//end of chooseMoveTarget()

    /**
     * Measures each teammate's nearest body corner to the ball; a tie goes to the lower array
     * index, and the ball holder always counts as closest.
     */
    private boolean isClosestToBall() {
        boolean closestToBall;
        if (hasBall())
            closestToBall = true;
        else {
            final int ballX = engine.getBallX();
            final int ballY = engine.getBallY();
            SoccerPlayer[] teamPlayers = GameEngine.getTeamPlayers(engine, getTeamNo());
            int minDist = Integer.MAX_VALUE;
            SoccerPlayer nearestToball = this;

            for (int i = 0; i < teamPlayers.length; i++) {
                SoccerPlayer thatPlayer = teamPlayers[i];
                int[] point = thatPlayer.getNearestCornerPoint(ballX, ballY);
                int distanceX = GameEngine.squaredDistance(point[0], point[1], ballX, ballY);
                if (distanceX < minDist) {
                    minDist = distanceX;
                    nearestToball = thatPlayer;
                }
            }
            closestToBall = this == nearestToball;
        }
        return closestToBall;
    }

    private boolean isBallInRestrRect() {
        // Ball treated as a 1 by 1 box at its position, tested against the restriction bounds.
        return GameEngine.rectsIntersect(engine.getBallX(), engine.getBallY(), 1, 1, restrLeft, restrTop, restrRight, restrBottom);
    }

    /**
     * Returns the first teammate with a higher array index, scanning from the last, that is within
     * 20 pixels (squared 400); only the lower-indexed player of a close pair adjusts its target.
     */
    private SoccerPlayer findNearbyTeammate() {
        int maxDist = 400;
        int myX = getX();
        int myY = getY();
        int mySpeedX = this.speedX;
        int mySpeedY = this.speedY;

        SoccerPlayer[] friendPlayers = GameEngine.getTeamPlayers(engine, getTeamNo());
        int myIndex = getIndex();
        for (int i = friendPlayers.length - 1; i > myIndex; i--) {
            SoccerPlayer thatPlayer = friendPlayers[i];
            int distance = GameEngine.squaredDistance(myX, myY, thatPlayer.getX(), thatPlayer.getY());
            if (distance < maxDist)
                return thatPlayer;
        }
        return null;
    }

    /**
     * Applies the velocity. Outside mode 2, a step that leaves the allowed area is undone and the
     * speed zeroed; AI players then switch to mode 2 to walk back, while the controlled player
     * just stops.
     */
    private void moveStep() {
        int oldX = getX();
        int oldY = getY();
        setX(oldX + speedX);
        setY(oldY + speedY);

        boolean mustStopScrolling = false;
        if (getPlayerMode() != 2) {
            //check you does not cross the border of restr rect
            if (!isInRestrRect()) {
                setX(oldX);
                setY(oldY);
                setVelocity(0, 0);
                mustStopScrolling = !isControlled();
                if (mustStopScrolling) {
                    setPlayerMode(2);
                    if (getIndex() == 1) {
                    }
                }
            }
        }
    }

    /**
     * Two ellipse outlines at the sprite's feet, a yellow one and a reddish one 1 pixel inside it,
     * marking the user-controlled player.
     */
    private void drawMarker(Graphics graphics, int x, int y) {
        final int markerColor = 0xFFFF00;
        graphics.setColor(markerColor);
        graphics.drawArc(x,
                y + GameEngine.getPlayerHeight() / 2 + 5,  //to draw at the feet of the sprite, not the head
                GameEngine.getPlayerWidth(), GameEngine.getPlayerWidth() / 2, 0, -360);
        final int backColor = 0xFF4040;
        graphics.setColor(backColor);
        graphics.drawArc(x + 1,
                y + GameEngine.getPlayerHeight() / 2 + 5 + 1,  //to draw at the feet of the sprite, not the head
                GameEngine.getPlayerWidth() - 2, GameEngine.getPlayerWidth() / 2 - 2, 0, -360);

    }

    /**
     * Draws nothing when the sprite's screen box is not visible. The colour set for non-controlled
     * players is restored at the end so later drawing is not affected.
     */
    public void paint(Graphics graphics) {
        int[] coords = GameEngine.toScreenCoords(engine, x, y);
        int defaultX = coords[0];
        int defaultY = coords[1];
        int originalColor = graphics.getColor();

        boolean nowVisible = GameEngine.isVisible(engine, defaultX, defaultY, GameEngine.getPlayerWidth(), GameEngine.getPlayerHeight());
        if (!nowVisible) {
            return;
        }

        int fillColor = 0x00FF00;
        if (engine.getControlledPlayer() == this) {
            drawMarker(graphics, defaultX, defaultY);
        } else {
            if (role == 1)
                fillColor = 0xFF0000;
        }
        if (!isControlled()) {
            graphics.setColor(fillColor);
        }
        int offsetX = 0;
        int offsetY = 0;
        int frameIndex = -1;
        // During a kick the sprite uses frame 3 and is shifted 4 pixels per tick since the kick
        // started: horizontally by GameEngine.sign of its offset from the formation point, and
        // upward. Two ticks in gives offsets of 8 and 9 pixels.
        if (isKicking()) {
            int furtherOffset = 1;
            int ticksPassedFromKickingStart = ticks - getKickTime();
            frameIndex = 3;
            int[] centralPoint = getFormationPoint();
            int start = (getX() - centralPoint[0]);
            offsetX = GameEngine.sign(start) * ticksPassedFromKickingStart * 4;
            offsetY = ticksPassedFromKickingStart * 4 + furtherOffset;
            // At the third tick the sprite rises 2 more pixels.
            if (ticksPassedFromKickingStart == 3) {//push up player's head in last drawn frame
                offsetY += 2;
            }
        }

        Image playerImage = GameEngine.getTeamImage(engine, teamNo);
        int imageRowIndex = frameIndex == -1 ? getFrameIndex() : frameIndex;
        GameEngine.drawFrame(engine, graphics, playerImage, defaultX - offsetX, defaultY - offsetY, imageRowIndex, getLastDirection(), GameEngine.getPlayerWidth(), GameEngine.getPlayerHeight());

        // Only the ball holder shows its shirt number, 10 pixels above the sprite.
        if (hasBall()) {
            int parX = defaultX + GameEngine.getPlayerWidth() / 3;
            int parY = defaultY - 10;
            String numberAsString = Integer.toString(getShirtNumber());
            GameEngine.drawString(engine, graphics, numberAsString, parX, parY);
        }

        graphics.setColor(originalColor);

    }//end of paint method

    /**
     * Puts the ball at the player's top-left coordinate; ball movement is driven from here while
     * the player holds it.
     */
    private void placeBallAtPlayer() {
        engine.setBallY(getY());
        engine.setBallX(getX());
    }

    private int getLastDirection() {
        return lastDirection;
    }

    /**
     * Frame 3 while kicking, 0 when standing still, otherwise alternating 1 and 2 by tick parity
     * for a walk cycle.
     */
    private int getFrameIndex() {
        final int SHOOTING_PLAYER_FRAME = 3;
        int frameIndex;
        if (isKicking()) {
            frameIndex = SHOOTING_PLAYER_FRAME;
        } else if (speedX == 0 && speedY == 0) frameIndex = 0;
        else frameIndex = (1 + ticks % 2);//1..2 cycle
        return frameIndex;
    }

    public void setRestrRect(int left, int top, int right, int bottom) {
        restrLeft = left;
        restrTop = top;
        restrRight = right;
        restrBottom = bottom;
    }

    /**
     * The controlled player is bounded only by the 450 by 300 field; AI players use their own
     * restriction rectangle. The check covers the whole player box at its current position.
     */
    private boolean isInRestrRect() {
        int restR_left;
        int restR_top;
        int restR_right;
        int restR_bottom;
        if (isControlled()) {
            restR_left = 0;
            restR_top = 0;
            restR_right = 450;
            restR_bottom = 300;
        } else {
            restR_left = restrLeft;
            restR_top = restrTop;
            restR_right = restrRight;
            restR_bottom = restrBottom;
        }
        return GameEngine.rectContains(restR_left, restR_top, restR_right, restR_bottom, this.getX(), this.getY(), GameEngine.getPlayerWidth(), GameEngine.getPlayerHeight());
    }

    /**
     * Direction codes 0..7 run clockwise from north; any other value, such as -1, stops the
     * player.
     */
    private void moveInDirection(int direction) {
        switch (direction) {
            case 0://north
                setSpeed(0, -1);
                break;
            case 1://north-east
                setSpeed(+1, -1);
                break;
            case 2://east
                setSpeed(+1, 0);
                break;
            case 3://south-east
                setSpeed(+1, +1);
                break;
            case 4://south
                setSpeed(0, +1);
                break;
            case 5://south-west
                setSpeed(-1, +1);
                break;
            case 6://west
                setSpeed(-1, 0);
                break;
            case 7://north-west
                setSpeed(-1, -1);
                break;
            default:
                setSpeed(0, 0);
                break;
        }
    }

    /**
     * Returns the body-box corner nearest to the given point; on a tie between nearest corners,
     * the south-east corner is used.
     */
    private int[] getNearestCornerPoint(int coordX, int coordY) {
        int[] points = new int[2];
        int deltaX = getX();
        int deltaY = getY();

        int x_ne = deltaX + GameEngine.getPlayerWidth();
        int y_ne = deltaY;
        int x_sw = deltaX;
        int y_sw = deltaY + GameEngine.getPlayerHeight();
        int x_se = x_ne;
        int y_se = y_sw;
        int x_nw = deltaX;
        int y_nw = deltaY;

        int distance_nw = GameEngine.squaredDistance(x_nw, y_nw, coordX, coordY);
        int distance_sw = GameEngine.squaredDistance(x_sw, y_sw, coordX, coordY);
        int distance_ne = GameEngine.squaredDistance(x_ne, y_ne, coordX, coordY);
        int distance_se = GameEngine.squaredDistance(x_se, y_se, coordX, coordY);

        if (distance_nw < distance_sw && distance_nw < distance_ne && distance_nw < distance_se) {
            points[0] = x_nw;
            points[1] = y_nw;
        } else if (distance_sw < distance_nw && distance_sw < distance_ne && distance_sw < distance_se) {
            points[0] = x_sw;
            points[1] = y_sw;
        } else if (distance_ne < distance_nw && distance_ne < distance_sw && distance_ne < distance_se) {
            points[0] = x_ne;
            points[1] = y_ne;
        } else {
            points[0] = x_se;
            points[1] = y_se;
        }
        return points;
    }

    /**
     * Faces the player toward the point and, when shouldScroll is set, sets a velocity toward it.
     * The move is measured from the body's nearest corner, not its top-left.
     */
    private void moveTowards(int objectX, int objectY, boolean shouldScroll) {
        int[] pair = getNearestCornerPoint(objectX, objectY);
        int x_corner = pair[0];
        int y_corner = pair[1];
        int dX = x_corner - objectX;
        int dY = y_corner - objectY;
        int prevDeltaX = this.speedX;//delta x from prev cycle
        int prevDeltaY = this.speedY;//delta y from prev cycle
        int oldDirection = getDirection();
        int currentDirectionX;
        int currentDirectionY;
        int signX;
        int signY;
        if (x_corner > objectX) {
            currentDirectionX = 6;//west
            signX = -1;
        } else if (x_corner < objectX) {
            currentDirectionX = 2;//east
            signX = +1;
        } else {
            // When aligned on an axis, the facing for that axis comes from the previous velocity
            // and no speed is given on it.
            signX = 0;
            if (prevDeltaX < 0)
                currentDirectionX = 2;
            else
                currentDirectionX = 6;
        }
        if (y_corner > objectY) {
            currentDirectionY = 0;//north
            signY = -1;
        } else if (y_corner < objectY) {
            currentDirectionY = 4;//south
            signY = +1;
        } else {
            signY = 0;
            if (prevDeltaY < 0)
                currentDirectionY = 0;
            else
                currentDirectionY = 4;
        }
        // Averaging axis codes gives diagonals: east 2 with north 0 is 1, east 2 with south 4 is
        // 3, west 6 with south 4 is 5; north would wrongly average with west to 3, so it becomes
        // 8, giving 7 (north-west).
        if (currentDirectionY == 0) {
            //north is taken as 8 together with west, so that the average gives north-west
            currentDirectionY = currentDirectionX == 6 ? 8 : 0;
        }
        int direction = (currentDirectionX + currentDirectionY) / 2;
        setDirection(direction);
        if (shouldScroll) {
            int xSpeedMax = getMaxSpeedX(engine.getGameLevel());
            int ySpeedMax = getMaxSpeedY(engine.getGameLevel());
            // Step per axis is the remaining gap capped by max speed, so the player stops exactly
            // on target: a gap of 3 at max speed 5 moves 3.
            int moveStepX = Math.abs(dX) < xSpeedMax ? Math.abs(dX) : xSpeedMax;
            int moveStepY = Math.abs(dY) < ySpeedMax ? Math.abs(dY) : ySpeedMax;
            moveByStep(moveStepX * signX, moveStepY * signY);
        }
    }

    /**
     * Tests the full step, then X only, then Y only, against the allowed area and keeps the first
     * that fits as velocity. The position is always restored, because moveStep makes the actual
     * move. If none fits, the full step is kept, and moveStep will reject it.
     */
    private void moveByStep(int moveWidth, int moveHeight) {
        int oldX = getX();
        int oldY = getY();
        int newSpeedX = 0;
        int newSpeedY = 0;
        boolean found = false;
        int newX = oldX + moveWidth;
        int newY = oldY + moveHeight;
        setX(newX);
        setY(newY);

        if (isInRestrRect()) {
            newSpeedX = moveWidth;
            newSpeedY = moveHeight;
            found = true;
        } else {
            setX(oldX + moveWidth);
            setY(oldY);
            if (isInRestrRect()) {
                newSpeedX = moveWidth;
                newSpeedY = 0;
                found = true;
            } else {
                setX(oldX);
                setY(oldY + moveHeight);
                if (isInRestrRect()) {
                    newSpeedX = 0;
                    newSpeedY = moveHeight;
                    found = true;
                }
            }
        }
        setX(oldX);
        setY(oldY);

        if (found)
            setVelocity(newSpeedX, newSpeedY);
        else
            setVelocity(moveWidth, moveHeight);

    }

    private void setVelocity(int moveWidth, int moveHeight) {
        speedX = moveWidth;
        speedY = moveHeight;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * -1 clears the heading without losing the last real facing, which paint and the kick target
     * logic read.
     */
    public void setDirection(int newDirection) {
        if (newDirection != -1)
            lastDirection = newDirection;
        direction = newDirection;
    }

    /**
     * Used to steer the controlled player: sets facing and velocity together.
     */
    public void turn(int direction) {
        setDirection(direction);
        moveInDirection(direction);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    private void setX(int anX) {
        x = anX;
    }

    private void setY(int anY) {
        y = anY;
    }

    public boolean hasBall() {
        return ballOwned;
    }

    /**
     * Taking the ball records the tick, switches the engine to the ball-owned state, moves the
     * ball to the player and registers it as holder. Releasing only clears the flag, so the engine
     * keeps its last holder.
     */
    public void setBallOwned(boolean isBallOwned) {
        if (isBallOwned) {
            setLastActionTick(ticks);
            engine.setGameState(GameEngine.getBallOwnedState());
            placeBallAtPlayer();
            engine.setWinnerTeam(0);
            engine.setBallPossessor(this);
        }
        this.ballOwned = isBallOwned;
    }

    public boolean isKicking() {
        return kicking;
    }

    /**
     * Starting a kick stamps the current tick, which paint and think use to time the 3-tick
     * animation.
     */
    public void setKicking(boolean isKicking) {
        if (isKicking) {
            setKickTime(ticks);
        }
        this.kicking = isKicking;
    }

    public int getKickTime() {
        return kickTime;
    }

    public void setKickTime(int ticks) {
        kickTime = ticks;
    }

    public int getTeamNo() {
        return teamNo;
    }

    public int getRole() {
        return role;
    }

    public int getLastActionTick() {
        return lastActionTick;
    }

    public void setLastActionTick(int tick) {
        lastActionTick = tick;
    }

    public int getIndex() {
        return index;
    }

    public int getShirtNumber() {
        return shirtNumber;
    }

    /**
     * Static accessors to private methods of a given player, for code outside this class.
     */
    public static void accessPlaceBallAtPlayer(SoccerPlayer player) {
        player.placeBallAtPlayer();
    }

    public static int[] accessGetFormationPoint(SoccerPlayer player) {
        return player.getFormationPoint();
    }

    public static void accessPassBall(SoccerPlayer player) {
        player.passBall();
    }

    public static void accessSetX(SoccerPlayer player, int anX) {
        player.setX(anX);
    }

    public static void accessSetY(SoccerPlayer player, int anY) {
        player.setY(anY);
    }

    public static void accessMoveTowards(SoccerPlayer player, int objectX, int objectY, boolean shouldScroll) {
        player.moveTowards(objectX, objectY, shouldScroll);
    }

    public static void accessSetVelocity(SoccerPlayer player, int moveWidth, int moveHeight) {
        player.setVelocity(moveWidth, moveHeight);
    }
}
