/*
 * Drives the real game menu through the Phone helpers by pressing keys on the menu canvas and
 * reading its private fields by reflection, then checks screen numbers, cursor rows and the static
 * options in GameCanvas. Each test begins at the main menu with default options, set by the
 * @Before method. storeLeague writes a league record so that tests can compare the menu with and
 * without a stored league.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.LEFT_SOFT;
import static unnamed.Phone.RIGHT_SOFT;
import static unnamed.Phone.get;
import static unnamed.Phone.key;
import static unnamed.Phone.menu;
import static unnamed.Phone.press;
import static unnamed.Phone.screen;
import static unnamed.Phone.select;
import static unnamed.Phone.sel;

import com.wildec.basket.GameMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The menu side, driven through GameCanvas's keys as the player presses them. */
public class MenuTest {

    /**
     * Runs before each test: it leaves any match and reopens the main menu with difficulty 0,
     * slowerSide 2, playMode 0 and sound on, so options set by one test cannot leak into the next.
     */
    @Before
    public void mainMenu() throws Exception {
        Phone.mainMenu();
    }

    /**
     * Writes a league for home team 5 and kit 0, with the round number in byte 0, then reopens the
     * main menu; the round is cast to a byte, so values above 127 would wrap.
     */
    private static void storeLeague(int round) {
        GameCanvas.homeTeam = 5;
        GameCanvas.userKit = 0;
        menu().buildSaveData();
        // Set after buildSaveData so that the built record does not overwrite this round number.
        GameCanvas.saveRecord[0] = (byte) round;
        menu().writeRecord();
        menu().openMainMenu();
    }

    @Test
    public void startShowsSplashLogoThenMainMenuWithContinueLeagueOnlyForAStoredLeague() throws Exception {
        Phone.forgetLeague();
        // Row 6 ends the MIDlet, and relaunch returns while the splash is still showing, so the
        // first image can be captured.
        select(6);
        Phone.relaunch();
        final Image splash = (Image) get(menu(), "image");
        assertEquals(0, screen());
        assertEquals(120, splash.getWidth());
        // Waits up to five seconds for the image field to hold a new, non-null image; that image
        // must be 150 wide, not the splash's 120.
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return get(menu(), "image") != splash && get(menu(), "image") != null;
            }
        }, 5000);
        assertEquals(0, screen());
        assertEquals(150, ((Image) get(menu(), "image")).getWidth());
        Phone.start();
        assertEquals("Quick match", ((String[][]) get(menu(), "menuItems"))[0][0]);

        // With no stored league, the cursor skips row 3 in both directions: three Downs go 0, 1,
        // 2, 4, and one Up goes from 4 back to 2.
        press(key(Canvas.DOWN));
        press(key(Canvas.DOWN));
        press(key(Canvas.DOWN));
        assertEquals(4, sel());
        press(key(Canvas.UP));
        assertEquals(2, sel());

        // Once a league is stored, row 3 can be reached, and the left soft key on it opens screen
        // 10.
        storeLeague(0);
        press(key(Canvas.DOWN));
        press(key(Canvas.DOWN));
        press(key(Canvas.DOWN));
        assertEquals(3, sel());
        press(LEFT_SOFT);
        assertEquals(10, screen());
    }

    @Test
    public void optionsToggleSoundAndStoreDifficultyAndSlowerSideOnlyWithTheLeftKey() {
        // Keeps the tone object so that its playing flag can be read after each toggle.
        Object tune = get(menu(), "sound");
        select(4);
        assertEquals(22, screen());
        press(LEFT_SOFT);
        assertFalse(GameCanvas.settings[0]);
        assertEquals("Sound off", ((String[][]) get(menu(), "menuItems"))[6][0]);
        assertFalse(((Boolean) get(tune, "playing")).booleanValue());
        press(LEFT_SOFT);
        assertEquals("Sound on", ((String[][]) get(menu(), "menuItems"))[6][0]);
        assertTrue(((Boolean) get(tune, "playing")).booleanValue());

        select(1);
        assertEquals(23, screen());
        select(2);
        assertEquals(22, screen());
        assertEquals(2, GameCanvas.difficulty);
        select(1);
        // The difficulty menu reopens on the stored row 2. Moving up and then leaving with the
        // right soft key must leave the difficulty unchanged.
        assertEquals(2, sel());
        press(key(Canvas.UP));
        press(RIGHT_SOFT);
        assertEquals(22, screen());
        assertEquals(2, GameCanvas.difficulty);

        select(2);
        assertEquals(24, screen());
        assertEquals(2, sel());
        select(0);
        assertEquals(0, GameCanvas.slowerSide);
        select(2);
        press(key(Canvas.DOWN));
        press(RIGHT_SOFT);
        assertEquals(0, GameCanvas.slowerSide);
    }

    @Test
    public void helpTopicsOpenTheirTextWhichScrollsToItsEndOnly() {
        select(5);
        int[] screens = {26, 27, 28, 29, 31};
        int lineH = ((Integer) get(menu(), "lineH")).intValue();
        int textH = ((Integer) get(menu(), "textH")).intValue();
        boolean scrolled = false;
        for (int row = 0; row < screens.length; ++row) {
            select(row);
            assertEquals(screens[row], screen());
            Vector lines = (Vector) get(menu(), "wrappedLines");
            assertTrue(lines.size() > 1);
            // Thirty presses are expected to reach the end of every topic. For example, with lineH
            // 10, textH 100 and 15 lines, the offset must lie from -59 to -50.
            for (int n = 0; n < 30; ++n) {
                press(key(Canvas.DOWN));
            }
            int end = ((Integer) get(menu(), "scrollOffset")).intValue();
            assertTrue(end + lines.size() * lineH <= textH);
            assertTrue(end == 0 || end + lines.size() * lineH > textH - lineH);
            // At least one topic must be long enough to scroll.
            scrolled |= end < 0;
            press(RIGHT_SOFT);
            assertEquals(25, screen());
        }
        assertTrue(scrolled);
    }

    @Test
    public void fixturesOpenAtRoundOneOrTheStoredRoundAndStayWithinTheRounds() {
        select(2);
        select(2);
        assertEquals(19, screen());
        assertEquals(0, ((Integer) get(menu(), "fixtureRound")).intValue());
        // The round is clamped at both ends: Left stays at 0, and forty presses of Right stop at
        // 33.
        press(key(Canvas.LEFT));
        assertEquals(0, ((Integer) get(menu(), "fixtureRound")).intValue());
        for (int n = 0; n < 40; ++n) {
            press(key(Canvas.RIGHT));
        }
        assertEquals(33, ((Integer) get(menu(), "fixtureRound")).intValue());
        press(RIGHT_SOFT);
        assertEquals(9, screen());

        // With a stored league at round 5, this path opens screen 20 at round 5 instead of round
        // 0.
        storeLeague(5);
        select(3);
        select(2);
        assertEquals(20, screen());
        assertEquals(5, ((Integer) get(menu(), "fixtureRound")).intValue());
    }

    @Test
    public void standingsSortTeamsByPointsAndShowTheUsersTeamInRed() {
        storeLeague(3);
        for (int team = 0; team < 18; ++team) {
            // Because 7 and 18 share no factor, each point value from 0 to 17 is used exactly
            // once; for example, teams 1, 2 and 3 get 7, 14 and 3.
            GameCanvas.saveRecord[21 + team] = (byte) ((team * 7) % 18);
        }
        select(3);
        select(3);
        assertEquals(17, screen());
        int[] order = menu().order;
        for (int i = 1; i < 18; ++i) {
            assertTrue(GameCanvas.saveRecord[21 + order[i - 1]] >= GameCanvas.saveRecord[21 + order[i]]);
        }
        // Byte 1 of the record is read when painting. The test expects red pixels when it names
        // the top team and none when it names the bottom team.
        GameCanvas.saveRecord[1] = (byte) order[0];
        assertTrue(redPixels() > 0);
        GameCanvas.saveRecord[1] = (byte) order[17];
        assertEquals(0, redPixels());
    }

    private static int redPixels() {
        // Paints the menu into an off-screen image of the same size, then counts pixels whose RGB,
        // with alpha masked off, is exactly 0xff0000.
        Image image = Image.createImage(menu().getWidth(), menu().getHeight());
        menu().paint(image.getGraphics());
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int red = 0;
        for (int i = 0; i < rgb.length; ++i) {
            if ((rgb[i] & 0xffffff) == 0xff0000) {
                ++red;
            }
        }
        return red;
    }

    @Test
    public void leaguePlayModeStoresTheRowChosen() {
        select(2);
        select(1);
        assertEquals(21, screen());
        // Row 1 here stores playMode 1 and returns to screen 9.
        select(1);
        assertEquals(9, screen());
        assertEquals(1, GameCanvas.playMode);

        storeLeague(0);
        select(3);
        select(1);
        assertEquals(32, screen());
        // Leaving screen 32 with the right soft key keeps playMode 1, and choosing row 0
        // afterwards sets it to 0.
        press(RIGHT_SOFT);
        assertEquals(10, screen());
        assertEquals(1, GameCanvas.playMode);
        select(1);
        select(0);
        assertEquals(0, GameCanvas.playMode);
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        // Keeps the old instance to show that row 6 ends it. restart then brings the game back for
        // the tests that follow.
        GameMIDlet midlet = menu().midlet;
        select(6);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        Phone.restart();
    }
}
