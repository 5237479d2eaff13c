package co.jp.quarorix.idas.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkClient {
    companion object {
        private const val BASE_URL = "https://api.backend.example/api/v1/"
        /** The one backend setting: system property idas.backend, the URL of another Parse Server
         *  (the local one in stubs/backend); unset, the app uses the URLs and keys written here and in App. */
        val backendUrl: String? = System.getProperty("idas.backend")?.takeIf { it.isNotBlank() }
        /** The application id of the Parse Server that backendUrl names. */
        const val BACKEND_APP_ID = "idasApp"
        var retrofit: Retrofit? = null
        val retrofitClient: Retrofit
            get() {
                // Built once on first access and reused; Retrofit requires the base URL to end in
                // a slash.
                if (retrofit == null) {
                    retrofit = Retrofit.Builder()
                        .baseUrl(backendUrl ?: BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                }
                return retrofit!!
            }
    }
}
