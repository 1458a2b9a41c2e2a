/*
 * Runs one JakuRequest send on a background Rx thread and hands the outcome to a ScanListener on
 * the Android main thread. The kind argument picks how the response data is typed: 1 a List, 2 a
 * Device copied into a DeviceInfo, 5 a byte stream turned into a byte array. Any other non-zero
 * kind sends without keeping a response, and kind 0 sends nothing; both give a null result, which
 * becomes a stream error that the observer drops.
 */
package app.remote.samsung;

import app.wifi.device.DeviceInfo;
import app.wifi.scan.ScanListener;

import com.jaku.core.JakuRequest;
import com.jaku.model.Device;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class DataLoader {
    /**
     * Sent again on every loadData call; the same request object is shared by all calls.
     */
    public JakuRequest client;
    public ScanListener listener;

    public DataLoader(JakuRequest client, ScanListener listener) {
        this.client = client;
        this.listener = listener;
    }

    /**
     * Carries either a value or an exception; each constructor sets only one, and the other stays
     * null.
     */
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

    public void loadData(final int kind) {
        ObservableOnSubscribe<Result> source = new ObservableOnSubscribe<Result>() {
            public void subscribe(ObservableEmitter<Result> emitter) {
                Result result = null;

                if (kind != 0) {
                    try {
                        if (kind == 1) {
                            // A response of another type throws ClassCastException here, which the
                            // catch below turns into an error Result.
                            result = new Result((List) DataLoader.this.client.send().getResponseData());
                        } else if (kind == 2) {
                            result = new Result(DeviceInfo.copyOf((Device) DataLoader.this.client.send().getResponseData()));
                        } else if (kind == 5) {
                            result = new Result(((ByteArrayOutputStream) DataLoader.this.client.send().getResponseData()).toByteArray());
                        } else {
                            DataLoader.this.client.send();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures travel as a normal value, not through emitter.onError, so the
                        // listener's onError still sees them.
                        result = new Result(e);
                    }
                }

                // emit the result (an error when there is none), then complete
                // A null result is never passed on as a value; a NullPointerException is raised in
                // its place.
                if (result == null) {
                    emitter.onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
                } else {
                    emitter.onNext(result);
                }
                // Completion is sent only while the emitter is not disposed, and it is cleaned up
                // even if onComplete throws.
                emitter.onComplete();
            }

        };

        // Schedulers.single uses one shared thread, so overlapping loadData calls send their
        // requests one after another, in call order.
        Observable.create(source).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Object o) {
                Result result = (Result) o;
                // Error results go to onError and values to onStatus with 0; a Result holding
                // neither is dropped.
                if (result != null && DataLoader.this.listener != null) {
                    if (result.error != null) {
                        DataLoader.this.listener.onError(result);
                    } else if (result.value != null) {
                        DataLoader.this.listener.onStatus(0, result);
                    }
                }
            }

            // Stream errors, including the null-result case, end here with no listener call.
            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
