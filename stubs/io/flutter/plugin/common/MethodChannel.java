// Stand-in for the UI framework's (Flutter's) method channel: the app registers its handler with
// setMethodCallHandler() and sends events with invokeMethod(); the UI side delivers calls with deliver()
// and receives events through ui.
package io.flutter.plugin.common;

import java.util.function.BiConsumer;

public class MethodChannel {
    MethodCallHandler handler;
    /** The UI side's receiver of what invokeMethod() sends: the method name and its arguments. */
    public BiConsumer<String, Object> ui = (method, arguments) -> { };

    /** Registers the handler of incoming calls. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    /** Sends a call to the UI side. */
    public void invokeMethod(String method, Object arguments) {
        ui.accept(method, arguments);
    }

    /** Delivers a call from the UI side to the registered handler. */
    public void deliver(MethodCall call, Result result) {
        handler.onMethodCall(call, result);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The reply to one call. */
    public interface Result {
        /**
         * Flutter's Result also has error() and notImplemented(); this stub has only success().
         */
        void success(Object value);
    }
}
