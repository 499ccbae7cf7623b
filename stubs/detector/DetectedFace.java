// Stand-in for the face detector's output, which can't be had here: a detected face as the
// detector hands it over.
package detector;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * A detected face: the bounding box and corner points it was given.
 */
public class DetectedFace {
    private final Rect boundingBox;
    private final Point[] cornerPoints;

    public DetectedFace(Rect boundingBox, Point[] cornerPoints) {
        this.boundingBox = boundingBox;
        this.cornerPoints = cornerPoints;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public Point[] getCornerPoints() {
        return cornerPoints;
    }
}
