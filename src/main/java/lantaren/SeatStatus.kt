/*
 * Holds the caption and icon shown for a voice-room seat, with one data class per seat state. Each
 * class has a default caption and, except WaitingStatus, a drawable loaded through
 * BaseApplication.c() when an instance is built with default arguments. getCaption and getDrawable
 * return the same values as the abstract getText and getIcon.
 */
package lantaren

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.draravia.commlib.BaseApplication
import com.draravia.ydd.R

/**
 * Because the class is sealed, a when over SeatStatus can cover all five states without an else
 * branch.
 */
sealed class SeatStatus {
  /**
   * The default drawable is loaded every time an instance is created without one, so the
   * application context from BaseApplication.c() must be available by then.
   */
  data class RequestMicStatus(
          private val text: String = "我要上麦",
          private val drawable: Drawable? = ContextCompat.getDrawable(BaseApplication.c(), R.drawable.ic_voice_room_up)
  ) : SeatStatus() {

    fun getCaption(): String = this.getText()

    fun getDrawable(): Drawable? = this.getIcon()

    override fun getIcon() = drawable

    override fun getText() = text
  }

  data class MicOpenStatus(
          private val text: String = "开麦中",
          private val drawable: Drawable? = ContextCompat.getDrawable(BaseApplication.c(), R.drawable.ic_voice_room_user_open)
  ) : SeatStatus() {
    fun getCaption(): String = this.getText()

    fun getDrawable(): Drawable? = this.getIcon()

    override fun getIcon() = drawable

    override fun getText() = text
  }

  data class MicClosedStatus(
          private val text: String = "闭麦中",
          private val drawable: Drawable? = ContextCompat.getDrawable(BaseApplication.c(), R.drawable.ic_voice_room_user_close)
  ) : SeatStatus() {
    fun getCaption(): String = this.getText()

    fun getDrawable(): Drawable? = this.getIcon()

    override fun getIcon() = drawable

    override fun getText() = text
  }

  data class ConnectRequestStatus(
          private val text: String = "连线申请",
          private val drawable: Drawable? = ContextCompat.getDrawable(BaseApplication.c(), R.drawable.ic_voice_room_connect)
  ) : SeatStatus() {
    fun getCaption(): String = this.getText()

    fun getDrawable(): Drawable? = this.getIcon()

    override fun getIcon() = drawable

    override fun getText() = text
  }

  /**
   * Has no default icon, so getIcon and getDrawable return null unless a drawable is passed in.
   */
  data class WaitingStatus(
          private val text: String = "正在排麦",
          private val drawable: Drawable? = null
  ) : SeatStatus() {
    fun getCaption(): String = this.getText()

    fun getDrawable(): Drawable? = this.getIcon()

    override fun getIcon() = drawable

    override fun getText() = text
  }

  abstract fun getIcon(): Drawable?

  abstract fun getText(): String
}
