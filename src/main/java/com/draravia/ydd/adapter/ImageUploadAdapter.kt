/*
 * Adapts a list of uploaded images for a RecyclerView, followed by one add tile while fewer than
 * maxCount images exist. getItemCount and isAddPosition together place that tile at position
 * data.size, and getItemViewType picks the branch in onBindViewHolder. That branch either wires
 * the tile to UploadAddListener or shows an image with a delete button; the button edits data in
 * place and notifies the removed, reinserted and shifted rows.
 */
package com.draravia.ydd.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aries.ui.view.radius.RadiusRelativeLayout
import com.draravia.ydd.R
import com.draravia.ydd.bean.mine.ComplainImageBean
import app.ui.ViewBindingAdapters

class ImageUploadAdapter(
    var itemText: String,
    var itemImage: Int
) : RecyclerView.Adapter<ImageUploadAdapter.UploadViewHolder>() {

    private var itemAddListener: UploadAddListener? = null
    fun setOnUploadAddListener(itemAddListener: UploadAddListener) {
        this.itemAddListener = itemAddListener
    }

    //上传图片的数据
    private var data: MutableList<ComplainImageBean> = mutableListOf()
    fun getData(): MutableList<ComplainImageBean> {
        return data
    }
    /**
     * Swaps the list reference without notifying, so the caller must refresh the RecyclerView
     * after calling it.
     */
    fun setData(data: MutableList<ComplainImageBean>) {
        this.data = data
    }

    //最多几张
    var maxCount: Int = 3



    //适配器的数量
    override fun getItemCount(): Int {
        // With maxCount 3, two images give 3 items, the third being the add tile; three images
        // also give 3 items, with no tile.
        return when {
            data.size < maxCount -> {
                data.size + 1
            }
            else -> {
                data.size
            }
        }
    }

    //添加按钮的item类型
    private val viewTypeAdd = 1

    //图片的item类型
    private val viewTypeImage = 2

    override fun getItemViewType(position: Int): Int {
        return if (isAddPosition(position)) {
            viewTypeAdd
        } else viewTypeImage
    }

    /**
     * The add tile sits at index data.size; once the list is full the item count equals data.size,
     * so no position matches and the tile is not shown.
     */
    private fun isAddPosition(position: Int): Boolean {
        val size = if (data.size == 0) 0 else data.size
        return position == size
    }

    override fun onBindViewHolder(holder: UploadViewHolder, position: Int) {

        when (getItemViewType(position)) {
            viewTypeAdd -> {
                holder.addLayout?.visibility = View.VISIBLE
                holder.addIcon?.setImageResource(itemImage)
                holder.addText?.text = itemText
                holder.addLayout?.setOnClickListener {
                    itemAddListener?.onAddClick()
                }
            }
            viewTypeImage -> {
                ViewBindingAdapters.loadRadiusImage(holder.uploadImage!!, data[position].url, 0, true)
                holder.deleteIcon?.visibility = View.VISIBLE
                holder.uploadImage?.visibility = View.VISIBLE
                holder.addLayout?.visibility = View.GONE
                holder.deleteIcon?.setOnClickListener {
                    // Read before removeAt, since removal shrinks data; e.g. maxCount 3 with 3
                    // images, deleting index 1 notifies removal at 1, insertion of the tile at 2
                    // and a change over the range (1, 1).
                    val wasFull = data.size >= maxCount
                    data.removeAt(position)
                    notifyItemRemoved(position)
                    // A full list had no add slot; it comes back after the last image.
                    if (wasFull) notifyItemInserted(data.size)
                    // Items after the removed one shift down by one. Rebinding them replaces their
                    // click handlers with their new positions.
                    notifyItemRangeChanged(position, data.size - position)
                }
            }
        }


    }


    /**
     * Both view types use the same item layout; binding decides which parts of it are visible.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): UploadViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_upload_image, null)
        return UploadViewHolder(
            view
        )
    }

    class UploadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var uploadImage: ImageView? = null
        var deleteIcon: ImageView? = null
        var addLayout: RadiusRelativeLayout? = null
        var addIcon: ImageView? = null
        var addText: TextView? = null


        init {
            uploadImage = itemView.findViewById(R.id.upload_image)
            deleteIcon = itemView.findViewById(R.id.upload_iv_del)
            addLayout = itemView.findViewById(R.id.upload_rl_add)
            addIcon = itemView.findViewById(R.id.iv_upload_add)
            addText = itemView.findViewById(R.id.tv_upload_add)
        }

    }

    /**
     * Called when the add tile is clicked; the adapter itself adds nothing to data.
     */
    interface UploadAddListener {
        fun onAddClick()
    }

}
