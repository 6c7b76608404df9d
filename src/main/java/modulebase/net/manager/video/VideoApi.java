package modulebase.net.manager.video;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.video.VideoInfo;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Retrofit endpoint for entering a consultation video room; it posts to the base URL and returns
 * the room inside the result's obj.
 */
public interface VideoApi {
    //进入视频会诊房间
    @POST("./")
    Call<MBaseResultObject<VideoInfo>> enterRoom(@HeaderMap Map<String, String> map, @Body VideoEnterManager.VideoEnterReq req);
}
