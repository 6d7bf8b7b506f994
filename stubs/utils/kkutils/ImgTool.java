// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Image loading through Glide. */
public class ImgTool {
    /** Loads url (an address, a file, a Uri or a drawable id) into imageView. */
    public static void loadImage(Object url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext().getApplicationContext()).load(url).into(imageView);
    }

    /**
     * The address of the image scaled and cropped to w x h by the Aliyun OSS image service
     * (x-oss-process); an empty url is returned as it is.
     */
    public static String convertByAliYun(String url, int w, int h) {
        if (url == null || url.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,m_fill,w_" + w + ",h_" + h;
    }
}
