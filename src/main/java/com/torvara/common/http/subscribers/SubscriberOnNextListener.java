/*
 * Callback that receives either a typed result through onNext or an ApiException through
 * onFailure.
 */
package com.torvara.common.http.subscribers;

import com.torvara.common.http.exception.ApiException;

/**
 * 监听器
 */
public interface SubscriberOnNextListener<T> {
    void onNext(T t);
    void onFailure(ApiException e);
}
