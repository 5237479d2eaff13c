// A local stand-in for DrawView (com.byox.drawview), with only the members the app calls: a view
// that draws touch moves with the chosen tool, colour and width over a background image, undoes
// them, and captures the result as a Bitmap.
package com.byox.drawview.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.byox.drawview.enums.BackgroundScale;
import com.byox.drawview.enums.BackgroundType;
import com.byox.drawview.enums.DrawingCapture;
import com.byox.drawview.enums.DrawingMode;
import com.byox.drawview.enums.DrawingTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each touch-down starts a Move that copies the current paint and tool, later moves and the lift
 * extend it, and both onDraw and createCapture repaint the background and every Move in order.
 * This stub draws with touches in every mode and has no text or eraser handling, unlike the
 * library, whose drawing modes change what a touch does.
 */
public class DrawView extends View {

    /** Where the last move ended, in view pixels. */
    public static float markerX;
    public static float markerY;

    public interface OnDrawViewListener {
        void onStartDrawing();

        void onEndDrawing();

        void onClearDrawing();

        /**
         * Nothing in this stub calls this or onClearDrawing, since it has no text mode and no
         * clear method.
         */
        void onRequestText();

        void onAllMovesPainted();
    }

    private static final class Move {
        final Paint paint;
        final DrawingTool tool;
        final Path path = new Path();
        float startX, startY, endX, endY;

        Move(Paint paint, DrawingTool tool, float x, float y) {
            this.paint = paint;
            this.tool = tool;
            startX = endX = x;
            startY = endY = y;
            path.moveTo(x, y);
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Move> moves = new ArrayList<>();
    private DrawingMode drawingMode = DrawingMode.DRAW;
    private DrawingTool drawingTool = DrawingTool.PEN;
    private Bitmap background;
    private BackgroundScale backgroundScale = BackgroundScale.FIT_XY;
    private OnDrawViewListener listener;

    public DrawView(Context context) {
        this(context, null);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(0xFF000000);
    }

    public void setBackgroundImage(Object image, BackgroundType type, BackgroundScale scale) {
        if (type == BackgroundType.FILE) {
            background = BitmapFactory.decodeFile(((File) image).getPath());
        } else if (type == BackgroundType.BYTES) {
            byte[] bytes = (byte[]) image;
            background = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            background = (Bitmap) image;
        }
        backgroundScale = scale;
        invalidate();
    }

    public DrawingMode getDrawingMode() {
        return drawingMode;
    }

    /**
     * The stored mode is never read here, so setting it changes nothing about what a touch does.
     */
    public void setDrawingMode(DrawingMode drawingMode) {
        this.drawingMode = drawingMode;
    }

    public DrawingTool getDrawingTool() {
        return drawingTool;
    }

    public void setDrawingTool(DrawingTool drawingTool) {
        this.drawingTool = drawingTool;
    }

    public DrawView setDrawColor(int color) {
        paint.setColor(color);
        return this;
    }

    public DrawView setPaintStyle(Paint.Style style) {
        paint.setStyle(style);
        return this;
    }

    public DrawView setDither(boolean dither) {
        paint.setDither(dither);
        return this;
    }

    public DrawView setDrawWidth(int width) {
        paint.setStrokeWidth(width);
        return this;
    }

    public DrawView setDrawAlpha(int alpha) {
        paint.setAlpha(alpha);
        return this;
    }

    public DrawView setAntiAlias(boolean antiAlias) {
        paint.setAntiAlias(antiAlias);
        return this;
    }

    public DrawView setLineCap(Paint.Cap cap) {
        paint.setStrokeCap(cap);
        return this;
    }

    public DrawView setFontFamily(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public DrawView setFontSize(float size) {
        paint.setTextSize(size);
        return this;
    }

    public void setOnDrawViewListener(OnDrawViewListener listener) {
        this.listener = listener;
    }

    public boolean canUndo() {
        return !moves.isEmpty();
    }

    public boolean undo() {
        if (moves.isEmpty()) {
            return false;
        }
        moves.remove(moves.size() - 1);
        invalidate();
        return true;
    }

    /** The background and the moves drawn at the view's size; element 0 is the Bitmap. */
    public Object[] createCapture(DrawingCapture capture) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        paintAll(new Canvas(bitmap));
        return new Object[]{bitmap};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paintAll(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moves.add(new Move(new Paint(paint), drawingTool, x, y));
                if (listener != null) listener.onStartDrawing();
                break;
            case MotionEvent.ACTION_MOVE:
                if (moves.isEmpty()) return false;
                Move move = moves.get(moves.size() - 1);
                move.path.lineTo(x, y);
                move.endX = x;
                move.endY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (moves.isEmpty()) return false;
                Move last = moves.get(moves.size() - 1);
                last.path.lineTo(x, y);
                last.endX = markerX = x;
                last.endY = markerY = y;
                if (listener != null) {
                    listener.onEndDrawing();
                    // Reported once the finished move is on screen.
                    post(() -> {
                        if (listener != null) listener.onAllMovesPainted();
                    });
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private void paintAll(Canvas canvas) {
        if (background != null) {
            canvas.drawBitmap(background, null, backgroundRect(), null);
        }
        for (Move move : moves) {
            drawMove(canvas, move);
        }
    }

    private RectF backgroundRect() {
        float w = getWidth(), h = getHeight();
        if (backgroundScale == BackgroundScale.FIT_XY) {
            return new RectF(0, 0, w, h);
        }
        float scale = Math.min(1f, Math.min(w / background.getWidth(), h / background.getHeight()));
        float bw = background.getWidth() * scale, bh = background.getHeight() * scale;
        return new RectF((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
    }

    private static void drawMove(Canvas canvas, Move m) {
        RectF box = new RectF(Math.min(m.startX, m.endX), Math.min(m.startY, m.endY),
                Math.max(m.startX, m.endX), Math.max(m.startY, m.endY));
        switch (m.tool) {
            case PEN:
                canvas.drawPath(m.path, m.paint);
                break;
            case LINE:
                canvas.drawLine(m.startX, m.startY, m.endX, m.endY, m.paint);
                break;
            case ARROW:
                canvas.drawLine(m.startX, m.startY, m.endX, m.endY, m.paint);
                double angle = Math.atan2(m.endY - m.startY, m.endX - m.startX);
                float head = 6 * m.paint.getStrokeWidth() + 10;
                for (double side : new double[]{-Math.PI / 6, Math.PI / 6}) {
                    canvas.drawLine(m.endX, m.endY, (float) (m.endX - head * Math.cos(angle + side)),
                            (float) (m.endY - head * Math.sin(angle + side)), m.paint);
                }
                break;
            case RECTANGLE:
                canvas.drawRect(box, m.paint);
                break;
            case CIRCLE:
                float radius = (float) Math.hypot(m.endX - m.startX, m.endY - m.startY);
                canvas.drawCircle(m.startX, m.startY, radius, m.paint);
                break;
            case ELLIPSE:
                canvas.drawOval(box, m.paint);
                break;
        }
    }
}
