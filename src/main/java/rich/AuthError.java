package rich;

/**
 * The error a failed authorisation request ends in; Result carries it in its error form.
 */
public class AuthError extends Exception {
}
