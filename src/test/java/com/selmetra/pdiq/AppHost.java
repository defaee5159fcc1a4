package com.selmetra.pdiq;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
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

import com.liulishuo.okdownload.OkDownload;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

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
        freshProcess();
        // A phone's shared storage is mounted; Robolectric's starts out unknown.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaFiles.install();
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
        return startToMain(null);
    }

    /** The same, for a start by an ACTION_VIEW intent (a file opened from another app). */
    public MainActivity startToMain(Intent intent) {
        LaunchActivity launch = launch(intent);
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

    /**
     * A phone starts the app in a new process, with none of the objects an earlier run made.
     * Robolectric gives each test a new Application but keeps the classes' static objects, so
     * this drops them: each singleton the app keeps in a static field of its own type (not the
     * Application itself, which Robolectric has just made), EventBus's default bus and OkDownload's.
     */
    public void freshProcess() {
        try {
            String app = "com/selmetra/pdiq/application/MyApplication.class";
            Path classes = Paths.get(AppHost.class.getClassLoader().getResource(app).toURI()).getParent()
                    .getParent().getParent().getParent().getParent();
            List<String> names = new ArrayList<>();
            try (Stream<Path> files = Files.walk(classes.resolve("com/selmetra/pdiq"))) {
                files.filter(f -> f.toString().endsWith(".class")).forEach(f -> {
                    String name = classes.relativize(f).toString();
                    names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                });
            }
            names.add(EventBus.class.getName());
            names.add(OkDownload.class.getName());
            for (String name : names) {
                Class<?> type = Class.forName(name, false, AppHost.class.getClassLoader());
                if (Application.class.isAssignableFrom(type)) {
                    continue;
                }
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                            && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets time pass, a frame at a time, until the app (its own threads too) has done what is asked. */
    public void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle(16);
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not finish in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Opens what another app's intent reaches, as the system does: the intent must resolve to
     * the given activity of this app (the one the user picks where several can take it).
     */
    public <T extends Activity> T open(Intent intent, Class<T> chosen) {
        boolean resolves = false;
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(intent, 0)) {
            resolves |= info.activityInfo.name.equals(chosen.getName());
        }
        if (!resolves) {
            throw new AssertionError(chosen.getName() + " does not take " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(chosen, new Intent(intent).setClass(app, chosen)).setup();
        activities.add(controller);
        idle(0);
        return controller.get();
    }

    /**
     * The system's app-settings screen that the app opened for a result: the user allows storage
     * there (or not) and comes back.
     */
    public void returnFromSettings(Activity activity, boolean grant) {
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (grant) {
            shadowOf(app).grantPermissions(storage);
        }
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle(0);
    }

    /**
     * Hands an activity intent the app started from a service or the application to the system:
     * an open activity of a single-instance launch mode gets it through onNewIntent, any other
     * opens anew.
     */
    public Activity deliver(Intent intent) {
        for (ActivityController<? extends Activity> controller : activities) {
            Activity open = controller.get();
            if (!open.isFinishing() && open.getClass().getName().equals(intent.getComponent().getClassName())) {
                int mode;
                try {
                    mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
                } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                if (mode != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE) {
                    controller.newIntent(intent);
                    idle(0);
                    return open;
                }
            }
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
}
