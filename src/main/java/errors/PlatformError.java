/*
 * Unchecked exception that carries a code string and an arbitrary details object beside its
 * message; both are set once at construction.
 */
package errors;

public class PlatformError extends RuntimeException {
    private final String code;
    private final Object details;

    public PlatformError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }

    public String getCode() {
        return code;
    }

    public Object getDetails() {
        return details;
    }
}
