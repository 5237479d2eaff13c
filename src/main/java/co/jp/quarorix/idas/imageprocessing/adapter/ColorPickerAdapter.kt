/*
 * Builds a fixed palette of seven framework colours, resolves them to ARGB ints when the adapter
 * is created, and shows each one as a plain square view made in code. The host registers a
 * listener through setOnColorPickerClickListener. onBindViewHolder gives each swatch a click
 * handler that reads the listener only when the swatch is tapped, so a listener set after binding
 * still receives the taps.
 */
package co.jp.quarorix.idas.imageprocessing.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of colour swatches; tapping one hands its colour to the listener.
 */
class ColorPickerAdapter(private val context: Context) : RecyclerView.Adapter<ColorPickerAdapter.ViewHolder>() {

    /**
     * Resource ids become colour ints once, here, so binding only indexes ready values, and the
     * list order is the swatch order on screen.
     */
    private val colors = intArrayOf(
        android.R.color.holo_red_light,
        android.R.color.holo_orange_light,
        android.R.color.holo_green_light,
        android.R.color.holo_blue_light,
        android.R.color.holo_purple,
        android.R.color.black,
        android.R.color.white
    ).map { ContextCompat.getColor(context, it) }

    /**
     * Stays null until the host sets it, and taps before then do nothing.
     */
    private var listener: OnColorPickerClickListener? = null

    fun setOnColorPickerClickListener(listener: OnColorPickerClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Swatches are 40 dp squares with a 4 dp margin on each side; at density 2.0 that is 80 px
        // with 16 px between neighbours.
        val density = context.resources.displayMetrics.density
        val size = (40 * density).toInt()
        val margin = (4 * density).toInt()
        val view = View(context)
        view.layoutParams = RecyclerView.LayoutParams(size, size).apply { setMargins(margin, margin, margin, margin) }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val color = colors[position]
        holder.itemView.setBackgroundColor(color)
        holder.itemView.setOnClickListener { listener?.onColorPickerClickListener(color) }
    }

    override fun getItemCount(): Int = colors.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface OnColorPickerClickListener {
        fun onColorPickerClickListener(colorCode: Int)
    }
}
