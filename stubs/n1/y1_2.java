// Stand-in for ExoPlayer 2.19.1's MediaItem, with its Builder (c_2), AdsConfiguration (b_2) and that
// one's Builder (b_2.a_2); each hands on to the real class.
package n1;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;

public class y1_2 {
    final MediaItem item;

    y1_2(MediaItem item) {
        this.item = item;
    }

    public static class c_2 {
        final MediaItem.Builder builder = new MediaItem.Builder();

        public c_2 j(String uri) {
            builder.setUri(uri);
            return this;
        }

        public c_2 b(b_2 adsConfiguration) {
            builder.setAdsConfiguration(adsConfiguration.configuration);
            return this;
        }

        public y1_2 a() {
            return new y1_2(builder.build());
        }
    }

    public static class b_2 {
        final MediaItem.AdsConfiguration configuration;

        b_2(MediaItem.AdsConfiguration configuration) {
            this.configuration = configuration;
        }

        public static class a_2 {
            final MediaItem.AdsConfiguration.Builder builder;

            public a_2(Uri adTagUri) {
                builder = new MediaItem.AdsConfiguration.Builder(adTagUri);
            }

            public b_2 c() {
                return new b_2(builder.build());
            }
        }
    }
}
