// Stand-in for the douyin swipe-video list library (not served by any registry); written from the app's callers
package douyin.util.simple;

/**
 * One page of the list: a title, a cover image URL, the video URL and the caller's own data.
 */
public class VideoBean {
    String title;
    String thumb;
    String url;
    Object data;

    public VideoBean(String title, String thumb, String url, Object data) {
        this.title = title;
        this.thumb = thumb;
        this.url = url;
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public Object getData() {
        return data;
    }
}
