/*
 * OkHttp interceptor that reads the token from AppPrefs on every request, so a new login takes
 * effect without rebuilding the client.
 */
package shared.app.link.util;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the saved token as header "token" when the request does not carry one.
 */
public class HeaderInterceptor implements Interceptor {
    private final Context context;

    public HeaderInterceptor(Context c) {
        context = c;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = AppPrefs.getString(context, "token");
        // A token header already on the request takes precedence, and an empty stored token, such
        // as before login, leaves the request unchanged.
        if (request.header("token") == null && !token.isEmpty()) {
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
