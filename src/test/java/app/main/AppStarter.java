/*
 * Builds a launch intent from system properties and works out which activity to start. It drives
 * that activity through setup, then gives queued main-thread work time to run. Finally it prints
 * the visible text of the window, of a showing dialog and of the latest toast, plus any activity
 * the screen started.
 */
package app.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here, as the system would (the Application first, then the launcher
 * activity) and prints what the screen shows. Run it with
 * {@code mvn -q test -Dtest=AppStarter [-Dactivity=<class>] [-Daction=<action>] [-Ddata=<uri>] [-Dextras=k=v,k2=v2]}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStarter {

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The action defaults to MAIN. When no activity property is given, the launcher category
        // is also added, matching a home-screen launch.
        Intent intent = new Intent(System.getProperty("action", Intent.ACTION_MAIN));
        String activity = System.getProperty("activity");
        if (activity == null) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
            // The first launcher activity the package manager returns for this package is used;
            // MainActivity is the fallback when none resolves.
            activity = launchers.isEmpty() ? MainActivity.class.getName() : launchers.get(0).activityInfo.name;
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        if (System.getProperty("data") != null) intent.setData(android.net.Uri.parse(System.getProperty("data")));
        // Extras are comma-separated key=value pairs stored as strings. For example, "a=1,b=x=y"
        // gives a="1" and b="x=y". A pair without '=' or with an empty key, such as "=v" or the
        // lone "" from an unset property, is skipped.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        // Making the intent explicit ties it to the class that is built below from the same name.
        intent.setClassName(app, activity);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(activity);
        Activity started = Robolectric.buildActivity(cls, intent).setup().get();
        // Twenty rounds of a 100 ms sleep and an idle give background work about two seconds to
        // post results to the main looper before printing.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + activity + (started.isFinishing() ? " (finished)" : ""));
        print(started.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(started).getNextStartedActivity();
        if (next != null) System.out.println("== started: " + next);
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree. The walk is
        // depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
