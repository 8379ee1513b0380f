/*
 * Starts matches through the menus with the Phone helper, then drives the game screen by calling
 * its tick and key handlers directly and reading private fields by name through Phone.get. Most
 * tests hold the game's monitor for their whole body. tick, step and the key handlers lock the
 * same object, so the game's own 100 ms thread cannot step the match between the test's calls,
 * while the test thread re-enters the lock freely. The ball is often moved or handed over by hand
 * to set up one exact case.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.LEFT_SOFT;
import static unnamed.Phone.RIGHT_SOFT;
import static unnamed.Phone.current;
import static unnamed.Phone.get;
import static unnamed.Phone.key;
import static unnamed.Phone.menu;
import static unnamed.Phone.press;
import static unnamed.Phone.screen;
import static unnamed.Phone.select;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** The match, started from the menus and played through the game screen's keys and ticks. */
public class MatchTest {

    /**
     * The state constants are private, so the flying state is read through its static getter.
     */
    private static final int FLYING = BasketballGame.getBallStateFlying();
    private BasketballGame game;

    @Before
    public void mainMenu() throws Exception {
        // Every test begins from whatever Phone.mainMenu leaves showing.
        Phone.mainMenu();
    }

    /** Picks main-menu row `row` (and the team row, if any) and returns the game it starts. */
    private BasketballGame start(int row, int team) {
        select(row);
        // A negative team skips the second pick, for a main-menu row that starts a match at once.
        if (team >= 0) {
            select(team);
        }
        game = Phone.game();
        Phone.shows(game);
        return game;
    }

    private int points(int team) {
        // Side 0 is homeTeam and side 1 awayTeam, as startGame lays them out.
        return ((int[]) get(game, "points"))[team];
    }

    private int field(String name) {
        // Only for int fields such as quarter and clock, which come back boxed.
        return ((Integer) get(game, name)).intValue();
    }

    private void flyHome() {
        // Each tick takes one point of the flight, and landBall runs in the tick that reaches the
        // end of the list. The cap of 60 turns a flight that never ends into a failed assertion
        // instead of a hang.
        for (int n = 0; game.getBallState() == FLYING && n < 60; ++n) {
            game.tick();
        }
    }

    /** `thrower` throws (`type` 0 a pass, 1 a shot) along a path that ends at x, y. */
    private void land(Player thrower, int type, int x, int y) {
        // landBall scores for, and hands the ball away from, the side of getBallOwner(), so the
        // thrower is made the holder before he lets go.
        game.getBallOwner().setHasBall(false);
        thrower.setHasBall(true);
        thrower.setHasBall(false);
        game.setBallX(x);
        game.setBallY(y);
        game.setBallState(FLYING);
        game.setBallTargetType(type);
        game.setFlightStep(0);
        game.getBallFlyingCoordinates().removeAllElements();
        // A one-point path lands in a single tick: flightStep goes from 0 to 1, which equals the
        // size, so landBall runs at once.
        game.getBallFlyingCoordinates().addElement(new int[]{x, y, 0});
        game.tick();
    }

    private static int[] league(int round, int team) {
        short[][] table = (short[][]) get(GameCanvas.class, "scheduleTable");
        for (int k = 0; k < table[round].length; ++k) {
            // Each entry packs home * 256 + away, so 1282 decodes to home 5 and away 2. The
            // round's fixture is the one that names the team on either side.
            if (table[round][k] / 256 == team || table[round][k] % 256 == team) {
                return new int[]{table[round][k] / 256, table[round][k] % 256};
            }
        }
        // The team has no fixture in that round.
        throw new AssertionError();
    }

    private void assertRoundScored(int team, int round) {
        // g1 is the user's side and g2 the other side, whichever of home or away the user plays.
        int g1 = points(BasketballGame.userTeamOf(game)), g2 = points(1 - BasketballGame.userTeamOf(game));
        assertEquals(round, GameCanvas.saveRecord[0]);
        // The league table is expected to give 3 for a win, 1 for a draw and 0 for a loss.
        assertEquals(g1 > g2 ? 3 : g1 == g2 ? 1 : 0, GameCanvas.saveRecord[21 + team]);
        assertEquals(g1, GameCanvas.saveRecord[93 + team]);
        assertEquals(g2, GameCanvas.saveRecord[111 + team]);
    }

    @Test
    public void quickMatchIsSteeredPassedShotAndScoredThenEndsInTheMainMenu() {
        start(0, -1);
        assertEquals(0, GameCanvas.homeTeam);
        assertEquals(1, GameCanvas.awayTeam);
        synchronized (game) {
            Player me = game.getSelectedPlayer();
            assertTrue(me.hasBall());
            assertEquals(0, me.getTeam());
            int x = me.getX();
            // RIGHT is held for one tick only, so the second tick adds no distance and the player
            // ends exactly 4 pixels further right.
            game.keyPressed(key(Canvas.RIGHT));
            game.tick();
            game.keyReleased(key(Canvas.RIGHT));
            game.tick();
            assertEquals(x + 4, me.getX());
            // 0 passes rather than shoots, so the flight is marked as type 0.
            game.keyPressed(Canvas.KEY_NUM0);
            assertEquals(FLYING, game.getBallState());
            assertEquals(0, game.getBallTargetType());
            flyHome();
            // The shooter stands 64 pixels short of the right basket at x 514, y 163. The tick
            // makes him the selected player before FIRE, and a shot can miss, so the loop retries
            // and stops after the first basket, which makes exactly 2.
            for (int attempt = 0; points(0) == 0 && attempt < 40; ++attempt) {
                game.getBallOwner().setHasBall(false);
                Player.setXOf(me, 450);
                Player.setYOf(me, 163);
                me.setHasBall(true);
                game.tick();
                me.setDirection(2);
                game.keyPressed(key(Canvas.FIRE));
                assertEquals(1, game.getBallTargetType());
                flyHome();
            }
            assertEquals(2, points(0));
        }
        Phone.playToEnd(1);
        // step does not advance past the last quarter, so the match ends on it.
        assertEquals(GameCanvas.quarters, field("quarter"));
    }

    @Test
    public void friendlyMatchIsAgainstAnotherTeamInAnotherKit() {
        start(1, 3);
        assertEquals(3, GameCanvas.homeTeam);
        assertNotEquals(3, GameCanvas.awayTeam);
        assertNotEquals(GameCanvas.userKit, GameCanvas.opponentKit);
        assertNotEquals(colour(BasketballGame.teamImageOf(game, 0)), colour(BasketballGame.teamImageOf(game, 1)));
        Phone.playToEnd(1);
    }

    private static int colour(Image kit) {
        int[] rgb = new int[1];
        // Only the top-left pixel is compared, which assumes the two kit images differ there.
        kit.getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0];
    }

    @Test
    public void newLeaguePlaysTheStoredRoundsAndGoesOnAfterARestart() throws Exception {
        Phone.forgetLeague();
        select(2);
        start(0, 5);
        // Starting a new league leaves one record in the store.
        assertEquals(1, RecordStore.openRecordStore("controcampo", false).getNumRecords());
        int[] fixture = league(0, 5);
        assertEquals(fixture[0], GameCanvas.homeTeam);
        assertEquals(fixture[1], GameCanvas.awayTeam);
        // startGame gives the user side 1 whenever the stored team is not the home team.
        assertEquals(fixture[0] == 5 ? 0 : 1, BasketballGame.userTeamOf(game));
        Phone.playToEnd(15);
        assertRoundScored(5, 1);
        press(LEFT_SOFT);
        Phone.shows(game);
        assertEquals(league(1, 5)[0], GameCanvas.homeTeam);

        // In menuState tick does nothing, so the game thread stays idle through the restart.
        game.setState(BasketballGame.menuState);
        // With the array zeroed, the round count of 1 checked after the restart can only come back
        // from the stored record.
        GameCanvas.saveRecord = new byte[GameCanvas.saveRecord.length];
        Phone.restart();
        select(3);
        start(0, -1);
        assertEquals(1, GameCanvas.saveRecord[0]);
        assertEquals(league(1, 5)[1], GameCanvas.awayTeam);
    }

    @Test
    public void leagueMatchLeftToTheComputerIsPlayedAndScoredTheSameWay() {
        Phone.forgetLeague();
        select(2);
        select(1);
        select(1);
        start(0, 0);
        assertTrue(BasketballGame.isAutoPlayOf(game));
        // In auto play selectPlayer leaves no selected player, and the user gets no free shot
        // either, so the match runs on ticks alone.
        for (int n = 0; current() == game && n < 20000; ++n) {
            assertNull(game.getSelectedPlayer());
            assertFalse(BasketballGame.isUserFreeShootOf(game));
            game.tick();
        }
        Phone.playToEnd(15);
        assertRoundScored(0, 1);
    }

    @Test
    public void pauseContinuesWhereItStoppedTogglesSoundShowsHelpAndLeaves() {
        start(0, -1);
        int clock;
        synchronized (game) {
            game.tick();
            game.keyPressed(key(Canvas.RIGHT));
            // The clock is read after one tick of play and must not move while the game is paused.
            clock = field("clock");
            game.keyPressed(RIGHT_SOFT);
            assertEquals(BasketballGame.menuState, game.getGameState());
            game.tick();
            assertEquals(clock, field("clock"));
            Phone.shows(menu());
            assertEquals(5, screen());
            select(0);
            assertEquals(BasketballGame.STATE_PLAY, game.getGameState());
            // Resuming goes through clearRecords, so the RIGHT held before the pause does not keep
            // steering.
            assertEquals(-1, ((Integer) get(BasketballGame.class, "heldDirection")).intValue());
            game.tick();
            assertEquals(clock + 1, field("clock"));
            // The test thread holds the lock here too, and openScreen runs on it after keyPressed
            // leaves its own block.
            game.keyPressed(RIGHT_SOFT);
        }
        select(1);
        assertFalse(GameCanvas.settings[0]);
        assertEquals("Sound off", ((String[][]) get(menu(), "menuItems"))[3][1]);
        assertFalse(((Boolean) get(get(menu(), "sound"), "playing")).booleanValue());
        select(2);
        assertEquals(8, screen());
        press(RIGHT_SOFT);
        assertEquals(5, screen());
        // Leaving goes to screen 1 with the game still in menuState, so its thread never ticks
        // again.
        select(3);
        assertEquals(1, screen());
        assertEquals(BasketballGame.menuState, game.getGameState());
    }

    /** A foul on `shooter`'s side; the user aims with `angle` and shoots at `power`. */
    private int[] freeShot(Player fouler, Player shooter, int angle, int power) {
        game.getBallOwner().setHasBall(false);
        shooter.setHasBall(true);
        BasketballGame.foulOf(game, fouler, shooter);
        assertEquals(BasketballGame.STATE_FREE_SHOOT, game.getGameState());
        // Each free shot starts at angle 2 (the middle of five). UP raises it and DOWN lowers it
        // by one.
        while (BasketballGame.shootAngleOf(game) < angle) {
            game.keyPressed(key(Canvas.UP));
        }
        while (BasketballGame.shootAngleOf(game) > angle) {
            game.keyPressed(key(Canvas.DOWN));
        }
        // The power starts at 0 and swings by 1 per tick between 0 and 20, so any power in that
        // range is reached; outside it the loop never ends.
        while (BasketballGame.shootPowerOf(game) != power) {
            game.tick();
        }
        game.keyPressed(key(Canvas.FIRE));
        // The last point of the flight is where the ball comes down.
        return (int[]) game.getBallFlyingCoordinates().lastElement();
    }

    @Test
    public void freeShotsFollowAngleAndPowerOrGoByThemselvesAndScoreOneAtTheBasket() {
        start(0, -1);
        synchronized (game) {
            Player me = BasketballGame.teamPlayersOf(game, 0)[3], them = BasketballGame.teamPlayersOf(game, 1)[3];
            int[] basket = BasketballGame.basketPositionOf(game, 1);
            int previous = 0;
            boolean scored = false;
            // At a fixed angle more power must never land nearer the shooter's end, and only a
            // landing within 10 pixels of the basket scores, worth 1 on a free shot.
            for (int power = 1; power <= 20; ++power) {
                int[] end = freeShot(them, me, 2, power);
                assertTrue(end[0] >= previous);
                previous = end[0];
                int before = points(0);
                flyHome();
                boolean in = BasketballGame.distanceSq(end[0], end[1], basket[0], basket[1]) < 100;
                assertEquals(in ? before + 1 : before, points(0));
                scored |= in;
                assertEquals(BasketballGame.STATE_PLAY, game.getGameState());
            }
            assertTrue(scored);
            int low = freeShot(them, me, 0, 10)[0];
            flyHome();
            assertNotEquals(low, freeShot(them, me, 4, 10)[0]);
            flyHome();

            // Now the computer's side is fouled, so its free shot goes by itself and the user's
            // keys do not aim it.
            game.getBallOwner().setHasBall(false);
            them.setHasBall(true);
            BasketballGame.foulOf(game, me, them);
            game.keyPressed(RIGHT_SOFT);
            // A pause during a free shot opens screen 13 instead of 5, and resuming returns to the
            // free shot.
            assertEquals(13, screen());
            select(0);
            assertEquals(BasketballGame.STATE_FREE_SHOOT, game.getGameState());
            assertFalse(BasketballGame.isUserFreeShootOf(game));
            scored = false;
            for (int attempt = 0; !scored && attempt < 30; ++attempt) {
                if (attempt > 0) {
                    game.getBallOwner().setHasBall(false);
                    them.setHasBall(true);
                    BasketballGame.foulOf(game, me, them);
                }
                // freeShotTicks reaches only 5 of the 15-tick pause, so the shooter must still
                // hold the ball.
                for (int n = 0; n < 5; ++n) {
                    game.tick();
                }
                assertTrue(them.hasBall());
                for (int n = 0; game.getBallState() != FLYING && n < 30; ++n) {
                    game.tick();
                }
                int before = points(1);
                flyHome();
                scored = points(1) == before + 1;
                assertTrue(points(1) - before <= 1);
            }
            assertTrue(scored);
        }
    }

    private int step(int difficulty, int slowedSide) throws Exception {
        Phone.mainMenu();
        // Both statics are set before the match starts. slowerSide 2 slows neither side.
        GameCanvas.difficulty = difficulty;
        GameCanvas.slowerSide = slowedSide;
        start(0, -1);
        synchronized (game) {
            Player me = game.getSelectedPlayer();
            int x = me.getX();
            game.keyPressed(key(Canvas.RIGHT));
            game.tick();
            game.keyReleased(key(Canvas.RIGHT));
            return me.getX() - x;
        }
    }

    @Test
    public void difficultyAndSlowerSideSetHowFastPlayersRun() throws Exception {
        // Easy runs 4 pixels a tick and hard 6. Slowing the user's side halves 4 to 2, while
        // slowing the computer's side leaves the user at 4.
        assertEquals(4, step(0, 2));
        assertEquals(6, step(2, 2));
        assertEquals(2, step(0, 0));
        assertEquals(4, step(0, 1));
        // The user plays side 0, so slowerSide 1 names side 1.
        assertEquals(1, BasketballGame.slowedTeamOf(game));
    }

    @Test
    public void anAttackerBesideATeammateHeadsBetweenItAndTheBasket() {
        start(0, -1);
        synchronized (game) {
            Player[] team = BasketballGame.teamPlayersOf(game, 0);
            // team[2] stands just left of and above team[4], beside it, while team[3] holds the
            // ball ahead of both.
            Player.setXOf(team[3], 340);
            Player.setYOf(team[3], 90);
            team[3].setHasBall(true);
            Player.setXOf(team[2], 300);
            Player.setYOf(team[2], 80);
            Player.setXOf(team[4], 305);
            Player.setYOf(team[4], 85);
            team[2].update();
            assertTrue(team[2].getX() > 300);
            assertTrue(team[2].getY() > 80);
        }
    }

    @Test
    public void onlyAShotEndingAtTheBasketItsSideAttacksScores() {
        start(0, -1);
        synchronized (game) {
            Player shooter = BasketballGame.teamPlayersOf(game, 0)[2];
            int[] attacked = BasketballGame.basketPositionOf(game, 1), own = BasketballGame.basketPositionOf(game, 0);
            // A pass that ends at the basket does not score, and neither does a shot at the side's
            // own basket.
            land(shooter, 0, attacked[0], attacked[1]);
            land(shooter, 1, own[0], own[1]);
            // A shot ending at 275, 10 stays inside the court, so it becomes a loose ball.
            land(shooter, 1, 275, 10);
            assertEquals(0, points(0));
            assertTrue(BasketballGame.isChasingBallOf(game));
            land(shooter, 1, attacked[0], attacked[1]);
            assertEquals(2, points(0));
            assertEquals(1, game.getBallOwner().getTeam());
            assertTrue(game.getBallOwner().hasBall());
            // x 514 already lies inside 0..534, so the taker keeps the basket's x.
            assertEquals(attacked[0], game.getBallX());
            assertTrue(((Boolean) get(get(game, "cheer"), "playing")).booleanValue());
        }
    }

    @Test
    public void aBallOutOfTheCourtGoesToTheSideThatDidNotThrowIt() {
        start(0, -1);
        synchronized (game) {
            // 560 + 6 passes 550, so the ball is out, and x is clamped to 550 - 16 = 534.
            land(BasketballGame.teamPlayersOf(game, 0)[2], 0, 560, 100);
            assertEquals(1, game.getBallOwner().getTeam());
            assertEquals(550 - BasketballGame.getPlayerWidth(), game.getBallX());
            // y -5 is outside the top and far from the left basket at 20, 163, so side 0 takes the
            // ball with y clamped to 0.
            land(BasketballGame.teamPlayersOf(game, 1)[2], 1, 200, -5);
            assertEquals(0, game.getBallOwner().getTeam());
            assertEquals(0, game.getBallY());
            assertTrue(game.getBallOwner().hasBall());
        }
    }

    @Test
    public void eachQuarterStartsAgainFromTheLineUpWithTheOtherSide() {
        start(0, -1);
        synchronized (game) {
            for (int quarter = 2; quarter <= 3; ++quarter) {
                for (int n = 0; field("quarter") < quarter && n < 5000; ++n) {
                    // The clock runs only in play, so the user's free shots are taken at once to
                    // keep time moving.
                    if (BasketballGame.isUserFreeShootOf(game)) {
                        game.keyPressed(key(Canvas.FIRE));
                    }
                    game.tick();
                }
                assertEquals(quarter, field("quarter"));
                assertEquals(0, field("clock"));
                // Quarter q opens with side (q - 1) % 2 on the ball, which is the same side as (q
                // + 1) % 2.
                assertSame(BasketballGame.teamPlayersOf(game, (quarter + 1) % 2)[3], game.getBallOwner());
                assertEquals(150, BasketballGame.teamPlayersOf(game, 0)[0].getX());
            }
        }
    }
}
