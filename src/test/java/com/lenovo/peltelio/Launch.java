/*
 * Drives the whole app the way a phone would, on the JVM. The outer test first checks that the
 * manifest's Application class is on the class path. It then starts the servers from stubs, and
 * only after that runs the nested Robolectric class in-process, so the servers are up before the
 * app is created. The nested test walks from the launcher activity through each activity the app
 * starts. Between steps, run() settles the main looper and starts any services the app asked for,
 * and next() polls for the following activity. Each screen is drawn to a PNG and its visible texts
 * are printed.
 */
package com.lenovo.peltelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.w3c.dom.Element;

import stubs.PushServer;
import stubs.Servers;

/**
 * The start: plays the phone's part and no more. It starts the replacement servers of stubs/ (which
 * point the app's setting at them), then Robolectric creates the Application that the
 * manifest names; this class asks the package manager for the MAIN/LAUNCHER activity, starts it,
 * runs the main looper, follows each activity the app starts (pressing Back, as a user would, on a
 * screen that starts nothing by itself), writes a PNG of every screen under target/screens/ and
 * prints the texts shown. Run: mvn -q test -Dtest=Launch
 */
public class Launch {

    /**
     * Caps the number of screens shown. A screen shown again after Back left it open also counts,
     * so an activity that never leaves ends the walk after twelve rounds.
     */
    private static final int MAX_SCREENS = 12;

    /** Reads the manifest first: Robolectric cannot start an app whose Application class is not built. */
    @Test
    public void start() throws Exception {
        // Only the first application element is read; its android:name is the class Robolectric
        // will create.
        Element application = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("application").item(0);
        String name = application.getAttribute("android:name");
        // A name beginning with a dot is relative to the package, so ".App" becomes the package
        // name followed by ".App".
        if (name.startsWith(".")) {
            name = "com.lenovo.peltelio" + name;
        }
        try {
            // Loads the class without running its static initialisers, only to learn whether it
            // exists. A missing class ends the run with a message instead of a failure.
            Class.forName(name, false, Launch.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            System.out.println("[start] stopped: the application class " + name + " is not built yet");
            return;
        }
        // Servers.start() runs before Run so the app finds its servers when Robolectric creates
        // it; its return value is only printed.
        System.out.println("[start] replacement servers at " + Servers.start());
        // Run's failures are printed as stack traces rather than rethrown, so this outer test
        // passes even when the walk stopped with an error.
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("[start] stopped: " + failure.getTrace());
        }
    }

    /** The Robolectric part: the phone. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {

        @Test
        public void start() throws Exception {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone has a storage card
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("[start] application: " + app.getClass().getName());
            PushServer.install(app); // the push engine, another app on the phone
            // The launch intent is null when no activity of the package has the MAIN action with
            // the LAUNCHER category.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                System.out.println("[start] the manifest names no MAIN/LAUNCHER activity");
                return;
            }
            // name always holds the class of the next activity to build and is reset from each
            // intent the app starts.
            String name = intent.getComponent().getClassName();
            new File("target/screens").mkdirs();
            Activity activity = null;
            // The loop goes on while there is a new intent to follow or a current activity to show
            // again. For example, the launcher screen starts B, so activity is cleared and B is
            // built in the next round. If B starts nothing and Back leaves it open, activity stays
            // set and B is shown again under the next screen number.
            for (int screen = 1; (intent != null || activity != null) && screen <= MAX_SCREENS; screen++) {
                // A null activity means the previous one was left. The next one is built from name
                // and the intent that started it, so it receives that intent's extras.
                if (activity == null) {
                    Class<? extends Activity> type;
                    try {
                        type = Class.forName(name).asSubclass(Activity.class);
                    } catch (ClassNotFoundException e) {
                        System.out.println("[start] stopped: " + name + " is not built yet");
                        return;
                    }
                    // setup() takes the activity through create, start and resume, and makes it
                    // visible, before it is drawn.
                    activity = Robolectric.buildActivity(type, intent).setup().get();
                }
                // Two seconds of looper and real time let delayed posts and worker threads settle
                // before the screen is drawn.
                run(2000);
                show(screen, activity);
                // next() waits up to about ten seconds while keeping the looper moving, so an
                // activity started after a delay is still caught.
                intent = next(app, activity);
                if (intent == null && !activity.isFinishing()) {
                    // a screen that waits for the user (the introduction, an open menu): the user
                    // presses Back; if the screen stays, it is shown again
                    System.out.println("[start] Back pressed on " + activity.getClass().getSimpleName());
                    activity.onBackPressed();
                    intent = next(app, activity);
                    if (intent == null && !activity.isFinishing()) {
                        continue;
                    }
                }
                // An intent with no component is resolved by the package manager to the activity
                // that answers it.
                if (intent != null) {
                    name = intent.getComponent() != null ? intent.getComponent().getClassName()
                            : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
                    System.out.println("[start] " + activity.getClass().getSimpleName() + " starts " + name);
                }
                // Whether this screen started another or finished, it is dropped here. If intent
                // is null too, the loop condition fails and the walk ends.
                activity = null;
            }
        System.out.println("[start] no further activity was started");
        }
    }

    /** Runs the main looper for about the given real time: the app's own threads sleep for real, and the phone's clock moves along. */
    private static void run(long millis) throws InterruptedException {
        // Works in steps of 50 ms. Each step moves the main looper's clock 50 ms, runs what became
        // due, then sleeps 50 ms of real time. So run(2000) is 40 steps, and worker threads get
        // the same time to progress.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A final idle runs whatever is due now, such as posts made by worker threads during the
        // last sleep.
        shadowOf(Looper.getMainLooper()).idle();
        // Services asked for during the wait are started here, so every wait in the walk also
        // serves startService calls.
        startServices();
    }

    /**
     * Keyed by service class name and static, so each service class is created once for the whole
     * run and later starts reuse that instance.
     */
    private static final Map<String, Service> services = new HashMap<>();

    /** The phone starts the app's services it asks for (a service asked for again gets the new command). */
    private static void startServices() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains every startService intent queued since the last call; each intent is taken once.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            // An explicit component names the class. Otherwise the package manager's match is
            // used, and the name is null when nothing in the app answers.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : info != null ? info.serviceInfo.name : null;
            try {
                Service service = services.get(name);
                // Only the first start of a class builds and creates the service; later starts go
                // straight to onStartCommand.
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
                    services.put(name, service);
                    System.out.println("[start] service " + name + " started");
                }
                // Every command is delivered with flags 0 and start id 1.
                service.onStartCommand(intent, 0, 1);
            } catch (ClassNotFoundException | NullPointerException e) {
                System.out.println("[start] no service of this app answers " + intent);
            }
        }
    }

    /** The next activity the app starts, waiting up to ten seconds for it. */
    private static Intent next(Application app, Activity activity) throws InterruptedException {
        // 200 polls, each followed by run(50), give the app about ten seconds to start something;
        // every poll also starts requested services.
        for (int i = 0; i < 200; i++) {
            // Activities started through the application context are queued on the application,
            // and those started by the activity on the activity, so both queues are checked.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            run(50);
        }
        return null;
    }

    private static void show(int screen, Activity activity) throws Exception {
        // The decor view is measured and laid out at exactly 480 by 800 pixels, so every screen
        // picture has the same portrait size.
        View root = activity.getWindow().getDecorView();
        int width = 480, height = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // the phone draws frames all along: a first frame lets views that settle while drawing
        // (the menu drawer's shade) reach their state
        root.draw(new Canvas(bitmap));
        root.draw(new Canvas(bitmap));
        // Files are named by the two-digit screen number and the activity's simple name. For
        // example, screen 3 of a class Home gives 03-Home.png, so a file listing sorts in the
        // order the screens were shown.
        File file = new File("target/screens", String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[screen " + screen + "] " + activity.getClass().getName() + " -> " + file);
        for (String text : texts) {
            System.out.println("    " + text);
        }
    }

    /**
     * Walks the tree depth first, parents before children. A view that is not VISIBLE, whether
     * INVISIBLE or GONE, is skipped together with all its children. Empty texts are left out. Edit
     * fields are TextViews too, so typed text is listed.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
