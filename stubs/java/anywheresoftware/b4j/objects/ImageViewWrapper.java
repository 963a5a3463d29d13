// Stand-in for the B4J runtime: the ImageView wrapper and its Image wrapper (JFX.LoadImage). Own code written from the callers in b4j.udxlog_win.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ImageViewWrapper extends AbsObjectWrapper<javafx.scene.image.ImageView> {
    /** A loaded image; getObject() is the javafx Image. */
    public static class ImageWrapper extends AbsObjectWrapper<javafx.scene.image.Image> {
    }
}
