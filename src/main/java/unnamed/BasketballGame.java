/*
 * The match itself, on one full-screen canvas: two sides of five Players on a 550 by 350 court
 * with a basket near each short end. A thread ticks the match about ten times a second while it
 * is in play or in a free shot: the user's keys steer the selected player, every player's
 * `update` runs, the ball steps along its flight, baskets and throw-ins are decided, and the
 * clock runs through the quarters. The menus set the match up through GameCanvas's statics and
 * `startGame`, and the match hands back through `openScreen`, `openMainMenu` or `scoreRound`.
 * Player reaches the game through the instance getters and setters and the static `xxxOf`
 * members below.
 */
package unnamed;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;
import com.wildec.basket.GameMIDlet;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BasketballGame extends FullCanvas implements Runnable {

    /** The idle state: the menus are showing and nothing ticks. */
    public static final int menuState = 0;
    public static final int STATE_PLAY = 1;
    public static final int STATE_FREE_SHOOT = 2;
    private static final int BALL_OWNED = 0, BALL_FLYING = 1, BALL_LOOSE = 2;
    private static final int COURT_W = 550, COURT_H = 350, MARGIN = 10;
    private static final int PLAYER_W = 16, PLAYER_H = 24, BALL_W = 6, BALL_H = 6;
    /** Ball positions of the two baskets: 0 near the left end, 1 near the right end. */
    private static final int[] BASKET_X = {20, COURT_W - PLAYER_W - 20};
    private static final int BASKET_Y = (COURT_H - PLAYER_H) / 2;
    /** A flight that ends within 10 pixels of the attacked basket goes in. */
    private static final int BASKET_RADIUS_SQ = 100;
    /** 40 seconds a quarter at ten ticks a second. */
    private static final int QUARTER_TICKS = 400;
    private static final int FREE_SHOT_DISTANCE = 90, FREE_SHOT_PAUSE = 15, MAX_POWER = 20;
    /** Free-shot angles, low to steep: the pace along the court and the rise, both per 1000. */
    private static final int[] SHOOT_DX = {940, 870, 770, 640, 500};
    private static final int[] SHOOT_DY = {360, 580, 840, 1190, 1730};
    /**
     * One row per player index for the side that attacks the right basket: type, zone left, top,
     * right, bottom, start x and y; the other side uses it mirrored.
     */
    private static final int[][] FORMATION = {
        {0, 0, 0, 300, 190, 150, 90},
        {0, 0, 160, 300, 350, 150, 236},
        {1, 150, 0, 550, 140, 230, 58},
        {1, 150, 90, 550, 260, 259, 163},
        {1, 150, 210, 550, 350, 230, 268}
    };
    private static final int STRIP_H = 26;
    private static final boolean DEBUG = false;
    private static final Random generator = new Random();
    /** The direction 0..7 of the key held down, or -1. */
    private static int heldDirection = -1;

    private int state = menuState, savedState = menuState;
    /** 0 friendly, 1 league match, 2 quick match. */
    private int mode;
    private int userTeam, attackingTeam, quarter, clock, freeShotTicks;
    private final int[] points = new int[2];
    private final Image[] kits = new Image[2];
    private Player[][] players;
    private Player selected, ballOwner, freeShooter;
    private int ballX, ballY, ballZ, ballState, ballTargetType, flightStep;
    private final int[] ballStart = new int[3], ballTarget = new int[3];
    private Vector ballFlyingCoordinates = new Vector();
    private boolean shotOnTarget, determiningTarget;
    private int shotType, shootAngle, shootPower, powerStep;
    private int viewX, viewY;
    private final Font font = Font.getFont(0, 0, 8);
    private Sound cheer;

    public BasketballGame() {
        try {
            InputStream in = getClass().getResourceAsStream("/melody.ott");
            byte[] tune = new byte[200];
            int length = in.read(tune);
            byte[] melody = new byte[length];
            System.arraycopy(tune, 0, melody, 0, length);
            cheer = new Sound(melody, Sound.FORMAT_TONE);
        } catch (Exception e) {
        }
        new Thread(this).start();
    }

    /**
     * Sets up a match from GameCanvas's statics: side 0 is `homeTeam` and side 1
     * `awayTeam`; the user plays side 0, or in a league match whichever side is the stored
     * team, in kit `userKit`, and the other side wears `opponentKit`.
     */
    public synchronized void startGame(int mode) {
        this.mode = mode;
        userTeam = mode == 1 && GameCanvas.saveRecord[1] != GameCanvas.homeTeam ? 1 : 0;
        kits[userTeam] = kit(GameCanvas.userKit);
        kits[1 - userTeam] = kit(GameCanvas.opponentKit);
        players = new Player[2][FORMATION.length];
        for (int team = 0; team < 2; ++team) {
            for (int i = 0; i < FORMATION.length; ++i) {
                int[] f = FORMATION[i];
                players[team][i] = new Player(this, i, 4 + i, 0, 0, team, f[0]);
                if (team == 0) {
                    players[team][i].setRestrRect(f[1], f[2], f[3], f[4]);
                } else {
                    players[team][i].setRestrRect(COURT_W - f[3], f[2], COURT_W - f[1], f[4]);
                }
            }
        }
        points[0] = points[1] = 0;
        quarter = 1;
        heldDirection = -1;
        lineUp(0);
        state = STATE_PLAY;
    }

    private Image kit(int index) {
        try {
            return Image.createImage("/img/kit" + index + ".png");
        } catch (Exception e) {
            return null;
        }
    }

    /** Puts every player on his start point and gives the ball to `team` in the centre circle. */
    private void lineUp(int team) {
        for (int t = 0; t < 2; ++t) {
            for (int i = 0; i < FORMATION.length; ++i) {
                int x = t == 0 ? FORMATION[i][5] : COURT_W - PLAYER_W - FORMATION[i][5];
                players[t][i].reset(i, 4 + i, x, FORMATION[i][6], t, FORMATION[i][0]);
            }
        }
        clock = 0;
        players[team][3].setHasBall(true);
        setAttackingTeam(team);
        selectPlayer();
    }

    /** The side with the ball attacks (mode 0) and the other defends (mode 1). */
    private void setAttackingTeam(int team) {
        attackingTeam = team;
        for (int t = 0; t < 2; ++t) {
            for (int i = 0; i < FORMATION.length; ++i) {
                players[t][i].setMode(t == team ? 0 : 1);
            }
        }
    }

    /** The user's ball holder, else the user's player nearest the ball; none when the computer plays. */
    private void selectPlayer() {
        selected = null;
        if (isAutoPlayOf(this)) {
            return;
        }
        if (ballOwner.hasBall() && ballOwner.getTeam() == userTeam) {
            selected = ballOwner;
        } else {
            selected = nearest(userTeam, ballX, ballY);
        }
        selected.setMode(attackingTeam == userTeam ? 0 : 1);
    }

    private Player nearest(int team, int x, int y) {
        Player best = players[team][0];
        for (int i = 1; i < FORMATION.length; ++i) {
            Player p = players[team][i];
            if (distanceSq(p.getX(), p.getY(), x, y) < distanceSq(best.getX(), best.getY(), x, y)) {
                best = p;
            }
        }
        return best;
    }

    public void run() {
        while (true) {
            tick();
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * One step of the match; does nothing in `menuState`. At the end of the last quarter the
     * menu takes over, outside the lock so that its repaint cannot wait on a key handler here.
     */
    public void tick() {
        boolean over;
        synchronized (this) {
            over = state != menuState && step();
        }
        repaint();
        if (!over) {
            return;
        }
        if (mode == 1) {
            GameMIDlet.menuCanvas.scoreRound(points[userTeam], points[1 - userTeam]);
        } else {
            GameMIDlet.menuCanvas.openMainMenu();
        }
    }

    /** Returns true when the match has just ended. */
    private boolean step() {
        if (state == STATE_PLAY) {
            selectPlayer();
            if (selected != null) {
                selected.setDirectionAndMove(heldDirection);
            }
            for (int t = 0; t < 2; ++t) {
                for (int i = 0; i < FORMATION.length; ++i) {
                    // a foul stops the others until the free shot is taken
                    if (state == STATE_PLAY) {
                        players[t][i].update();
                    }
                }
            }
        } else if (ballState == BALL_OWNED) {
            if (isUserFreeShootOf(this)) {
                shootPower += powerStep;
                if (shootPower <= 0 || shootPower >= MAX_POWER) {
                    powerStep = -powerStep;
                }
            } else if (++freeShotTicks > FREE_SHOT_PAUSE) {
                freeShooter.attackBasket(false);
            }
        }
        if (ballState == BALL_FLYING) {
            if (flightStep < ballFlyingCoordinates.size()) {
                int[] point = (int[]) ballFlyingCoordinates.elementAt(flightStep++);
                ballX = point[0];
                ballY = point[1];
                ballZ = point[2];
            }
            if (flightStep >= ballFlyingCoordinates.size()) {
                landBall();
            }
        }
        if (ballOwner.getTeam() != attackingTeam) {
            setAttackingTeam(ballOwner.getTeam());
        }
        if (state == STATE_PLAY && ++clock >= QUARTER_TICKS) {
            if (quarter == GameCanvas.quarters) {
                state = menuState;
                heldDirection = -1;
                return true;
            }
            ++quarter;
            lineUp((quarter - 1) % 2);
        }
        return false;
    }

    /**
     * The flight is over: a shot at the basket its side attacks scores 2 (1 on a free shot) and the
     * other side takes the ball under it; a ball outside the court goes to the side that did not
     * throw it; anything else is a loose ball. Play goes on after a free shot.
     */
    private void landBall() {
        int team = ballOwner.getTeam();
        int[] basket = basketPositionOf(this, basketIndexOf(this, team));
        if (ballTargetType == 1 && distanceSq(ballX, ballY, basket[0], basket[1]) < BASKET_RADIUS_SQ) {
            points[team] += state == STATE_FREE_SHOOT ? 1 : 2;
            if (GameCanvas.settings[0]) {
                cheer.play(1);
            }
            giveBall(1 - team, basket[0], basket[1]);
        } else if (!contains(0, 0, COURT_W, COURT_H, ballX, ballY, BALL_W, BALL_H)) {
            giveBall(1 - team, ballX, ballY);
        } else {
            ballState = BALL_LOOSE;
        }
        state = STATE_PLAY;
    }

    /** The player of `team` nearest the point takes the ball there, inside the court. */
    private void giveBall(int team, int x, int y) {
        Player taker = nearest(team, x, y);
        Player.setXOf(taker, Math.max(0, Math.min(x, COURT_W - PLAYER_W)));
        Player.setYOf(taker, Math.max(0, Math.min(y, COURT_H - PLAYER_H)));
        Player.setSpeedOf(taker, 0, 0);
        taker.setHasBall(true);
    }

    /**
     * The right soft key pauses into the in-game options; direction keys steer the selected
     * player while held; FIRE with the ball shoots and 0 passes. On the user's free shot UP and
     * DOWN choose the angle and FIRE shoots.
     */
    protected void keyPressed(int keyCode) {
        int pauseScreen;
        synchronized (this) {
            if (state == menuState) {
                return;
            }
            boolean fire = keyCode == KEY_NUM5 || actionOf(keyCode) == FIRE;
            int direction = directionOf(keyCode);
            pauseScreen = 0;
            if (keyCode == -7) {
                savedState = state;
                state = menuState;
                pauseScreen = savedState == STATE_FREE_SHOOT ? 13 : 5;
            } else if (isUserFreeShootOf(this) && ballState == BALL_OWNED) {
                if (direction == 0 && shootAngle < SHOOT_DX.length - 1) {
                    ++shootAngle;
                } else if (direction == 4 && shootAngle > 0) {
                    --shootAngle;
                } else if (fire) {
                    freeShooter.attackBasket(false);
                }
            } else if (state == STATE_PLAY) {
                if (direction != -1) {
                    heldDirection = direction;
                } else if (selected != null && selected.hasBall()) {
                    if (fire) {
                        selected.attackBasket(true);
                    } else if (keyCode == KEY_NUM0) {
                        Player.makePassOf(selected);
                    }
                }
            }
        }
        if (pauseScreen != 0) {
            GameMIDlet.menuCanvas.openScreen(pauseScreen);
        }
    }

    protected synchronized void keyReleased(int keyCode) {
        if (directionOf(keyCode) == heldDirection) {
            heldDirection = -1;
        }
    }

    private int actionOf(int keyCode) {
        try {
            return getGameAction(keyCode);
        } catch (Exception e) {
            return 0;
        }
    }

    /** 0 is up, then clockwise in 45 degree steps; -1 for a key that is no direction. */
    private int directionOf(int keyCode) {
        switch (keyCode) {
            case KEY_NUM2: return 0;
            case KEY_NUM3: return 1;
            case KEY_NUM6: return 2;
            case KEY_NUM9: return 3;
            case KEY_NUM8: return 4;
            case KEY_NUM7: return 5;
            case KEY_NUM4: return 6;
            case KEY_NUM1: return 7;
        }
        switch (actionOf(keyCode)) {
            case UP: return 0;
            case RIGHT: return 2;
            case DOWN: return 4;
            case LEFT: return 6;
            default: return -1;
        }
    }

    /** Forgets the keys held, so that none is stuck when play resumes. */
    public static void clearRecords() {
        heldDirection = -1;
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    /** The state the match was in when it was paused. */
    public int getSavedState() {
        return savedState;
    }

    public int getGameState() {
        return state;
    }

    /** The view follows the ball; the court, the players, the ball, then the score strip. */
    protected void paint(Graphics g) {
        int w = getWidth(), h = getHeight();
        // on the user's free shot the view shows the shooter and the basket
        int focusX = isUserFreeShootOf(this) ? (ballX + BASKET_X[shootSideOf(this)]) / 2 : ballX;
        viewX = Math.max(-MARGIN, Math.min(focusX + PLAYER_W / 2 - w / 2, COURT_W + MARGIN - w));
        viewY = Math.max(-MARGIN, Math.min(ballY + PLAYER_H / 2 - (h - STRIP_H) / 2, COURT_H + MARGIN - h + STRIP_H));
        g.setColor(0x604020);
        g.fillRect(0, 0, w, h);
        int[] corner = toScreenOf(this, 0, 0);
        g.setColor(0xd8a060);
        g.fillRect(corner[0], corner[1], COURT_W, COURT_H);
        g.setColor(0xffffff);
        g.drawRect(corner[0], corner[1], COURT_W, COURT_H);
        g.drawLine(corner[0] + COURT_W / 2, corner[1], corner[0] + COURT_W / 2, corner[1] + COURT_H);
        g.drawArc(corner[0] + COURT_W / 2 - 40, corner[1] + COURT_H / 2 - 40, 80, 80, 0, 360);
        for (int i = 0; i < 2; ++i) {
            int[] hoop = toScreenOf(this, BASKET_X[i] + PLAYER_W / 2, BASKET_Y + PLAYER_H / 2);
            g.setColor(0xffffff);
            g.drawArc(hoop[0] - 70, hoop[1] - 70, 140, 140, 0, 360);
            g.fillRect(hoop[0] + (i == 0 ? -9 : 8), hoop[1] - 10, 2, 20);
            g.setColor(0xff4000);
            g.drawArc(hoop[0] - 6, hoop[1] - 3, 12, 6, 0, 360);
        }
        for (int t = 0; t < 2; ++t) {
            for (int i = 0; i < FORMATION.length; ++i) {
                players[t][i].draw(g);
            }
        }
        int[] ball = toScreenOf(this, ballX + (PLAYER_W - BALL_W) / 2, ballY + PLAYER_H / 2);
        g.setColor(0x403020);
        g.fillArc(ball[0], ball[1] + BALL_H / 2, BALL_W, BALL_H / 2, 0, 360);
        g.setColor(0xff8000);
        g.fillArc(ball[0], ball[1] - ballZ, BALL_W, BALL_H, 0, 360);
        g.setColor(0);
        g.fillRect(0, 0, w, STRIP_H);
        g.setFont(font);
        g.setColor(0xffffff);
        g.drawString(GameCanvas.teamNames[GameCanvas.homeTeam], 2, 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(GameCanvas.teamNames[GameCanvas.awayTeam], w - 2, 1, Graphics.TOP | Graphics.RIGHT);
        g.drawString(points[0] + " : " + points[1], w / 2, 13, Graphics.TOP | Graphics.HCENTER);
        g.drawString(quarter + "/" + GameCanvas.quarters, 2, 13, Graphics.TOP | Graphics.LEFT);
        int seconds = (QUARTER_TICKS - clock + 9) / 10;
        g.drawString(seconds / 60 + (seconds % 60 < 10 ? ":0" : ":") + seconds % 60, w - 2, 13, Graphics.TOP | Graphics.RIGHT);
        if (isUserFreeShootOf(this)) {
            // the aim as a line from the shooter, the power as a bar along the bottom
            int[] from = toScreenOf(this, freeShooter.getX() + PLAYER_W / 2, freeShooter.getY());
            int side = shootSideOf(this) == 0 ? -1 : 1;
            g.setColor(0xffff00);
            g.drawLine(from[0], from[1], from[0] + side * SHOOT_DX[shootAngle] / 25, from[1] - SHOOT_DY[shootAngle] / 25);
            g.setColor(0);
            g.fillRect(4, h - 10, w - 8, 8);
            g.setColor(0xff0000);
            g.fillRect(5, h - 9, (w - 10) * shootPower / MAX_POWER, 6);
        }
    }

    // --- the ball, as Player reads and sets it ---

    public int getBallX() {
        return ballX;
    }

    public int getBallY() {
        return ballY;
    }

    public int getBallZ() {
        return ballZ;
    }

    public void setBallX(int x) {
        ballX = x;
    }

    public void setBallY(int y) {
        ballY = y;
    }

    public void setBallZ(int z) {
        ballZ = z;
    }

    public Player getBallOwner() {
        return ballOwner;
    }

    public void setBallOwner(Player owner) {
        ballOwner = owner;
    }

    public int getBallState() {
        return ballState;
    }

    public void setBallState(int state) {
        ballState = state;
    }

    public int getBallTargetType() {
        return ballTargetType;
    }

    /** 0 a pass, 1 a shot. */
    public void setBallTargetType(int type) {
        ballTargetType = type;
    }

    public void setFlightStep(int step) {
        flightStep = step;
    }

    public Vector getBallFlyingCoordinates() {
        return ballFlyingCoordinates;
    }

    public void setBallStart(int x, int y, int z) {
        ballStart[0] = x;
        ballStart[1] = y;
        ballStart[2] = z;
    }

    public int getBallStartX() {
        return ballStart[0];
    }

    public int getBallStartY() {
        return ballStart[1];
    }

    public void setBallTarget(int x, int y, int z) {
        ballTarget[0] = x;
        ballTarget[1] = y;
        ballTarget[2] = z;
    }

    public int getBallTargetX() {
        return ballTarget[0];
    }

    public int getBallTargetY() {
        return ballTarget[1];
    }

    public Player getSelectedPlayer() {
        return selected;
    }

    public Player getFreeShooter() {
        return freeShooter;
    }

    /** The difficulty chosen on options screen 23: 0 easy, 1 normal, 2 hard. */
    public int getDifficulty() {
        return GameCanvas.difficulty;
    }

    /** A jump shot is for open play; a free shot is taken standing. */
    public boolean canJump() {
        return state == STATE_PLAY;
    }

    // --- static members in the style of Player's xxxOf accessors ---

    public static int getBallStateOwned() {
        return BALL_OWNED;
    }

    public static int getBallStateFlying() {
        return BALL_FLYING;
    }

    public static int getBallStateLoose() {
        return BALL_LOOSE;
    }

    public static int getPlayerWidth() {
        return PLAYER_W;
    }

    public static int getPlayerHeight() {
        return PLAYER_H;
    }

    public static int getBallWidth() {
        return BALL_W;
    }

    public static int getBallHeight() {
        return BALL_H;
    }

    /** 0 up to n - 1. */
    public static int random(int n) {
        return generator.nextInt(n);
    }

    public static int pow(int base, int exponent) {
        int result = 1;
        for (int i = 0; i < exponent; ++i) {
            result *= base;
        }
        return result;
    }

    public static int sign(int value) {
        return value > 0 ? 1 : value < 0 ? -1 : 0;
    }

    public static int distanceSq(int x1, int y1, int x2, int y2) {
        return (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
    }

    public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /** Whether the box at x, y of w by h lies wholly inside left, top, right, bottom. */
    public static boolean contains(int left, int top, int right, int bottom, int x, int y, int w, int h) {
        return x >= left && y >= top && x + w <= right && y + h <= bottom;
    }

    public static int[] randomPointIn(int left, int top, int right, int bottom) {
        return new int[]{left + random(right - left + 1), top + random(bottom - top + 1)};
    }

    public static void log(String message) {
        if (DEBUG) {
            System.out.println(message);
        }
    }

    public static int userTeamOf(BasketballGame game) {
        return game.userTeam;
    }

    /** The side named on options screen 24 (0 the user's, 1 the computer's), or -1 for neither. */
    public static int slowedTeamOf(BasketballGame game) {
        return GameCanvas.slowerSide == 2 ? -1 : GameCanvas.slowerSide == 0 ? game.userTeam : 1 - game.userTeam;
    }

    /** A league match that the user left to the computer (play mode row 1). */
    public static boolean isAutoPlayOf(BasketballGame game) {
        return game.mode == 1 && GameCanvas.playMode == 1;
    }

    public static boolean isChasingBallOf(BasketballGame game) {
        return game.ballState == BALL_LOOSE;
    }

    public static Player[] teamPlayersOf(BasketballGame game, int team) {
        return game.players[team];
    }

    /** Side 0 attacks the right basket, side 1 the left one. */
    public static int basketIndexOf(BasketballGame game, int team) {
        return 1 - team;
    }

    /** A fresh {x, y, z}: callers move the copy they get. */
    public static int[] basketPositionOf(BasketballGame game, int index) {
        return new int[]{BASKET_X[index], BASKET_Y, 0};
    }

    public static void setBallFlyingCoordinatesOf(BasketballGame game, Vector coordinates) {
        game.ballFlyingCoordinates = coordinates;
    }

    public static boolean isShotOnTargetOf(BasketballGame game) {
        return game.shotOnTarget;
    }

    public static void setShotOnTargetOf(BasketballGame game, boolean onTarget) {
        game.shotOnTarget = onTarget;
    }

    /** 1 a jump shot, 0 a standing one. */
    public static void setShotTypeOf(BasketballGame game, int type) {
        game.shotType = type;
    }

    public static void setDeterminingTargetOf(BasketballGame game, boolean determining) {
        game.determiningTarget = determining;
    }

    /**
     * The holder `fouled` keeps the ball and takes a free shot from the free-shot spot facing the
     * basket his side attacks, and everyone else stops.
     */
    public static void foulOf(BasketballGame game, Player fouler, Player fouled) {
        game.state = STATE_FREE_SHOOT;
        game.freeShooter = fouled;
        game.freeShotTicks = 0;
        game.shootAngle = SHOOT_DX.length / 2;
        game.shootPower = 0;
        game.powerStep = 1;
        int[] basket = basketPositionOf(game, basketIndexOf(game, fouled.getTeam()));
        int side = shootSideOf(game) == 0 ? -1 : 1;
        for (int t = 0; t < 2; ++t) {
            for (int i = 0; i < FORMATION.length; ++i) {
                Player.setSpeedOf(game.players[t][i], 0, 0);
            }
        }
        Player.setXOf(fouled, basket[0] - side * FREE_SHOT_DISTANCE);
        Player.setYOf(fouled, basket[1] - PLAYER_H / 2);
        fouled.setDirection(side < 0 ? 6 : 2);
        Player.syncBallPositionOf(fouled);
    }

    public static boolean isUserFreeShootOf(BasketballGame game) {
        return game.state == STATE_FREE_SHOOT && game.freeShooter.getTeam() == game.userTeam && !isAutoPlayOf(game);
    }

    /** Stops the power swing at the power the shot is taken with. */
    public static void prepareFreeShootOf(BasketballGame game) {
        game.powerStep = 0;
    }

    /** 0 when the free shooter throws towards the left basket, 1 towards the right one. */
    public static int shootSideOf(BasketballGame game) {
        return basketIndexOf(game, game.freeShooter.getTeam());
    }

    public static int shootPowerOf(BasketballGame game) {
        return game.shootPower;
    }

    public static int shootAngleOf(BasketballGame game) {
        return game.shootAngle;
    }

    public static int[] shootDxTableOf(BasketballGame game) {
        return SHOOT_DX;
    }

    public static int[] shootDyTableOf(BasketballGame game) {
        return SHOOT_DY;
    }

    public static Image teamImageOf(BasketballGame game, int team) {
        return game.kits[team];
    }

    public static int[] toScreenOf(BasketballGame game, int x, int y) {
        return new int[]{x - game.viewX, y - game.viewY + STRIP_H};
    }

    public static boolean isOnScreenOf(BasketballGame game, int x, int y, int w, int h) {
        return intersects(x, y, w, h, 0, STRIP_H, game.getWidth(), game.getHeight() - STRIP_H);
    }

    /** One cell of a kit sheet: frames across, directions down. */
    public static void drawFrameOf(BasketballGame game, Graphics g, Image image, int x, int y, int frame, int direction, int w, int h) {
        g.drawRegion(image, frame * w, direction * h, w, h, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawStringOf(BasketballGame game, Graphics g, String text, int x, int y) {
        g.setFont(game.font);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
