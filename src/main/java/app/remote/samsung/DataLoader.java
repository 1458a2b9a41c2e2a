package app.remote.samsung;

import app.wifi.scan.ScanListener;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class DataLoader {
    public g.p.b.c_2 client;
    public ScanListener listener;

    public DataLoader(g.p.b.c_2 client, ScanListener listener) {
        this.client = client;
        this.listener = listener;
    }

    public static class Result {
        public Object value;
        public Exception error;

        public Result(Object value) {
            this.value = value;
        }

        public Result(Exception error) {
            this.error = error;
        }
    }

    /**
     * Kind 0 skips the client and yields no result. A kind matching none of the three checks still
     * calls the client but also yields no result.
     */
    public void loadData(final int kind) {
        i.c.d_2<Result> source = new i.c.d_2<Result>() {
            public void a(i.c.c_2<Result> emitter) {
                Result result = null;

                if (kind != 0) {
                    try {
                        if (d.h.b.g_2.h(kind, 1)) {
                            result = new Result((List) DataLoader.this.client.a().a);
                        } else if (d.h.b.g_2.h(kind, 2)) {
                            result = new Result(g.x.a.a.a.a((g.p.c.b_2) DataLoader.this.client.a().a));
                        } else if (d.h.b.g_2.h(kind, 5)) {
                            result = new Result(((ByteArrayOutputStream) DataLoader.this.client.a().a).toByteArray());
                        } else {
                            DataLoader.this.client.a();
                        }
                    } catch (Exception e) {
                        // A failure becomes a Result that holds the exception, so it reaches the
                        // listener as a value.
                        e.printStackTrace();
                        result = new Result(e);
                    }
                }

                // emit the result (an error when there is none), then complete
                i.c.k.e.a.b_2.a emitterImpl = (i.c.k.e.a.b_2.a) emitter;
                // A null result is never passed on as a value; a NullPointerException is raised in
                // its place.
                if (result == null) {
                    emitterImpl.c(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
                } else if (!emitterImpl.a()) {
                    emitterImpl.b.d(result);
                }
                // Completion is sent only while emitterImpl.a() is false, and the emitter is
                // cleaned up even if onComplete throws.
                if (!emitterImpl.a()) {
                    try {
                        emitterImpl.b.onComplete();
                    } finally {
                        i.c.k.a.b_2.a(emitterImpl);
                    }
                }
            }

        };

        (new i.c.k.e.a.b_2<>(source)).h(i.c.l.a.b).b(i.c.g.a.a.a()).f(new i.c.e_2() {
            @Override
            public void a(i.c.h.b_2 disposable) {
            }

            @Override
            public void d(Object o) {
                Result result = (Result) o;
                // Error results go to onFound and values to onStatus with 0; a Result holding
                // neither is dropped.
                if (result != null && DataLoader.this.listener != null) {
                    if (result.error != null) {
                        DataLoader.this.listener.onFound(result);
                    } else if (result.value != null) {
                        DataLoader.this.listener.onStatus(0, result);
                    }
                }
            }

            // Errors, including the one raised for a null result, never reach the listener.
            @Override
            public void c(Throwable th) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
