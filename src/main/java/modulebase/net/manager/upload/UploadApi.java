package modulebase.net.manager.upload;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.loading.AttaRes;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Takes a ready-made RequestBody instead of a request object, so the converter serializes nothing;
 * UploadingManager writes the JSON itself.
 */
public interface UploadApi {
    //上传文件
    @POST("./")
    Call<MBaseResultObject<AttaRes>> upload(@HeaderMap Map<String, String> map, @Body RequestBody body);
}
