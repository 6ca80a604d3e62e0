/*
 * Keeps a repeating alarm that watches a web page and posts a notification when the page changes.
 * The setting-change and page-open broadcasts go to schedule, which replaces the alarm according
 * to the stored frequency. The alarm's own broadcast runs check on a worker thread, which
 * downloads the page, compares its MD5 with the one in PrefStore and, within the allowed hours,
 * calls notifyChanged. The stored hash is the only state shared between runs, and it is written
 * only after a first fetch or a delivered notification.
 */
package c.c;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.codekk.appviewer.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import app.config.AppConfig;
import app.configprovider.AppConfigProvider;
import app.ui.WebViewLauncher;
import app.update.ui.UpdateMenuActivity;
import app.util.PrefsHelper;
import app.util.StringUtils;
import prefs.PrefStore;

/**
 * The receiver that UpdateMenuActivity names by class. "c.t.d.o.p.u.t" (a setting changed) and
 * "c.t.d.o.p.u.i" (the page opened) schedule the check of the operation page at the stored
 * frequency, or cancel it while checks are off. The check fetches the page and, when it changed,
 * notifies within the stored period and modes.
 */
public final class o extends BroadcastReceiver {
    /**
     * Action of the alarm's own broadcast; onReceive handles it apart from the two scheduling
     * actions.
     */
    public static final String ACTION_CHECK = "c.t.d.o.p.u.c";
    /**
     * A single fixed id, so a newer notification replaces the older one and the page-open
     * broadcast can cancel it.
     */
    public static final int NOTIFICATION_ID = 1;
    // Frequency 1 hour, 2 day, 3 week, 4 month (30 days).
    private static final long[] INTERVALS = {0, AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_DAY,
            7 * AlarmManager.INTERVAL_DAY, 30 * AlarmManager.INTERVAL_DAY};

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_CHECK.equals(intent.getAction())) {
            // The application context outlives the receiver, whose own context must not be used
            // after onReceive returns.
            final Context appContext = context.getApplicationContext();
            // goAsync keeps the broadcast alive while the network check runs off the main thread;
            // calling finish in the finally block ends it even when check throws.
            final PendingResult result = goAsync();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        check(appContext);
                    } finally {
                        result.finish();
                    }
                }
            }).start();
            // The check itself never reschedules, so the repeating alarm keeps its timing.
            return;
        }
        if ("c.t.d.o.p.u.i".equals(intent.getAction())) {
            // The page is being seen, so its notification is done.
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
        // Every action other than the check, including unknown ones, ends in a fresh schedule.
        schedule(context);
    }

    private static void schedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same request code, intent and class are used each time, so this matches the
        // PendingIntent of the previous alarm and cancel removes that alarm before a new one is
        // set.
        PendingIntent check = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_CHECK).setClass(context, o.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(check);
        if (UpdateMenuActivity.isUpdatable(context)) {
            int freq = PrefStore.getInt(PrefsHelper.getPrefInt(2, context, "op_update_freq"), context, "op_update_freq");
            // A stored frequency outside 1 to 4, such as 0 or 7, falls back to index 2, a daily
            // check.
            long interval = INTERVALS[freq >= 1 && freq <= 4 ? freq : 2];
            // RTC does not wake the device, and the first check comes one interval from now rather
            // than at once.
            alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, check);
        }
    }

    /**
     * The first fetch only records the page. A change found outside the chosen period is not
     * recorded, so a later check within the period notifies it.
     */
    public static void check(Context context) {
        AppConfig.OperationConfig cfg = AppConfigProvider.getInstance(context).getOperationConfig();
        String url = cfg == null || TextUtils.isEmpty(cfg.opUrl) ? "https://portal.example" : cfg.opUrl;
        String title = cfg == null || TextUtils.isEmpty(cfg.opTitle) ? context.getString(R.string.op_title) : cfg.opTitle;
        String md5;
        try {
            // Any network or read error ends the check without touching the stored hash, so the
            // next alarm simply tries again.
            md5 = StringUtils.md5Hex(fetch(url));
        } catch (IOException e) {
            return;
        }
        String last = PrefStore.getString(context, "op_page_md5", null);
        if (md5.equals(last)) {
            return;
        }
        if (last != null) {
            int period = PrefStore.getInt(PrefsHelper.getPrefInt(1, context, "op_update_noti_period"), context, "op_update_noti_period");
            // Hours use the device's local time; with period 1, a change found by a check at 18:00
            // is returned without being recorded.
            if (!isInPeriod(period, Calendar.getInstance().get(Calendar.HOUR_OF_DAY))) {
                return;
            }
            notifyChanged(context, url, title);
        }
        PrefStore.putString(context, "op_page_md5", md5);
    }

    /** Period 1 normal work (9-18 h), 2 more work (8-22 h), 3 all day. */
    private static boolean isInPeriod(int period, int hour) {
        if (period == 3) {
            return true;
        }
        // Any period other than 2 and 3 uses the 9 to 18 window; the end hour is exclusive, so
        // hour 18 falls outside.
        return period == 2 ? hour >= 8 && hour < 22 : hour >= 9 && hour < 18;
    }

    /** "bar" shows it in the status bar, "inapp" pops it up, "desk" badges the launcher icon. */
    private static void notifyChanged(Context context, String url, String title) {
        List modes = UpdateMenuActivity.getUpdateNotiModes(context, false);
        // The page opens inside UpdateMenuActivity with the web view arguments; NEW_TASK is needed
        // because the launch does not come from an activity.
        Intent open = new Intent(context, UpdateMenuActivity.class)
                .putExtras(WebViewLauncher.createArguments(url, title, context.getString(R.string.op_sub_title),
                        context.getString(R.string.op_share_attach), context.getString(R.string.app_name_ua)))
                .putExtra("source", "op_source_noti_update")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; creating the same id again keeps the importance
        // the channel already has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("op_update", title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // inapp takes precedence over bar, and a list with neither gives minimum priority; desk
        // sets a count of 1 for launcher badges.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "op_update")
                .setSmallIcon(R.drawable.op)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.op_update_noti_text))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setPriority(modes.contains("inapp") ? NotificationCompat.PRIORITY_HIGH
                        : modes.contains("bar") ? NotificationCompat.PRIORITY_DEFAULT : NotificationCompat.PRIORITY_MIN)
                .setNumber(modes.contains("desk") ? 1 : 0);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both timeouts are 15 seconds, so a stalled server ends the check with an IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the server names.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
