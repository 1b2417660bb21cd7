/*
 * Retry policy for BaseOAuth requests that asks for another attempt on any status but 200, with a
 * maximum of two retries.
 */
package com.s1.lib.internal;

import com.s1.lib.http.HttpCall;
import com.s1.lib.http.RetryPolicy;

final class RetryOnNon200Policy implements RetryPolicy {

    final OAuthMachineFactory.BaseOAuth owner;

    RetryOnNon200Policy(OAuthMachineFactory.BaseOAuth baseoauth) {
        owner = baseoauth;
    }

    @Override
    public final int getMaxRetries() {
        return 2;
    }

    @Override
    public final boolean shouldRetry(HttpCall httpcall) {
        // Both 0 and 500 retry; only 200 stops.
        return httpcall.statusCode != 200;
    }
}
