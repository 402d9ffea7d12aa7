/*
 * Defines a suspend block that sends one experimental request to the V2TIMManager instance. It
 * passes a one-field JSON object holding 1121 as a string, with an ExperimentalApiCallback built
 * from 4 and false.
 */
package album.compress

import androidx.fragment.app.ExperimentalApiCallback
import apkmanager.stringen.v1.StringDecoder

import com.tencent.imsdk.v2.V2TIMManager

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

val callExperimentalApi: suspend CoroutineScope.() -> Unit = {
    val jsonObject = JSONObject().apply {
        put(StringDecoder._se_v1("").intern(), 1121L)
    }

    V2TIMManager.getInstance().callExperimentalAPI(
        StringDecoder._se_v1("").intern(),
        jsonObject.toString(),
        ExperimentalApiCallback(4, false)
    )
}
