package json.core;

/**
 * Thrown when a JSON text cannot be parsed or a value is missing or of the wrong type.
 */
public class JsonException extends RuntimeException {

    public JsonException(String message) {
        super(message);
    }

    public JsonException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
