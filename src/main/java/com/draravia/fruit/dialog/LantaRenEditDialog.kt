/*
 * Shows a bottom-sheet text input with an emoji panel and returns the typed text through a send
 * callback. onCreateView inflates the layout, attaches the emoji fragment to the face container
 * and registers a keyboard listener. onStart then locks the sheet expanded, wires the keyboard
 * send action and focuses the input. It also prefills an "@name " mention from the arguments. The
 * emoji callbacks and the keyboard listener all use mEtInput, which is assigned in onCreateView,
 * so they only work once the view exists.
 */
package com.draravia.fruit.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.draravia.ydd.R
import com.tencent.qcloud.tim.uikit.component.face.Emoji
import com.tencent.qcloud.tim.uikit.component.face.FaceFragment
import com.tencent.qcloud.tim.uikit.component.face.FaceManager
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil
import toast.ToastUtils2

class LantaRenEditDialog : BottomSheetDialogFragment() {

    /**
     * Created on first use in onCreateView. Its listener inserts emoji text at the cursor and
     * deletes text backwards, removing a whole bracketed emoji token at a time.
     */
    private val faceFragment: FaceFragment by lazy {
        FaceFragment().apply {
            setListener(object : FaceFragment.OnEmojiClickListener {
                override fun onEmojiClick(node: Emoji) {
                    val index = mEtInput.selectionStart
                    val editable = mEtInput.text
                    // Inserts the emoji's filter text at the caret. The whole text is then passed
                    // to FaceManager.handlerEmojiText so the input is redrawn with the new token.
                    editable.insert(index, node.filter)
                    FaceManager.handlerEmojiText(mEtInput, editable.toString(), true)
                }

                override fun onCustomFaceClick(unicode: Int, node: Emoji) {

                }

                override fun onEmojiDelete() {
                    val index = mEtInput.selectionStart
                    val editable = mEtInput.text
                    // With the caret at the start there is nothing to delete.
                    if (index <= 0) {
                        return
                    }
                    // For example, with "ab[x]" and the caret at 5, the scan finds '[' at 2 and
                    // checks "[x]" with isFaceChar. If it matches, 2..5 is deleted. Otherwise the
                    // loop stops at that first '[' and only the single ']' is removed below.
                    if (editable[index - 1] == ']') {
                        //如果接下来的字符串符合表情逻辑，则删除整个表情，然后直接返回，而不是删除单个应对字符
                        for (i in index - 2 downTo 0) {
                            if (editable[i] == '[') {
                                val str = editable.subSequence(i, index).toString()
                                var replace = FaceManager.isFaceChar(str)
                                if (replace) {
                                    editable.delete(i, index)
                                    return
                                }
                                break
                            }
                        }
                    }
                    editable.delete(index - 1, index)
                }
            })
        }
    }

    private lateinit var mEtInput: EditText
    private lateinit var mFaceBtn: ImageView

    /**
     * Built lazily with the dialog window as it is when first used in onCreateView. The face
     * button shows the emoji icon while the keyboard is open and the text icon while it is closed.
     */
    private val keyBoardListener by lazy {
        SoftKeyBoardUtil.KeyBoardListener(dialog?.window, object : SoftKeyBoardUtil.SoftKeyboardStateListener {
            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                mFaceBtn.setImageResource(R.drawable.action_face_selector)
            }

            override fun onSoftKeyboardClosed() {
                mFaceBtn.setImageResource(R.drawable.action_textinput_selector)
            }
        })
    }

    private fun initFaceButton() {
        mFaceBtn.setOnClickListener { }
    }

    private var sendCallback:((String)->Unit) ?= null
    fun setOnSendListener(listener:(String)->Unit){
        this.sendCallback = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = View.inflate(context, R.layout.dialog_voice_room_edit, null)



        var faceViewGroup = view.findViewById<FrameLayout>(R.id.face_view_group)


        // The emoji panel is a child fragment, so it lives and dies with this dialog's view.
        childFragmentManager.beginTransaction()
                .add(faceViewGroup.id, faceFragment)
                .commit()

        SoftKeyBoardUtil.addKeyBoardListener(keyBoardListener)

        mEtInput = view.findViewById(R.id.chat_message_input)
        mFaceBtn = view.findViewById(R.id.face_btn)
        initFaceButton()
        return view
    }




    /**
     * Hides the keyboard and unregisters the listener added in onCreateView before the dismissal
     * completes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        SoftKeyBoardUtil.hideKeyBoard(mEtInput)
        SoftKeyBoardUtil.removeKeyBoardListener(keyBoardListener)
        super.onDismiss(dialog)
    }

    private var behavior:BottomSheetBehavior<*> ?= null
    /**
     * Whenever a drag starts, the sheet is pushed back to EXPANDED, so the user cannot drag it
     * down to close it.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {

            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
    override fun onStart() {
        super.onStart()
        var bottomDialog = dialog as BottomSheetDialog
        // design_bottom_sheet is the Material container that holds the inflated layout, and its
        // behavior controls the sheet state.
        var view = bottomDialog.window!!.findViewById<View>(R.id.design_bottom_sheet)
        behavior = BottomSheetBehavior.from(view)

        behavior?.setBottomSheetCallback(bottomSheetCallback)
        //设置view的背景色因为view是从根View开始添加的view.background = null是没用的。
        view.setBackgroundResource(R.color.transparent)

        // The handler always returns true, so the send action is consumed even when the input is
        // empty. Whitespace-only text such as "  " counts as empty after trim and only shows a
        // toast. Non-empty text is sent untrimmed, and then the dialog closes.
        mEtInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (!TextUtils.isEmpty(mEtInput.text.trim())) {
                    sendCallback?.invoke(mEtInput.text.toString())
                    dismiss()
                } else {
                    ToastUtils2.show("输入内容不能为空")
                }
            }
            return@setOnEditorActionListener true
        }


        mEtInput.requestFocus()
        // The keyboard is shown 100 ms after focus is requested, which gives the input time to
        // take focus first.
        mEtInput.postDelayed(
            {
                SoftKeyBoardUtil.showKeyBoard(mEtInput)
            },
            100)
        // Prefills only when the input is empty, so a later onStart does not overwrite typed text.
        // For example, "Tom" becomes "@Tom " with the caret at 5, after the trailing space.
        arguments?.getString("nikeName")?.takeIf { mEtInput.text.isEmpty() }?.run {
            val name = "@${this} "//后面增加空格
            mEtInput.setText(name)
            mEtInput.setSelection(mEtInput.text.length)
        }

    }

}
