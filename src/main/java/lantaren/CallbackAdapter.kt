package lantaren

import com.draravia.fruit.lantaren.TRTCLantaRenCallbacks

/**
 * Wraps a Kotlin lambda so it can be passed where the room SDK expects an ActionCallback.
 */
internal class CallbackAdapter(private val callback: (Int, String) -> Unit) : TRTCLantaRenCallbacks.ActionCallback {
  // The message is passed on unchanged, even when it is null.
  @Suppress("UNCHECKED_CAST")
  override fun onResult(code: Int, msg: String?) = (callback as (Int, String?) -> Unit).invoke(code, msg)
}
