/*
 * Declares the server's endpoints as a Retrofit interface that RequestService turns into an
 * implementation. Each request class calls one method from its loadDataFromNetwork, which
 * RoboSpice runs off the main thread. Eleven calls are GETs that put all data in the query string
 * or headers, and only updateCoinsShare sends a JSON body. Replies are parsed by Gson into
 * AuthResponse, BaseResponse, Banners or Users.
 */
package by.quavovio.chess.net;

import by.quavovio.chess.net.request.JoinRequest;
import by.quavovio.chess.net.response.AuthResponse;
import by.quavovio.chess.net.response.Banners;
import by.quavovio.chess.net.response.BaseResponse;
import by.quavovio.chess.net.response.Users;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Query;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Endpoint definitions. Each call carries the device's time zone ID in the x-Timezone header.
 */
public interface UserRestService {

    /**
     * CreateRequest fills lang, token and tokenGcm from Settings, and passes email, name and
     * avatar_url from its caller.
     */
    @GET("/user/createUser")
    AuthResponse create(
            @Header("x-Timezone") String timeZoneId,
            @Header("lang") String lang,
            @Query("email") String email,
            @Query("name") String name,
            @Query("avatar_url") String avatar_url,
            @Query("token") String token,
            @Query("tokenGcm") String tokenGcm
    );

    /**
     * Takes the same parameters in the same order as create but uses a separate path;
     * CreateSocialRequest must pass email before name here even though its constructor takes name
     * first.
     */
    @GET("/user/createUserSocial")
    AuthResponse createSocial(
            @Header("x-Timezone") String timeZoneId,
            @Header("lang") String lang,
            @Query("email") String email,
            @Query("name") String name,
            @Query("avatar_url") String avatar_url,
            @Query("token") String token,
            @Query("tokenGcm") String tokenGcm
    );

    /**
     * Sends no user_uid, only the two stored tokens, and AuthRequest reads all four values from
     * Settings.
     */
    @GET("/user/authUser")
    AuthResponse auth(
            @Header("x-Timezone") String timeZoneId,
            @Header("lang") String lang,
            @Query("token") String token,
            @Query("tokenGcm") String tokenGcm
    );

    /**
     * Retrofit leaves a null query value out of the URL, so CheckUuidRequest passes "" instead,
     * which keeps user_uid in the query.
     */
    @GET("/user/checkUuid")
    BaseResponse checkUuid(
            @Header("x-Timezone") String timeZoneId,
            @Query("user_uid") String user_uid
    );

    /**
     * The eight counters are all ints, so swapping two arguments would still compile;
     * UpdUserRequest must pass them in exactly this order.
     */
    @GET("/user/updUser")
    AuthResponse updUser(
            @Header("x-Timezone") String timeZoneId,
            @Query("user_uid") String user_uid,
            @Query("game_only_white") int game_only_white,
            @Query("game_only_black") int game_only_black,
            @Query("game_win_white") int game_win_white,
            @Query("game_win_black") int game_win_black,
            @Query("game_lose_white") int game_lose_white,
            @Query("game_lose_black") int game_lose_black,
            @Query("game_lose_win_white") int game_lose_win_white,
            @Query("game_lose_win_black") int game_lose_win_black
    );

    /**
     * Needs no user, token or language, only the time zone header.
     */
    @GET("/load/getBanners")
    Banners loadBanners(
            @Header("x-Timezone") String timeZoneId
    );

    /**
     * The only POST: the JoinRequest is serialized to JSON as the body, while appkey and lang
     * travel as headers.
     */
    @POST("/share/updateCoinsShare")
    BaseResponse updateCoinsShare(
            @Header("x-Timezone") String timeZoneId,
            @Header("appkey") String appKey,
            @Header("lang") String lang,
            @Body JoinRequest joinRequest
    );

    /**
     * UpdAvatarRequest sends the uid it captured, or "" when none was stored.
     */
    @GET("/user/updAvatar")
    BaseResponse updAvatar(
            @Header("x-Timezone") String timeZoneId,
            @Query("user_uid") String user_uid,
            @Query("avatar_url") String avatar_url
    );

    /**
     * NoAdsRequest supplies responseData and signature from the purchase details, or empty strings
     * when the details were null.
     */
    @GET("/user/updateADS")
    BaseResponse noADS(
            @Header("x-Timezone") String timeZoneId,
            @Query("user_uid") String user_uid,
            @Query("key") String key,
            @Query("responseData") String responseData,
            @Query("signature") String signature
    );

    /**
     * Here lang is a query parameter, not the header that create and auth use; raiting goes into
     * the URL as its decimal text.
     */
    @GET("/load/sendRaiting")
    BaseResponse sendRaiting(
            @Header("x-Timezone") String timeZoneId,
            @Query("user_uid") String user_uid,
            @Query("content") String content,
            @Query("lang") String lang,
            @Query("device") String device,
            @Query("raiting") int raiting
    );

    /**
     * payment carries the text form of the purchase details that ErrorPaymentRequest builds.
     */
    @GET("/load/errorPayment")
    BaseResponse errorPayment(
            @Header("x-Timezone") String timeZoneId,
            @Query("user_uid") String user_uid,
            @Query("payment") String payment
    );

    /**
     * page is passed through unchanged from GetUsersRequest's constructor.
     */
    @GET("/user/getUsers")
    Users getUsers(
            @Header("x-Timezone") String timeZoneId,
            @Query("user_uid") String user_uid,
            @Query("page") int page
    );
}
