// Stand-in for the Tenor GIF API client, written for this project: it keeps the API key and makes no network call.
package com.tenor.android.core.network;

public interface IApiClient {
}
