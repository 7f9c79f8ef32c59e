/*
 * Wraps one shared TRTCLantaRen instance and the IM group manager in a single object, so callers
 * pass plain lambdas instead of SDK callback interfaces. Each group-attribute and group-info call
 * uses roomId as its group ID, and joinRoom sets roomId only when takeSeat reports code 0.
 * setPkTime and setSeatList read every attribute of the group, change one key and write the whole
 * map back, while fetchPkTime reads only "pk_time". Profile lookups go through
 * TIMFriendshipManager and do not use the room state.
 */
package lantaren

import android.annotation.SuppressLint
import android.content.Context
import audio.AudioController
import com.draravia.fruit.bean.OpenRoomBean
import com.draravia.fruit.live.config.ProfileManager
import com.draravia.fruit.lantaren.InvitationType
import com.draravia.fruit.lantaren.TRTCLantaRen
import com.draravia.fruit.lantaren.TRTCLantaRenCallbacks
import com.draravia.fruit.lantaren.TRTCLantaRenDef
import com.draravia.fruit.lantaren.TRTCLantaRenListener
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import app.json.JsonUtils

/**
 * The object keeps a Context in a static field. setContext must run before the first lantaRen
 * access, or the lateinit read throws.
 */
@SuppressLint("StaticFieldLeak")
object RoomManager {
  private lateinit var mContext: Context

  /**
   * Built on first use from whatever mContext holds then; a later setContext call does not replace
   * the instance already created.
   */
  private val lantaRen: TRTCLantaRen by lazy {
    TRTCLantaRen.sharedInstance(mContext)
  }

  /**
   * Stays 0 until a takeSeat succeeds, so group calls made before that use the group ID "0".
   */
  private var roomId = 0
  private var roomInfo: OpenRoomBean? = null

  // The signature held by ProfileManager is used; the userSig argument is ignored.
  fun login(userId: String, userSig: String, callback: ((Int, String) -> Unit)?) = lantaRen.createRoom(1400360385, userId, ProfileManager.getInstance().userSig, callback?.let(::CallbackAdapter))

  fun setCallbackListener(callback: ((Int, String) -> Unit)?) = lantaRen.exitRoom(callback?.let(::CallbackAdapter))

  /**
   * The parameter shadows the field, so the field is written through RoomManager.roomId. On a
   * failing call the previous room ID stays, and the callback still gets the code and message.
   */
  fun joinRoom(roomId: Int, callback: ((Int, String) -> Unit)?) = lantaRen.takeSeat(roomId,
          object : TRTCLantaRenCallbacks.ActionCallback {
            override fun onResult(code: Int, msg: String) {
              if (code == 0) RoomManager.roomId = roomId
              callback?.invoke(code, msg)
            }
          })

  fun stopAudio() {
    lantaRen.startAudioCapture()
    lantaRen.setSpeakerphone(false)
  }

  fun startAudio() {
    lantaRen.stopAudioCapture()
    lantaRen.setSpeakerphone(true)
  }

  /**
   * Passes the invitation type's numeric type and its discreption text, forwards a null userIds as
   * null, and returns the String that lantaRen.sendInvitation gives back.
   */
  fun sendInvitation(userIds: List<String>? = null, invitationType: InvitationType): String = lantaRen.sendInvitation(invitationType.type, userIds, invitationType.discreption, null)

  fun setPkTime(pkTime:Int){
    // A null key list asks for all attributes, so the write-back keeps the other keys and only
    // changes pk_time; for example, pkTime 300 is stored as "300". When attributes is null,
    // nothing is added and null is passed as the map. Errors from the read are dropped.
    V2TIMManager.getGroupManager().getGroupAttributes(roomId.toString(),null,object:V2TIMValueCallback<MutableMap<String, String>>{
      override fun onSuccess(attributes: MutableMap<String, String>?) {
        attributes?.put("pk_time",pkTime.toString())
        V2TIMManager.getGroupManager().setGroupAttributes(roomId.toString(),attributes as HashMap<String, String>?,null)
      }

      override fun onError(code: Int, msg: String?) {

      }
    })
  }

  /** The PK time setPkTime saved in the room's group attribute "pk_time"; nothing when unset or unreadable. */
  fun fetchPkTime(onSuccess: (Int) -> Unit) {
    V2TIMManager.getGroupManager().getGroupAttributes(roomId.toString(), listOf("pk_time"), object : V2TIMValueCallback<MutableMap<String, String>> {
      override fun onSuccess(attributes: MutableMap<String, String>?) {
        attributes?.get("pk_time")?.toIntOrNull()?.let(onSuccess)
      }

      override fun onError(code: Int, msg: String?) {
      }
    })
  }

  fun setSeatList(seatList: List<TRTCLantaRenDef.SeatInfo>){
    V2TIMManager.getGroupManager().getGroupAttributes(roomId.toString(),null,object:V2TIMValueCallback<MutableMap<String, String>>{
      override fun onSuccess(attributes: MutableMap<String, String>?) {
        // Same read-modify-write as setPkTime, storing the whole list under "seat_list" as the
        // JSON text JsonUtils produces.
        attributes?.put("seat_list",JsonUtils.toJson(seatList))
        V2TIMManager.getGroupManager().setGroupAttributes(roomId.toString(),attributes as HashMap<String, String>?,null)
      }

      override fun onError(code: Int, msg: String?) {

      }

    })
  }

  fun pause()= AudioController.getInstance().pause()

  fun resume()= AudioController.getInstance().resume()

  fun clearListener() {
    lantaRen.getCurrentUserInfo(null)
  }

  /**
   * Only one group ID is requested, so only the first result's groupInfo is handed on. onError
   * gets neither the code nor the message.
   */
  fun fetchGroupInfo(onSuccess: ((V2TIMGroupInfo?) -> Unit)? = null, onError: (() -> Unit)? = null) = V2TIMManager.getGroupManager().getGroupsInfo(listOf(roomId.toString()), object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
    override fun onSuccess(results: List<V2TIMGroupInfoResult>?) {
      onSuccess?.invoke(results?.get(0)?.groupInfo)
    }

    override fun onError(code: Int, msg: String) {
      onError?.invoke()
    }
  })

  fun getRoomId() = roomId
  fun getRoomInfo()=roomInfo
  fun setRoomInfo(roomInfo: OpenRoomBean){
    this.roomInfo = roomInfo
  }

  fun setLantaRenListener(listener: TRTCLantaRenListener?) = lantaRen.setListener(listener)

  fun fetchUserProfile(uid: String, onSuccess: ((TIMUserProfile?) -> Unit)?, onError: (() -> Unit)?) {
    // Asks for one profile and passes on only the first entry of the result; the error code and
    // message are not forwarded.
    TIMFriendshipManager.getInstance().getUsersProfile(listOf(uid), false, object : TIMValueCallBack<List<TIMUserProfile?>> {
      override fun onSuccess(profiles: List<TIMUserProfile?>?) {
        onSuccess?.invoke(profiles?.get(0))
      }

      override fun onError(code: Int, msg: String?) {
        onError?.invoke()
      }
    })
  }

  fun fetchUserProfiles(users: List<String>, onSuccess: ((List<TIMUserProfile>?) -> Unit)?, onError: (() -> Unit)?) {
    TIMFriendshipManager.getInstance().getUsersProfile(users, false, object : TIMValueCallBack<List<TIMUserProfile>> {
      // Unlike fetchUserProfile, the whole list is passed on as received, including null.
      override fun onSuccess(profiles: List<TIMUserProfile>?) {
        onSuccess?.invoke(profiles)
      }

      override fun onError(code: Int, msg: String?) {
        onError?.invoke()
      }

    })
  }

  fun setContext(context: Context) {
    RoomManager.mContext = context
  }

  /**
   * Fixed number of seats, exposed as a compile-time constant.
   */
  const val SEAT_COUNT = 8
}
