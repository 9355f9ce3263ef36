// Stand-in for the UI framework's method call: the method name and its arguments.
package l6;

import java.util.Map;

public class j_2 {
    /** The method name. */
    public final String a;
    final Map<String, Object> arguments;

    public j_2(String method, Map<String, Object> arguments) {
        this.a = method;
        this.arguments = arguments;
    }

    /** One argument, as the caller's type. */
    @SuppressWarnings("unchecked")
    public <T> T a(String key) {
        return (T) arguments.get(key);
    }

    /** Whether the argument is present. */
    public boolean c(String key) {
        return arguments.containsKey(key);
    }
}
