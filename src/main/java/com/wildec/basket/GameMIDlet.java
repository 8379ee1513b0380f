/*
 * The MIDlet the phone starts: it holds the text table, the display, the menu canvas and the game
 * screen, and shows the menu canvas, whose splash and menus lead into the match.
 */
package com.wildec.basket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.BasketballGame;
import unnamed.GameCanvas;

public class GameMIDlet extends MIDlet {

    /**
     * Line n of `/text.txt` is string n; read when the class is initialized, so the strings are
     * ready before GameCanvas builds its static team names.
     */
    private static final String[] strings = readStrings("/text.txt");
    public static BasketballGame gameScreen;
    /** The menu canvas, which the game screen hands back to. */
    public static GameCanvas menuCanvas;
    public Display display;

    public static String getString(int i) {
        return strings[i];
    }

    public static BasketballGame getGameScreen() {
        return gameScreen;
    }

    public Display getDisplay() {
        return display;
    }

    private static String[] readStrings(String name) {
        Vector lines = new Vector();
        try {
            InputStream in = GameMIDlet.class.getResourceAsStream(name);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int c; (c = in.read()) != -1; ) {
                bytes.write(c);
            }
            in.close();
            String all = new String(bytes.toByteArray(), "UTF-8");
            for (int start = 0, end; start < all.length(); start = end + 1) {
                end = all.indexOf('\n', start);
                if (end < 0) {
                    end = all.length();
                }
                lines.addElement(all.substring(start, end));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /** Builds the two screens on the first start only; a resume after a pause keeps them. */
    protected void startApp() {
        if (display == null) {
            display = Display.getDisplay(this);
            gameScreen = new BasketballGame();
            menuCanvas = new GameCanvas(this);
            display.setCurrent(menuCanvas);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
