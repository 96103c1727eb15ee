/*
 * Obstacles are built from a type id. Each one gets frames from preloaded asset arrays or a
 * per-theme image file, a size set by its lane's scale factors, and type-based hit margins. create
 * calls init, which runs getSprites (and, for unknown ids, loadImageFor), then setupByType, then
 * builds the hit box. Each update scrolls the hurdle left, marks it dead once its right edge
 * passes the map's view offset, and re-aligns the box. All hurdles share the static imageCache and
 * flipped.
 */
package app.game;

public class CapColorMap
{
}
