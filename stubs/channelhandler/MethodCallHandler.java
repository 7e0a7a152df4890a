/*
 * Stand-in for the Flutter engine's method-call handler type. The engine is a host and is not
 * rebuilt here: see README.md.
 */
package channelhandler;

import channel.MethodCall;
import channel.MethodResult;

public interface MethodCallHandler {
    void onMethodCall(MethodCall methodCall, MethodResult methodResult);
}
