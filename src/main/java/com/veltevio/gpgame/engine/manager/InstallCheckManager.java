/*
 * Confirms that a downloaded package really ended up installed by polling the package manager and
 * comparing MD5 hashes in one background task per package and version. startCheck registers an
 * InstallCheckTask under the key packageName + versionName and runs it on the AsyncTask thread
 * pool. Every 5 seconds the task checks whether that version name is installed, and if so compares
 * the MD5 of the downloaded file with that of the installed APK, giving up after 5 minutes. A
 * match calls onInstalled or onUpdated, which record the game and notify observers. cancelCheck
 * stops a task early, and the map entry is removed when a task finishes or is cancelled, so the
 * same key can be checked again.
 */
package com.veltevio.gpgame.engine.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.veltevio.gpgame.config.StoragePaths;
import com.veltevio.gpgame.engine.download.task.DownloadTaskManager;
import com.veltevio.gpgame.engine.event.GameEventManager;
import com.veltevio.gpgame.model.InstalledGameInfo;
import com.veltevio.gpgame.module.my.games.MyGamesManager;
import com.veltevio.gpgame.proto.file.FileType;
import com.veltevio.gpgame.receiver.PackageInstallReceiver;
import com.xxlib.utils.ApkUtils;
import com.xxlib.utils.AppContextHolder;
import com.xxlib.utils.Md5Utils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.io.File;
import java.util.HashMap;

/**
 * @desc 检查安装包是否正确安装 安装到开始检查最大设置5分钟为超时, 等待广播接收
 * 5秒检查一次(先检查安装包将是否安装成功, 成功后计算新安装的安装包的MD5)
 * 以包名+版本号作为标识(确保唯一性)
 */
public class InstallCheckManager {
    private static InstallCheckManager instance = null;
    private final static String logTag = "CheckInstallManager";
    /**
     * Context from the first getInstance call; it is used for every package lookup and for the
     * installed-game records.
     */
    private Context context;

    /**
     * Only the first call's context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized InstallCheckManager getInstance(Context context) {
        if (instance == null) {
            instance = new InstallCheckManager(context);
        }
        return instance;
    }

    private InstallCheckManager(Context context) {
        this.context = context;
        checkTasks = new HashMap<String, InstallCheckTask>();
    }

    /**
     * Key is the plain concatenation of package name and version, e.g. "com.a" and "1.0" give
     * "com.a1.0"; all access is guarded by locking on logTag.
     */
    private HashMap<String, InstallCheckTask> checkTasks;

    public void startCheck(String packageName, String versionName, FileType fileType, String taskId, boolean isUpdate) {
        InstallCheckTask task = null;
        // The containsKey and put happen under one lock, so two calls for the same key cannot both
        // create a task; the task is started outside the lock.
        synchronized (logTag) {
            if (!checkTasks.containsKey(packageName + versionName)) {
                task = new InstallCheckTask(packageName, versionName, fileType, taskId, isUpdate);
                checkTasks.put(packageName + versionName, task);
            }
        }
        if (task != null) {
            // THREAD_POOL_EXECUTOR lets several checks run side by side instead of queueing on
            // AsyncTask's serial default executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void cancelCheck(String packageName, String versionName) {
        synchronized (logTag) {
            if (checkTasks.containsKey(packageName + versionName)) {
                InstallCheckTask task = checkTasks.get(packageName + versionName);
                // cancel(false) does not interrupt the sleep, so the loop notices only at its next
                // isCancelled check, up to about 5 seconds later; the entry stays in the map until
                // onCancelled runs.
                task.cancel(false);
            }
        }
    }

    private class InstallCheckTask extends AsyncTask<Void, Void, Boolean> {
        String packageName;
        String versionName;
        FileType fileType;
        String taskPath;
        boolean isUpdate;

        /**
         * taskPath receives the taskId given to startCheck; it serves both as the
         * DownloadTaskManager key and as a directory name under StoragePaths.downloadsDir.
         */
        public InstallCheckTask(String packageName, String versionName, FileType fileType, String taskPath, boolean isUpdate) {
            this.packageName = packageName;
            this.versionName = versionName;
            this.fileType = fileType;
            this.taskPath = taskPath;
            this.isUpdate = isUpdate;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Stays null only when the loop exits through one of the two cancellation checks.
            Boolean result = null;
            try {
                long start = System.currentTimeMillis();
                while (true) {
                    Logger.log(logTag, "一次检测");
                    // The sleep comes first, so the earliest check happens 5 seconds after start.
                    Thread.sleep(5000);
                    if (isCancelled()) {
                        Logger.log(logTag, "开始检测, 已经收到广播了");
                        break;
                    }

                    // MD5 work runs only once the expected version name is installed; otherwise
                    // this round goes straight to the timeout test.
                    if (InstallCheckManager.isVersionInstalled(context, packageName, versionName)) {
                        Logger.log(logTag, "开始校验MD5");

                        String taskMD5 = null;
                        // APK downloads are hashed from the download task's save path, other file
                        // types from temp/application.apk under downloadsDir plus taskPath. Any
                        // exception on either path ends the check in the catch with false.
                        if (fileType == FileType.FT_APK) {
                            // TODO 异常会导致md5校验失败
                            File apkFile = new File(DownloadTaskManager.getInstance().getTask(taskPath).getFileInfo().getSavePath());
                            taskMD5 = Md5Utils.getFileMd5(apkFile);
                        } else {
                            File apkFile = new File(StoragePaths.downloadsDir + taskPath + "temp/application.apk");
                            taskMD5 = Md5Utils.getFileMd5(apkFile);
                        }
                        Logger.log(logTag, "taskMD5-" + taskMD5);

                        String installedMD5 = ApkUtils.getInstalledApkMd5(context, packageName);
                        Logger.log(logTag, "installedMD5-" + installedMD5);

                        // Checked again after hashing, since a cancel may have arrived while the
                        // hashes were being computed.
                        if (isCancelled()) {
                            Logger.log(logTag, "计算完MD5, 已经收到广播了");
                            break;
                        }

                        // Both hashes must be non-empty and equal. A mismatch, such as a different
                        // build with the same version name, keeps polling until the timeout.
                        if (!StringUtils.isEmpty(taskMD5) && !StringUtils.isEmpty(installedMD5) && taskMD5.equals(installedMD5)) {
                            Logger.log(logTag, "计算完MD5, 并且MD5相等");
                            result = true;
                            break;
                        }
                    }

                    // Elapsed time counts from before the first sleep, so 300000 ms (5 minutes)
                    // allows about 60 rounds.
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 300000L) {
                        Logger.log(logTag, "超时, 结束检查");
                        result = false;
                        break;
                    }
                }
            } catch (Exception e) {
                // Also catches InterruptedException from the sleep and reports it as not matched.
                Logger.log(logTag, "检测过程出错-" + e.getMessage());
                result = false;
            }
            return result;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Logger.log(logTag, "收到" + packageName + "安装广播，不继续检测");
            synchronized (logTag) {
                checkTasks.remove(packageName + versionName);
            }
        }

        @Override
        protected void onPostExecute(Boolean matched) {
            super.onPostExecute(matched);
            String opt = "";
            if (isUpdate) {
                opt = "更新";
            } else {
                opt = "安装";
            }
            // null only logs; true dispatches on isUpdate; false logs that nothing was detected.
            // All three fall through to removing the entry.
            if (matched == null) {
                Logger.log(logTag, "matched=null");
            } else if (matched) {
                Logger.log(logTag, "检测到" + opt + packageName);
                if (isUpdate) {
                    onUpdated(packageName);
                } else {
                    onInstalled(packageName);
                }
            } else {
                Logger.log(logTag, "未检测到" + opt + packageName);
            }
            // Removing the key lets a later startCheck for the same package and version start a
            // new task.
            synchronized (logTag) {
                checkTasks.remove(packageName + versionName);
            }
        }
    }

    /**
     * Records the new game with its installed version ("" if no package info is found) and stored
     * MD5, flags that a new game exists, notifies both the per-game and list observers, and
     * dispatches event 1001 for the package.
     */
    public void onInstalled(String packageName) {
        PackageInfo pckgInfo = PackageInstallReceiver.getPackageInfo(context, packageName);
        String version = pckgInfo != null ? pckgInfo.versionName : "";
        String md5 = InstalledGameManager.getPackageMd5(packageName);
        InstalledGameManager.getInstance(context).addGame(new InstalledGameInfo(packageName, version, md5));

        MyGamesManager.getInstance().setHasNewGame(true);

        InstalledGameNotifier.getInstance().notifyGameChanged(packageName);
        InstalledGameNotifier.getInstance().notifyGamesChanged();
        GameEventManager.getInstance().dispatch(packageName, 1001);
    }

    /**
     * Replaces the stored entry through remove then add. The has-update flag is set only for
     * packages other than this app itself, only the per-game observer is notified, and event 1004
     * is dispatched.
     */
    public void onUpdated(String packageName) {
        PackageInfo pckgInfo = PackageInstallReceiver.getPackageInfo(context, packageName);
        String version = pckgInfo != null ? pckgInfo.versionName : "";
        String md5 = InstalledGameManager.getPackageMd5(packageName);
        InstalledGameManager.getInstance(context).removeGame(packageName);
        InstalledGameManager.getInstance(context).addGame(new InstalledGameInfo(packageName, version, md5));

        MyGamesManager.getInstance().setHasNewGame(true);
        if(!packageName.equals(AppContextHolder.getContext().getPackageName())) {
            MyGamesManager.getInstance().setHasUpdate(true);
        }
        InstalledGameNotifier.getInstance().notifyGameChanged(packageName);
        GameEventManager.getInstance().dispatch(packageName, 1004);
    }

    /**
     * Compares version names ignoring case; a package that is not installed gives false instead of
     * an exception.
     */
    public static boolean isVersionInstalled(Context context, String pkgName, String versionName) {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(pkgName, 0);
            if (info.versionName.equalsIgnoreCase(versionName)) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return result;
    }

    /**
     * Only presence is tested; any installed version gives true.
     */
    public static boolean isInstalled(Context context, String pkgName) {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(pkgName, 0);
            result = true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return result;
    }
}
