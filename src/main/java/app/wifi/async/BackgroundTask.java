/*
 * Runs a shell command in the background through a FutureTask and reports completion to a Handler.
 * execute stores the parameters on the worker and hands the FutureTask to defaultExecutor, a
 * SerialExecutor that passes tasks one at a time into the shared thread pool. The worker lowers
 * its thread priority, opens a "shell:" stream on the remote-control connection, then posts a null
 * result. The FutureTask's done hook posts a result itself only when the worker never started.
 * Results travel as AsyncResult messages to the one static InternalHandler.
 */
package app.wifi.async;

import android.os.Handler;
import android.os.Message;

import app.cast.tv.channels.RemoteControlCallbacks;

import java.util.ArrayDeque;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BackgroundTask<Params, Progress, Result> {
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;
    private static final String LOG_TAG = "AsyncTask";

    public static final Executor threadPoolExecutor;

    public static final Executor parallelExecutor;

    /**
     * Volatile so that a replacement executor assigned on one thread is seen by threads calling
     * execute; it starts as the SerialExecutor built in the static block.
     */
    public static volatile Executor defaultExecutor;

    /**
     * Handler() binds to the Looper of the thread that initializes this class, so handleMessage
     * runs on that thread, which must have a Looper or construction throws.
     */
    public static final InternalHandler handler = new InternalHandler();
    public final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set by the worker as its first step; done() checks it so that a result is posted only for a
     * task cancelled before the worker began, and never twice.
     */
    public final AtomicBoolean taskInvoked = new AtomicBoolean();
    public final WorkerTask<Params, Result> worker = new WorkerTask<Params, Result>() {
        public Result call() throws Exception {
            BackgroundTask.this.taskInvoked.set(true);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            BackgroundTask<Params, Progress, Result> task = BackgroundTask.this;
            Params[] taskParams = params;
            Objects.requireNonNull((RemoteControlCallbacks.ShellCommandTask) task);
            // the second parameter holds the shell command to run
            String[] command = (String[]) taskParams;
            try {
                // Any exception from opening the stream is printed and swallowed, so the result
                // below is posted whether the command started or not.
                RemoteControlCallbacks.commands.connection.open("shell:" + command[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posts null to the handler thread; call then returns null, so future.get() in done()
            // yields null as well.
            task.postResult(null);
            return null;
        }
    };
    public final FutureTask<Result> future;

    private void finish(Result result) {
        this.cancelled.get();
    }

    public Result postResult(Result result) {
        // The result is wrapped in a one-element array, and handleMessage reads it back from
        // data[0].
        handler.obtainMessage(MESSAGE_POST_RESULT, new AsyncResult(this, new Object[]{result})).sendToTarget();
        return result;
    }

    /**
     * Queues the task on the default (serial) executor; the worker reads params. Returns this task.
     */
    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        // The worker reads params when it runs, so they must be stored before the future is
        // queued.
        worker.params = params;
        defaultExecutor.execute(future);
        return this;
    }

    public BackgroundTask() {
        this.future = new FutureTask<Result>(this.worker) {
            public void done() {
                try {
                    // get() does not block here because done() runs after completion; it throws
                    // CancellationException for a cancelled task and ExecutionException when
                    // call() threw.
                    Result result = this.get();
                    if (!BackgroundTask.this.taskInvoked.get()) {
                        BackgroundTask.this.postResult(result);
                    }
                } catch (InterruptedException e) {
                } catch (ExecutionException e2) {
                    // The worker's exception is rethrown, wrapped in a RuntimeException, on the
                    // thread that ran the future.
                    throw new RuntimeException("An error occured while executing doInBackground()", e2.getCause());
                } catch (CancellationException e3) {
                    if (!BackgroundTask.this.taskInvoked.get()) {
                        BackgroundTask.this.postResult(null);
                    }
                }
            }
        };
    }

    static {
        Executor serialExecutor = new SerialExecutor();
        ThreadFactory sThreadFactory = new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                // Both pools share this factory and its counter, so thread names run AsyncTask #1,
                // #2 and so on across them.
                return new Thread(r, LOG_TAG + " #" + this.count.getAndIncrement());
            }
        };
        // Five core threads, growing to 128, with idle extra threads ending after one second; the
        // queue holds 10 waiting runnables, and when threads and queue are full,
        // DiscardOldestPolicy drops the oldest queued runnable to admit the new one.
        threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10), sThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
        parallelExecutor = Executors.newFixedThreadPool(2, sThreadFactory);
        defaultExecutor = serialExecutor;
    }

    public static abstract class WorkerTask<Params, Result> implements Callable<Result> {
        public Params[] params;

        public WorkerTask() {
        }
    }

    public static class AsyncResult<Data> {
        public final BackgroundTask task;
        public final Data[] data;

        public AsyncResult(BackgroundTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    public static class SerialExecutor implements Executor {
        public final ArrayDeque<Runnable> tasks;
        public Runnable active;

        public SerialExecutor() {
            this.tasks = new ArrayDeque<>();
        }

        public synchronized void execute(final Runnable r) {
            // The wrapper calls scheduleNext in finally, so the next queued task starts even when
            // r throws.
            this.tasks.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        SerialExecutor.this.scheduleNext();
                    }
                }
            });
            // active is null only when no task is running, so a submission to an idle executor
            // starts at once while later ones wait in the deque.
            if (this.active == null) {
                this.scheduleNext();
            }
        }

        public synchronized void scheduleNext() {
            // Polling an empty deque sets active to null, which lets the next execute start the
            // chain again.
            if ((this.active = this.tasks.poll()) != null) {
                BackgroundTask.threadPoolExecutor.execute(this.active);
            }
        }
    }

    public static class InternalHandler extends Handler {
        public InternalHandler() {
        }

        public void handleMessage(Message msg) {
            AsyncResult result = (AsyncResult) msg.obj;
            switch (msg.what) {
                case BackgroundTask.MESSAGE_POST_RESULT:
                    // finish receives the single value that postResult wrapped.
                    result.task.finish(result.data[0]);
                    break;
                case BackgroundTask.MESSAGE_POST_PROGRESS:
                    Objects.requireNonNull(result.task);
                    break;
            }
        }
    }
}
