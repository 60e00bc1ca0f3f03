/*
 * Generic Retrofit calls. Each one takes a full URL through @Url, which replaces the base URL, and
 * all but download return the body as a String. A null key or value in a parameter map makes
 * Retrofit reject the call.
 */
package net;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 网络请求API
 */

public interface RestService {

    @GET
    Call<String> get(@Url String url, @QueryMap HashMap<String, Object> paramMap);

    @POST
    @FormUrlEncoded
    Call<String> post(@Url String url, @FieldMap HashMap<String, Object> paramMap);

    /**
     * Puts the map into the query string of a bodiless POST, while post form-encodes it into the
     * body.
     */
    @POST
    Call<String> postMap(@Url String url, @QueryMap HashMap<String, Object> paramMap);

    /**
     * The caller builds the RequestBody, choosing both its media type and its content.
     */
    @POST
    Call<String> postRaw(@Url String url, @Body RequestBody requestBody);

    @PUT
    @FormUrlEncoded
    Call<String> put(@Url String url, @FieldMap HashMap<String, Object> paramMap);

    @PUT
    Call<String> putRaw(@Url String url, @Body RequestBody requestBody);

    @DELETE
    Call<String> delete(@Url String url, @QueryMap HashMap<String, Object> paramMap);

    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url, @QueryMap HashMap<String, Object> paramMap);

    @Multipart
    @POST
    Call<String> upload(@Url String url, @Part MultipartBody.Part parts);

}
