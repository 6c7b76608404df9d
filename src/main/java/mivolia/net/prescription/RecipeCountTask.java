/*
 * Fetches the prescription count for each status through queryOrderCount and stores it locally.
 * The parser copies five counts into the latest NewMsg from MessageManager, saves it, posts a
 * PresPageEvent on the default EventBus and returns the counts object as the result. When the
 * response has no obj, nothing is stored or posted and null is returned. Unlike the paged tasks,
 * it does not override the result-code methods.
 */
package mivolia.net.prescription;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.res.pre.RecipeCountRes;

import modulebase.db.entity.NewMsg;
import modulebase.db.message.MessageManager;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.ui.event.PresPageEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 各状态处方数量：保存到消息表后通知我的处方页面更新标签（PresPageEvent type 1）
 */
public class RecipeCountTask extends MBaseManager {
    private MBaseReq req;

    public RecipeCountTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.recipe.order.count";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PrescriptionApi api = retrofit.create(PrescriptionApi.class);
        api.queryOrderCount(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<RecipeCountRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<RecipeCountRes>> response) {
                RecipeCountRes res = response.body().obj;
                if (res != null) {
                    NewMsg msg = MessageManager.getLatest();
                    msg.setRecipeAllCount(res.allRecipeCount);
                    msg.setRecipeSignCount(res.waitSignRecipeCount);
                    // The issue count fills the audit field, matching the ISSUE tab status in
                    // PrescriptsListReq.
                    msg.setRecipeAuditCount(res.issueRecipeCount);
                    msg.setRecipeRefuseCount(res.refuseRecipeCount);
                    msg.setRecipeRecallCount(res.recallRecipeCount);
                    // Saving before posting lets a receiver that rereads the stored message see
                    // the new counts.
                    MessageManager.save(msg);
                    PresPageEvent event = new PresPageEvent();
                    event.type = 1;
                    event.setTargets("MePresPagerActivity");
                    EventBus.getDefault().post(event);
                }
                return res;
            }
        });
    }
}
