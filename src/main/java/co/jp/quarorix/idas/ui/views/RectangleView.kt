/*
 * Draws a rectangle outline from (5,5) to (250,150) with a 10 px stroke. The red set by setARGB is
 * replaced by c before drawing, so the outline uses c.
 */
package co.jp.quarorix.idas.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

class RectangleView (context: Context, val color: Int) : View(context){
    var c = color

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawARGB(0,255,255,0)
        val paint = Paint()
        paint.setARGB(255,255,0,0)
        paint.color = c
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 10f
        canvas.drawRect(5f,5f,250f,150f,paint)
    }
}
