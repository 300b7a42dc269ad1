/*
 * Lets Retrofit turn JSON response bodies into objects and request objects into JSON bodies, using
 * one Gson instance held by the factory. create() returns a new factory, and so a new Gson, on
 * every call.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Retrofit converter of the app's services: JSON bodies to and from objects, with Gson. */
public final class DefaultConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");
    private final Gson gson = new Gson();

    public static DefaultConverterFactory create() {
        return new DefaultConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once per converter, when Retrofit asks for it, not once per
        // response.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return body -> {
            try {
                return adapter.fromJson(body.charStream());
            } finally {
                // The body is closed even when parsing throws.
                body.close();
            }
        };
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        // A raw adapter is used because the value is typed only as Object here; the body is
        // labelled application/json in UTF-8.
        return value -> RequestBody.create(JSON, adapter.toJson(value));
    }
}
