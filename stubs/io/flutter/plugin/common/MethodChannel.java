/*
 * Stand-in for the Flutter engine's method channel, with its handler and result types. The engine
 * is a host and is not rebuilt here: see README.md. The app registers one handler on each channel
 * name; callFromDart delivers a call as the Dart side's invokeMethod does and gives back the
 * handler's answer. The engine's own channel also takes the messenger that carries the calls; this
 * stand-in carries them itself.
 */
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public final class MethodChannel {
    /** The answer of a call that no handler implements. */
    public static final Object NOT_IMPLEMENTED = new Object() {
        @Override
        public String toString() {
            return "notImplemented";
        }
    };

    private static final Map<String, MethodCallHandler> handlers = new HashMap<>();

    private final String name;

    public MethodChannel(String name) {
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        handlers.put(name, handler);
    }

    /** Calls method on the channel's handler: the value it answers, or NOT_IMPLEMENTED. */
    public static Object callFromDart(String name, String method, Map<String, ?> arguments) {
        MethodCallHandler handler = handlers.get(name);
        Object[] answer = {NOT_IMPLEMENTED};
        if (handler != null) {
            handler.onMethodCall(new MethodCall(method, arguments), new Result() {
                @Override
                public void success(Object result) {
                    answer[0] = result;
                }

                @Override
                public void notImplemented() {
                    answer[0] = NOT_IMPLEMENTED;
                }
            });
        }
        return answer[0];
    }

    /** How a handler answers the Dart side. */
    public interface Result {
        void success(Object result);

        void notImplemented();
    }

    /** Answers the calls that arrive on a channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }
}
