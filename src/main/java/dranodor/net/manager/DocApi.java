/*
 * Declares the doctor-module endpoints, which Retrofit turns into a proxy whose methods build HTTP
 * POST calls. Each call sends the caller's headers from @HeaderMap and the request object as the
 * body, serialized by the converter configured on the Retrofit instance. Every path is "./", which
 * resolves to the base URL's own directory, so all endpoints share one address. Methods return
 * Call<MBaseResult> when only a status comes back, and Call<MBaseResultObject<T>> when data of
 * type T is expected. Nothing is sent until the Call is executed or enqueued, and each Call can
 * run only once.
 */
package dranodor.net.manager;

import java.util.Map;

import dranodor.net.res.SysDictionary;
import dranodor.net.res.SysMessagebox;
import dranodor.net.res.article.DocArticleVo;
import dranodor.net.res.card.DocCardRes;
import dranodor.net.res.crisis.CrisisRes;
import dranodor.net.res.dept.DeptRes;
import dranodor.net.res.dept.IllnessName;
import dranodor.net.res.doc.DocRes;
import dranodor.net.res.income.BankBean;
import dranodor.net.res.income.IncomeExtractRes;
import dranodor.net.res.income.IncomeRes;
import dranodor.net.res.index.UserDocIndexVO;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.net.res.setting.SettingDocServe;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 医生模块的接口：都发往 "./"，由请求体的 service 决定操作
 */
public interface DocApi {
    //首页数据
    @POST("./")
    Call<MBaseResultObject<UserDocIndexVO>> getIndex(@HeaderMap Map<String, String> map, @Body MBaseReq req);

    //字典
    @POST("./")
    Call<MBaseResultObject<SysDictionary>> listDictionary(@HeaderMap Map<String, String> map, @Body DictionaryManager.DictionaryReq req);

    //查找医生
    @POST("./")
    Call<MBaseResultObject<DocRes>> searchDocs(@HeaderMap Map<String, String> map, @Body DocSearchManager.DocSearchReq req);

    //医生助手消息
    @POST("./")
    Call<MBaseResultObject<SysMessagebox>> listMessages(@HeaderMap Map<String, String> map, @Body modulebase.net.req.MBasePageReq req);

    //文章列表
    @POST("./")
    Call<MBaseResultObject<DocArticleVo>> listArticles(@HeaderMap Map<String, String> map, @Body dranodor.net.manager.article.ArticleListRequest.ArticleListReq req);

    //删除文章
    @POST("./")
    Call<MBaseResult> deleteArticle(@HeaderMap Map<String, String> map, @Body dranodor.net.manager.article.ArticleRequest.ArticleReq req);

    //医生名片、精选推荐
    @POST("./")
    Call<MBaseResultObject<DocCardRes>> getCard(@HeaderMap Map<String, String> map, @Body dranodor.net.manager.card.DocCardManager.DocIdReq req);

    //点赞
    @POST("./")
    Call<MBaseResult> praise(@HeaderMap Map<String, String> map, @Body dranodor.net.manager.consult.PraiseManager.PraiseReq req);

    //危急值列表
    @POST("./")
    Call<MBaseResultObject<CrisisRes>> listCrisis(@HeaderMap Map<String, String> map, @Body MBaseReq req);

    //查看危急值
    @POST("./")
    Call<MBaseResult> readCrisis(@HeaderMap Map<String, String> map, @Body dranodor.net.manager.crisis.CrisisInfoManager.CrisisReq req);

    //科室
    @POST("./")
    Call<MBaseResultObject<DeptRes>> listDepts(@HeaderMap Map<String, String> map, @Body dranodor.net.manager.dept.GetDeptsManager.DeptsReq req);

    //疾病名称
    @POST("./")
    Call<MBaseResultObject<IllnessName>> listIllness(@HeaderMap Map<String, String> map, @Body dranodor.net.manager.dept.GetIllnessManager.IllnessReq req);

    //修改名片
    @POST("./")
    Call<MBaseResult> updateDoc(@HeaderMap Map<String, String> map, @Body dranodor.net.manager.doc.DocUpdateManager.DocUpdateReq req);

    //银行卡识别
    @POST("./")
    Call<MBaseResultObject<BankBean>> recognizeBank(@HeaderMap Map<String, String> map, @Body dranodor.net.manager.income.BankOcrManager.OcrReq req);

    //保存银行卡
    @POST("./")
    Call<MBaseResult> saveBank(@HeaderMap Map<String, String> map, @Body dranodor.net.manager.income.BankSaveManager.BankReq req);

    //收入
    @POST("./")
    Call<MBaseResultObject<IncomeRes>> getIncome(@HeaderMap Map<String, String> map, @Body modulebase.net.req.MBasePageReq req);

    //提现记录
    @POST("./")
    Call<MBaseResultObject<IncomeExtractRes>> listExtracts(@HeaderMap Map<String, String> map, @Body modulebase.net.req.MBasePageReq req);

    //申请提现
    @POST("./")
    Call<MBaseResult> applyIncome(@HeaderMap Map<String, String> map, @Body MBaseReq req);

    //相册
    @POST("./")
    Call<MBaseResultObject<MDocPhotosRes>> listPhotos(@HeaderMap Map<String, String> map, @Body modulebase.net.req.MBasePageReq req);

    //删除相册图片
    @POST("./")
    Call<MBaseResult> deletePhotos(@HeaderMap Map<String, String> map, @Body dranodor.net.manager.photos.PhotosUpdateManager.PhotosReq req);

    //业务设置
    @POST("./")
    Call<MBaseResultObject<SettingDocServe>> getServe(@HeaderMap Map<String, String> map, @Body dranodor.net.manager.card.DocCardManager.DocIdReq req);

    //修改业务设置
    @POST("./")
    Call<MBaseResult> updateServe(@HeaderMap Map<String, String> map, @Body dranodor.net.manager.setting.DocSettingManager.SettingReq req);

    //文章详情
    @POST("./")
    Call<MBaseResultObject<dranodor.net.res.article.DocArticleDetail>> getArticle(@HeaderMap Map<String, String> map, @Body dranodor.net.manager.article.ArticleRequest.ArticleReq req);

    //保存文章
    @POST("./")
    Call<MBaseResultObject<dranodor.net.res.article.DocArticle>> saveArticle(@HeaderMap Map<String, String> map, @Body dranodor.net.manager.article.ArticleSaveManager.SaveReq req);

    //列表（评价、医生说、平台公告）
    @POST("./")
    Call<MBaseResultObject<dranodor.net.res.know.DocKnowRes>> listKnows(@HeaderMap Map<String, String> map, @Body modulebase.net.req.MBasePageReq req);

    /**
     * Evaluation list. It takes the shared paged request, so the caller sets the service name and
     * the paging fields. The response is parsed into DocEvaluateRes inside the same
     * MBaseResultObject wrapper as the other lists. Retrofit rejects a null header map when it
     * builds the request, so an empty map is needed when there are no headers.
     */
    @POST("./")
    Call<MBaseResultObject<dranodor.net.res.doc.DocEvaluateRes>> listEvaluates(@HeaderMap Map<String, String> map, @Body modulebase.net.req.MBasePageReq req);

    /**
     * Platform announcements, parsed into InformationNews from the modulebase package rather than
     * into this module's own response types. Like listEvaluates it reuses MBasePageReq, so only
     * the service value set by the caller tells the two requests apart.
     */
    @POST("./")
    Call<MBaseResultObject<modulebase.net.res.InformationNews>> listNotices(@HeaderMap Map<String, String> map, @Body modulebase.net.req.MBasePageReq req);

    //医生公告：查询、保存
    @POST("./")
    Call<MBaseResultObject<dranodor.net.res.doc.DocNoticeDetails>> listDocNotices(@HeaderMap Map<String, String> map, @Body MBaseReq req);

    /**
     * Saves a doctor notice from a NoticeReq body. The result type is MBaseResult, so only the
     * status comes back; the saved notice can be read again through listDocNotices.
     */
    @POST("./")
    Call<MBaseResult> saveDocNotice(@HeaderMap Map<String, String> map, @Body dranodor.net.manager.doc.DocNoticeManager.NoticeReq req);

    //相册：添加、修改描述
    @POST("./")
    Call<MBaseResultObject<dranodor.net.res.photos.MDocPhotosRes>> addPhotos(@HeaderMap Map<String, String> map, @Body dranodor.net.manager.photos.PhotoAddManager.PhotoReq req);
}
