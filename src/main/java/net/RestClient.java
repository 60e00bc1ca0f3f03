/*
 * One request to the API: built with RestClient.builder() (url, params or file, listeners) and sent
 * with post() as a form or with upload() as a multipart file under the field name "file".
 * The logged-in user's stored token and uid go with every request: as form fields for post(), and
 * as query parameters of the request URL for upload() (RestService.upload carries a single part).
 * Callbacks arrive on the main thread.
 */
package net;

import com.valdaren.mall.configs.AppContext;
import com.valdaren.mall.configs.ConfigKeys;
import com.valdaren.mall.db.DBSharedPreferences;
import com.valdaren.mall.db.DbContants;

import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.IRequest;
import net.melsatia.ISuccess;
import net.melsatia.RequestCallbacks;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RestClient {

    private final String URL;
    private final HashMap<String, Object> PARAMS;
    private final File FILE;
    private final IRequest REQUEST;
    private final ISuccess SUCCESS;
    private final IError ERROR;
    private final IFailure FAILURE;

    private RestClient(String url, HashMap<String, Object> params, File file, IRequest request,
                       ISuccess success, IError error, IFailure failure) {
        this.URL = url;
        this.PARAMS = params;
        this.FILE = file;
        this.REQUEST = request;
        this.SUCCESS = success;
        this.ERROR = error;
        this.FAILURE = failure;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * 表单POST请求
     */
    public final void post() {
        HashMap<String, Object> params = new HashMap<>();
        params.put(DbContants.TOKEN, getToken());
        params.put(DbContants.UID, getUid());
        params.putAll(PARAMS);
        if (REQUEST != null) {
            REQUEST.onRequestStart();
        }
        getService().post(URL, params).enqueue(createCallbacks());
    }

    /**
     * 上传文件
     */
    public final void upload() {
        String type = URLConnection.guessContentTypeFromName(FILE.getName());
        RequestBody body = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), FILE);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", FILE.getName(), body);
        String url = URL + (URL.contains("?") ? "&" : "?")
                + DbContants.TOKEN + "=" + encode(getToken())
                + "&" + DbContants.UID + "=" + encode(getUid());
        if (REQUEST != null) {
            REQUEST.onRequestStart();
        }
        getService().upload(url, part).enqueue(createCallbacks());
    }

    private RequestCallbacks createCallbacks() {
        return new RequestCallbacks(REQUEST, SUCCESS, ERROR, FAILURE);
    }

    private static String getToken() {
        return DBSharedPreferences.getPreferences().getResultString(DbContants.TOKEN, "");
    }

    private static String getUid() {
        return DBSharedPreferences.getPreferences().getResultString(DbContants.UID, "");
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** Retrofit服务, kept while the configured API address stays the same */
    private static RestService service;
    private static String serviceHost;

    /**
     * Returns the Retrofit service, built from the configured API address and interceptors; it is
     * built again only when the configured address has changed (e.g. a new application instance in
     * a test run).
     */
    private static synchronized RestService getService() {
        String host = AppContext.getConfiguration(ConfigKeys.API_HOST);
        if (service == null || !host.equals(serviceHost)) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            ArrayList<Interceptor> interceptors = AppContext.getConfiguration(ConfigKeys.INTERCEPTOR);
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    clientBuilder.addInterceptor(interceptor);
                }
            }
            service = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(clientBuilder.build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    // Callbacks run on the main thread, through the configured Handler.
                    .callbackExecutor(r -> AppContext.getHandler().post(r))
                    .build()
                    .create(RestService.class);
            serviceHost = host;
        }
        return service;
    }

    /**
     * 请求构建; setters may be called in any order
     */
    public static final class Builder {

        private String url;
        private final HashMap<String, Object> params = new HashMap<>();
        private File file;
        private IRequest request;
        private ISuccess success;
        private IError error;
        private IFailure failure;

        Builder() {
        }

        public final Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Adds the request's fields; entries with a null value are left out.
         */
        public final Builder params(Map<String, Object> params) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    this.params.put(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public final Builder file(File file) {
            this.file = file;
            return this;
        }

        public final Builder onRequest(IRequest request) {
            this.request = request;
            return this;
        }

        public final Builder success(ISuccess success) {
            this.success = success;
            return this;
        }

        public final Builder error(IError error) {
            this.error = error;
            return this;
        }

        public final Builder failure(IFailure failure) {
            this.failure = failure;
            return this;
        }

        public final RestClient build() {
            return new RestClient(url, params, file, request, success, error, failure);
        }
    }
}
