/*
 * Drives the menu side of a handheld basketball game: a splash sequence, nested menus, scrolling
 * help text, a league ranking table and a round-by-round fixture list, all drawn on one
 * full-screen canvas. A single `screen` number selects what `paint` draws, how `keyPressed` moves
 * the cursor and what `handleSoftKey` does; `prepareScreen` must run after every change of
 * `screen` to reset the cursor, pick the menu array and rewrap text. League progress lives in the
 * shared static `saveRecord` array, which `buildSaveData`, `resumeGame` and `scoreRound` fill and
 * `loadRecord`/`writeRecord` move to and from the record store. Play is handed to the separate
 * game screen, which comes back through `openScreen`, `openMainMenu` or `scoreRound`.
 */
package unnamed;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;
import com.wildec.basket.GameMIDlet;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends FullCanvas implements Runnable {

    /**
     * Built when the class is initialized, so `GameMIDlet.getString` must already return the
     * strings then; 18 entries, and every team index used elsewhere (0 to 17) points into this
     * array.
     */
    public static final String[] teamNames = {
        text(0), text(1), text(2), text(3), text(4), text(5), text(6), text(7), text(8),
        text(9), text(10), text(11), text(12), text(13), text(14), text(15), text(16), text(17)
    };
    /**
     * Indexed directly by `screen`; entry 0 is null and is never drawn, because `paint` only draws
     * the frame when `screen` is not 0.
     */
    private final String[] titles;
    /**
     * Row texts per menu; `menuIndex` picks the row set shown on the current screen, and several
     * screens share one set, such as 2, 4 and 11 all using the team list.
     */
    private String[][] menuItems;
    public Thread worker;
    /**
     * `sel` is the highlighted row, `scroll` is the first visible row, and `scroll <= sel < scroll
     * + visibleRows` is kept by the UP and DOWN handlers.
     */
    private int screen, sel, menuIndex, scroll;
    private boolean initialized = false;
    private final Font boldFont;
    private final int marginX, marginY, panelWidth, panelHeight;
    private final int textL, textU, textW, textH, lineH;
    private final int softLeftX, panelColor, scrollLimit, softBlank;
    private final int lineHighlight, lineDim;
    private final Font plainFont;
    private Image image;
    private Sound sound = null;
    private final String storeName;
    private boolean hasSave;
    private Vector wrappedLines;
    /**
     * `scrollOffset` is a pixel offset that is zero or negative and is added to every text row's y
     * position; `fixtureRound` is the fixture round shown on screens 19 and 20, kept in 0..33 by
     * LEFT and RIGHT.
     */
    private int visibleRows, scrollOffset, fixtureRound;
    public GameMIDlet midlet;
    /**
     * One row per round, 34 rounds of 9 fixtures for 18 teams; each value packs two team indexes,
     * the first team in the high byte (value / 256) and the second in the low byte (value % 256),
     * and the readers treat the first as the home side.
     */
    private static final short[][] scheduleTable = {
        {2307, 14, 3329, 1041, 1291, 3848, 4098, 1548, 1802},
        {2566, 2831, 3085, 263, 2057, 512, 772, 3600, 4357},
        {2314, 11, 3336, 1038, 1292, 3857, 4097, 1539, 1794},
        {2575, 2822, 3088, 256, 2053, 516, 775, 3597, 4361},
        {2306, 3, 3338, 2060, 1031, 1294, 3841, 4107, 1553},
        {2308, 2571, 3087, 3334, 264, 526, 773, 1792, 4368},
        {2828, 4, 266, 2065, 518, 1289, 3587, 3853, 4103},
        {2319, 3073, 3330, 1040, 776, 1280, 1550, 1803, 4362},
        {2572, 2829, 9, 273, 2052, 517, 3591, 3846, 4099},
        {2315, 2574, 3074, 3344, 1029, 783, 1537, 1800, 4352},
        {2833, 13, 2058, 515, 1025, 1286, 3596, 3847, 4105},
        {2318, 2563, 3089, 3332, 267, 3842, 4096, 1544, 1797},
        {2824, 10, 513, 1030, 780, 1296, 3599, 1801, 4365},
        {2565, 2830, 3076, 3331, 265, 2050, 3840, 1552, 4359},
        {2317, 12, 522, 1035, 785, 1281, 3592, 4111, 1798},
        {2564, 2818, 3081, 3335, 259, 2064, 3845, 1536, 4366},
        {2310, 8, 529, 1039, 779, 1293, 3585, 4106, 1804},
        {2567, 2821, 3078, 269, 2063, 528, 777, 3584, 4356},
        {2312, 2, 3340, 1027, 1297, 3851, 4110, 1546, 1793},
        {2569, 2816, 3077, 272, 2061, 519, 774, 3588, 4367},
        {2321, 1, 3342, 1026, 1288, 3850, 4108, 1547, 1795},
        {2573, 2832, 3080, 271, 521, 768, 3589, 1796, 4358},
        {2826, 7, 2049, 1033, 1283, 3586, 3852, 4113, 1549},
        {2309, 2561, 3083, 3343, 1024, 782, 1538, 1808, 4360},
        {2577, 2823, 5, 268, 2051, 525, 3590, 3849, 4100},
        {2304, 3082, 3339, 1032, 784, 1282, 1551, 1806, 4353},
        {2825, 17, 262, 2055, 524, 1284, 3594, 3843, 4109},
        {2320, 2568, 3086, 3328, 260, 770, 1541, 1807, 4363},
        {2817, 16, 2054, 527, 1037, 778, 1287, 3593, 4364},
        {2311, 2560, 3075, 3345, 258, 2059, 3854, 4101, 1540},
        {2305, 15, 520, 1036, 781, 1290, 3595, 4102, 1809},
        {2562, 2820, 3072, 3337, 261, 2062, 3856, 1543, 4355},
        {2316, 6, 523, 1034, 769, 1295, 3601, 4104, 1805},
        {2576, 2819, 3079, 3333, 270, 2048, 3844, 1545, 4354}
    };
    /**
     * These public statics are shared with the game screen; `homeTeam` and `awayTeam` hold
     * the two team indexes of the next match, and `userKit` and `opponentKit` hold the
     * kits (0 to 3) stored in `saveRecord[2]` and `saveRecord[3..20]`.
     */
    public static int slowerSide = 2;
    public static int difficulty = 0;
    public static int auxValue = 0;
    public static int auxCount = 0;
    public static int quarters = 4;
    public static int homeTeam = 0;
    private final String[][] labelsByScreen;
    /**
     * Only `settings[0]` is read here, as the sound on/off switch that every `sound.play` call
     * checks.
     */
    public static boolean[] settings = new boolean[3];
    public static int userKit = 0, awayTeam = 1, opponentKit = 1, playMode = 0;
    /**
     * Layout of the 129 bytes: [0] round reached, [1] the player's team, [2] the player's stored
     * value, [3..20] one value per team, then six blocks of 18 per-team counters starting at 21:
     * points, wins, losses, draws, goals for, goals against (offset 3 + 18*k). 3 + 18*7 = 129 =
     * 32*4 + 1.
     */
    public static byte[] saveRecord = new byte[32 * 4 + 1];
    /**
     * A permutation of team indexes in ranking order, filled by `sortRanking` and read by the
     * table on screens 15 and 17.
     */
    public int[] order;

    private static String text(int i) {
        return GameMIDlet.getString(i);
    }

    /**
     * Sets up all text arrays, the fixed layout and resources, then starts the splash thread last
     * so that `run` sees every field already assigned.
     */
    public GameCanvas(GameMIDlet mid) {
        storeName = "basketdb";
        menuItems = new String[][]{
            new String[]{text(18), text(19), text(20), text(21), text(22), text(23), text(24)},
            new String[0],
            new String[]{text(25), text(26), text(27), text(28)},
            new String[]{text(29), text(30), text(31), text(32)},
            new String[]{text(33), text(34), text(35)},
            new String[]{text(36), text(37), text(38), text(39)},
            new String[]{text(40), text(41), text(42)},
            new String[]{text(43), text(44), text(45), text(46), text(48)},
            new String[]{text(49), text(50)},
            new String[]{text(51), text(52), text(53)},
            new String[]{text(54), text(55), text(56)}
        };
        // Stays false until `loadRecord` finds a stored league; while false, main-menu row 3 is
        // dimmed and skipped by cursor movement.
        hasSave = false;
        order = new int[18];
        // 34 entries so that `titles[screen]` covers screens 1 to 33.
        titles = new String[]{
            null, text(57), text(58), text(59), text(60), text(61), text(62), text(63),
            text(64), text(65), text(66), text(67), text(68), text(69), text(70),
            text(71), text(72), text(73), text(74), text(75), text(76), text(77),
            text(78), text(79), text(80), text(81), text(82), text(83), text(84),
            text(85), text(86), text(87), text(88), "Error"
        };
        // Soft-key captions indexed by `screen - 1`: element 0 is the left key, element 1 the
        // right key, and a null means that key's label box is not drawn.
        labelsByScreen = new String[][]{
            new String[]{text(89), null}, new String[]{text(89), text(90)},
            new String[]{text(89), text(90)}, new String[]{text(89), text(90)},
            new String[]{text(89), text(90)}, new String[]{null, text(90)},
            new String[]{null, text(90)}, new String[]{null, text(90)},
            new String[]{text(89), text(90)}, new String[]{text(89), text(90)},
            new String[]{text(89), text(90)}, new String[]{text(89), text(90)},
            new String[]{text(89), text(90)}, new String[]{null, text(90)},
            new String[]{text(91), null}, new String[]{text(91), text(92)},
            new String[]{null, text(90)}, new String[]{text(92), text(90)},
            new String[]{null, text(90)}, new String[]{null, text(90)},
            new String[]{text(89), text(90)}, new String[]{text(89), text(90)},
            new String[]{text(89), text(90)}, new String[]{text(89), text(90)},
            new String[]{text(89), text(90)}, new String[]{null, text(90)},
            new String[]{null, text(90)}, new String[]{null, text(90)},
            new String[]{null, text(90)}, new String[]{null, text(90)},
            new String[]{null, text(90)}, new String[]{text(89), text(90)},
            new String[]{null, null}
        };
        screen = 0;
        menuIndex = 0;
        // The font used for titles, menus and wrapped text.
        this.boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.marginX = 5;
        this.marginY = 23;
        // The panel sits 5 pixels in from each side and 23 from the top; on a 176 by 208 screen it
        // is 166 by 160, leaving room for the title strip above and the soft-key labels below.
        this.panelWidth = this.getWidth() - this.marginX * 2;
        this.panelHeight = this.getHeight() - 48;
        this.textL = 7;
        this.textU = 25;
        this.textW = this.panelWidth - 4;
        this.textH = this.panelHeight - 4;
        // Text area is the panel inset by 2 pixels on each side (textL 7 = 5 + 2, textU 25 = 23 +
        // 2); each row is the font height plus 2 pixels of spacing.
        this.lineH = this.boldFont.getHeight() + 2;
        this.softLeftX = 0;
        this.panelColor = 16776425;
        this.scrollLimit = 128;
        this.softBlank = 0;
        this.lineHighlight = 12303291;
        this.lineDim = 7368816;
        this.plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        scroll = 0;
        sel = 0;
        // Rows that fit the text area; if textH is 156 and lineH is 14, this gives (156 + 3) / 14
        // = 11 rows.
        visibleRows = (textH + 3) / lineH;
        scrollOffset = 0;
        wrappedLines = null;
        this.midlet = mid;
        // All switches start on, so the splash sound plays unless a later menu action turns it
        // off.
        settings[0] = settings[1] = settings[2] = true;
        try {
            // Any failure here is swallowed, so `image` or `sound` stays as it was and
            // construction still finishes.
            image = Image.createImage("/img/wildec.png");
            // The first stream's read fills up to 200 bytes and its count sizes `mel`; a second,
            // fresh stream is then read into that exactly-sized array.
            byte[] mm = new byte[200];
            InputStream in = getClass().getResourceAsStream("/melody.ott");
            byte[] mel = new byte[in.read(mm)];
            in.close();
            in = getClass().getResourceAsStream("/melody.ott");
            in.read(mel);
            in.close();
            sound = new Sound(mel, Sound.FORMAT_TONE);
        } catch (Exception e) {
        }
        // The team menu reuses the static names array instead of a copy, so screens 2, 4 and 11
        // list the teams in the same order as their indexes.
        menuItems[1] = teamNames;
        worker = new Thread(this);
        worker.start();
    }

    /**
     * Breaks `s` into lines no wider than `textW` in `boldFont` and stores them in `wrappedLines`
     * for text screens; `pending` holds the line being built and `tok` the word being read.
     */
    private void wrapText(String s) {
        int maxW = textW;
        String pending = "", tok = "";
        wrappedLines = new Vector();
        // A newline flushes the current line; a separator ends a word, and the word joins the line
        // only if the whole line still fits, otherwise the line is flushed and the word starts the
        // next one.
        for (int p = 0; p < s.length(); ++p) {
            char c = s.charAt(p);
            if (c == '\n') {
                // If the last word on a forced line break does not fit, the line and the word go
                // on separate lines instead of being cut.
                if (this.boldFont.stringWidth(pending + tok) > maxW) {
                    wrappedLines.addElement(pending);
                    wrappedLines.addElement(tok);
                } else {
                    wrappedLines.addElement(pending + tok);
                }
                pending = "";
                tok = "";
            } else if (c == ' ' || c == ',' || c == ';' || c == '!' || c == '?' || c == '/') {
                // the separator stays attached to the word before it
                String word = tok + c;
                // Width is measured on the whole candidate line, so with `textW` 100 a 90-pixel
                // line followed by a 15-pixel word is flushed and the word starts a new line.
                if (this.boldFont.stringWidth(pending + word) <= maxW) {
                    pending += word;
                } else {
                    wrappedLines.addElement(pending);
                    pending = word;
                }
                tok = "";
            } else {
                tok += c;
            }
        }
        // Handles the text left after the last separator the same way as a newline does, so text
        // without a trailing newline still ends up in the list.
        if (this.boldFont.stringWidth(pending + tok) <= maxW) {
            wrappedLines.addElement(pending + tok);
        } else {
            wrappedLines.addElement(pending);
            wrappedLines.addElement(tok);
        }
    }

    /**
     * Used when control returns from the game screen; loads the logo behind the panel, shows menu
     * screen 1 and restarts the tune when sound is on.
     */
    public void openMainMenu() {
        try {
            image = Image.createImage("/img/logo.png");
        } catch (Exception e) {
        }
        // The screen must be set before `prepareScreen`, which reads it to reset the cursor and
        // choose the menu.
        screen = 1;
        prepareScreen();
        this.midlet.getDisplay().setCurrent(this);
        // `play(3)` passes 3 as the loop count of the Nokia sound API.
        if (settings[0]) {
            sound.play(3);
        }
    }

    /**
     * Like `openMainMenu` but opens any given screen number; `target` must be 1 to 33, since
     * `paint` indexes `titles` and `labelsByScreen` with it.
     */
    public void openScreen(int target) {
        try {
            image = Image.createImage("/img/logo.png");
        } catch (Exception e) {
        }
        screen = target;
        prepareScreen();
        if (settings[0]) {
            sound.play(3);
        }
        this.midlet.getDisplay().setCurrent(this);
    }

    /**
     * Clears the canvas and centers `image`; the panel, title and screen contents are drawn only
     * after `run` has set `initialized` and moved off screen 0, so the splash shows just the
     * picture.
     */
    public void paint(Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        if (image != null) {
            g.drawImage(image, (this.getWidth() - image.getWidth()) / 2, (this.getHeight() - image.getHeight()) / 2, 0);
        }
        // Everything from here assumes `screen` is between 1 and 33 for the title and soft-key
        // arrays.
        if (screen != 0 && initialized) {
            g.setColor(this.panelColor);
            g.fillRect(marginX, marginY, this.panelWidth, this.panelHeight);
            g.setColor(0);
            g.drawRect(marginX, marginY, this.panelWidth, this.panelHeight);
            g.setFont(this.boldFont);
            g.setColor(13421772);
            // Title box is the text width plus 5 pixels of padding on each side, centered,
            // starting one pixel from the top.
            g.fillRect((this.getWidth() - this.boldFont.stringWidth(titles[screen])) / 2 - 5, 1, this.boldFont.stringWidth(titles[screen]) + 10, this.boldFont.getHeight() + 4);
            g.setColor(0);
            g.drawRect((this.getWidth() - this.boldFont.stringWidth(titles[screen])) / 2 - 5, 1, this.boldFont.stringWidth(titles[screen]) + 10, this.boldFont.getHeight() + 4);
            g.setColor(4194304);
            g.drawString(titles[screen], (this.getWidth() - this.boldFont.stringWidth(titles[screen])) / 2, 3, 20);
            // Menu screens: draws only rows `scroll` to `scroll + visibleRows - 1` and skips
            // indexes past the end of the current row set.
            if (screen == 1 || screen == 2 || screen == 3 || screen == 4 || screen == 5 || screen == 9 || screen == 10 || screen == 11 || screen == 12 || screen == 13 || screen == 21 || screen == 22 || screen == 23 || screen == 24 || screen == 25 || screen == 32) {
                // Row y is `textU + lineH * (i - scroll)`; with lineH 14 and scroll 2, row 4 is drawn
                // at y 53.
                for (int i = scroll; i < scroll + visibleRows; ++i) {
                    if (menuItems[menuIndex].length > i) {
                        if (sel == i) {
                            g.setColor(this.lineHighlight);
                            // The highlight runs the full text width, `textW` pixels from x 7, one
                            // row tall.
                            g.fillRect(textL, textU + lineH * (i - scroll), textW, lineH);
                            g.setColor(0);
                        } else if ((screen == 4 && i == homeTeam) || (screen == 1 && i == 3 && !hasSave)) {
                            g.setColor(this.lineDim);
                        } else {
                            g.setColor(0);
                        }
                        // Anchor 20 is TOP|LEFT; the text is centered vertically in its row by
                        // half the 2-pixel spacing.
                        g.drawString(menuItems[menuIndex][i], 8, textU + lineH * (i - scroll) + (lineH - this.boldFont.getHeight()) / 2, 20);
                    }
                }
            } else if (screen == 6 || screen == 7 || screen == 8 || screen == 14 || (screen >= 26 && screen <= 31) || screen == 33) {
                // Text screens are clipped to the text area so rows moved by a negative
                // `scrollOffset` cannot draw over the title strip or soft keys.
                g.setClip(textL, textU, textW, textH);
                g.setColor(0);
                if (wrappedLines != null) {
                    for (int i = 0; i < wrappedLines.size(); ++i) {
                        // Rows are skipped while fully above the top and the loop stops at the
                        // first row that starts below `textH`, so only visible rows are drawn.
                        if (scrollOffset + (i + 1) * (this.boldFont.getHeight() + 2) >= 0) {
                            if (scrollOffset + i * (this.boldFont.getHeight() + 2) >= textH) {
                                break;
                            }
                            g.drawString((String) wrappedLines.elementAt(i), 8, textU + scrollOffset + i * (this.boldFont.getHeight() + 2), 20);
                        }
                    }
                }
            } else if (screen == 15 || screen == 17) {
                // Ranking screens: the header line shows the round counter from `saveRecord[0]`
                // and four column captions, each column 17 pixels wide from the right edge.
                g.setClip(textL, textU, textW, textH);
                g.setColor(0);
                g.drawString(text(93) + " " + Integer.toString(saveRecord[0]), 8, textU, 20);
                g.drawString(text(94), textL + textW - 68, 26, 20);
                g.drawString(text(95), textL + textW - 51, 26, 20);
                g.drawString(text(96), textL + textW - 34, 26, 20);
                g.drawString(text(97), textL + textW - 17, 26, 20);
                g.setFont(this.plainFont);
                // The clip now starts below the header line so scrolled team rows cannot overwrite
                // it.
                g.setClip(textL, textU + this.boldFont.getHeight() + 2, textW, textH - (this.boldFont.getHeight() + 2));
                // Each team takes two rows: the name on the first and its four counters on the
                // second, hence the `* 2` in the y offsets.
                for (int i = 0; i < 18; ++i) {
                    if (scrollOffset + (i + 1) * (this.plainFont.getHeight() + 2) * 2 >= 0) {
                        if (scrollOffset + i * (this.plainFont.getHeight() + 2) * 2 >= textH) {
                            break;
                        }
                        // The player's team (`saveRecord[1]`) is drawn in a separate color,
                        // switched back after its two rows.
                        if (order[i] == saveRecord[1]) {
                            g.setColor(16711680);
                        }
                        g.drawString(teamNames[order[i]], 8, textU + this.boldFont.getHeight() + 2 + scrollOffset + 2 * i * (this.plainFont.getHeight() + 2), 20);
                        // Counter blocks at 21, 39, 57 and 75 are points, wins, losses and draws,
                        // the same offsets `scoreRound` writes as 3 + 18, 3 + 36, 3 + 54 and 3 +
                        // 72.
                        g.drawString(Integer.toString(saveRecord[21 + order[i]]), textL + textW - 68, textU + this.boldFont.getHeight() + 2 + scrollOffset + (i * 2 + 1) * (this.plainFont.getHeight() + 2), 20);
                        g.drawString(Integer.toString(saveRecord[21 + 18 + order[i]]), textL + textW - 51, textU + this.boldFont.getHeight() + 2 + scrollOffset + (i * 2 + 1) * (this.plainFont.getHeight() + 2), 20);
                        g.drawString(Integer.toString(saveRecord[21 + 18 * 2 + order[i]]), textL + textW - 34, textU + this.boldFont.getHeight() + 2 + scrollOffset + (i * 2 + 1) * (this.plainFont.getHeight() + 2), 20);
                        g.drawString(Integer.toString(saveRecord[21 + 18 * 3 + order[i]]), textL + textW - 17, textU + this.boldFont.getHeight() + 2 + scrollOffset + (i * 2 + 1) * (this.plainFont.getHeight() + 2), 20);
                        if (order[i] == saveRecord[1]) {
                            g.setColor(0);
                        }
                    }
                }
                g.setFont(this.boldFont);
            } else if (screen == 19 || screen == 20) {
                g.setClip(textL, textU, textW, textH);
                g.setColor(16711680);
                // arrows: left/right to change the round, up/down to scroll
                g.fillRect(8, 29, 1, 2);
                g.fillRect(9, 28, 1, 4);
                g.fillRect(10, 27, 1, 6);
                g.fillRect(textL + textW - 3, 29, 1, 2);
                g.fillRect(textL + textW - 4, 28, 1, 4);
                g.fillRect(textL + textW - 5, 27, 1, 6);
                g.fillRect(textL + textW - 7, 37, 6, 1);
                g.fillRect(textL + textW - 6, 36, 4, 1);
                g.fillRect(textL + textW - 5, 35, 2, 1);
                g.fillRect(textL + textW - 7, textU + textH - 4, 6, 1);
                g.fillRect(textL + textW - 6, textU + textH - 3, 4, 1);
                g.fillRect(textL + textW - 5, textU + textH - 2, 2, 1);

                g.setColor(0);
                // The round number is shown one-based, so `fixtureRound` 0 shows as round 1.
                g.drawString(text(98) + Integer.toString(fixtureRound + 1), textL + 7, textU, 20);

                g.setFont(this.plainFont);
                // Rows below the round header are clipped again so the fixture list scrolls under
                // it.
                g.setClip(textL, textU + this.boldFont.getHeight() + 2, textW, textH - (this.boldFont.getHeight() + 2));
                // Each fixture takes two rows: the high-byte team followed by a dash, then the
                // low-byte team on the next row.
                for (int i = 0; i < scheduleTable[fixtureRound].length; ++i) {
                    if (scrollOffset + 2 * (i + 1) * (this.boldFont.getHeight() + 2) >= 0) {
                        if (scrollOffset + 2 * i * (this.boldFont.getHeight() + 2) >= textH) {
                            break;
                        }
                        g.drawString(teamNames[scheduleTable[fixtureRound][i] / 256] + " - ", 8, textU + this.boldFont.getHeight() + 2 + scrollOffset + 2 * i * (this.boldFont.getHeight() + 2), 20);
                        g.drawString(teamNames[scheduleTable[fixtureRound][i] % 256], 8, textU + this.boldFont.getHeight() + 2 + scrollOffset + (2 * i + 1) * (this.boldFont.getHeight() + 2) - 2, 20);
                    }
                }
                g.setFont(this.boldFont);
            }
            // The clip is reset to the whole canvas because the soft-key labels sit outside the
            // panel area.
            g.setClip(0, 0, this.getWidth(), this.getHeight());
            // Left label box is anchored at `softLeftX` and sized from the label width; the right one
            // is measured back from the canvas width.
            if (labelsByScreen[screen - 1][0] != null) {
                g.setColor(this.softBlank);
                g.fillRect(softLeftX, this.getHeight() - this.boldFont.getHeight() - 2, 1 + this.boldFont.stringWidth(labelsByScreen[screen - 1][0]) + 3, this.boldFont.getHeight() + 2);
                g.setColor(this.lineHighlight);
                g.drawRect(softLeftX - 1, this.getHeight() - this.boldFont.getHeight() - 2, 1 + this.boldFont.stringWidth(labelsByScreen[screen - 1][0]) + 4, this.boldFont.getHeight() + 3);
                g.drawString(labelsByScreen[screen - 1][0], softLeftX + 1, this.getHeight() - this.boldFont.getHeight(), 20);
            }
            if (labelsByScreen[screen - 1][1] != null) {
                g.setColor(this.softBlank);
                g.fillRect(this.getWidth() - this.boldFont.stringWidth(labelsByScreen[screen - 1][1]) - 4, this.getHeight() - this.boldFont.getHeight() - 2, 1 + this.boldFont.stringWidth(labelsByScreen[screen - 1][1]) + 3, this.boldFont.getHeight() + 2);
                g.setColor(this.lineHighlight);
                g.drawRect(this.getWidth() - this.boldFont.stringWidth(labelsByScreen[screen - 1][1]) - 4, this.getHeight() - this.boldFont.getHeight() - 2, 1 + this.boldFont.stringWidth(labelsByScreen[screen - 1][1]) + 4, this.boldFont.getHeight() + 3);
                g.drawString(labelsByScreen[screen - 1][1], this.getWidth() - this.boldFont.stringWidth(labelsByScreen[screen - 1][1]) - 1, this.getHeight() - this.boldFont.getHeight(), 20);
            }
        }
    }

    /**
     * Keeps the text before the first space in the row and replaces everything after it with `v`,
     * so "A B" with `v` "C" becomes "A C"; the row must contain a space, otherwise `substring(0,
     * -1)` throws.
     */
    public void setItemValue(int menu, int row, String v) {
        menuItems[menu][row] = menuItems[menu][row].substring(0, menuItems[menu][row].indexOf(" ")) + " " + v;
    }

    /**
     * Must be called after every change of `screen`: it resets the cursor, selects the row set and
     * rewraps help text, then repaints at once; screens with no case keep their previous `sel`,
     * `scroll` and `menuIndex`.
     */
    public void prepareScreen() {
        // Cleared first so a text screen never shows the previous screen's lines; every text
        // screen case below rebuilds it.
        wrappedLines = null;
        // Several screens share a case because they show the same menu from a different parent,
        // such as 2 and 11 or 3 and 12.
        switch (screen) {
            case 1:
                sel = 0;
                scroll = 0;
                menuIndex = 0;
                break;
            case 2:
            case 11:
                sel = 0;
                scroll = 0;
                menuIndex = 1;
                break;
            case 3:
            case 12:
                sel = 0;
                scroll = 0;
                menuIndex = 2;
                break;
            case 4:
                sel = 0;
                scroll = 0;
                // On screen 4 the row equal to `homeTeam` is skipped, so when that is row 0 the
                // cursor starts on row 1.
                if (homeTeam == 0) {
                    sel = 1;
                }
                menuIndex = 1;
                break;
            case 5:
            case 13:
                sel = 0;
                scroll = 0;
                menuIndex = 3;
                // Refreshes the sound row label from the current switch before showing the menu.
                setItemValue(3, 1, settings[0] ? text(99) : text(100));
                break;
            case 8:
            case 28:
                // Text screens only reset `scrollOffset`; `sel` and `scroll` are not used by their
                // drawing.
                wrapText(text(101));
                scrollOffset = 0;
                break;
            case 9:
                sel = 0;
                scroll = 0;
                menuIndex = 4;
                break;
            case 10:
                sel = 0;
                scroll = 0;
                menuIndex = 5;
                break;
            case 14:
            case 29:
            case 30:
                wrapText(text(102));
                scrollOffset = 0;
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                // Table screens start scrolled to the top.
                scrollOffset = 0;
                break;
            case 21:
            case 32:
                sel = 0;
                scroll = 0;
                menuIndex = 8;
                break;
            case 22:
                sel = 0;
                scroll = 0;
                setItemValue(6, 0, settings[0] ? text(99) : text(100));
                menuIndex = 6;
                break;
            case 23:
                scroll = 0;
                // These pick-one menus open with the previous choice highlighted, not row 0.
                sel = difficulty;
                menuIndex = 9;
                break;
            case 24:
                scroll = 0;
                sel = slowerSide;
                menuIndex = 10;
                break;
            case 25:
                sel = 0;
                scroll = 0;
                menuIndex = 7;
                break;
            case 26:
                // The two texts are joined with a newline so `wrapText` forces a break between
                // them.
                wrapText(text(106) + "\n" + text(107));
                scrollOffset = 0;
                break;
            case 27:
                wrapText(text(105));
                scrollOffset = 0;
                break;
            case 31:
                wrapText(text(104));
                scrollOffset = 0;
                break;
            case 33:
                wrapText("This version is expired. Please request new version.");
                scrollOffset = 0;
                break;
        }
        // `serviceRepaints` blocks until the paint has run, so the new screen is on the display
        // before this method returns.
        this.repaint();
        this.serviceRepaints();
    }

    /**
     * Splash sequence run once on `worker`: the first image for two seconds, the logo for two
     * more, then the stored league is loaded and the main menu opens.
     */
    public void run() {
        if (settings[0]) {
            sound.play(3);
        }
        this.repaint();
        try {
            Thread.sleep(2000L);
            // Dropping the first image before loading the logo lets its memory be released before
            // the second image is created.
            image = null;
            image = Image.createImage("/img/logo.png");
            this.repaint();
            Thread.sleep(2000L);
        } catch (Exception e) {
        }
        // `hasSave` must be known before the main menu is drawn, since it controls the dimmed row
        // 3.
        loadRecord();
        // Set just before the first `prepareScreen`, so no panel is drawn during the splash.
        initialized = true;
        screen = 1;
        prepareScreen();
    }

    /**
     * `i` is 0 for the left soft key and 1 for the right one; each case routes the current
     * `screen` and `sel` to a new screen or to the game screen.
     */
    public void handleSoftKey(int i) {
        switch (screen) {
            case 1:
                // Main menu acts only on the left key; row 3 is reachable only when `hasSave` is
                // true, because cursor movement skips it otherwise.
                if (i == 0) {
                    if (sel == 6) {
                        this.midlet.exit();

                    } else if (sel == 2) {
                        screen = 9;
                        prepareScreen();
                    } else if (sel == 3) {
                        screen = 10;
                        prepareScreen();
                    } else if (sel == 4) {
                        screen = 22;
                        prepareScreen();
                    } else if (sel == 5) {
                        screen = 25;
                        prepareScreen();
                    } else if (sel == 1) {
                        screen = 2;
                        prepareScreen();
                    } else if (sel == 0) {
                        // Resets both teams and side values to fixed defaults before starting the
                        // game in mode 2; the menu tune is stopped before the display changes.
                        homeTeam = 0;
                        userKit = 0;
                        awayTeam = 1;
                        opponentKit = 1;
                        image = null;
                        sound.stop();
                        GameMIDlet.getGameScreen().startGame(2);
                        midlet.getDisplay().setCurrent(GameMIDlet.getGameScreen());
                    }
                }
                break;
            case 2:
                if (i == 1) {
                    screen = 1;
                    prepareScreen();
                } else {
                    // The chosen row is the player's team, since the team list is in index order.
                    homeTeam = sel;
                    userKit = 0;
                    // Picks a random opponent different from the player's team: a draw at or above
                    // the player's index is moved up by one, so with team 5 a draw of 5 becomes 6
                    // and a draw of 4 stays 4.
                    awayTeam = BasketballGame.random(teamNames.length - 1);
                    if (awayTeam >= homeTeam) {
                        awayTeam++;
                    }
                    // Because `userKit` was just set to 0, every draw here is at least 0 and
                    // is therefore incremented, so `opponentKit` never equals 0.
                    opponentKit = BasketballGame.random(3);
                    if (opponentKit >= userKit) {
                        opponentKit++;
                    }
                    image = null;
                    sound.stop();
                    GameMIDlet.getGameScreen().startGame(0);
                    midlet.display.setCurrent(GameMIDlet.gameScreen);
                }
                break;
            case 5:
                // Right key, or left key on row 0, goes back into the running game with the game
                // screen's saved state.
                if (i == 1 || (sel == 0 && i == 0)) {
                    image = null;
                    BasketballGame.clearRecords();
                    sound.stop();
                    GameMIDlet.getGameScreen().setState(GameMIDlet.getGameScreen().getSavedState());
                    midlet.getDisplay().setCurrent(GameMIDlet.getGameScreen());
                } else if (i == 0) {
                    if (sel == 2) {
                        screen = 8;
                        prepareScreen();
                    } else if (sel == 1) {
                        // Toggling sound rewrites row 1 of menu 3 and starts or stops the tune at
                        // once, without leaving the screen.
                        settings[0] = !settings[0];
                        setItemValue(3, 1, settings[0] ? text(99) : text(100));
                        if (settings[0]) {
                            sound.play(3);
                        } else {
                            sound.stop();
                        }
                        this.repaint();
                    } else if (sel == 3) {
                        // Row 3 leaves the game: the game screen is put into its menu state before
                        // this canvas shows the main menu.
                        GameMIDlet.getGameScreen().setState(BasketballGame.menuState);
                        screen = 1;
                        prepareScreen();
                    }
                }
                break;
            case 6:
            case 7:
                if (i == 1) {
                    screen = 1;
                    prepareScreen();
                }
                break;
            case 8:
                if (i == 1) {
                    screen = 5;
                    prepareScreen();
                }
                break;
            case 9:
                if (i == 1) {
                    screen = 1;
                    prepareScreen();

                } else if (sel == 0) {
                    screen = 11;
                    prepareScreen();

                } else if (sel == 1) {
                    screen = 21;
                    prepareScreen();

                } else if (sel == 2) {
                    // The fixture list always opens at round 1 from this menu.
                    fixtureRound = 0;
                    screen = 19;
                    prepareScreen();
                }
                break;
            case 10:
                if (i == 1) {
                    screen = 1;
                    prepareScreen();

                } else if (sel == 0) {
                    resumeGame();
                } else if (sel == 1) {
                    screen = 32;
                    prepareScreen();

                } else if (sel == 2) {
                    // From the league menu the fixture list opens at the round the league has
                    // reached.
                    fixtureRound = saveRecord[0];
                    screen = 20;
                    prepareScreen();
                } else if (sel == 3) {
                    // The ranking order must be rebuilt before screen 17 draws the table from
                    // `order`.
                    sortRanking();
                    screen = 17;
                    prepareScreen();
                }
                break;
            case 11:
                if (i == 1) {
                    screen = 9;
                    prepareScreen();
                } else {
                    // Starting a new league: the player's choice becomes team `saveRecord[1]`, a
                    // fresh record is built and stored, then the first round's match is played.
                    homeTeam = sel;
                    userKit = 0;
                    // `buildSaveData` must run before `writeRecord`, which stores the array as it
                    // stands, and before `resumeGame`, which reads it.
                    buildSaveData();
                    writeRecord();
                    resumeGame();
                }
                break;
            case 13:
                if (i == 1 || (sel == 0 && i == 0)) {
                    image = null;
                    BasketballGame.clearRecords();
                    sound.stop();
                    GameMIDlet.getGameScreen().setState(GameMIDlet.getGameScreen().getSavedState());
                    midlet.getDisplay().setCurrent(GameMIDlet.getGameScreen());
                } else if (i == 0) {
                    if (sel == 2) {
                        screen = 14;
                        prepareScreen();
                    } else if (sel == 1) {
                        settings[0] = !settings[0];
                        setItemValue(3, 1, settings[0] ? text(99) : text(100));
                        if (settings[0]) {
                            sound.play(3);
                        } else {
                            sound.stop();
                        }
                        this.repaint();
                    } else if (sel == 3) {
                        GameMIDlet.getGameScreen().setState(BasketballGame.menuState);
                        screen = 1;
                        prepareScreen();
                    }
                }
                break;
            case 14:
                if (i == 1) {
                    screen = 13;
                    prepareScreen();
                }
                break;
            case 15:
                if (i == 0) {
                    // After the last round `saveRecord[0]` equals the number of rounds, 34;
                    // `resumeGame` would index past the schedule then, so the main menu opens
                    // instead.
                    if (saveRecord[0] == scheduleTable.length) {
                        screen = 1;
                        prepareScreen();
                    } else {
                        resumeGame();
                    }
                }
                break;
            case 16:
                if (i == 1) {
                    screen = 15;
                    prepareScreen();
                } else if (saveRecord[0] == scheduleTable.length) {
                    screen = 1;
                    prepareScreen();
                } else {
                    resumeGame();
                }
                break;
            case 17:
                if (i == 1) {
                    screen = 10;
                    prepareScreen();
                }
                break;
            case 18:
                if (i == 0) {
                    screen = 17;
                    prepareScreen();
                } else {
                    screen = 10;
                    prepareScreen();
                }
                break;
            case 19:
            case 20:
                if (i == 1) {
                    // Screens 19 and 20 return to their parents 9 and 10, which are exactly 10
                    // lower.
                    screen -= 10;
                    prepareScreen();
                }
                break;
            case 21:
                if (i == 0) {
                    // Either key leaves this pick-one screen, but only the left key stores the
                    // highlighted row.
                    playMode = sel;
                }
                screen = 9;
                prepareScreen();
                break;
            case 22:
                if (i == 1) {
                    screen = 1;
                    prepareScreen();
                } else if (sel == 0) {
                    settings[0] = !settings[0];
                    setItemValue(6, 0, settings[0] ? text(99) : text(100));
                    if (settings[0]) {
                        sound.play(3);
                    } else {
                        sound.stop();
                    }
                    this.repaint();
                } else if (sel == 1) {
                    screen = 23;
                    prepareScreen();
                } else if (sel == 2) {
                    screen = 24;
                    prepareScreen();
                }
                break;
            case 23:
                if (i == 0) {
                    difficulty = sel;
                }
                screen = 22;
                prepareScreen();
                break;
            case 24:
                if (i == 0) {
                    slowerSide = sel;
                }
                screen = 22;
                prepareScreen();
                break;
            case 25:
                if (i == 1) {
                    screen = 1;
                    prepareScreen();
                } else {
                    // Help rows 0 to 4 map to screens 26 to 29 and 31; 30 is stepped over, so row
                    // 4 opens screen 31.
                    screen = 26 + sel;
                    if (screen == 30) {
                        screen++;
                    }
                    prepareScreen();
                }
                break;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                if (i == 1) {
                    screen = 25;
                    prepareScreen();
                }
                break;
            case 32:
                if (i == 0) {
                    playMode = sel;
                }
                screen = 10;
                prepareScreen();
                break;
        }
    }

    /**
     * Soft keys are handled first by raw key code; other keys become game actions, with keypad 2,
     * 4, 6, 8 and 5 forced to UP, LEFT, RIGHT, DOWN and FIRE.
     */
    public void keyPressed(int kc) {
        // left and right soft keys
        if (kc == -6) {
            handleSoftKey(0);
            return;
        }
        if (kc == -7) {
            handleSoftKey(1);
            return;
        }

        // Stays -1 if `getGameAction` throws for an unknown key code, which falls to the default
        // case.
        int ga = -1;
        try {
            ga = this.getGameAction(kc);
        } catch (Exception e) {
        }

        // number keys act as the direction keys
        if (kc == KEY_NUM2) {
            ga = UP;
        }
        if (kc == KEY_NUM4) {
            ga = LEFT;
        }
        if (kc == KEY_NUM6) {
            ga = RIGHT;
        }
        if (kc == KEY_NUM8) {
            ga = DOWN;
        }
        if (kc == KEY_NUM5) {
            ga = FIRE;
        }

        // Every branch ends with an immediate repaint below, so a key press is shown before this
        // method returns.
        switch (ga) {
            case UP:
                if (screen == 1 || screen == 2 || screen == 3 || screen == 5 || screen == 9 || screen == 10 || screen == 11 || screen == 12 || screen == 13 || (screen >= 21 && screen <= 25) || screen == 32) {
                    // The loop repeats while it lands on main-menu row 3 with no stored league, so
                    // that row is skipped; at row 0 the loop stops because row 3 is no longer
                    // current.
                    do {
                        if (sel > 0) {
                            if (scroll == sel) {
                                scroll--;
                            }
                            sel--;
                        }
                    } while (screen == 1 && sel == 3 && !hasSave);
                } else if (screen == 4) {
                    // Moves up only if the row above is not the excluded team, or it is and at
                    // least one more row lies above it; the loop then steps over the excluded row.
                    if (sel > 0 && sel - 1 != homeTeam || sel > 1 && sel - 1 == homeTeam) {
                        do {
                            if (scroll == sel) {
                                scroll--;
                            }
                            sel--;
                        } while (sel == homeTeam);
                    }
                } else if (screen == 6 || screen == 7 || screen == 8 || screen == 14 || screen == 15 || screen == 16 || screen == 17 || screen == 18 || screen == 19 || screen == 20 || (screen >= 26 && screen <= 31)) {
                    // Scrolling up adds one row height until the offset is back to 0, so text
                    // never moves below its top position.
                    if (scrollOffset < 0) {
                        scrollOffset += this.boldFont.getHeight() + 2;
                    }
                }
                break;
            case LEFT:
                if (screen == 19 || screen == 20) {
                    // Rounds are bounded to 0..33, one per schedule row.
                    if (fixtureRound > 0) {
                        fixtureRound--;
                    }
                }
                break;
            case RIGHT:
                if (screen == 19 || screen == 20) {
                    if (fixtureRound < 33) {
                        fixtureRound++;
                    }
                }
                break;
            case DOWN:
                // Mirrors UP: `scroll` grows when the new row would fall below the last visible
                // one, and main-menu row 3 is stepped over when there is no stored league.
                if (screen == 1 || screen == 2 || screen == 3 || screen == 5 || screen == 9 || screen == 10 || screen == 11 || screen == 12 || screen == 13 || (screen >= 21 && screen <= 25) || screen == 32) {
                    do {
                        if (sel + 1 < menuItems[menuIndex].length) {
                            if (scroll + visibleRows <= sel + 1) {
                                scroll++;
                            }
                            sel++;
                        }
                    } while (screen == 1 && sel == 3 && !hasSave);
                } else if (screen == 4) {
                    // Same rule as UP on screen 4 in the other direction: step down unless the
                    // next row is the excluded team with no row after it.
                    if (sel + 1 < menuItems[menuIndex].length && sel + 1 != homeTeam || sel + 2 < menuItems[menuIndex].length && sel + 1 == homeTeam) {
                        do {
                            if (scroll + visibleRows <= sel + 1) {
                                scroll++;
                            }
                            sel++;
                        } while (sel == homeTeam);
                    }
                } else if (screen == 6 || screen == 7 || screen == 8 || screen == 14 || (screen >= 26 && screen <= 31)) {
                    // Scrolls while the last line still ends below the text area; with 14-pixel
                    // rows, 10 lines (140 pixels) and `textH` 100, the offset goes 0, -14, -28,
                    // -42 and stops because 98 is not above 100.
                    if (scrollOffset + wrappedLines.size() * (this.boldFont.getHeight() + 2) > textH) {
                        scrollOffset -= this.boldFont.getHeight() + 2;
                    }
                } else if (screen == 15 || screen == 16 || screen == 17 || screen == 18) {
                    // The ranking table has 36 rows (two per team) measured against the text
                    // height less the header row.
                    if (scrollOffset + 36 * (this.boldFont.getHeight() + 2) > textH - this.boldFont.getHeight() - 2) {
                        scrollOffset -= this.boldFont.getHeight() + 2;
                    }
                } else if (screen == 19 || screen == 20) {
                    // The fixture list has 18 rows (two per fixture) measured the same way.
                    if (scrollOffset + 18 * (this.boldFont.getHeight() + 2) > textH - this.boldFont.getHeight() - 2) {
                        scrollOffset -= this.boldFont.getHeight() + 2;
                    }
                }
                break;
            case FIRE:
                // FIRE is routed as the right soft key.
                handleSoftKey(1);
                break;
            default:
                break;
        }
        this.repaint();
        this.serviceRepaints();
    }

    /**
     * Reads the first record of the league store into `saveRecord`, replacing the array; `hasSave`
     * becomes true only when a record exists, and any failure leaves it false.
     */
    public void loadRecord() {
        hasSave = false;
        try {
            // Opening with `true` creates the store when it is missing, so a first run just finds
            // zero records.
            RecordStore store = RecordStore.openRecordStore("controcampo", true);
            if (store.getNumRecords() > 0) {
                // `writeRecord` keeps at most one record in the store, so the first enumerated one
                // is the league.
                saveRecord = store.enumerateRecords(null, null, false).nextRecord();
                hasSave = true;
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole store so it always holds exactly the current `saveRecord` as its single
     * record.
     */
    public void writeRecord() {
        try {
            // Deleting fails when no store exists yet; that exception is printed and ignored so
            // the write still goes ahead.
            RecordStore.deleteRecordStore("controcampo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            RecordStore store = RecordStore.openRecordStore("controcampo", true);
            store.addRecord(saveRecord, 0, saveRecord.length);
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marks main-menu row 3 as available from now on.
        hasSave = true;
    }

    /**
     * Starts a new league at round 0 for the player's team; each other team gets a random stored
     * value different from the player's, using the same skip-over draw as screen 2, and all
     * counters from index 21 are cleared.
     */
    public void buildSaveData() {
        saveRecord[0] = 0;
        saveRecord[1] = (byte) homeTeam;
        saveRecord[2] = (byte) userKit;
        // The player's slot stores the player's own value, so `resumeGame` reads it back for
        // whichever side the player is on.
        for (int i = 0; i < 18; ++i) {
            if (i == homeTeam) {
                saveRecord[3 + i] = (byte) userKit;
            } else {
                saveRecord[3 + i] = (byte) BasketballGame.random(3);
                if (saveRecord[3 + i] >= userKit) {
                    saveRecord[3 + i] = (byte) (saveRecord[3 + i] + 1);
                }
            }
        }
        // Clears all six counter blocks, points through goals against.
        for (int i = 21; i < saveRecord.length; ++i) {
            saveRecord[i] = 0;
        }
    }

    /**
     * Sets up the match of the current round that involves the player's team, then starts the game
     * in mode 1; `saveRecord[0]` must be below 34 or the schedule index goes past the end.
     */
    public void resumeGame() {
        image = null;
        // Restores the player's stored value before the teams are set.
        userKit = saveRecord[2];
        // Scans the round's fixtures for the one holding `saveRecord[1]`; `homeTeam` always
        // becomes the high-byte team and `awayTeam` the low-byte team, whichever of them is the
        // player.
        for (int k = 0; k < scheduleTable[saveRecord[0]].length; ++k) {
            // When the player is the high-byte team, the opponent's stored value comes from its
            // own slot in [3..20].
            if (scheduleTable[saveRecord[0]][k] / 256 == saveRecord[1]) {
                homeTeam = scheduleTable[saveRecord[0]][k] / 256;
                awayTeam = scheduleTable[saveRecord[0]][k] % 256;
                opponentKit = saveRecord[3 + scheduleTable[saveRecord[0]][k] % 256];
            } else if (scheduleTable[saveRecord[0]][k] % 256 == saveRecord[1]) {
                // When the player is the low-byte team, `homeTeam` becomes the opponent and
                // `opponentKit` gets the opponent's value from the high-byte slot.
                homeTeam = scheduleTable[saveRecord[0]][k] / 256;
                awayTeam = scheduleTable[saveRecord[0]][k] % 256;
                opponentKit = saveRecord[3 + scheduleTable[saveRecord[0]][k] / 256];
            }
        }
        // The tune is stopped only after the game screen has been told to start; the display
        // switch is last.
        GameMIDlet.getGameScreen().startGame(1);
        sound.stop();
        midlet.getDisplay().setCurrent(GameMIDlet.getGameScreen());
    }

    /**
     * Records one full round: the player's match uses `g1` for the player's team and `g2` for the
     * opponent, the other fixtures get random scores, every fixture updates the counters, and the
     * ranking screen 15 is shown.
     */
    public void scoreRound(int g1, int g2) {
        int[] goals = new int[18];
        // Every team gets a random score, though only those of the round's fixtures are used, and
        // the two playing teams are overwritten next.
        for (int i = 0; i < 18; ++i) {
            goals[i] = BasketballGame.random(4) + (BasketballGame.random(4) == 0 ? 1 : 0);
        }
        // `homeTeam` is the player only when the player was the high-byte team in `resumeGame`;
        // otherwise the scores are swapped so `g1` still lands on the player's team.
        if (saveRecord[1] == homeTeam) {
            goals[homeTeam] = g1;
            goals[awayTeam] = g2;
        } else {
            goals[homeTeam] = g2;
            goals[awayTeam] = g1;
        }
        // Uses the round in `saveRecord[0]` before it is advanced, the same round `resumeGame`
        // started.
        for (int k = 0; k < scheduleTable[saveRecord[0]].length; ++k) {
            // The two teams of one fixture, unpacked from high and low bytes.
            int home = scheduleTable[saveRecord[0]][k] / 256, away = scheduleTable[saveRecord[0]][k] % 256;
            // A home win of 2 to 1 adds a win for home at 39 + home, a loss for away at 57 + away
            // and 3 points for home at 21 + home.
            if (goals[home] > goals[away]) {
                ++saveRecord[3 + 18 * 2 + home];
                ++saveRecord[3 + 18 * 3 + away];
                saveRecord[3 + 18 + home] += 3;
            } else if (goals[home] < goals[away]) {
                ++saveRecord[3 + 18 * 3 + home];
                ++saveRecord[3 + 18 * 2 + away];
                saveRecord[3 + 18 + away] += 3;
            } else {
                // A draw adds one to both teams' draws and one point to each.
                ++saveRecord[3 + 18 * 4 + home];
                ++saveRecord[3 + 18 * 4 + away];
                ++saveRecord[3 + 18 + home];
                ++saveRecord[3 + 18 + away];
            }
            // Goals scored go to the block at 93 and goals conceded to 111, so each team's goals
            // against is the other side's score.
            saveRecord[3 + 18 * 5 + home] += goals[home];
            saveRecord[3 + 18 * 5 + away] += goals[away];
            saveRecord[3 + 18 * 6 + home] += goals[away];
            saveRecord[3 + 18 * 6 + away] += goals[home];
        }
        // Advances to the next round; on reaching 34 the league is over.
        ++saveRecord[0];
        // A finished league is deleted from storage and `hasSave` is cleared, so the main-menu row
        // 3 is dimmed again; otherwise the updated record is saved.
        if (saveRecord[0] == scheduleTable.length) {
            try {
                hasSave = false;
                RecordStore.deleteRecordStore("controcampo");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            writeRecord();
        }
        // The ranking must be sorted before screen 15 draws it from `order`.
        sortRanking();
        try {
            image = Image.createImage("/img/logo.png");
        } catch (Exception e) {
        }
        // Screen 15 shows the ranking; its left key then either resumes the next round or, after
        // the last one, returns to the main menu.
        screen = 15;
        prepareScreen();
        if (settings[0]) {
            sound.play(3);
        }
        this.midlet.getDisplay().setCurrent(this);
    }

    /**
     * Fills `order` with team indexes sorted by points in the block at 21, highest first, using
     * pairwise exchanges.
     */
    public void sortRanking() {
        // Starts from the identity order so every team appears exactly once.
        for (int i = 0; i < 18; ++i) {
            order[i] = i;
        }
        // Each pass moves the best remaining team into slot `i` by swapping whenever a later team
        // has more points; with points 3, 7, 5 for teams 0, 1, 2 the result is 1, 2, 0.
        for (int i = 0; i < 18 - 1; ++i) {
            for (int j = i + 1; j < 18; ++j) {
                // Only strictly greater points swap, so teams with equal points are not reordered
                // by each comparison, but earlier swaps can still change their relative order.
                if (saveRecord[3 + 18 + order[i]] < saveRecord[3 + 18 + order[j]]) {
                    int tmp = order[i];
                    order[i] = order[j];
                    order[j] = tmp;
                }
            }
        }
    }

}
