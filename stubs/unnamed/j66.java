// Stand-in for the app's obfuscated Retrofit entry (ApiClient calls it under scrambled names): builder calls hand on to
// retrofit2.Retrofit.Builder, and the last one to Retrofit.create.
package unnamed;

import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class j66 {
    private final Retrofit.Builder builder = new Retrofit.Builder();
    private Retrofit retrofit;

    private j66() {
    }

    public static j66 u8f6cu60f3u73a9u7545u60f3() {
        return new j66();
    }

    public j66 玩玩玩畅转想想想转玩(OkHttpClient client) {
        builder.client(client);
        return this;
    }

    public j66 玩畅畅想畅转畅畅想转(String baseUrl) {
        builder.baseUrl(baseUrl);
        return this;
    }

    public j66 转想玩畅想(Converter.Factory factory) {
        builder.addConverterFactory(factory);
        return this;
    }

    public j66 想想想想畅转转玩玩转(CallAdapter.Factory factory) {
        builder.addCallAdapterFactory(factory);
        return this;
    }

    public j66 想玩畅玩想想玩玩畅玩() {
        retrofit = builder.build();
        return this;
    }

    public <T> T 畅转转想转畅想玩想畅(Class<T> service) {
        return retrofit.create(service);
    }
}
