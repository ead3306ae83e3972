// Stand-in for the Tenor GIF API client, written for this project: it keeps the API key and makes no network call.
package com.tenor.android.core.network;

import android.content.Context;

public class ApiClient {
    private static String apiKey;

    public static void init(Context context, ApiService.IBuilder<IApiClient> builder) {
        apiKey = builder.getApiKey();
    }
}
