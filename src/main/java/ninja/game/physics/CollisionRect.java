/*
 * Ties an axis-aligned box to a world position, with each rect holding offsets from (mPosX,
 * mPosY), so every world edge is the position plus an offset. Three rects are kept: the live
 * collision rect, an original rect it can be restored from, and a visual rect used for screen
 * tests. The world-edge setters move the position and leave the rect unchanged. Boxes built by
 * setDimension span 0 to height vertically and are centered horizontally, with y growing upward
 * since height is top minus bottom.
 */
package ninja.game.physics;

import graphics.defaults.Default2DGraphics;

import model.Rect;

import util.Util;

public class CollisionRect {

    public float mPosX;
    public float mPosY;
    public float mScale;

    /**
     * Can be the same object as mOrigRect after setRects with one or two arguments, in which case
     * edits to it also change the original.
     */
    public Rect mRect;

    public Rect mOrigRect;
    public Rect mVisualRect;

    public final float DEFAULT_COLL_RANGE = 0.48f;

    /**
     * Copies the given rect into the original and visual rects; with null all three stay null, so
     * createRects or setRects must run before any getter or resize.
     */
    public CollisionRect(float x, float y, Rect collision, float s) {
        mRect = collision;
        if(mRect != null) {
            mOrigRect = new Rect(mRect);
            mVisualRect = new Rect(mRect);
        }
        mPosX = x;
        mPosY = y;
        mScale = s;
    }

    public CollisionRect(float newScale) {
        this(0, 0, null, newScale);
    }

    public CollisionRect() {
        this(1);
    }

    // Visual rect is the original rect scaled up around its middle and made square.
    public void setDefaultVisualRect() {
        mVisualRect.set(mOrigRect);
        mVisualRect.multiplyMiddle(1.6f);
        // Runs after the scaling, so the width takes the already scaled height.
        mVisualRect.setWidth(mVisualRect.getHeight());
    }

    public boolean inScreen(Default2DGraphics graphics) {
        return graphics.rectInScreen2D(mPosX, mPosY, mVisualRect);
    }

    /**
     * Gives three separate rects, needed after the null-rect constructors before anything reads
     * them.
     */
    public void createRects() {
        mRect = new Rect();
        mOrigRect = new Rect();
        mVisualRect = new Rect();
    }

    /**
     * Stores the references as given, so later edits by the caller show up here and the reverse.
     */
    public void setRects(Rect collisionRect, Rect origCollisionRect, Rect visualRect) {
        mOrigRect = origCollisionRect;
        mRect = collisionRect;
        mVisualRect = visualRect;
    }

    public void setRects(Rect collisionRect, Rect visualRect) {
        setRects(collisionRect, collisionRect, visualRect);
    }

    public void setRects(Rect rect) {
        setRects(rect, rect, rect);
    }

    /**
     * Draws the original, current and visual rects as wireframes in fading colors, then turns
     * wireframe mode off again.
     */
    public void drawCollision(Default2DGraphics graphics) {
        graphics.setDefaultProgram();
        graphics.mTranslator.bindTexture(null);

        graphics.switchWireFrames(true);

        graphics.setColor(0.1f, 0.6f, 0f, 0.4f);
        graphics.drawRect(mPosX + mOrigRect.mLeft, mPosY + mOrigRect.mTop, mPosX + mOrigRect.mRight, mPosY + mOrigRect.mBottom);

        graphics.setColor(1, 1, 0, 0.8f);
        graphics.drawRect(getWorldLeft(), getWorldTop(), getWorldRight(), getWorldBottom());

        graphics.setColor(1, 1, 0, 0.2f);
        graphics.drawRect(mPosX + mVisualRect.mLeft, mPosY + mVisualRect.mTop, mPosX + mVisualRect.mRight, mPosY + mVisualRect.mBottom);

        graphics.switchWireFrames(false);
    }

    /**
     * Pulls box edges 0.01 inward before mapping them to cells, so an edge lying exactly on a grid
     * line does not count the next cell: a box from x 3.0 to 4.0 gives floor(3.01) = 3 and
     * ceil(3.99) = 4.
     */
    public static final float FIELD_EPSILON = 0.01f;

    // Centers the position on the given field.
    public void placeOnField(int fieldX, int fieldY) {
        // Field (2, 5) gives position (2.5, 5.5).
        mPosX = fieldX + 0.5f;
        mPosY = fieldY + 0.5f;
    }

    public void set(int fieldX, int fieldY){
        placeOnField(fieldX, fieldY);
    }

    public void setPos(float newX, float newY) {
        mPosX = newX;
        mPosY = newY;
    }

    public void shiftPos(float dx, float dy) {
        mPosX += dx;
        mPosY += dy;
    }

    /**
     * Solves the position from the current rect's right offset: offset 0.5 and newRight 4 give
     * mPosX 3.5.
     */
    public void setWorldRight(float newRight) {
        mPosX = newRight - mRect.mRight;
    }

    public void setWorldLeft(float newLeft) {
        mPosX = newLeft - mRect.mLeft;
    }

    public void setWorldTop(float newTop) {
        mPosY = newTop - mRect.mTop;
    }

    public void setWorldBottom(float newBottom) {
        mPosY = newBottom - mRect.mBottom;
    }

    public float getWorldMidX() {
        return mPosX + ((mRect.mLeft + mRect.mRight) * 0.5f);
    }

    public float getWorldMidY() {
        return mPosY + ((mRect.mTop + mRect.mBottom) * 0.5f);
    }

    public float getRectMidX() {
        return (mRect.mLeft + mRect.mRight) * 0.5f;
    }

    public float getRectMidY() {
        return (mRect.mTop + mRect.mBottom) * 0.5f;
    }

    public float getWorldLeft() {
        return mPosX + mRect.mLeft;
    }

    public float getWorldRight() {
        return mPosX + mRect.mRight;
    }

    public float getWorldTop() {
        return mPosY + mRect.mTop;
    }

    public float getWorldBottom() {
        return mPosY + mRect.mBottom;
    }

    public float getWorldOrigLeft() {
        return mPosX + mOrigRect.mLeft;
    }

    public float getWorldOrigRight() {
        return mPosX + mOrigRect.mRight;
    }

    public float getWorldOrigTop() {
        return mPosY + mOrigRect.mTop;
    }

    public float getWorldOrigBottom() {
        return mPosY + mOrigRect.mBottom;
    }

    public float getWorldOrigMidX() {
        return mPosX + ((mOrigRect.mLeft + mOrigRect.mRight) * 0.5f);
    }

    public float getWorldOrigMidY() {
        return mPosY + ((mOrigRect.mTop + mOrigRect.mBottom) * 0.5f);
    }

    /**
     * Picks a height 70% of the way from bottom to top; a rect from 0 to 2 gives mPosY + 1.4.
     */
    public float getWorldEyesY() {
        return mPosY + (mRect.mTop * 0.7f + mRect.mBottom * 0.3f);
    }

    public float getOrigRectMidX() {
        return (mOrigRect.mLeft + mOrigRect.mRight) * 0.5f;
    }

    public float getOrigRectMidY() {
        return (mOrigRect.mTop + mOrigRect.mBottom) * 0.5f;
    }

    /**
     * Same as the eye height but at 75%, so a rect from 0 to 2 gives mPosY + 1.5.
     */
    public float getWorldTargetY() {
        return mPosY + (mRect.mTop * 0.75f + mRect.mBottom * 0.25f);
    }

    public float getWidth() {
        return mRect.mRight - mRect.mLeft;
    }

    public float getHeight() {
        return mRect.mTop - mRect.mBottom;
    }

    public float getOrigWidth() {
        return mOrigRect.mRight - mOrigRect.mLeft;
    }

    public float getOrigHeight() {
        return mOrigRect.mTop - mOrigRect.mBottom;
    }

    /**
     * Start and end indices bound the cells the live rect covers, using FIELD_EPSILON.
     */
    public int getStartX() {
        return (int)Math.floor(getWorldLeft() + FIELD_EPSILON);
    }

    public int getStartY() {
        return (int)Math.floor(getWorldBottom() + FIELD_EPSILON);
    }

    public int getEndX() {
        return (int)Math.ceil(getWorldRight() - FIELD_EPSILON);
    }

    public int getEndY() {
        return (int)Math.ceil(getWorldTop() - FIELD_EPSILON);
    }

    /**
     * Edges are inclusive, so a point on the border counts as inside.
     */
    public boolean inRect(float x, float y) {
        if (x >= getWorldLeft() && x <= getWorldRight()) {
            if (y >= getWorldBottom() && y <= getWorldTop())
                return true;
            else
                return false;
        }
        else
            return false;
    }

    /**
     * Uses strict comparisons, so two boxes that only share an edge do not intersect.
     */
    public boolean intersects(CollisionRect aabb) {
        if(getWorldRight() > aabb.getWorldLeft() && getWorldLeft() < aabb.getWorldRight()) {
            if(getWorldTop() > aabb.getWorldBottom() && getWorldBottom() < aabb.getWorldTop())
                return true;
            else
                return false;
        }
        else
            return false;
    }

    /**
     * Centers on the field, then resets the original, live and visual rects to the new size.
     */
    public void set(int fieldX, int fieldY, float rectWidth, float rectHeight) {
        set(fieldX, fieldY);
        setOriginalDimension(rectWidth, rectHeight);
    }

    public Rect getRect() {
        return mRect;
    }

    public Rect getOriginalRect() {
        return mOrigRect;
    }

    public Rect getVisualRect() {
        return mVisualRect;
    }

    /**
     * Writes into the existing original rect, then the live rect, and rebuilds the visual rect
     * last because it is derived from the original.
     */
    public void setOriginalDimension(float width, float height) {
        mOrigRect.set(-width * 0.5f, height, width * 0.5f, 0);
        setDimension(width, height);
        setDefaultVisualRect();
    }

    /**
     * Copies the original values back, undoing setDimension, setWidth or setHeight.
     */
    public void restoreCollisionRect() {
        mRect.set(mOrigRect);
    }

    public void setDimension(float width, float height) {
        mRect.set(-width * 0.5f, height, width * 0.5f, 0);
    }

    public void setWidth(float width) {
        mRect.mLeft = -width * 0.5f;
        mRect.mRight = width * 0.5f;
    }

    public void setHeight(float height) {
        mRect.mBottom = 0;
        mRect.mTop = height;
    }

    /**
     * Measures between the two positions, not between rect centers.
     */
    public float getDistance(CollisionRect target) {
        return Util.getDistance(target.mPosX - mPosX, target.mPosY - mPosY);
    }
}
