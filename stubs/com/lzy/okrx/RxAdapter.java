// Stand-in for OkGo 2's Rx adapter (com.lzy.okrx): the call as an rx Observable on a background thread.
package com.lzy.okrx;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RxAdapter<T> {

    public static <T> RxAdapter<T> create() {
        return new RxAdapter<>();
    }

    public Observable<T> adapt(Callable<T> call) {
        return Observable.fromCallable(call).subscribeOn(Schedulers.io());
    }
}
