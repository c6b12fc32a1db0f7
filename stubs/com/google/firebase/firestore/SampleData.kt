// Stand-in for the Firebase SDK (not the real thing): loads stubs/sample-data.json into the
// Auth and Firestore stand-ins.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import org.json.JSONArray
import org.json.JSONObject

object SampleData {
    /**
     * Creates the accounts of [json] ("accounts": uid, email, password; one already there is
     * kept) and stores its documents ("documents": "collection/id" to fields). A JSON object
     * {"_timestamp": seconds} is stored as a Timestamp.
     */
    @JvmStatic
    fun load(json: String) {
        val root = JSONObject(json)
        val accounts = root.optJSONArray("accounts") ?: JSONArray()
        for (i in 0 until accounts.length()) {
            val account = accounts.getJSONObject(i)
            try {
                FirebaseAuth.getInstance().addAccount(account.getString("email"), account.getString("password"), account.getString("uid"))
            } catch (e: FirebaseAuthUserCollisionException) {
                // Loaded before.
            }
        }
        val documents = root.getJSONObject("documents")
        for (path in documents.keys()) {
            @Suppress("UNCHECKED_CAST")
            val fields = fromJson(documents.get(path)) as Map<String, Any?>
            MemoryStore.write(path.substringBeforeLast('/'), path.substringAfterLast('/')) {
                Values.merge(null, Values.encodeFields(fields), false)
            }
        }
    }

    private fun fromJson(value: Any?): Any? = when (value) {
        null, JSONObject.NULL -> null
        is JSONObject ->
            if (value.length() == 1 && value.has("_timestamp")) Timestamp(value.getLong("_timestamp"), 0)
            else value.keys().asSequence().associateWith { fromJson(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { fromJson(value.get(it)) }
        else -> value
    }
}
