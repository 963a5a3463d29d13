// Stand-in for the B4J runtime: a window (Stage with a Scene and an AnchorPane root). Own code written from the callers in b4j.udxlog_win.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

public class Form {
    /** Read by reflection (JavaObject.GetField("stage")). Set before Initialize to use an existing stage (the primary one). */
    public Stage stage;

    /** Creates the stage (unless one is set) and its scene; width or height below 0 take the content size. */
    public void Initialize(String eventName, double width, double height) {
        // The eventName argument is never used, so this stub raises none of the form events,
        // unlike B4J, whose Form raises events such as CloseRequest and Closed under that name.
        BA.runAndWait(() -> {
            if (stage == null)
                stage = new Stage();
            stage.setScene(new Scene(new AnchorPane(), width, height));
        });
    }

    public void Show() {
        BA.runAndWait(() -> stage.show());
    }

    public void Close() {
        BA.runAndWait(() -> stage.close());
    }

    public void setTitle(String title) {
        stage.setTitle(title);
    }

    public String getTitle() {
        return stage.getTitle();
    }

    public void setIcon(Image icon) {
        stage.getIcons().setAll(icon);
    }

    public PaneWrapper getRootPane() {
        return AbsObjectWrapper.ConvertToWrapper(new PaneWrapper(), stage.getScene().getRoot());
    }

    /** Client area size. */
    public double getWidth() {
        return stage.getScene().getWidth();
    }

    public double getHeight() {
        return stage.getScene().getHeight();
    }

    // Window geometry; before the first Show the stage has no values yet (NaN), then 0 / the scene size is given.
    public double getWindowLeft() {
        return Double.isNaN(stage.getX()) ? 0 : stage.getX();
    }

    public void setWindowLeft(double x) {
        stage.setX(x);
    }

    public double getWindowTop() {
        return Double.isNaN(stage.getY()) ? 0 : stage.getY();
    }

    public void setWindowTop(double y) {
        stage.setY(y);
    }

    public double getWindowWidth() {
        return Double.isNaN(stage.getWidth()) ? getWidth() : stage.getWidth();
    }

    public void setWindowWidth(double w) {
        stage.setWidth(w);
    }

    public double getWindowHeight() {
        return Double.isNaN(stage.getHeight()) ? getHeight() : stage.getHeight();
    }

    public void setWindowHeight(double h) {
        stage.setHeight(h);
    }
}
