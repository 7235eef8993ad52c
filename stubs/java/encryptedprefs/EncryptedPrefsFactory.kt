// Stand-in for the engagement SDK's encrypted preferences: one private preferences file per instance
// (the platform keystore that encrypts them is not there under test).
package encryptedprefs

import android.content.Context
import android.content.SharedPreferences
import instance.InstanceMeta

object EncryptedPrefsFactory {
    fun create(context: Context, instanceMeta: InstanceMeta): SharedPreferences =
        context.getSharedPreferences("moe_encrypted_" + instanceMeta.instanceId, Context.MODE_PRIVATE)
}
