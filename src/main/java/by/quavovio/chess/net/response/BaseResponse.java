package by.quavovio.chess.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fields every server answer carries: the result code (RequestService.CODE_COMPLITE, 100, on
 * success) and the server's message.
 */
public class BaseResponse {

    @SerializedName("success")
    @Expose
    private Integer success;

    @SerializedName("message")
    @Expose
    private String message;

    public Integer getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
