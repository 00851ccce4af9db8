// Stand-in for androidx.webkit's WebViewAssetLoader (an AAR, not a plain jar): serves the app's assets to a WebView
// at https://appassets.androidplatform.net/<path>, as the real loader does; only the members the project calls.
package androidx.webkit;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public final class WebViewAssetLoader {
    public static final String DEFAULT_DOMAIN = "appassets.androidplatform.net";

    public interface PathHandler {
        WebResourceResponse handle(String path);
    }

    public static final class AssetsPathHandler implements PathHandler {
        private final Context context;

        public AssetsPathHandler(Context context) {
            this.context = context;
        }

        @Override
        public WebResourceResponse handle(String path) {
            try {
                return new WebResourceResponse(URLConnection.guessContentTypeFromName(path), null,
                        context.getAssets().open(path));
            } catch (IOException e) {
                // An unreadable asset gives null in this stub, so the next handler is tried; the
                // androidx.webkit handler instead returns an empty response.
                return null;
            }
        }
    }

    public static final class Builder {
        private final List<String> prefixes = new ArrayList<>();
        private final List<PathHandler> handlers = new ArrayList<>();

        /**
         * This stub does not check the path, unlike androidx.webkit, whose builder throws
         * IllegalArgumentException unless the path starts and ends with a slash.
         */
        public Builder addPathHandler(String path, PathHandler handler) {
            prefixes.add(path);
            handlers.add(handler);
            return this;
        }

        public WebViewAssetLoader build() {
            return new WebViewAssetLoader(prefixes, handlers);
        }
    }

    private final List<String> prefixes;
    private final List<PathHandler> handlers;

    private WebViewAssetLoader(List<String> prefixes, List<PathHandler> handlers) {
        this.prefixes = prefixes;
        this.handlers = handlers;
    }

    public WebResourceResponse shouldInterceptRequest(Uri url) {
        if (url == null || !"https".equals(url.getScheme()) || !DEFAULT_DOMAIN.equals(url.getAuthority())) {
            return null;
        }
        String path = url.getPath();
        for (int i = 0; i < prefixes.size(); i++) {
            String prefix = prefixes.get(i);
            if (path != null && path.startsWith(prefix)) {
                WebResourceResponse response = handlers.get(i).handle(path.substring(prefix.length()));
                if (response != null) return response;
            }
        }
        return null;
    }
}
