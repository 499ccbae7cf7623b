/*
 * Copies a detected face's bounding box and corner points when it is constructed, and keeps a
 * reference to the source face.
 */
package face;

import android.graphics.Point;
import android.graphics.Rect;

import detector.DetectedFace;

public final class FaceResult {
    public final DetectedFace source;
    public final Rect boundingBox;
    public final Point[] cornerPoints;

    public FaceResult(DetectedFace face) {
        this.source = face;
        this.boundingBox = face.getBoundingBox();
        this.cornerPoints = face.getCornerPoints();
    }
}
