/*
 * Enters a team consultation's video room. setConsultId fills the reused request body, and
 * request() posts it. The callback reports 54564 with a VideoInfo, or 69777 on any failure other
 * than login expiry.
 */
package modulebase.net.manager.video;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.video.VideoInfo;
import retrofit2.Retrofit;

/**
 * 进入视频会诊：成功 54564 返回 VideoInfo，失败 69777
 */
public class VideoEnterManager extends MBaseManager {
    private VideoEnterReq req;

    public VideoEnterManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new VideoEnterReq();
        req.service = "smarthos.consult.team.video.enter";
        setBaseReq(req);
    }

    public void setConsultId(String consultId) {
        // Must be set before request(); a null id is left out of the JSON by the shared mapper.
        req.consultId = consultId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        VideoApi api = retrofit.create(VideoApi.class);
        api.enterRoom(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<VideoInfo>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                // HTTP errors and server error codes both map to this one code, while the server
                // message still arrives as msg.
                return 69777;
            }

            @Override
            public int onSucceedCode(int code) {
                return 54564;
            }
        });
    }

    public static class VideoEnterReq extends MBaseReq {
        public String consultId;
    }
}
