/*
 * Collects the app-wide constants in one holder: string keys for download, player and login
 * actions, the server endpoint, the download folder, and integer codes for list ids, download
 * states, play modes and player states. Of these, the socket client shown here reads only the
 * server host and port, the two login states and the waiting download state.
 */
package com.selmetra.pdiq.base;

import android.os.Environment;

public class Constants {

    /**
     * Plain string keys. Each value in this group is distinct, so a receiver can tell them apart
     * by equality alone.
     */
    public static final String DOWNLOAD_ACTION_PROGRESS = "progress";
    public static final String DOWNLOAD_ACTION_PENDING = "pending";
    public static final String DOWNLOAD_ACTION_PAUSED = "paused";
    public static final String DOWNLOAD_ACTION_COMPLETED = "completed";
    public static final String DOWNLOAD_ACTION_WARN = "warn";
    public static final String DOWNLOAD_ACTION_ERROR = "error";
    public static final String UPDATE_MY_DOWNLOAD = "update_my_download";
    public static final String UPDATE_PLAYLIST = "update_playlist";
    public static final String UNZIP_ACTION_COMPLETE = "unzipComplete";
    public static final String ACTION_CLOSE_DOWNLOAD = "close_download";

    public static final String CHANGE_IMG = "CHANGE_IMG";
    public static final String CHECK_NET = "CHECK_NET";

    public static final String ACTION_PLAY_RADIO = "ACTION_PLAY_RADIO";
    public static final String ACTION_NEXT = "ACTION_NEXT";
    public static final String ACTION_PREVIOUS = "ACTION_PREVIOUS";
    public static final String ACTION_RESUME = "ACTION_RESUME";
    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_PLAY = "ACTION_PLAY";
    public static final String ACTION_PAUSE = "ACTION_PAUSE";
    public static final String ACTION_STOP = "ACTION_STOP";
    public static final String ACTION_CLOSE = "ACTION_CLOSE";
    public static final String ACTION_PROGRESS = "ACTION_PROGRESS";
    public static final String ACTION_CHANGE_STATE = "ACTION_CHANGE_STATE";
    public static final String ACTION_CHANGE_PLAYMODE = "ACTION_CHANGE_PLAYMODE";
    public static final String ACTION_EXIT_APP = "ACTION_EXIT_APP";
    public static final String ACTION_SEEK_POSITION = "ACTION_SEEK_POSITION";
    public static final String ACTION_CHANGE_VOLUME = "ACTION_CHANGE_VOLUME";
    public static final String ACTION_REMOVE_POSITION = "ACTION_REMOVE_POSITION";
    public static final String ACTION_HALFVOLUME = "ACTION_HALFVOLUME";
    public static final String ACTION_RESUME_VOLUME = "ACTION_RESUME_VOLUME";
    public static final String ACTION_NO_PLAYLIST = "ACTION_NO_PLAYLIST";
    public static final String ACTION_UPDATE_LIST = "ACTION_UPDATE_LIST";
    /**
     * SendSocketData stores one of these two under the "state" key of the AccountInfo preferences
     * after a failed connect or a server reply.
     */
    public static final String ACTION_LOGIN_OK = "action_login_ok";
    public static final String ACTION_LOGIN_FAIL= "action_login_fail";

    public static final String BASE_URL = "https://s3.amazonaws.com/example_music/";

    /**
     * Host and port that SendSocketData dials when it is built and again on every retry.
     */
    public static final String SERVER_IP = "203.0.113.10";
    public static final int SERVER_PORT = 8080;

    /**
     * Not final, and computed once when the class loads from the external storage root. The
     * trailing slash lets callers append a file name directly.
     */
    public static String DownloadDir = Environment.getExternalStorageDirectory() + "/SelmeTraIQ/Download/";

    /**
     * Three distinct negative ids.
     */
    public static final int MY_RECORDINGS =  -1;
    public static final int LOCAL_LIBRARY =  -2;
    public static final int MY_DOWNLOAD =  -3;

    /**
     * Download state codes; the value 3 is not used in this group. WAiTING_DOWNLOAD is the state
     * given to entries that are queued from a server push.
     */
    public  static final int DOWNLOAD_COMPLETE = 0;
    public  static final int STOP_DOWNLOAD = 1;
    public  static final int WAiTING_DOWNLOAD = 2;
    public  static final int PREPARE_DOWNLOAD = 4;
    public  static final int DOWNLOAD_FAILED = 5;
    public  static final int DOWNLOAD_WARN = 6;

    public static final int LISTLOOP = 0;
    public static final int SINGLELOOP = 1;
    public static final int RANDOMPLAY = 2;

    public static final String PIANO_DISC_RADIOURL = "http://203.0.113.20:8295/autodj";

    public static final String PIANO_DISC_SEASONAL_RADIOURL = "http://203.0.113.30:8300/autodj";

    public static final int STOPPED = 0;
    public static final int CONNECTING = 1;
    public static final int PLAYING = 2;
    public static final int DOWNLOADING= 3;

    /**
     * Named aliases for the two boolean values.
     */
    public static final boolean ONLINE = true;
    public static final boolean OFFLINE = false;


}
