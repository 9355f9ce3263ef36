// Stand-in for the UI framework's (Flutter's) method call: the method name and its arguments.
package io.flutter.plugin.common;

import java.util.Map;

public class MethodCall {
    /** The method name. */
    public final String method;
    final Map<String, Object> arguments;

    public MethodCall(String method, Map<String, Object> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** One argument, as the caller's type. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // With a null arguments map this stub throws, unlike Flutter, which returns null.
        return (T) arguments.get(key);
    }

    /** Whether the argument is present. */
    public boolean hasArgument(String key) {
        return arguments.containsKey(key);
    }
}
