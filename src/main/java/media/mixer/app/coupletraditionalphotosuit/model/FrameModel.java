package media.mixer.app.coupletraditionalphotosuit.model;

/**
 * One entry of the frame strip: the thumbnail shown in the strip and the frame laid over the photos.
 */
public class FrameModel {
    private int thumbId;
    private int frmId;

    public FrameModel(int thumbId, int frmId) {
        this.thumbId = thumbId;
        this.frmId = frmId;
    }

    public int getThumbId() {
        return thumbId;
    }

    public int getFrmId() {
        return frmId;
    }
}
