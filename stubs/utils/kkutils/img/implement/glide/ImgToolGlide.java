// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.img.implement.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/** Glide requests built for callers that pick their own target. */
public class ImgToolGlide {
    /**
     * A request for url decoded at w x h; the resource it gives is a Drawable. options, when not
     * null, are applied too.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RequestBuilder<Object> initBuilder(Context context, String url, RequestOptions options, int w, int h) {
        RequestBuilder builder = Glide.with(context).asDrawable().load(url).override(w, h);
        if (options != null) {
            builder = builder.apply(options);
        }
        return (RequestBuilder<Object>) builder;
    }
}
