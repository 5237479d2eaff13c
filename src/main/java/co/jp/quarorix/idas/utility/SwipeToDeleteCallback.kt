/*
 * The callback first reaches the RecyclerView in onChildDraw, and there it adds, once per list, an
 * item decoration that paints the button behind each row and a touch listener that watches for
 * taps on it. The two work only through each row's translationX, so the swipe offset that
 * onChildDraw clamps is also what marks a row as open. pressedRow carries a press from its
 * ACTION_DOWN to the ACTION_UP or ACTION_CANCEL that ends it.
 */
package co.jp.quarorix.idas.utility

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R

/**
 * Swiping a row to the left uncovers a delete button (the icon on red) at its right end, and the
 * row stays open there. A tap on the button calls onDeleteClicked with the row's position; a touch
 * anywhere else in the list closes the open rows. Swiping alone deletes nothing.
 */
abstract class SwipeToDeleteCallback(context: Context, icon: Int?) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val deleteIcon: Drawable? = icon?.let { ContextCompat.getDrawable(context, it) }
    private val buttonPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.red) }
    /**
     * The button is 80 dp in pixels; at a density of 2.0 it is 160 px wide.
     */
    private val buttonWidth = 80 * context.resources.displayMetrics.density
    /**
     * Compared by identity, so the decoration and touch listener are added only once to the same
     * list.
     */
    private var attachedTo: RecyclerView? = null
    private var pressedRow: View? = null

    abstract fun onDeleteClicked(position: Int)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    /**
     * The row moves no further left than the button's width.
     */
    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        attach(recyclerView)
        // Clamping the offset holds the row where the button is fully shown: with a 160 px button,
        // a drag of -300 px is drawn as -160 px.
        super.onChildDraw(c, recyclerView, viewHolder, Math.max(dX, -buttonWidth), dY, actionState, isCurrentlyActive)
    }

    /**
     * A row counts as open only at the full button offset, and the touch must fall in its
     * rightmost strip: on a row whose right edge is at 1080 with a 160 px button, x must be in
     * [920, 1080).
     */
    private fun isOnButton(row: View, e: MotionEvent): Boolean =
        row.translationX <= -buttonWidth && e.y >= row.top && e.y < row.bottom && e.x >= row.right - buttonWidth && e.x < row.right

    private fun attach(recyclerView: RecyclerView) {
        if (attachedTo === recyclerView) return
        attachedTo = recyclerView
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                for (i in 0 until parent.childCount) {
                    val row = parent.getChildAt(i)
                    // Rows at rest get no button.
                    if (row.translationX >= 0) continue
                    // The red area runs from the row's moved right edge to its resting one, so it
                    // grows with the swipe: an offset of -80 on a row ending at 1080 fills 1000 to
                    // 1080.
                    c.drawRect(row.right + row.translationX, row.top.toFloat(), row.right.toFloat(), row.bottom.toFloat(), buttonPaint)
                    deleteIcon?.let {
                        // Centres the icon in the button strip: with a row ending at 1080, a 160
                        // px button and a 48 px icon, left = 1080 - 104 = 976, so its centre falls
                        // at 1000; a row from 0 to 200 gives top 76.
                        val left = (row.right - (buttonWidth + it.intrinsicWidth) / 2).toInt()
                        val top = (row.top + row.bottom - it.intrinsicHeight) / 2
                        it.setBounds(left, top, left + it.intrinsicWidth, top + it.intrinsicHeight)
                        it.draw(c)
                    }
                }
            }
        })
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Only the first touch of a gesture decides whether this listener takes the
                // gesture.
                if (e.actionMasked != MotionEvent.ACTION_DOWN) return false
                pressedRow = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { isOnButton(it, e) }
                if (pressedRow == null) {
                    for (i in 0 until rv.childCount) {
                        val row = rv.getChildAt(i)
                        val position = rv.getChildAdapterPosition(row)
                        // A touch off every button rebinds each fully open row that still has an
                        // adapter position.
                        if (row.translationX <= -buttonWidth && position != RecyclerView.NO_POSITION) rv.adapter?.notifyItemChanged(position)
                    }
                }
                // Returning true sends the rest of the gesture to onTouchEvent below instead of to
                // the list's own handling.
                return pressedRow != null
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                val row = pressedRow ?: return
                // The delete fires only if the finger lifts while still over the button; the
                // position is read at that moment.
                if (e.actionMasked == MotionEvent.ACTION_UP && isOnButton(row, e)) {
                    pressedRow = null
                    val position = rv.getChildAdapterPosition(row)
                    if (position != RecyclerView.NO_POSITION) onDeleteClicked(position)
                } else if (e.actionMasked == MotionEvent.ACTION_CANCEL) {
                    pressedRow = null
                }
            }
        })
    }
}
