package by.quavovio.chess.net.request;

/**
 * JSON body type of UserRestService.updateCoinsShare. No caller builds one, so it declares no
 * fields.
 */
public class JoinRequest {
}
