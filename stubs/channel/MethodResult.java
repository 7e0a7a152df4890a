/*
 * Stand-in for the Flutter engine's method-call result: how a handler answers the Dart side. The
 * engine is a host and is not rebuilt here: see README.md.
 */
package channel;

public interface MethodResult {
    void success(Object result);

    void notImplemented();
}
