/*
 * Keeps one process-wide TCP connection to the app server through the AsyncServer reactor and
 * turns what the server sends into EventBus posts and saved preference values. Building the
 * instance starts the connect. onConnectCompleted either marks the app offline and retries after
 * 10 seconds, or installs the data, close and end callbacks, keeps the socket and marks the app
 * online. A close schedules a reconnect after 2 seconds, and the send methods write only once a
 * socket has been kept. removeCallbacks stops the reactor, cancels any pending retry and drops the
 * instance.
 */
package com.selmetra.pdiq.net;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.Util;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.ConnectCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.callback.WritableCallback;
import com.selmetra.pdiq.base.Constants;
import com.selmetra.pdiq.download.DownloadInfo;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SendSocketData implements ConnectCallback {

    /**
     * Set only when a connect succeeds and never reset in this class; the send methods check it
     * only for null.
     */
    private AsyncSocket socket;

    /**
     * Cleared by clearSendSocketData and removeCallbacks, so the next getInstance builds a new
     * object and opens a new connection.
     */
    private static SendSocketData sendSocketData;

    /**
     * The same runnable is posted for every retry, so removeCallbacks can cancel a pending retry
     * by identity.
     */
    private MyRunnable runable = new MyRunnable();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    };

    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            // The retry reports back into this same onConnectCompleted, so failures keep
            // rescheduling themselves.
            AsyncServer.getDefault().connectSocket(Constants.SERVER_IP, Constants.SERVER_PORT, SendSocketData.this);
        }
    }

    private SendSocketData() {
        AsyncServer.getDefault().connectSocket(Constants.SERVER_IP, Constants.SERVER_PORT, SendSocketData.this);
    }

    private static class SingletonHolder {
        /**
         * Creates the instance on the first call and returns the cached one after that.
         */
        public static SendSocketData instance()
        {
            if (sendSocketData == null)
            {
                sendSocketData = new SendSocketData();
            }
            return sendSocketData;
        }
    }

    public static SendSocketData getInstance()
    {
        return SingletonHolder.instance();
    }

    @Override
    public void onConnectCompleted(Exception ex, AsyncSocket socket) {
        // On a failed connect the flag is saved before "Online" is posted, so a subscriber that
        // reads the flag on receipt sees the new value. The retry is then scheduled for 10 seconds
        // later.
        if (ex != null)
        {
            //断网连接
            SharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "net_online",false);
            EventBus.getDefault().post("Online");
            handler.postDelayed(runable, 10000);
            SharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo","state",Constants.ACTION_LOGIN_FAIL);
        }
        else
        {
            socket.setDataCallback(new DataCallback()
            {
                @Override
                public void onDataAvailable(DataEmitter emitter, ByteBufferList bb)
                {
                    // Each delivered chunk is handled as one whole message; the bytes are decoded
                    // with the platform charset and trimmed so that line endings do not spoil the
                    // exact matches below.
                    String recvServerData = new String(bb.getAllByteArray());
                    recvServerData = recvServerData.trim();
                    if (recvServerData.equals("LOG_OK"))
                    {
                        EventBus.getDefault().post("LOG_OK");
                        EventBus.getDefault().post("Online");
                        SharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "state", Constants.ACTION_LOGIN_OK);
                    }
                    else if (recvServerData.equals("LOG_FAIL"))
                    {
                        EventBus.getDefault().post("LOG_FAIL");
                        SharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "state", Constants.ACTION_LOGIN_FAIL);
                        EventBus.getDefault().post("Online");

                    }
                    else if (recvServerData.equals("LOGOUT_NEW_DEVICE_LOGINED"))
                    {
                        EventBus.getDefault().post("LOGOUT_NEW_DEVICE_LOGINED");
                        SharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo","state",Constants.ACTION_LOGIN_FAIL);
                    }
                    else
                    {
                        // Any other text is posted with this prefix, but only text that contains
                        // '@' is turned into download entries.
                        EventBus.getDefault().post("LOGIN_NEW_DOWNLOAD@" + recvServerData);
                        if (recvServerData.contains("@"))
                        {
                            // Appends to the queue already saved; if parsing yields null, it
                            // starts from an empty list.
                            String downloadInfoListJson = SharedPreferencesUtil.getStringFromSharedPreferences("downloadInfo", "newDownloadFileList");
                            Gson gson =  new Gson();
                            List<DownloadInfo> downLoadInfoList = gson.fromJson(downloadInfoListJson,new TypeToken<List<DownloadInfo>>(){}.getType());
                            if (downLoadInfoList == null)
                            {
                                downLoadInfoList = new ArrayList<>();
                            }
                            // split drops trailing empty pieces, so "a@b@" yields two entries,
                            // with the paths "a" and "b".
                            String urls[] = recvServerData.split("@");

                            for (int i = 0; i < urls.length; i++)
                            {
                                if (urls[i] == null)
                                {
                                    continue;
                                }
                                // Each entry starts as a placeholder named "New Album" with sizes
                                // of "0M" and the waiting state.
                                DownloadInfo downloadInfo = new DownloadInfo();
                                downloadInfo.setPath(urls[i]);
                                downloadInfo.setName("New Album");
                                downloadInfo.setCurrentSize("0M");
                                downloadInfo.setTotalSize("0M");
                                downloadInfo.setState(Constants.WAiTING_DOWNLOAD);
                                downLoadInfoList.add(downloadInfo);
                            }

                            // The whole list is written back as JSON before the event is posted,
                            // so a listener that reloads it sees the new entries.
                            SharedPreferencesUtil.saveDataToSharedPreferences("downloadInfo", "newDownloadFileList", gson.toJson(downLoadInfoList));

                            //发送广播更新界面
                            EventBus.getDefault().post("newDownloadFile");
                        }
                    }
                }
            });
            // On close the exception is only printed; the app is marked offline and a reconnect is
            // scheduled after 2 seconds.
            socket.setClosedCallback(new CompletedCallback()
            {
                @Override
                public void onCompleted(Exception ex)
                {
                    if (ex != null)
                    {
                        ex.printStackTrace();
                    }

                    EventBus.getDefault().post("Online");
                    SharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "net_online", false);
                    reConnected();
                }
            });
            socket.setEndCallback(new CompletedCallback()
            {
                @Override
                public void onCompleted(Exception ex)
                {
                    // With an exception nothing is changed here.
                    if (ex != null)
                    {
                        return;
                    }

                    SharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "net_online", false);
                }
            });
            socket.setWriteableCallback(new WritableCallback()
            {
                @Override
                public void onWriteable()
                {

                }
            });
            // The socket is kept before the online flag and event, so senders can use it by the
            // time subscribers react.
            this.socket = socket;
            SharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "net_online", true);
            EventBus.getDefault().post("Online");
        }

    }

    private void reConnected()
    {
        // Retries after 2 seconds, while a failed connect waits 10.
        handler.postDelayed(runable,2000);
    }

    /**
     * Writes the raw string bytes with no framing; with no socket the order is dropped, and the
     * write result is ignored.
     */
    public void SendOrder(String order)
    {
        if (socket != null)
        {
            Util.writeAll(socket, order.getBytes(), new CompletedCallback()
            {
                @Override
                public void onCompleted(Exception ex) {
                }
            });
        }
    }

    public void SendLoginOrder()
    {
        // Login request with command 1000 and fixed body fields, sent as a single JSON string.
        String order = "{\"header\":{\"cmd\":\"1000\"}," +
                "\"body\":{\"name\":\"username\"" +
                ",\"pass\":\"password\"" +
                ",\"ver\":\"4.6936\"" +
                ",\"type\":\"json_common\"" +
                ",\"mode\":\"\"}}";
        if (socket == null)
        {
            return;
        }
        Util.writeAll(socket, order.getBytes(), new CompletedCallback()
        {
            @Override
            public void onCompleted(Exception ex) {
            }
        });
    }

    /**
     * The close fires the closed callback, which marks the app offline and schedules a reconnect.
     */
    public void CloseSocket()
    {
        if (socket != null)
        {
            socket.close();
        }
    }

    /**
     * Logout request with command 1001 and an empty data field; nothing is sent when no socket is
     * kept.
     */
    public void SendLogoutOrder()
    {
        if (socket == null)
        {
            return;
        }
        /*  {"header":{"cmd":"1001"},"body":{"data":""}} */
        String order = "{\"header\":{\"cmd\":\"1001\"}," +
                "\"body\":{\"data\":\"\"}}";
        Util.writeAll(socket, order.getBytes(), new CompletedCallback()
        {
            @Override
            public void onCompleted(Exception ex) {

            }
        });
    }

    /**
     * The heartbeat is plain pipe-separated text, not JSON. When no socket is kept it posts
     * "socketNull" in its place.
     */
    public void sendHeartbeat()
    {
        if (socket == null)
        {
            EventBus.getDefault().post("socketNull");
            return;
        }

        String s = "KEEP_PEER|Nothing|Nothing";
        Util.writeAll(socket, s.getBytes(), new CompletedCallback()
        {
            @Override
            public void onCompleted(Exception ex) {

            }
        });
    }

    /**
     * Drops only the static reference; this object's socket and any pending retry stay as they
     * are.
     */
    public void clearSendSocketData()
    {
        sendSocketData = null;
    }

    public void removeCallbacks()
    {
        // Stops the default AsyncServer, which every user of that shared reactor relies on, before
        // cancelling the retry and dropping the instance.
        AsyncServer.getDefault().stop();
        handler.removeCallbacks(runable);
        sendSocketData = null;
    }

}
