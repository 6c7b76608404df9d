/*
 * Retrofit endpoint for reading one config value; "./" posts to the base URL itself, and the
 * body's service field picks the server operation.
 */
package modulebase.net.manager;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ConfigApi {
    //读取配置项的值
    @POST("./")
    Call<MBaseResultObject<String>> getConfig(@HeaderMap Map<String, String> map, @Body ListInfoManager.ListInfoReq req);
}
