// Stand-in for the Tenor GIF API client, written for this project: it keeps the API key and makes no network call.
package com.tenor.android.core.network;

import android.content.Context;

public class ApiService {
    public interface IBuilder<T> {
        IBuilder<T> apiKey(String apiKey);

        String getApiKey();
    }

    public static class Builder<T> implements IBuilder<T> {
        private String apiKey;

        public Builder(Context context, Class<T> cls) {
        }

        @Override
        public IBuilder<T> apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        @Override
        public String getApiKey() {
            return apiKey;
        }
    }
}
