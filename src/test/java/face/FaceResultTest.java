/*
 * Checks that a FaceResult made from a DetectedFace keeps that face's bounding box and corner
 * points.
 */
package face;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.graphics.Rect;

import detector.DetectedFace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A face result made from a detected face.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceResultTest {
    @Test
    public void keepsTheBoxAndCornersOfItsFace() {
        // The four corners of the box 10,20 to 110,140, in clockwise order from the top left.
        Point[] corners = {new Point(10, 20), new Point(110, 20), new Point(110, 140), new Point(10, 140)};
        FaceResult result = new FaceResult(new DetectedFace(new Rect(10, 20, 110, 140), corners));
        assertEquals(new Rect(10, 20, 110, 140), result.boundingBox);
        assertArrayEquals(corners, result.cornerPoints);
    }
}
