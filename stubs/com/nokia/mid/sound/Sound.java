/*
 * Stand-in for the phone's Nokia tone player, which no package registry serves: it keeps its tune
 * and whether it is playing, and makes no noise.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;

    private final byte[] tune;
    private boolean playing;

    public Sound(byte[] data, int type) {
        tune = data;
    }

    /** `loops` is how often the tune repeats on the phone; here it only starts playing. */
    public void play(int loops) {
        playing = true;
    }

    public void stop() {
        playing = false;
    }
}
