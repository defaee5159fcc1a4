package com.selmetra.pdiq;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liulishuo.okdownload.OkDownload;
import com.selmetra.pdiq.main.LaunchActivity;
import com.selmetra.pdiq.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;
import standin.FolderDocumentsProvider;
import standin.MediaFiles;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
        // A phone's shared storage is mounted; Robolectric's starts out unknown, with no free space.
        mountStorage(Environment.getExternalStorageDirectory().getUsableSpace());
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

    /** The user's answer on the system's dialog for the permissions the activity asked for last. */
    public void answerPermissions(Activity activity, boolean grant) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? 0 : -1);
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
            idle(now - done);
            done = now;
        }
    }

    /** Destroys the activities that finished, as the system does once they leave the screen. */
    public void destroyFinished() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                activities.remove(controller);
            }
        }
        idle(0);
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

    /** As waitFor(millis, done), for at most 30 s. */
    public void waitFor(BooleanSupplier done) {
        waitFor(30000, done);
    }

    /**
     * Lets real time pass as on the phone (runFor), a frame at a time, until the app (its own
     * threads too) has done what is asked; fails when it has not within the given time.
     */
    public void waitFor(long millis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        do {
            if (System.currentTimeMillis() > end) {
                Activity top = activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
                throw new AssertionError("the app did not finish in time; screen: " + (top == null ? "none" : texts(top.getWindow().getDecorView())));
            }
            runFor(16);
        } while (!done.getAsBoolean());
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

    /** The phone's shared storage, mounted, with the given free space (as StatFs reports it). */
    public void mountStorage(long freeBytes) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int blocks = (int) Math.min(Integer.MAX_VALUE, freeBytes / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
    }

    /** The storage framework's provider over the SD card, once insertSdCard has put one in. */
    public FolderDocumentsProvider sdCardDocuments;

    /**
     * A removable SD card in the phone, mounted, with the disk's free space: a folder here, which
     * the storage framework's provider (standin.FolderDocumentsProvider) serves. A phone's card
     * refuses an app's own folders; only that provider writes it. The run here may be root, which
     * no file mode stops, so the app's download folder on the card (SelmeTraIQ/Download) is a link
     * to nowhere: the app can neither make it a folder nor write through it.
     */
    public File insertSdCard() {
        File card = RuntimeEnvironment.getTempDirectory().create("sdcard-1A2B-3C4D").toFile();
        File download = new File(card, "SelmeTraIQ/Download");
        download.getParentFile().mkdirs();
        try {
            java.nio.file.Files.createSymbolicLink(download.toPath(), java.nio.file.Paths.get("../nowhere/Download"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        StorageManager storage = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("public:179,1", card, "SD card",
                android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).setIsPrimary(false).setFsUuid("1A2B-3C4D").build());
        int blocks = (int) Math.min(Integer.MAX_VALUE, card.getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(card, blocks, blocks, blocks);
        ProviderInfo info = new ProviderInfo();
        info.authority = FolderDocumentsProvider.AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        sdCardDocuments = Robolectric.buildContentProvider(FolderDocumentsProvider.class).create(info).get();
        sdCardDocuments.serve("1A2B-3C4D", card);
        return card;
    }

    /**
     * The system's folder picker answering the request the activity started last, the user picking
     * the given folder of the card. The older per-volume request (StorageVolume.createAccessIntent)
     * ends at once as cancelled, as it does from Android 10 on.
     */
    public void pickFolder(Activity from, File folder) {
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        if (Intent.ACTION_OPEN_DOCUMENT_TREE.equals(request.intent.getAction())) {
            Uri tree = DocumentsContract.buildTreeDocumentUri(FolderDocumentsProvider.AUTHORITY, sdCardDocuments.documentId(folder));
            shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        } else {
            shadowOf(from).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        }
        idle(0);
    }

    /**
     * Hands the activity the app started last to the open one of its class, as onNewIntent (the
     * system does so for a singleTask activity that is already open).
     */
    public void deliverToOpen(Activity open) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get() == open && intent.getComponent().getClassName().equals(open.getClass().getName())) {
                controller.newIntent(intent);
            }
        }
        idle(0);
    }

    /** The system's part when an activity finishes or the user goes back from it: it goes away. */
    public void close(Activity finished) {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get() == finished) {
                controller.pause().stop().destroy();
                activities.remove(controller);
            }
        }
        idle(0);
    }

    /** As close, and the activity that started the finished one for a result gets that result. */
    public void returnTo(Activity caller, Activity finished) {
        close(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle(0);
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

    /** The screen turns: the activity is made again, keeping what it retains. */
    public Activity turn(Activity activity) {
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get() == activity) {
                controller.recreate();
                idle(0);
                return controller.get();
            }
        }
        return null;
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
}
