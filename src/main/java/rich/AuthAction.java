/*
 * Empty interface with no methods, implemented by LoginDispatcher.
 */
package rich;

public interface AuthAction {

}
