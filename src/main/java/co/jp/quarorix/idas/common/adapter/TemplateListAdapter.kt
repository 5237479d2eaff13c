/*
 * Adapts a list of templates for a RecyclerView and can add one trailing progress row, used as a
 * loading footer. While isFooterEnabled is true, the item count is one larger and the last
 * position gets PROG_VIEW_TYPE. All other positions get template rows. Binding a template row sets
 * its name, preloads the inside and back images into Glide's cache and shows a camera placeholder.
 * If frontOutside exists, the image is then stretched to fill its frame and loaded from that
 * file's URL. A tap on the image frame reports the position and template to onAdpaterClick, and
 * both setData and enableFooter refresh the whole list.
 */
package co.jp.quarorix.idas.common.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.response.TemplateMainResponse
import co.jp.quarorix.idas.utility.Utility

import com.bumptech.glide.Glide
import com.parse.ParseFile

class TemplateListAdapter(
  private var context: Context?,
  private var templateList: ArrayList<TemplateMainResponse>,
  private var onAdpaterClick: onItemClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Setting this field directly does not refresh the list; enableFooter sets it and notifies the
   * adapter.
   */
  var isFooterEnabled: Boolean = false
  /**
   * These view-type codes are returned by getItemViewType and matched in onCreateViewHolder to
   * choose the layout.
   */
  private var PROG_VIEW_TYPE = 0
  private var ITEM_VIEW_TYPE = 1

  inner class TemplateItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    var title = view.findViewById(R.id.textView) as TextView
    var template_image_layout = view.findViewById(R.id.image_layout) as FrameLayout
    var image = view.findViewById(R.id.image) as ImageView
  }

  inner class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var progressLayout = view.findViewById(R.id.progressLayout) as RelativeLayout
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val viewholder: RecyclerView.ViewHolder? = null
    return when (viewType) {
      ITEM_VIEW_TYPE -> {
        val view = LayoutInflater.from(parent.context)
          .inflate(R.layout.template_listitem, parent, false)

        TemplateItemViewHolder(view)
      }

      PROG_VIEW_TYPE -> {
        val view = LayoutInflater.from(parent.context)
          .inflate(R.layout.item_progress_layout, parent, false)
        return ProgressViewHolder(view)

      }

      else -> viewholder!!
    }


  }

  override fun getItemCount(): Int {
    // For example, 10 templates with the footer enabled give 11 items, and position 10 becomes the
    // progress row.
    return if (isFooterEnabled) templateList.size + 1 else templateList.size
  }

  override fun getItemViewType(position: Int): Int {
    return if (isFooterEnabled && position >= templateList.size) {
      PROG_VIEW_TYPE
    } else {
      ITEM_VIEW_TYPE
    }
  }

  interface onItemClick {
    fun onTemplateItemClick(pos: Int, defectItemModel: TemplateMainResponse?)
  }

  fun setData(data: ArrayList<TemplateMainResponse>) {
    this.templateList = data
    notifyDataSetChanged()

  }

  fun enableFooter(flag: Boolean) {
    isFooterEnabled = flag
    notifyDataSetChanged()
  }


  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is TemplateItemViewHolder) {
      // Template rows are only created for positions below templateList.size, so this check guards
      // the list access.
      if (templateList.size > 0 && position < templateList.size) {
        val item = templateList.get(position)
        val holder = holder as TemplateItemViewHolder
        holder.title.setText(item.name)
        downloadImages(item)
        // The placeholder is set first so that a row whose frontOutside is null, or whose URL is
        // null, shows the camera icon.
        holder.image.setImageResource(R.drawable.camera)

        val frontOutside = item.frontOutside
        if (frontOutside != null) {
          // Matching the parent in both directions together with FIT_XY stretches the front image
          // over the whole frame, ignoring its aspect ratio.
          holder.image.layoutParams =
            FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.MATCH_PARENT,
              FrameLayout.LayoutParams.MATCH_PARENT
            )
          holder.image.scaleType = ImageView.ScaleType.FIT_XY
          (frontOutside as ParseFile).url?.let {
            Utility.loadImageFromUrl(
              context as Activity,
              holder.image,
              it
            )
          }

        }


        holder.template_image_layout.setBackgroundColor(Color.TRANSPARENT)

        // The listener captures the position value from the time of binding.
        holder.template_image_layout.setOnClickListener {

          onAdpaterClick.onTemplateItemClick(position, item)
        }


      }
    } else if (holder is ProgressViewHolder) {
      // The progress row is made visible every time it is bound.
      holder.progressLayout.visibility = View.VISIBLE
    }
  }


  // Pre-fetches the remaining template images into Glide's cache
  private fun downloadImages(template: TemplateMainResponse) {
    // Each of the three images is preloaded on its own, and only when both the file and its URL
    // are non-null. frontOutside is left out because onBindViewHolder loads it directly.
    if (template.frontInside != null) {
      (template.frontInside as ParseFile).url?.let {
        // preload() only fills the cache and releases the result once it has loaded. This needs a
        // non-null context.
        Glide.with(context!!).asBitmap().load(it).preload()
      }
    }
    if (template.backInside != null) {
      (template.backInside as ParseFile).url?.let {
        Glide.with(context!!).asBitmap().load(it).preload()
      }
    }
    if (template.backOutside != null) {


      (template.backOutside as ParseFile).url?.let {
        Glide.with(context!!).asBitmap().load(it).preload()
      }
    }
  }


}
