// Stand-in for ExoPlayer 2.19.1's DefaultDataSource; a_2 is a real DataSource.Factory that hands on
// to the real DefaultDataSource.Factory.
package h3;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

public class t_2 {
    public static class a_2 implements DataSource.Factory {
        final DefaultDataSource.Factory factory;

        public a_2(Context context, u_2.b_2 httpFactory) {
            factory = new DefaultDataSource.Factory(context, httpFactory.factory);
        }

        @Override
        public DataSource createDataSource() {
            return factory.createDataSource();
        }
    }
}
