/*
 * Handles an uncaught exception in three fixed steps: it writes a dated crash log holding device
 * details and the full stack trace, resets the stored MIDI and music playback preferences, then
 * stops downloads, notifications and the media and MIDI services before it kills its own process.
 * The context given to the constructor is the one shared state, used to reach the notification
 * service and to stop the services. Each step runs on the thread that threw, and the process ends
 * right after, so nothing after killProcess is reached.
 */
package com.selmetra.pdiq.crash;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.download.DownloadManager;
import com.selmetra.pdiq.main.mididevices.MidiService;
import com.selmetra.pdiq.mediaPlayer.mediaPlayerService;
import com.selmetra.pdiq.utils.LogUtil;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Each crash runs the whole sequence in uncaughtException, and the stored context must be able to
 * reach system services and stop the app's services.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;

    public MyCrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread t, Throwable throwable) {

        /*** save crash info ***/
        saveCrashMessage(throwable);
        // Runs after the log is written and before the process dies, so the next launch reads MIDI
        // as disconnected and playback as stopped instead of the state saved at the crash.
        resetSetting();

        /*** kill app process ***/
        restartApp(t);

    }


    /******************
     * message dialog
     ******************/
    private void showDialog(){
        AlertDialog dialog = new AlertDialog.Builder(context)
            .setMessage("程序发生异常，即将重启。")
            .setTitle(context.getResources().getString(R.string.waring))
            .setIcon(R.drawable.no_order)
            .setCancelable(false)
            .create();

        dialog.show();

    }

    /**********************
     * save crash message
     **********************/


    /*** save crash infomation ***/
    private void saveCrashMessage(Throwable throwable) {
        /*** creat file ***/
        File dirFile = new File(Constant.APP_LOG_DIR);
        // Returns without writing anything when the log root is missing and cannot be created, or
        // when it exists as a plain file, because mkdirs then returns false.
        if ((!dirFile.exists() || !dirFile.isDirectory()) && !dirFile.mkdirs()) {
            return;
        }

        /*** write data ***/
        writeData(throwable);

    }
    /**  write data  **/
    private void writeData(Throwable throwable){
        FileOutputStream fos = null;
        // Both formats read the same Date, so the day folder and the timestamp inside the file
        // name always agree.
        SimpleDateFormat dateF = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat timeF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = Calendar.getInstance().getTime();
        String day = dateF.format(date);
        String time = timeF.format(date);

        /*** 判断文件 ****/
        File file = new File(Constant.APP_LOG_DIR + day);
        // The mkdirs result is not checked here; if the folder still does not exist, the
        // FileOutputStream below throws, and the catch prints that error.
        if(!file.exists() || !file.isDirectory()){
            file.mkdirs();
        }

        try {
            // Colons are replaced because they are not allowed in many file names, so a time of
            // 13:05:09 becomes crash-...-13-05-09.log inside the day folder.
            fos = new FileOutputStream(Constant.APP_LOG_DIR + day + "/crash-"  + time.replace(':', '-') + ".log");
            StringBuilder sb = new StringBuilder();
            sb.append(time).append("\n");

            /***  phone message ***/
            sb.append("==============设备信息=============\n");

            // These values go only to the log output; just four of them (manufacturer, product,
            // display, release) are copied into the crash file.
            LogUtil.e(Build.VERSION.RELEASE);
            LogUtil.e(Build.DEVICE);
            LogUtil.e(Build.PRODUCT);
            LogUtil.e(Build.DISPLAY);
            LogUtil.e(Build.MANUFACTURER);
            LogUtil.e(Build.BOARD);
            LogUtil.e(Build.MODEL);
            LogUtil.e(Build.BOOTLOADER);

            sb.append("MANUFACTURER:" + Build.MANUFACTURER).append("\n")
                .append("PRODUCT:" + Build.PRODUCT).append("\n")
                .append("DISPLAY:" + Build.DISPLAY).append("\n")
                .append("RELEASE:" + Build.VERSION.RELEASE).append("\n");

            sb.append("==============错误信息=============\n");

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);

            /** save error info to string **/
            while (throwable != null) {
                throwable.printStackTrace(printWriter);
                throwable = throwable.getCause();
            }

            sb.append(writer.toString());
            printWriter.close();
            writer.close();

            // getBytes uses the platform default charset, which also encodes the Chinese section
            // headers.
            fos.write(sb.toString().getBytes());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even when building or writing the text fails
            // partway.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /***  reset music player setting ***/
    private void resetSetting(){
        /*** set midi not connect ***/
        SharedPreferencesUtil.saveDataToSharedPreferences("DeviceInfo", "midiState", false);

        /*** refresh music player ***/
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "isPlaying", false);

        // Empty path and playlist name plus play mode 0 leave the player with no current track or
        // list.
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playingMusicPath", "");
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playlistName", "");
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playMode", 0);

        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "progress", 0);
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "hasFocus", false);
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "volumeProgress", 0.0f);
    }

    /**************
     * restart app
     **************/

    private void restartApp(Thread t) {
        /*** exit app ***/
        exitApp();

        // Runs only after exitApp has stopped the services and cleared notifications, so they do
        // not outlive the killed process.
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    /** exit app */
    private void exitApp(){
        /** stop download **/
        DownloadManager.getInstance().stopDownload();

        /** clean all notification **/
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, including download or playback
        // ones.
        manager.cancelAll();

        /** stop music player service  **/
        Intent mediaIntent = new Intent(context, mediaPlayerService.class);
        context.stopService(mediaIntent);

        /** stop midi service  **/
        context.stopService(new Intent(context, MidiService.class));

        /*** set midi not connect ***/
        SharedPreferencesUtil.saveDataToSharedPreferences("DeviceInfo", "midiState", false);
    }

}
