/*
 * Restarts the order-polling services from a periodic system job. onStartCommand registers one job
 * under a fixed id, and the scheduler later calls onStartJob. onStartJob searches the running
 * services by class name and starts LoadDataService and GuardService only when LoadDataService is
 * not among them. All the work happens inside onStartJob, so onStopJob has nothing to cancel.
 */
package com.brideza.xiangkang.gas.gassend.service;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Started once (API 21+), it schedules a periodic job; each run starts LoadDataService and
 * GuardService again when LoadDataService is no longer running.
 */
public class JobWakeUpService extends JobService {

    private static final int JOB_ID = 1;
    /**
     * Fifteen minutes in milliseconds: 15 * 60 * 1000 = 900000.
     */
    private static final long PERIOD = 15 * 60 * 1000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(this, JobWakeUpService.class))
                .setPeriodic(PERIOD)
                .build();
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Scheduling again with the same JOB_ID replaces the earlier job, so repeated starts keep
        // one periodic job rather than stacking several.
        scheduler.schedule(jobInfo);
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (!isServiceRunning(LoadDataService.class.getName())) {
            startService(new Intent(this, LoadDataService.class));
            startService(new Intent(this, GuardService.class));
        }
        // False tells the scheduler the work ended on return, so no jobFinished call follows.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    private boolean isServiceRunning(String className) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (className.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
