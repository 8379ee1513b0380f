package unnamed;

import com.wildec.basket.GameMIDlet;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The phone for the tests: starts the real MIDlet headless in this JVM (MicroEmulator) and
 * presses keys on its canvases.
 */
final class Phone {

    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private Phone() {
    }

    /** Starts the MIDlet once and waits until its splash is over. */
    static synchronized void start() {
        if (GameMIDlet.menuCanvas == null) {
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "com.wildec.basket.GameMIDlet"});
        }
        waitUntil(new Condition() {
            public boolean holds() {
                return GameMIDlet.menuCanvas != null && ((Boolean) get(GameMIDlet.menuCanvas, "initialized")).booleanValue();
            }
        }, 10000);
    }

    /** Starts the MIDlet again in the same emulator, as the phone does after Exit. */
    static void restart() throws Exception {
        relaunch();
        start();
    }

    /** Starts the MIDlet again and returns while its splash is showing. */
    static void relaunch() throws Exception {
        Field instance = org.microemu.app.Common.class.getDeclaredField("instance");
        instance.setAccessible(true);
        ((org.microemu.app.Common) instance.get(null)).initMIDlet(true);
    }

    static GameCanvas menu() {
        return GameMIDlet.menuCanvas;
    }

    static BasketballGame game() {
        return GameMIDlet.gameScreen;
    }

    static Object current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /** Waits until the display shows `displayable`. */
    static void shows(final Object displayable) {
        waitUntil(new Condition() {
            public boolean holds() {
                return current() == displayable;
            }
        }, 2000);
    }

    static int screen() {
        return GameMIDlet.menuCanvas == null ? -1 : ((Integer) get(GameMIDlet.menuCanvas, "screen")).intValue();
    }

    static int sel() {
        return ((Integer) get(menu(), "sel")).intValue();
    }

    /** Presses and releases a key on the menu canvas. */
    static void press(int keyCode) {
        menu().keyPressed(keyCode);
    }

    static int key(int gameAction) {
        return menu().getKeyCode(gameAction);
    }

    /** Moves the cursor of the menu shown to `row` and presses the left soft key. */
    static void select(int row) {
        for (int n = 0; sel() > row && n < 20; ++n) {
            press(key(Canvas.UP));
        }
        for (int n = 0; sel() < row && n < 20; ++n) {
            press(key(Canvas.DOWN));
        }
        press(LEFT_SOFT);
    }

    /** Leaves any match and shows the main menu, with the options as they start. */
    static void mainMenu() throws Exception {
        start();
        game().setState(BasketballGame.menuState);
        GameCanvas.difficulty = 0;
        GameCanvas.slowerSide = 2;
        GameCanvas.playMode = 0;
        GameCanvas.settings[0] = true;
        menu().openMainMenu();
    }

    /** Removes the stored league. */
    static void forgetLeague() {
        try {
            RecordStore.deleteRecordStore("controcampo");
        } catch (Exception e) {
        }
        menu().loadRecord();
    }

    /** Ticks the match until the menu has taken over and shows `screen`. */
    static void playToEnd(int screen) {
        for (int n = 0; current() == game() && n < 20000; ++n) {
            if (BasketballGame.isUserFreeShootOf(game())) {
                game().keyPressed(key(Canvas.FIRE));
            }
            game().tick();
        }
        waitUntil(new Condition() {
            public boolean holds() {
                return current() == menu() && screen() == screen;
            }
        }, 5000);
    }

    static Object get(Object target, String name) {
        try {
            Class c = target instanceof Class ? (Class) target : target.getClass();
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target instanceof Class ? null : target);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    interface Condition {
        boolean holds();
    }

    static void waitUntil(Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
