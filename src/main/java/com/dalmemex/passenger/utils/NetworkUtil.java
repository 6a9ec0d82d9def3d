/*
 * Schedules the connectivity job and reports whether a connected network exists right now, the
 * latter through the application context.
 */
package com.dalmemex.passenger.utils;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.service.NetworkSchedulerService;

public class NetworkUtil {

    /**
     * A fixed id, so scheduling again replaces the pending job rather than adding a second one.
     */
    private static final int NETWORK_JOB_ID = 1;

    /**
     * Schedules NetworkSchedulerService, whose job listens for connectivity and GPS changes.
     */
    public static void scheduleNetworkJob(Context context) {
        // The job may run from 1 s after scheduling and must run by 2 s, whatever the network
        // state.
        JobInfo jobInfo = new JobInfo.Builder(NETWORK_JOB_ID, new ComponentName(context, NetworkSchedulerService.class))
                .setMinimumLatency(1000)
                .setOverrideDeadline(2000)
                .build();
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }

    public static boolean hasNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationContext.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network, as in airplane mode, gives false.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
