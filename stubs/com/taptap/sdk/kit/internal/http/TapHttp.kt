/*
 * Stand-in for the TapTap kit's HTTP client (the kit can't be had here): plain GETs over
 * HttpURLConnection. The address is https://<domain>, unless the system property
 * tapsdk.http.baseUrl points it at a server on this machine, as runs and tests do.
 */
package com.taptap.sdk.kit.internal.http

import com.taptap.sdk.kit.internal.http.hanlder.TapHttpBackoffHandler
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.servicemanager.ServiceManager
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class TapHttp private constructor(private val builder: Builder) {

    class Builder internal constructor(internal val name: String, internal val version: String) {
        internal var domain = ""
        internal var authorization = false
        internal var connectTimeout = 0L
        internal var readTimeout = 0L

        fun enableAuthorization() = apply { authorization = true }

        fun domain(domain: String) = apply { this.domain = domain }

        fun connectTimeout(millis: Long) = apply { connectTimeout = millis }

        /** A GET writes no body, so there is nothing for a write timeout to bound. */
        fun writeTimeout(millis: Long) = this

        fun readTimeout(millis: Long) = apply { readTimeout = millis }

        fun build() = TapHttp(this)
    }

    companion object {
        const val BASE_URL_PROPERTY = "tapsdk.http.baseUrl"

        fun newBuilder(name: String, version: String) = Builder(name, version)
    }

    fun get(path: String) = TapHttpParam(this, path)

    /** The answer's body; a failed connection or a server error (5xx) throws IOException. */
    internal fun execute(param: TapHttpParam): String {
        val base = System.getProperty(BASE_URL_PROPERTY) ?: "https://${builder.domain}"
        val query = param.queries.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        val connection = URL("$base${param.path}?$query").openConnection() as HttpURLConnection
        connection.connectTimeout = builder.connectTimeout.toInt()
        connection.readTimeout = builder.readTimeout.toInt()
        connection.setRequestProperty("User-Agent", "${builder.name}/${builder.version}")
        if (builder.authorization) {
            (ServiceManager.getService(LoginService::class.java) as LoginService).currentTapAccount?.sdkToken?.let {
                connection.setRequestProperty("Authorization", "MAC id=\"${it.kid}\"")
            }
        }
        param.headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
        try {
            val code = connection.responseCode
            if (code >= 500) throw IOException("HTTP $code")
            return (if (code < 400) connection.inputStream else connection.errorStream).bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}

class TapHttpParam internal constructor(internal val http: TapHttp, internal val path: String) {
    internal val queries = LinkedHashMap<String, String>()
    internal val headers = LinkedHashMap<String, String>()
    val backoffHandler = TapHttpBackoffHandler()

    fun addQuery(key: String, value: String) {
        queries[key] = value
    }

    fun addHeader(key: String, value: String) {
        headers[key] = value
    }
}
