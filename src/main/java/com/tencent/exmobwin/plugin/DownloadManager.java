/*
 * Downloads plugin jars, one per ad type, with resumable ranged HTTP requests, checks each against
 * its MD5, copies it into the plugin directory and persists progress through DbService.
 * startDownload registers the type in pendingTasks and httpTasks, and onHttpResponse or
 * onHttpError later close it through onTaskFinished. When no type is left pending, the non-common
 * callbacks are told and an encoded JSON report of tasksByType is posted. onNetworkStateChanged
 * pauses tasks through their interrupted flag and resumes them from the saved offset, while the
 * static lock guards pendingTasks.
 */
package com.tencent.exmobwin.plugin;

import android.content.Context;

import com.tencent.exmobwin.data.DbService;
import com.tencent.exmobwin.data.DeviceInfo;
import com.tencent.exmobwin.data.DownloadInfo;
import com.tencent.exmobwin.net.HttpCallback;
import com.tencent.exmobwin.net.HttpTask;
import com.tencent.exmobwin.net.NetworkStateListener;
import com.tencent.exmobwin.net.NoStreamException;
import com.tencent.exmobwin.net.RequestManager;
import com.tencent.exmobwin.net.TaskInterruptedException;
import com.tencent.exmobwin.util.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadManager implements HttpCallback, NetworkStateListener {
    public static final int MAX_RETRY_COUNT = 11;
    /**
     * Report codes stored in DownloadInfo: -1 for a failed transfer; the response handler also
     * writes 1 for an MD5 mismatch and 3 for a short file.
     */
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_SUCCESS = 0;
    /**
     * DownloadInfo state values; the response handler writes the literals 0, 1 and 2, and state 0
     * means the next response sets the file size.
     */
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_FINISHED = 3;
    public static final int STATE_INTERRUPTED = 2;
    public static final int STATE_NONE = 0;
    public static final int STATE_RUNNING = 1;
    /**
     * Bytes read per loop pass; a stop between passes discards at most one chunk already read,
     * which is fetched again from the saved offset.
     */
    private static final int BUFFER_SIZE = 4096;
    /**
     * Zero-length array used only as a monitor; because it is static, every DownloadManager
     * instance shares it.
     */
    private static final byte[] lock;
    private static final String TAG = "DownloadManager";
    public static final int NO_VALUE = -1;
    /**
     * Static last-known network state, shared across instances; onNetworkStateChanged acts only on
     * a change from it.
     */
    private static boolean networkAvailable = false;
    /**
     * Boxed types still in flight; onTaskFinished fires the callbacks and the report only when
     * this list empties. It is guarded by lock and is null after destroy.
     */
    private List pendingTasks = new ArrayList();
    /**
     * Latest DownloadInfo per type and the source of the report's plugin entries; null after
     * destroy.
     */
    private HashMap tasksByType = new HashMap();
    /**
     * Maps each type to its DownloadCallback; the TYPE_COMMON entry is never notified.
     */
    private HashMap callbacks = null;
    private Context context = null;
    private DbService dbService = null;
    /**
     * HttpTask per type, kept so tasks can be interrupted and resumed; an entry is removed only
     * when its file arrives in full.
     */
    private HashMap httpTasks = new HashMap();
    private RequestManager requestManager = null;
    private boolean testMode = true;

    static {
        lock = new byte[0];
    }

    public DownloadManager(Context context, boolean testMode, HashMap callbacks) {
        this.context = context;
        this.testMode = testMode;
        this.requestManager = new RequestManager(context);
        this.dbService = new DbService(context, testMode);
        this.callbacks = callbacks;
        this.requestManager.addListener(this);
        this.requestManager.start();
    }

    /**
     * Closes one type: removes it from pendingTasks and, if that empties the list, notifies the
     * callbacks and sends the report, all while holding lock. Does nothing after destroy.
     */
    private void onTaskFinished(int type) {
        synchronized (lock) {
            if (this.pendingTasks != null) {
                // Boxing selects remove(Object) rather than remove(int index). Only the first
                // occurrence is removed, so a type added twice, for example by startDownload and
                // then a resume, needs two finishes.
                this.pendingTasks.remove(Integer.valueOf(type));
                if (this.pendingTasks.isEmpty()) {
                    if (this.callbacks != null) {
                        Iterator it = this.callbacks.keySet().iterator();
                        while (it.hasNext()) {
                            int callbackType = ((Integer) it.next()).intValue();
                            if (callbackType != AdType.TYPE_COMMON) {
                                ((DownloadCallback) this.callbacks.get(Integer.valueOf(callbackType))).onDownloadFinished();
                            }
                        }
                    }
                    sendDownloadReport();
                }
            }
        }
    }

    /**
     * Posts one JSON report of every recorded DownloadInfo. It is skipped when the network flag is
     * off or nothing is recorded, and any exception is printed and dropped with no retry.
     */
    public void sendDownloadReport() {
        SdkContext.getInstance().refresh();
        if (RequestManager.networkEnabled) {
            if (this.tasksByType != null) {
                if (!this.tasksByType.isEmpty()) {
                    DeviceInfo deviceInfo = new DeviceInfo(this.context);
                    JSONObject report = new JSONObject();
                    try {
                        report.put("basicVersion", SdkContext.getBasicVersion());
                        report.put("uuid", deviceInfo.getUuid());
                        report.put("imei", deviceInfo.getImei());
                        report.put("netType", RequestManager.getNetType(this.context));
                        report.put("mac", deviceInfo.getMac());
                        JSONArray plugins = new JSONArray();
                        Iterator it = this.tasksByType.values().iterator();
                        while (it.hasNext()) {
                            DownloadInfo downloadInfo = (DownloadInfo) it.next();
                            JSONObject plugin = new JSONObject();
                            plugin.put("code", downloadInfo.getReportCode());
                            plugin.put("type", downloadInfo.getType());
                            plugin.put("pluginVersion", downloadInfo.getPluginVersion());
                            plugin.put("pluginMd5", downloadInfo.getMd5());
                            plugin.put("downUrl", downloadInfo.getUrl());
                            // Negative spans are clamped: start 1500 and end 1000 report a
                            // downTime of 0.
                            long downloadTime = downloadInfo.getEndTime() - downloadInfo.getStartTime();
                            if (downloadTime < 0) {
                                downloadTime = 0L;
                            }
                            plugin.put("downTime", downloadTime);
                            plugins.put(plugin);
                        }
                        report.put("plugins", plugins);
                        Logger.debug("center_level1", "download request: " + report.toString());
                        // The UTF-8 JSON is passed through ByteCodec.encode; the reply comes back
                        // through ByteCodec.decode in onHttpResponse.
                        byte[] body = ByteCodec.encode(report.toString().getBytes("utf-8"));
                        HttpTask httpTask = new HttpTask("http://adv.app.qq.com/mobwin_plugin/packageDown", true, 3, body, this, null);
                        httpTask.addHeader("Content-Type", "application/octet-stream");
                        HttpTask.execute(httpTask, RequestManager.getNetType(this.context));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Logger.debug("sendDownloadReport", "network is disabled!");
        }
    }

    /**
     * Handles transport failures: a download (task type 2) is marked failed and closed, and a
     * report (task type 3) is only logged.
     */
    @Override
    public void onHttpError(int errorCode, HttpTask task) {
        if (task == null) {
            Logger.debug(TAG, "httpTask is null");
        } else {
            Logger.debug(TAG, "errorCode: " + errorCode);
            switch (task.taskType) {
                case 2:
                    DownloadInfo downloadInfo = task.downloadInfo;
                    if (downloadInfo != null) {
                        int type = task.downloadInfo.getType();
                        // RESULT_FAILED is recorded in memory only; saveTask and the database are
                        // not used here.
                        downloadInfo.setReportCode(RESULT_FAILED);
                        Logger.debug(TAG, "dealhttperror type: " + downloadInfo.getType() + " offset:" + downloadInfo.getOffset() + " reportCode:" + downloadInfo.getReportCode());
                        // Stored again so a later network-up event can restart this task.
                        this.httpTasks.put(Integer.valueOf(type), task);
                        if (this.tasksByType != null) {
                            this.tasksByType.put(Integer.valueOf(type), downloadInfo);
                        }
                        // Counts as finished so one failing type does not hold back the callbacks
                        // and the report for the others.
                        onTaskFinished(type);
                    }
                    break;
                case 3:
                    Logger.debug(TAG, "Download report failed!");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts a ranged download for info's type from its stored offset.
     */
    public void startDownload(DownloadInfo info) {
        if (info == null) {
            return;
        }
        // Without network nothing is stored, so onNetworkStateChanged has no task to resume for
        // this type.
        if (!this.requestManager.isNetworkAvailable()) {
            networkAvailable = false;
            return;
        }
        networkAvailable = true;
        info.setStartTime(System.currentTimeMillis());
        int type = info.getType();
        // Added before the request runs so onTaskFinished finds the type when the task completes.
        synchronized (lock) {
            if (this.pendingTasks != null) {
                this.pendingTasks.add(Integer.valueOf(type));
            }
        }
        String url = info.getUrl();
        // Task type 2 marks a download; info travels with the task as task.downloadInfo.
        HttpTask httpTask = new HttpTask(url, true, 2, null, info, this, null);
        // Resumes from the saved offset: offset 8192 sends bytes=8192-, and offset 0 asks for the
        // whole file.
        httpTask.addHeader("RANGE", "bytes=" + info.getOffset() + "-");
        httpTask.addHeader("Content-Type", "application/octet-stream");
        this.httpTasks.put(Integer.valueOf(type), httpTask);
        HttpTask.execute(httpTask, RequestManager.getNetType(this.context));
        Logger.debug(TAG, "Start download type: " + info.getType() + " offset: " + info.getOffset());
    }

    /**
     * Handles a completed HTTP exchange: task type 2 streams the download and task type 3 reads
     * the report reply. Any throwable, checked or not, is rethrown unchanged to the caller.
     */
    @Override
    public void onHttpResponse(HttpResponse response, HttpTask task) {
        try {
            switch (task.taskType) {
                case 2: {
                    long cTime = System.currentTimeMillis();
                    // Interruption checks that come before the inner try exit without saving any
                    // progress, because the finally block below is not yet active.
                    if (task.interrupted) {
                        throw new TaskInterruptedException();
                    }
                    DownloadInfo info = task.downloadInfo;
                    if (info == null) {
                        throw new TaskInterruptedException();
                    }
                    int type = info.getType();
                    String tmpPath = FileUtils.getDownloadDir(this.context, this.testMode);
                    int state = info.getState();
                    // Only a fresh download reads Content-Length as the file size; a ranged
                    // resume's Content-Length covers only the remaining bytes, so the stored size
                    // is kept.
                    if (state == 0) {
                        int fileSize = Integer.valueOf(response.getFirstHeader("Content-Length").getValue()).intValue();
                        // Stops before writing if the download directory lacks room for the full
                        // file.
                        if (!FileUtils.hasEnoughSpace(tmpPath, fileSize)) {
                            Logger.debug(TAG, "Path: " + tmpPath + " 存储空间不足！");
                            throw new TaskInterruptedException();
                        }
                        info.setSize(fileSize);
                    }
                    int offset = info.getOffset();
                    // Type name from AdType; for example, type 2 gives spot and the temp file
                    // spot.jar.
                    String fileName = (String) AdType.typeNames.get(Integer.valueOf(info.getType()));
                    String sourceJarName = fileName + AdType.JAR_SUFFIX;
                    String tmpJarFilePath = tmpPath + sourceJarName;
                    if (task.interrupted) {
                        throw new TaskInterruptedException();
                    }
                    InputStream inputStream = null;
                    RandomAccessFile randomAccessFile = null;
                    File file = null;
                    try {
                        inputStream = response.getEntity().getContent();
                        if (inputStream == null) {
                            throw new NoStreamException();
                        }
                        if (!FileUtils.createFile(tmpJarFilePath)) {
                            throw new TaskInterruptedException();
                        }
                        file = new File(tmpJarFilePath);
                        // rws makes every write to the file's content or metadata reach the
                        // storage device synchronously.
                        randomAccessFile = new RandomAccessFile(file, "rws");
                        // A fresh file is sized to its full length up front; a resumed file keeps
                        // its length.
                        if (offset == 0) {
                            randomAccessFile.setLength(info.getSize());
                        }
                        byte[] bytes = new byte[BUFFER_SIZE];
                        randomAccessFile.seek(offset);
                        // state stored if the transfer stops from here on
                        state = 1;
                        while (true) {
                            int length = inputStream.read(bytes, 0, BUFFER_SIZE);
                            if (length == NO_VALUE) {
                                Logger.debug(TAG, "Adtype" + info.getType() + " downloadTime: " + (cTime - info.getStartTime()) + " ms");
                                break;
                            }
                            // Checked after the read and before the write, so the chunk just read
                            // is discarded and offset stays put; a resume fetches that chunk
                            // again.
                            if (task.interrupted) {
                                throw new TaskInterruptedException();
                            }
                            randomAccessFile.write(bytes, 0, length);
                            offset += length;
                            cTime = System.currentTimeMillis();
                        }
                    } finally {
                        // Runs on success and on any failure inside the try, so progress is always
                        // recorded; any exception still propagates afterwards.
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (randomAccessFile != null) {
                            randomAccessFile.close();
                        }
                        info.setName(fileName);
                        info.setEndTime(cTime);
                        info.setOffset(offset);
                        // Short file: the handler stores the offset, the state (the prior state if
                        // it stopped before the seek, 1 after) and report code 3, and leaves the
                        // type pending and its task in httpTasks. Example: size 10000 stopped at
                        // 8192 saves offset 8192 and state 1.
                        if (offset < info.getSize()) {
                            info.setState(state);
                            info.setReportCode(3);
                            saveTask(info);
                        } else {
                            // Full length reached, so the task is dropped from httpTasks and
                            // network changes no longer touch it.
                            if (this.httpTasks.containsKey(Integer.valueOf(type))) {
                                this.httpTasks.remove(Integer.valueOf(type));
                                Logger.debug(TAG, "interruptHttpTasks remove type: " + type + " interruptHttpTasks size: " + this.httpTasks.size());
                            }
                            int result;
                            String thisMd5 = FileUtils.getMd5(file);
                            // A null or differing MD5 deletes the file and resets offset and state
                            // to 0 with report code 1, so any later download of this type starts
                            // over.
                            if (thisMd5 == null || !thisMd5.equalsIgnoreCase(info.getMd5())) {
                                Logger.debug(TAG, "type: " + type + " thisMd5: " + thisMd5 + " md5: " + info.getMd5());
                                file.delete();
                                info.setOffset(0);
                                state = 0;
                                result = 1;
                            } else {
                                result = RESULT_SUCCESS;
                                String destFilePath = FileUtils.getPluginDir(this.context, this.testMode) + sourceJarName;
                                // copyFile returning 1 is treated as success; otherwise the
                                // verified temp file is used in place and the state is 2.
                                if (FileUtils.copyFile(destFilePath, tmpJarFilePath) == 1) {
                                    info.setFilePath(destFilePath);
                                    state = 0;
                                } else {
                                    info.setFilePath(tmpJarFilePath);
                                    state = 2;
                                }
                            }
                            info.setState(state);
                            info.setReportCode(result);
                            saveTask(info);
                            // Only complete files, verified or not, close the type; short files
                            // leave it pending.
                            onTaskFinished(type);
                        }
                    }
                    return;
                }
                case 3: {
                    // Report reply: a decoded code of -1 or 0 is only logged. Other codes and a
                    // null decode are ignored, and parse errors are printed.
                    byte[] data = FileUtils.readBytes(response.getEntity().getContent());
                    if (data != null) {
                        byte[] result = ByteCodec.decode(data);
                        if (result != null) {
                            try {
                                String responseStr = new String(result, "utf-8");
                                switch (new JSONObject(responseStr).getInt("code")) {
                                    case RESULT_FAILED:
                                        Logger.debug(TAG, "Download report failed!");
                                        return;
                                    case RESULT_SUCCESS:
                                        Logger.debug(TAG, "Download report succeed!");
                                        return;
                                    default:
                                        return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
                    return;
                }
                default:
                    return;
            }
        } catch (Throwable t) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler's return
            // analysis.
            throw sneakyThrow(t);
        }
    }

    /**
     * Acts only on transitions of the static networkAvailable flag: up after down resumes every
     * stored task, and down after up interrupts them.
     */
    @Override
    public void onNetworkStateChanged(boolean available) {
        if (available) {
            if (!networkAvailable) {
                try {
                    if (this.httpTasks.isEmpty()) {
                        return;
                    }
                    Iterator it = this.httpTasks.keySet().iterator();
                    while (it.hasNext()) {
                        int type = ((Integer) it.next()).intValue();
                        HttpTask task = (HttpTask) this.httpTasks.get(Integer.valueOf(type));
                        if (task != null) {
                            DownloadInfo info = task.downloadInfo;
                            if (info != null) {
                                synchronized (lock) {
                                    // A resumed type is pending again, so onTaskFinished waits for
                                    // it before the callbacks and the report.
                                    if (this.pendingTasks != null) {
                                        this.pendingTasks.add(Integer.valueOf(type));
                                    }
                                }
                                // Cleared so the read loop does not stop at once; retryCount
                                // restarts at 0.
                                task.interrupted = false;
                                task.retryCount = 0;
                                // Same range rule as startDownload, using the offset saved when
                                // the transfer stopped.
                                task.addHeader("RANGE", "bytes=" + info.getOffset() + "-");
                                task.addHeader("Content-Type", "application/octet-stream");
                                HttpTask.execute(task, RequestManager.getNetType(this.context));
                                Logger.debug(TAG, "continue download type:" + type + " name:" + info.getName() + " offset: " + info.getOffset());
                                continue;
                            }
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            networkAvailable = true;
            return;
        }
        if (networkAvailable) {
            if (this.httpTasks.isEmpty()) {
                return;
            }
            Iterator it = this.httpTasks.keySet().iterator();
            while (it.hasNext()) {
                HttpTask task = (HttpTask) this.httpTasks.get(it.next());
                if (task == null) {
                    return;
                }
                // The read loop sees this flag at its next chunk and saves the offset it reached.
                task.interrupted = true;
                DownloadInfo info = task.downloadInfo;
                if (info == null) {
                    return;
                }
                Logger.debug(TAG, "interrupt download type:" + info.getType() + " offset: " + info.getOffset());
            }
        }
        networkAvailable = false;
    }

    /**
     * Stops all work: interrupts every task, clears and nulls tasksByType, pendingTasks and
     * callbacks, then stops the request manager. Later handler calls find the nulls and skip those
     * steps, but dbService is kept and saveTask still writes to it.
     */
    public void destroy() {
        Logger.debug(TAG, "Download manager destroy!");
        if (this.httpTasks != null) {
            Iterator it = this.httpTasks.keySet().iterator();
            while (it.hasNext()) {
                HttpTask task = (HttpTask) this.httpTasks.get(it.next());
                if (task != null) {
                    task.interrupted = true;
                }
            }
        }
        if (this.tasksByType != null) {
            this.tasksByType.clear();
            this.tasksByType = null;
        }
        synchronized (lock) {
            // Nulled under lock so onTaskFinished and startDownload never see a half-cleared list.
            if (this.pendingTasks != null) {
                this.pendingTasks.clear();
                this.pendingTasks = null;
            }
        }
        if (this.callbacks != null) {
            this.callbacks.clear();
            this.callbacks = null;
        }
        this.requestManager.stop();
        this.context = null;
    }

    /**
     * Records info in memory for the report unless destroyed, and persists it through dbService.
     */
    public void saveTask(DownloadInfo info) {
        if (this.tasksByType != null) {
            this.tasksByType.put(Integer.valueOf(info.getType()), info);
        }
        if (this.dbService == null) {
            Logger.error(TAG, "dbService is null!!");
        } else {
            this.dbService.saveDownloadInfo(info);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
