package interfaces;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import utility.Constant;

/**
 * Builds the Retrofit client for the TRP web service at Constant.BASE_URL.
 */
public class ApiClient {

    /**
     * A new client on every call reads Constant.BASE_URL at that moment. Retrofit needs the URL to
     * end in "/".
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(Constant.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
