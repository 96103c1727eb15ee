/*
 * An interface for scaling, showing and hiding a view and for reading its centre and size.
 */
package app.game;

public interface Viewport {

    void setScale(float scale);

    void setSizeScale(float scaleX, float scaleY);

    void setVisible(boolean isVisible);

    int getCenterY();

    int getCenterX();

    float getScaledWidth();

    boolean isHidden();

    int getWidth();

    float getHeight();
}
