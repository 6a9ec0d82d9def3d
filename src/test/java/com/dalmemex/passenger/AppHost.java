package com.dalmemex.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The host's part, as Android plays it, for the tests and the start command: starts the app from
 * the manifest's launcher, runs the main looper while the network answers, starts the activities,
 * services and jobs that the app asks for, hands back activity results, and reads the screen.
 * Intents for other apps (dialer, share, settings, store) are only kept in {@link #outside}.
 */
public class AppHost {

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Intent> outside = new ArrayList<>();
    /** The screens the app opened, in order. */
    public final List<Class<? extends Activity>> opened = new ArrayList<>();
    private final List<Screen> screens = new ArrayList<>();
    private final Map<ComponentName, Service> services = new HashMap<>();
    private final Set<Integer> jobsRun = new HashSet<>();
    private Object permissionsAnswered;
    private final Object instrumentation = Shadow.extract(androidx.test.platform.app.InstrumentationRegistry.getInstrumentation());

    static {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    public AppHost() {
        // Each bound service's clients and binders are the host's: see Clients and Binders.
        Object realBoundServices = ReflectionHelpers.getField(instrumentation, "realBoundServices");
        ReflectionHelpers.setField(realBoundServices, "records", new HashMap<Object, Object>() {
            @Override
            public Object put(Object component, Object record) {
                ReflectionHelpers.setField(record, "connections", new Clients(record, (ComponentName) component));
                return super.put(component, record);
            }
        });
    }

    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity caller;
        int requestCode;
    }

    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(intent, null, -1);
        step();
        return current();
    }

    public Activity current() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T current(Class<T> type) {
        return waitFor(() -> type.isInstance(current()), 15000) ? (T) current() : null;
    }

    /** Lets the app's clock run on for the given time, with the network answering meanwhile. */
    public void run(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) step();
    }

    /** Steps until the condition holds; false after the timeout, in real and in app time. */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) return true;
            step();
        }
        return condition.getAsBoolean();
    }

    public void step() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException ignored) {
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        settle();
    }

    /** Ends the app's screens and services, as when the process goes away. */
    public void close() {
        for (Screen screen : screens) screen.controller.get().finish();
        closeFinished();
        for (Service service : services.values()) service.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The passenger answers the latest permission prompt of the screen in front. */
    public void answerPermissions(boolean grant) {
        answerPermissions(grant, false);
    }

    /** The passenger answers the latest permission prompt and, with leave, leaves the app at once. */
    public void answerPermissions(boolean grant, boolean leave) {
        Activity top = current();
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null || request == permissionsAnswered) return;
        permissionsAnswered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (grant) shadowOf(app).grantPermissions(request.requestedPermissions[i]);
        }
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        if (leave) leave();
        step();
    }

    public void back() {
        current().onBackPressed();
        step();
    }

    /** The passenger leaves the app: the screen in front is paused, its state saved, and stopped. */
    public void leave() {
        screens.get(screens.size() - 1).controller.pause().saveInstanceState(new Bundle()).stop();
    }

    /** The passenger comes back to the screen left. */
    public void comeBack() {
        screens.get(screens.size() - 1).controller.restart().resume();
        step();
    }

    /**
     * The process ended while the app was in the background, and the passenger comes back: the
     * screen in front starts again from its saved state, parceled as Android keeps it.
     */
    public void restore() {
        Screen screen = screens.get(screens.size() - 1);
        Bundle state = new Bundle();
        screen.controller.pause().saveInstanceState(state).stop().destroy();
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        Bundle saved = parcel.readBundle(app.getClassLoader());
        parcel.recycle();
        screen.controller = Robolectric.buildActivity(screen.controller.get().getClass(), screen.controller.getIntent()).setup(saved);
        step();
    }

    /** The texts the passenger sees: the screen in front and the dialogs over it. */
    public String screenText() {
        StringBuilder text = new StringBuilder();
        Activity top = current();
        if (top != null) collect(top.getWindow().getDecorView(), text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) collect(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    private void collect(View view, StringBuilder text) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence value = ((TextView) view).getText();
            if (value.length() == 0) value = ((TextView) view).getHint();
            if (value != null && value.toString().trim().length() > 0) text.append(value.toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private void settle() {
        // Robolectric keeps every start twice, and hands back the newest first: open them in order.
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null) started.add(0, next);
        shadowOf(app).clearNextStartedActivities();
        Activity top = current();
        for (ShadowActivity.IntentForResult intent : started) open(intent.intent, top, intent.requestCode);
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) startService(intent);
        runJobs();
        closeFinished();
    }

    private void open(Intent intent, Activity caller, int requestCode) {
        ComponentName component = intent.getComponent();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) return;
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            outside.add(intent);
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
            Activity top = current();
            boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (Screen screen : new ArrayList<>(screens)) screen.controller.get().finish();
                closeFinished();
            } else if (clearTop || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                for (int i = screens.size() - 1; i >= 0; i--) {
                    Screen screen = screens.get(i);
                    if (screen.controller.get().getClass() == type && !screen.controller.get().isFinishing()) {
                        if (clearTop || i == screens.size() - 1) {
                            for (int j = screens.size() - 1; j > i; j--) screens.get(j).controller.get().finish();
                            closeFinished();
                            screen.controller.newIntent(intent);
                            return;
                        }
                        break;
                    }
                }
            }
            if (top != null && !top.isFinishing()) {
                ActivityController<? extends Activity> below = screens.get(screens.size() - 1).controller;
                below.pause().stop();
            }
            Screen screen = new Screen();
            screen.caller = caller;
            screen.requestCode = requestCode;
            screen.controller = Robolectric.buildActivity(type, intent);
            opened.add(type);
            screens.add(screen);
            screen.controller.setup();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void closeFinished() {
        boolean removed = false;
        for (Screen screen : new ArrayList<>(screens)) {
            Activity activity = screen.controller.get();
            if (!activity.isFinishing()) continue;
            boolean wasTop = activity == current();
            screens.remove(screen);
            removed = true;
            if (wasTop) screen.controller.pause();
            screen.controller.stop().destroy();
            if (screen.caller != null && screen.requestCode >= 0 && !screen.caller.isFinishing()) {
                shadowOf(screen.caller).callOnActivityResult(screen.requestCode,
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
        }
        Activity top = current();
        if (removed && top != null && !top.isFinishing() && !top.getWindow().getDecorView().hasWindowFocus()) {
            ActivityController<? extends Activity> controller = screens.get(screens.size() - 1).controller;
            try {
                controller.restart().resume();
            } catch (IllegalStateException ignored) {
                controller.resume();
            }
        }
    }

    /** A started service gets onStartCommand on the same instance that a bind created. */
    private void startService(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) return;
        Map<?, ?> records = ReflectionHelpers.getField(ReflectionHelpers.getField(instrumentation, "realBoundServices"), "records");
        Object record = records.get(component);
        Service service = record == null ? services.get(component) : ReflectionHelpers.getField(record, "service");
        if (record != null) {
            ((Clients) ReflectionHelpers.getField(record, "connections")).started = true;
            if (service == null) {
                new Handler(Looper.getMainLooper()).post(() -> startService(intent));
                return;
            }
        }
        if (service == null) {
            try {
                Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
                if (JobService.class.isAssignableFrom(type)) return;
                service = Robolectric.buildService(type, intent).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(component, service);
        }
        service.onStartCommand(intent, 0, 1);
    }

    /**
     * The clients of a bound service. A started service outlives them: when the last one unbinds
     * it gets onUnbind only, and a later client onRebind.
     */
    private class Clients extends HashSet<ServiceConnection> {
        final Object record;
        final ComponentName component;
        final Binders binders = new Binders();
        boolean started, unbound;

        Clients(Object record, ComponentName component) {
            this.record = record;
            this.component = component;
            ReflectionHelpers.setField(record, "binders", binders);
        }

        private Service service() {
            return ReflectionHelpers.getField(record, "service");
        }

        @Override
        public boolean add(ServiceConnection client) {
            // Robolectric lists a bind among the started services too, last: the entries before it
            // are starts.
            List<Intent.FilterComparison> pending = ReflectionHelpers.getField(instrumentation, "startedServices");
            List<Intent> starts = new ArrayList<>();
            for (Intent.FilterComparison entry : new ArrayList<>(pending)) {
                if (component.equals(entry.getIntent().getComponent()) && pending.remove(entry)) starts.add(entry.getIntent());
            }
            Intent bind = starts.remove(starts.size() - 1);
            started |= !starts.isEmpty();
            if (unbound) service().onRebind(new Intent());
            unbound = false;
            // The starts, onBind and the connection come in one go, as a binder is quicker than
            // the network: no answer to a start can reach the app before its client is connected.
            new Handler(Looper.getMainLooper()).post(() -> {
                for (Intent start : starts) service().onStartCommand(start, 0, 1);
                if (contains(client)) client.onServiceConnected(component, binders.bind(service(), bind));
            });
            return super.add(client);
        }

        @Override
        public boolean remove(Object client) {
            boolean removed = super.remove(client);
            unbound = started && removed && super.isEmpty();
            if (unbound) service().onUnbind(new Intent());
            return removed;
        }

        @Override
        public boolean isEmpty() {
            return !started && super.isEmpty();
        }
    }

    /**
     * A service's binders. The host hands them to the client itself ({@link Clients#add}), so
     * Robolectric's own delivery afterwards finds none and is only an onNullBinding.
     */
    private static class Binders extends LinkedHashMap<Intent.FilterComparison, IBinder> {
        @Override
        public IBinder get(Object key) {
            return null;
        }

        IBinder bind(Service service, Intent intent) {
            Intent.FilterComparison key = new Intent.FilterComparison(intent);
            if (!containsKey(key)) put(key, service.onBind(intent));
            return super.get(key);
        }
    }

    /** Scheduled jobs run at once, as their constraints are met. */
    private void runJobs() {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (!jobsRun.add(job.getId())) continue;
            try {
                Class<? extends JobService> type = Class.forName(job.getService().getClassName()).asSubclass(JobService.class);
                Robolectric.buildService(type).create().get().onStartJob(null);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
