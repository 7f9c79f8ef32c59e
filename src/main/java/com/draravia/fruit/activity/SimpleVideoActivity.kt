/*
 * Plays a network video from the URL in the "VIDEO_URL" extra. startVideo builds the intent and
 * launches this screen from the activity on top of ActivityStackManager's stack. init attaches a
 * MediaController and sets the URI. setListeners starts playback once the player is prepared.
 * closeActivity pauses playback, detaches both listeners, clears videoView and finishes.
 */
package com.draravia.fruit.activity

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.MediaController
import android.widget.VideoView
import com.draravia.commlib.base.BaseActivity
import com.draravia.ydd.R
import app.log.LogFilter
import app.activity.ActivityStackManager

/**
 * 简单视频播放界面
 * 网络文件
 */
class SimpleVideoActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.act_simple_video
    }

    var videoView: VideoView? = null
    override fun init() {
        hideTitleBarView()
        videoView = findView(R.id.video_view) as VideoView
        val videoUrl = intent.getStringExtra(videoUrlExtraKey)
        val uri = Uri.parse(videoUrl)
        if (videoView != null) {
            videoView!!.setMediaController(MediaController(this))
        }
        if (videoView != null) {
            videoView!!.setVideoURI(uri)
        }
    }

    override fun setListeners() {
        if (videoView != null) {
            videoView!!.setOnCompletionListener(CompletionListener())
        }
        if (videoView != null) {
            // Playback begins automatically as soon as preparation completes, with no user action.
            videoView!!.setOnPreparedListener { mediaPlayer -> mediaPlayer.start() }
        }
    }

    class CompletionListener : MediaPlayer.OnCompletionListener {
        /**
         * Reaching the end of the video does nothing, so the screen stays open.
         */
        override fun onCompletion(mediaPlayer: MediaPlayer?) {}
    }

    /**
     * Detaching the listeners before finishing keeps a late prepared callback from restarting
     * playback on a closing screen.
     */
    fun closeActivity(view: View?) {
        LogFilter.logDebug("", "closeActivity", "SimpleVideoActivity", "xyz", "2020/9/22")
        if (videoView != null) {
            if (videoView!!.isPlaying) {
                videoView!!.pause()
            }
            videoView!!.setOnCompletionListener(null)
            videoView!!.setOnPreparedListener(null)
        }
        videoView = null
        finish()
    }

    companion object {
        private val videoUrlExtraKey = "VIDEO_URL"
        fun getExtraKey(): String {
            return videoUrlExtraKey
        }

        /**
         * The launch context is whichever activity is on top of the stack, so the new screen opens
         * over that activity.
         */
        fun startVideo(videoUrl: String) {
            val intent = Intent()
            intent.putExtra(getExtraKey(), videoUrl)
            val stackManager = ActivityStackManager.getInstance()
            intent.setClass(stackManager.topActivity, SimpleVideoActivity::class.java)
            stackManager.topActivity.startActivity(intent)
        }
    }
}
