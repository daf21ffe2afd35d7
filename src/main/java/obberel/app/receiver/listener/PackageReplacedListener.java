/*
 * Declares no methods, so implementing it adds no callback.
 */
package obberel.app.receiver.listener;

public interface PackageReplacedListener {
}
