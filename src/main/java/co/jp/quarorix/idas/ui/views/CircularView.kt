/*
 * Custom view that draws a stroked circle outline in the constructor color, centred at the fixed
 * pixel point (100, 100).
 */
package co.jp.quarorix.idas.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

class CircularView(context:Context, val color:Int):View(context)
{

    var c = 0

    init {
        c = color
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawARGB(0,255, 255,0)
        var paint= Paint()
        paint.setARGB(255,255,0,0)
        // Overrides the red ARGB set just above, so only the constructor color is drawn.
        paint.color=c
        paint.style= Paint.Style.STROKE
        paint.strokeWidth = 10f
        // Radius is capped at 100 px, less 5 in the next call; for example, height 80 gives 40 - 5
        // = 35.
        val radius =Math.min(100, height/2)
        canvas.drawCircle(100f,100f, radius.toFloat() - 5,paint)
    }
}
