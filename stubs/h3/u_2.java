// Stand-in for ExoPlayer 2.19.1's DefaultHttpDataSource; b_2 hands on to its real Factory.
package h3;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

public class u_2 {
    public static class b_2 {
        final DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();

        public b_2 g(String userAgent) {
            factory.setUserAgent(userAgent);
            return this;
        }

        public b_2 d(int connectTimeoutMs) {
            factory.setConnectTimeoutMs(connectTimeoutMs);
            return this;
        }

        public b_2 f(int readTimeoutMs) {
            factory.setReadTimeoutMs(readTimeoutMs);
            return this;
        }

        public b_2 c(boolean allowCrossProtocolRedirects) {
            factory.setAllowCrossProtocolRedirects(allowCrossProtocolRedirects);
            return this;
        }

        public b_2 e(boolean keepPostFor302Redirects) {
            factory.setKeepPostFor302Redirects(keepPostFor302Redirects);
            return this;
        }
    }
}
