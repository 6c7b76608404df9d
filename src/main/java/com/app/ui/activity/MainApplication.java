/*
 * Supplies the app-level hooks that the base App class calls: a lookup from page names to Activity
 * classes, plus handlers for load time, network changes, push messages, cache and session
 * clearing, and the channel value. resolveClass is one string switch that turns a name such as
 * "PatListActivity" into the class to launch, returning null and logging when nothing matches. The
 * remaining hooks delegate to singletons or static helpers: AppSettings for load time,
 * ActivityNavigator for network status, EventReporter for push messages and PushManager for
 * initialization and the client id. clearSession logs and then reuses clearCache. The class
 * declares no fields, so any shared state lives in those helpers.
 */
package com.app.ui.activity;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.app.ui.manager.ActivityNavigator;
import com.app.ui.manager.AppSettings;
import com.igexin.sdk.PushManager;
import com.mocrAL.core.event.EventReporter;
import com.dalmevex.ui.activity.service.MyServiceActivity;
import com.dalmevex.ui.activity.service.ServiceIntroductionActivity;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountRelatedActivity;
import maccount.ui.activity.account.MAccountVerManagerActivity;
import maccount.ui.activity.pwd.MAccountPwdForgetActivity;

import mivolia.ui.activity.ClinicMainActivity;
import mivolia.ui.activity.exa.ExaminationDetailsActivity;
import mivolia.ui.activity.exa.ExaminationTypeActivity;
import mivolia.ui.activity.prescribe.commonly.CommonMeActivity;
import mivolia.ui.activity.prescribe.contin.ContinuedPresPagerActivity;
import mivolia.ui.activity.prescribe.drug.DrugTypeActivity;
import mivolia.ui.activity.prescribe.me.MePreDetailsActivity;
import mivolia.ui.activity.prescribe.me.MePresPagerActivity;
import mivolia.ui.activity.prescribe.radication.RadicIllActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerChineseActivity;
import mivolia.ui.activity.web.MivoLiaWebActivity;

import brirolin.ui.activity.MDocConsultPagerActivtity;
import brirolin.ui.activity.continued.MDocContinuedConsultPagerActivity;
import brirolin.ui.activity.details.MDocConsultDetailsActivity;
import brirolin.ui.activity.details.MDocContinuedConsultDetailsActivity;
import brirolin.ui.activity.details.MDocVideoConsultDetailsActivity;
import brirolin.ui.activity.mdt.MMDTTeamOrdersActivity;
import brirolin.ui.activity.service.BriroLinServiceChatActivity;
import brirolin.ui.activity.service.BriroLinServiceOnlineActivity;
import brirolin.ui.activity.service.BriroLinServiceTypeActivity;
import brirolin.ui.activity.video.MDocConsultVideoPagerActivity;

import mdistance.ui.activity.MDistanceWorkHomeActivity;
import mdistance.ui.activity.examine.MDistanceExaminesActivity;
import mdistance.ui.activity.pat.CheckReportActivity;

import mmap.ui.MapWebActivity;

import modulebase.utils.other.LogUtil;
import modulebase.ui.activity.App;

import dranodor.ui.activity.DocEvaluatesActivity;
import dranodor.ui.activity.MDocSettingActivity;
import dranodor.ui.activity.article.MDocArtDetailActivity;
import dranodor.ui.activity.article.MDocArticlesActivity;
import dranodor.ui.activity.article.MDocArticlesOptionActivity;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.crisis.CrisisActivity;
import dranodor.ui.activity.helper.MDocHosHelperActivity;
import dranodor.ui.activity.income.DocIncomeActivity;
import dranodor.ui.activity.know.KnowsActivity;
import dranodor.ui.activity.notice.MDocPlatformNoticeActivity;
import dranodor.ui.activity.photos.MDocPhotosActivity;
import dranodor.ui.activity.search.MDocSearchActivity;
import dranodor.ui.activity.search.MDocSearchPickActivity;

import mpat.ui.activity.language.DocCommonTalkActivity;
import mpat.ui.activity.pats.details.PatListActivity;
import mpat.ui.activity.pats.record.consultaion.ConsultationRecordActivity;
import mpat.ui.activity.pats.record.consultaion.MedicalRecordDetailsActivity;
import mpat.ui.activity.pats.record.consultaion.MedicalRecordEditActivity;
import mpat.ui.activity.report.HospitaOptionlActivity;
import mpat.ui.activity.report.ReportActivity;

import mplus.ui.activity.PlusManagerActivity;

import mtxvideo.ui.activity.preview.MVideo5Activity;
import mtxvideo.ui.activity.preview.MVideoActivity;
import mtxvideo.ui.activity.rtc.RTCActivity;

public class MainApplication extends App {

    @Override
    public void onCreate() {
        // Only defers to the base class; any extra startup work would belong after this call so
        // the base setup has already run.
        super.onCreate();
    }


    /**
     * Records the load time given by the base class in the AppSettings instance for this context,
     * so later readers of AppSettings see the same value; only the load time is stored here.
     */
    @Override
    public void initSdk(Context context, int loadTime) {
        AppSettings.getInstance(context).setLoadTime(loadTime);
    }


    /**
     * Maps a page name to the class that opens it. The lookup is exact and case-sensitive because
     * a String switch compares with equals, so a name must match a case label character for
     * character. Most labels equal the simple name of the class they return, but not all:
     * "MAccountVerifyActivity" yields MAccountVerManagerActivity, and "MVideoActivity" may yield
     * MVideo5Activity.
     */
    @Override
    public Class<?> resolveClass(String widgetName) {
        // The empty check also covers null, which must be stopped here because a switch on a null
        // String throws NullPointerException; null or empty input returns null without reaching
        // the log line below.
        if(TextUtils.isEmpty(widgetName))return null;
        // Stays null unless a case assigns it; the default branch leaves it null so the not-found
        // log below fires.
        Class<?> cla=null;
        // Every case assigns and then breaks; dropping a break would fall through into the next
        // case and return the wrong class.
        switch (widgetName){
            case "MainActivity":cla= MainActivity.class;break;//首页
            case "MapWebActivity":cla=MapWebActivity.class;break;
            //user
            case "MAccountPwdForgetActivity":cla=MAccountPwdForgetActivity.class;break;//找回密码
            // The lookup key differs from the returned class: callers must ask for
            // "MAccountVerifyActivity" to reach MAccountVerManagerActivity.
            case "MAccountVerifyActivity":cla=MAccountVerManagerActivity.class;break;//手机号修改
            case "MAccountLoginActivity":cla=MAccountLoginActivity.class;break;//登录
            case "MAccountRelatedActivity":cla=MAccountRelatedActivity.class;break;//关联医院
            case "MDocSettingActivity":cla=MDocSettingActivity.class;break;//设置
            case "MDocCardActivity":cla=MDocCardActivity.class;break;//名片
            case "MDocPhotosActivity":cla=MDocPhotosActivity.class;break;
            case "KnowsActivity":cla=KnowsActivity.class;break;//知识库
            //plus
            case "PlusManagerActivity":cla=PlusManagerActivity.class;break;

            //mcs
            case "MDocArticlesActivity":cla=MDocArticlesActivity.class;break;//文库
            case "MDocArtDetailActivity":cla=MDocArtDetailActivity.class;break;//文库详情
            case "MDocArticlesOptionActivity":cla=MDocArticlesOptionActivity.class;break;//添加文库
            case "DocIncomeActivity":cla=DocIncomeActivity.class;break;//收入
            case "DocEvaluatesActivity":cla=DocEvaluatesActivity.class;break;//评价
            case "ClinicMainActivity":cla=ClinicMainActivity.class;break;
            case "MivoLiaWebActivity":cla=MivoLiaWebActivity.class;break;//web
            case "MDocContinuedConsultDetailsActivity":cla=MDocContinuedConsultDetailsActivity.class;break;//续方详情
            case "MDocContinuedConsultPagerActivity":cla=MDocContinuedConsultPagerActivity.class;break;//续方咨询
            case "MDocHosHelperActivity":cla=MDocHosHelperActivity.class;break;//医院助手
            case "MMDTTeamOrdersActivity":cla=MMDTTeamOrdersActivity.class;break;//团队申请

            case "DrugTypeActivity":cla=DrugTypeActivity.class;break;//药典
            //service
            case "MyServiceActivity":cla=MyServiceActivity.class;break;//服务管理
            case "ServiceIntroductionActivity":cla=ServiceIntroductionActivity.class;break;//服务介绍
            case "BriroLinServiceOnlineActivity":cla=BriroLinServiceOnlineActivity.class;break;
            case "BriroLinServiceChatActivity":cla=BriroLinServiceChatActivity.class;break;//图文
            case "BriroLinServiceTypeActivity":cla=BriroLinServiceTypeActivity.class;break;//问诊设置

            //pat
            case "PatListActivity":cla=PatListActivity.class;break;//我的病人
            case "DocCommonTalkActivity":cla=DocCommonTalkActivity.class;break;//常用语
            case "ConsultationRecordActivity":cla=ConsultationRecordActivity.class;break;//随访记录
            case "ReportActivity":cla=ReportActivity.class;break;//报告单
            case "HospitaOptionlActivity":cla=HospitaOptionlActivity.class;break;//医院选择


            case "MDocConsultPagerActivtity":cla=MDocConsultPagerActivtity.class;break;//线上咨询
            case "MDocConsultDetailsActivity":cla=MDocConsultDetailsActivity.class;break;//咨询详情
           //distance
            case "MDistanceWorkHomeActivity":cla=MDistanceWorkHomeActivity.class;break;//远程
            case "MDistanceExaminesActivity":cla=MDistanceExaminesActivity.class;break;//检查检验单
            case "CrisisActivity":cla=CrisisActivity.class;break;//危急值
            case "CheckReportActivity":cla=CheckReportActivity.class;break;//远程查报告


            //mclink 创建流程
            case "MedicalRecordEditActivity":cla=MedicalRecordEditActivity.class;break;//电子病历编辑
            case "MedicalRecordDetailsActivity":cla=MedicalRecordDetailsActivity.class;break;//电子病历详情
            case "ExaminationTypeActivity":cla=ExaminationTypeActivity.class;break;//选择检查方式
            case "ExaminationDetailsActivity":cla=ExaminationDetailsActivity.class;break;//选择detail
            case "ContinuedPresPagerActivity":cla=ContinuedPresPagerActivity.class;break;//选择处方默认列表
            case "CommonMeActivity":cla=CommonMeActivity.class;break;//常用方
            case "MePresPagerActivity":cla=MePresPagerActivity.class;break;//我的处方
            case "MePreDetailsActivity":cla=MePreDetailsActivity.class;break;//处方信息
            case "RadicPerActivity":cla=RadicPerActivity.class;break;//个人中药
            case "RadicPerChineseActivity":cla=RadicPerChineseActivity.class;break;//机构中药
            case "RadicIllActivity":cla=RadicIllActivity.class;break;


            // 添加原生页面activity
            case "MDocPlatformNoticeActivity":cla=MDocPlatformNoticeActivity.class;break;//消息通知
            case "MDocSearchPickActivity":cla=MDocSearchPickActivity.class;break;//搜索
            case "MDocSearchActivity":cla=MDocSearchActivity.class;break;//搜索



            //mvideo
            case "MDocConsultVideoPagerActivity":cla=MDocConsultVideoPagerActivity.class;break;//视频问诊病人
            case "MDocVideoConsultDetailsActivity":cla=MDocVideoConsultDetailsActivity.class;break;//视频问诊 - 问题列表
            case "RTCActivity":cla=RTCActivity.class;break;


            // The class is chosen at runtime: on a device reporting SDK_INT 23 the first
            // assignment is overwritten and MVideo5Activity is returned, while on SDK_INT 19 the
            // check fails and MVideoActivity is kept.
            case "MVideoActivity":
                cla=MVideoActivity.class;
                // API 21 and above use the newer video screen
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    cla=MVideo5Activity.class;
                }
                break;//视频
            case "MainApplication":cla=MainApplication.class;break;
            default: break;
        }
        // Only non-empty names with no matching case reach this log; for "Foo" it records the name
        // with a not-found note and the method returns null, so callers must check for null before
        // launching.
        if(cla==null){LogUtil.log("跳转activity:"+widgetName,"没有找到.....");}
        return cla;
    }

    @Override
    public void onNetworkChanged(int networkStatue) {
        // Forwards the raw status code, together with a fixed false flag, to ActivityNavigator
        // using the appContext held by the base class; the code is neither filtered nor mapped
        // here.
        ActivityNavigator.open(appContext,networkStatue,false);
    }

    @Override
    public void onPushReceived(int pushType, String msg) {
        // Hands the push type and message straight to the EventReporter singleton without checking
        // or transforming either value.
        EventReporter.getInstance().report(pushType,msg);
    }

    @Override
    public void clearCache() {
        // Initializes the push SDK with the application context; clearSession reaches this same
        // call, so both hooks run this one initialization.
        PushManager.getInstance().initialize(getApplicationContext());
    }

    @Override
    public void clearSession() {
        // Logs first and then delegates to clearCache, so clearing the session runs the same push
        // initialization as clearing the cache.
        LogUtil.log("初始化个推");
        clearCache();
    }

    @Override
    public String getChannel() {
        // The channel value is the push client id that PushManager looks up for this context, not
        // a value read from settings.
        return PushManager.getInstance().getClientid(this);
    }
}
