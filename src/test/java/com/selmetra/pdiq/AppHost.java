package com.selmetra.pdiq;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetra.pdiq.main.LaunchActivity;
import com.selmetra.pdiq.main.MainActivity;

import org.robolectric.Robolectric;
import standin.MediaFiles;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part for the app under Robolectric, and no more: it launches LaunchActivity as the
 * launcher does, creates the services the app starts and hands them their intents, opens the
 * activities the app starts, answers the system's permission dialog as the user does, and lets
 * the main looper's time pass.
 */
public class AppHost {

    public final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    public AppHost() {
        MediaFiles.install();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the phone's shared storage
    }

    /** Starts the app as the launcher does, with an ACTION_VIEW intent when data is given. */
    public LaunchActivity launch(Intent intent) {
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        intent.setComponent(new ComponentName(app, LaunchActivity.class));
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    /**
     * The usual way in: launch, accept the privacy policy, grant storage, let the launch screen's
     * two seconds pass, and open the main screen it starts.
     */
    public MainActivity startToMain() {
        LaunchActivity launch = launch(null);
        idle(0);
        dialog().findViewById(R.id.tv_agree_silentdrive).performClick();
        answerPermissions(launch, true);
        idle(2000);
        MainActivity main = (MainActivity) follow(launch);
        idle(500);
        return main;
    }

    /** The user's answer on the system's storage permission dialog. */
    public void answerPermissions(Activity activity, boolean grant) {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};
        if (grant) {
            shadowOf(app).grantPermissions(storage);
        } else {
            shadowOf(app).denyPermissions(storage);
        }
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? 0 : -1;
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Lets time pass on the main looper, delivering what the app posted, and runs started services. */
    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        runServices();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates each service the app started (once) and hands it the start intent. */
    public void runServices() {
        ShadowApplication shadow = shadowOf(app);
        Intent intent;
        while ((intent = shadow.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                try {
                    controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, services.size());
        }
        while ((intent = shadow.getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
        }
    }

    /** The service the app started under this class, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type.getName());
        return controller == null ? null : (T) controller.get();
    }

    /** Opens the activity that the given one started last, as the system would. */
    public Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activities.add(controller);
            idle(0);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialog on top, if one is showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Every text that is shown under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The user leaves the activity (the home button) and comes back to it. */
    public void leaveAndReturn(Activity activity) {
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().start().resume();
            }
        }
        idle(0);
    }

    /**
     * Lets real time pass as on the phone, for the app's own threads: the main looper's clock keeps
     * pace, and the services the app starts get their intents as they come.
     */
    public void runFor(long millis) {
        long start = System.nanoTime();
        long done = 0;
        while (done < millis) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            long now = Math.min(millis, (System.nanoTime() - start) / 1_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - done));
            runServices();
            shadowOf(Looper.getMainLooper()).idle();
            done = now;
        }
    }

    /** The user's answer on the system's dialog for the permissions the activity asked for last. */
    public void answerPermissionRequest(Activity activity, boolean grant) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? 0 : -1);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}
