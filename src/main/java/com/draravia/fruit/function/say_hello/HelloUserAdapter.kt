/*
 * A RecyclerView adapter that shows a list of users, each row with an avatar, nickname, age group,
 * profession, a description and a checkbox. The set of checked uids lives in selectedUids, and
 * every user is checked at the start. Binding reads that set to tick each checkbox. The checkbox
 * listener writes changes back to the set, using the uid stored in the checkbox tag, so the set
 * stays correct as row views are recycled.
 */
package com.draravia.fruit.function.say_hello

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activity.ActivityStackManager
import com.draravia.fruit.bean.HelloUsersBean3
import com.draravia.ydd.R

class HelloUserAdapter(
    private val mData: ArrayList<HelloUsersBean3.UsersInfoBean>,
    val mContext: Context = ActivityStackManager.getInstance().topActivity
) : RecyclerView.Adapter<HelloUserAdapter.HelloUserHolder>() {

    // uids of the checked users; all users start out checked
    var selectedUids: MutableSet<Int>

    init {
        // LinkedHashSet keeps the uids in list order and drops repeats, so uids [5, 3, 5] become
        // {5, 3}.
        selectedUids = mData.mapTo(LinkedHashSet()) { it.uid }
    }

    override fun getItemCount(): Int {
        return if (mData == null || mData.isEmpty()) 0 else mData.size
    }

    override fun onBindViewHolder(holder: HelloUserHolder, position: Int) {
        val item = mData[position]

        com.draravia.commlib.utils.ImageLoader2.loadImage(holder.avatarImg, item.avatar, 0, -1)
        holder.nameTv.setText(item.nickname)
        holder.ageGroupTv.setText(item.about_age)
        holder.occupationTv.setText(item.profession)
        holder.describeTv.setText("萌记：" + item.info)
        // The tag is set before setChecked. If the checked state of a recycled row changes here,
        // the listener then reads this item's uid. Because the new state matches membership in the
        // set, its add or remove leaves the set unchanged.
        holder.selectCheckBox.setTag(item.uid)
        holder.selectCheckBox.setChecked(selectedUids.contains(item.uid))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelloUserHolder {
        // Inflates with mContext, which defaults to the top activity from ActivityStackManager
        // when the caller gives none.
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_hello_man, parent, false)
        return HelloUserHolder(inflate)
    }


    inner class HelloUserHolder : RecyclerView.ViewHolder {
        var avatarImg: ImageView = itemView.findViewById(R.id.avatar_img)
        var nameTv: TextView = itemView.findViewById(R.id.name_tv)
        var ageGroupTv: TextView = itemView.findViewById(R.id.age_group_tv)
        var occupationTv: TextView = itemView.findViewById(R.id.occupation_tv)
        var describeTv: TextView = itemView.findViewById(R.id.describe_tv)
        var selectCheckBox: CheckBox = itemView.findViewById(R.id.select_ckb)

        constructor(itemView: View) : super(itemView) {
            selectCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                val uid = buttonView.getTag()
                // getTag returns a nullable Any, so only an Int tag can change the set.
                if (uid is Int) {
                    if (isChecked) {
                        selectedUids.add(uid);
                    } else {
                        selectedUids.remove(uid);
                    }
                }
            }
        }
    }

}
