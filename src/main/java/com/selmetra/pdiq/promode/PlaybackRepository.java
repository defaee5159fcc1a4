/*
 * Holds a lazily created shared instance that the playback view model notifies of each newly
 * chosen playback mode through changeMode.
 */
package com.selmetra.pdiq.promode;

public class PlaybackRepository {

    public static PlaybackRepository instance;

    private PlaybackRepository() {
    }

    public static PlaybackRepository getInstance() {

        if (instance == null) {
            instance = new PlaybackRepository();
        }
        return instance;

    }

    public void changeMode(int mode) {
    }
}
