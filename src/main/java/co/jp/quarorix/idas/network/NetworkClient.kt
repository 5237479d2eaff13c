package co.jp.quarorix.idas.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkClient {
    companion object {
        private const val BASE_URL = "https://api.backend.example/api/v1/"
        var retrofit: Retrofit? = null
        val retrofitClient: Retrofit
            get() {
                // Built once on first access and reused; Retrofit requires the base URL to end in
                // a slash.
                if (retrofit == null) {
                    retrofit = Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                }
                return retrofit!!
            }
    }
}
