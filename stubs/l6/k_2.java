// Stand-in for the UI framework's method channel: the app registers its handler with e() and sends
// events with c(); the UI side delivers calls with deliver() and receives events through ui.
package l6;

import java.util.function.BiConsumer;

public class k_2 {
    c_2 handler;
    /** The UI side's receiver of what c() sends: the method name and its arguments. */
    public BiConsumer<String, Object> ui = (method, arguments) -> { };

    /** Registers the handler of incoming calls. */
    public void e(c_2 handler) {
        this.handler = handler;
    }

    /** Sends a call to the UI side. */
    public void c(String method, Object arguments) {
        ui.accept(method, arguments);
    }

    /** Delivers a call from the UI side to the registered handler. */
    public void deliver(j_2 call, d_2 result) {
        handler.a(call, result);
    }

    public interface c_2 {
        void a(j_2 call, d_2 result);
    }

    /** The reply to one call. */
    public interface d_2 {
        void a(Object value);
    }
}
