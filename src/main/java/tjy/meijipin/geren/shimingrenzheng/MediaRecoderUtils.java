// Stand-in for camera video recording (a device, not available here): it keeps the recording state and writes a small file to the output path.
package tjy.meijipin.geren.shimingrenzheng;

import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;

import utils.kkutils.common.LogTool;

/**
 * Records a clip from the camera into a file, with the preview on a SurfaceView. Here nothing is
 * captured: stop() leaves at the output path a minimal MP4 header (an "ftyp" box and an empty
 * "mdat" box) standing for the clip.
 */
public class MediaRecoderUtils {
    SurfaceView surfaceView;
    boolean frontCamera = true;
    boolean recording;
    String outPath;

    /**
     * The preview surface; the verification clip starts on the front camera.
     */
    public void init(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * Switches between the front and the back camera (not while recording).
     */
    public void changeCamera() {
        if (recording) {
            return;
        }
        frontCamera = !frontCamera;
    }

    public void startVideoRecode(String outPath) {
        if (recording) {
            stop();
        }
        this.outPath = outPath;
        File file = new File(outPath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        recording = true;
    }

    /**
     * Ends the recording and leaves the clip at the output path.
     */
    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outPath);
            out.write(new byte[]{
                    0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1',
                    0, 0, 0, 8, 'm', 'd', 'a', 't'});
        } catch (Exception e) {
            LogTool.ex(e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                LogTool.ex(e);
            }
        }
    }
}
