/*
 * Records finger strokes into one Path and draws it in black on white. isEmpty tells whether any
 * stroke was drawn, clear wipes the pad, and getImageFile renders the view as it stands into a new
 * PNG in the app's cache directory.
 */
package com.ralvivo.mf.customClasses;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A pad to sign on with a finger; the signature is saved as a PNG. */
public class CanvasView extends View {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean empty = true;

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // Four density-independent pixels, so the line looks equally thick at any screen density.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down starts a new stroke in the same path, so earlier strokes stay. Only
        // movement adds lines and marks the pad as signed, so a bare tap leaves isEmpty true.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.moveTo(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            path.lineTo(event.getX(), event.getY());
            empty = false;
        }
        invalidate();
        // Returning true claims the gesture, so the move events after the down keep coming here.
        return true;
    }

    public void clear() {
        path.reset();
        empty = true;
        invalidate();
    }

    public boolean isEmpty() {
        return empty;
    }

    /** The signature drawn so far, as a PNG in the app's cache; null if it cannot be written. */
    public File getImageFile() {
        // A view that is not laid out yet has zero width or height, which createBitmap rejects, so
        // each side is at least one pixel. draw paints the white background with the path.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        // The time in milliseconds gives each file a new name, so earlier signatures are not
        // overwritten.
        File file = new File(getContext().getCacheDir(), "signature_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
