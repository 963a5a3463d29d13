// Stand-in for the B4J runtime: the JFX object (images, screens). Own code written from the callers in b4j.udxlog_win.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;
import java.io.InputStream;
import javafx.scene.image.Image;
import javafx.stage.Screen;

public class JFX {
    /** Loads an image; dir may be File.DirAssets (classpath Files/). */
    public static ImageViewWrapper.ImageWrapper LoadImage(String dir, String fileName) throws Exception {
        try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
            return AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), new Image(in));
        }
    }

    /** The screens; the items are javafx Screen objects. */
    public BA.IterableList getScreens() {
        java.util.List<Screen> screens = new java.util.ArrayList<>();
        BA.runAndWait(() -> screens.addAll(Screen.getScreens()));
        return new BA.IterableList() {
            public int getSize() {
                return screens.size();
            }

            public Object Get(int index) {
                return screens.get(index);
            }
        };
    }

    /** A screen; the bounds are those of its visual area in absolute coordinates. */
    public static class ScreenWrapper extends AbsObjectWrapper<Screen> {
        public double getMinX() {
            return getObject().getVisualBounds().getMinX();
        }

        public double getMaxX() {
            return getObject().getVisualBounds().getMaxX();
        }

        public double getMinY() {
            return getObject().getVisualBounds().getMinY();
        }

        public double getMaxY() {
            return getObject().getVisualBounds().getMaxY();
        }
    }
}
