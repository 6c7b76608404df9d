/*
 * Loads pages of team-video consultation orders for either the patient side or the doctor side.
 * One of the three load methods fills the shared request's status list, type list and service
 * name. sendRequest then posts it through listOrders. The callback records the page info on the
 * task and returns the rows. Success and failure map to fixed codes 500 and 501.
 */
package brirolin.net.mdt.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brirolin.net.req.mdt.MdtOrdersReq;
import brirolin.net.res.mdt.MdtConRes;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

import com.retrofits.net.listener.ResultCallback;

/**
 * description:订单列表(病人端 smarthos.consult.my.list.page,
 * 医生端 smarthos.consult.team.video.doc.list.page)
 */

public class OrderListTask extends MBasePageManager {

    private MdtOrdersReq request;

    public OrderListTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        //创建多学科请求
        request = new MdtOrdersReq();
        setBaseReq(request);
    }

    /*
    *查询患者多学科咨询列表
     */
    public void loadMyList(){
        // The patient view asks for six statuses at once, including "-1". The doctor views below
        // each ask for a narrower set.
        String[] statusList = {"-1","1","2","3","4","6"};
        // Arrays.asList gives a fixed-size list backed by the array, so calling add on
        // request.statusList later throws UnsupportedOperationException.
        request.statusList= Arrays.asList(statusList);
        List<String> list=new ArrayList<>();
        list.add("TEAM_VIDEO");
        request.consultTypeList=list;
        // The patient list uses its own service name. Each load method overwrites all three
        // fields, so the last one called before sending decides what is fetched.
        request.service="smarthos.consult.my.list.page";
    }


    /*
   *订单列表(医生端--待响应)     查询多学科团队视频、会诊 接单
    */
    public void loadDocPendingList(){
        String[] statusList = {"3"};
        request.statusList= Arrays.asList(statusList);
        List<String> list=new ArrayList<>();
        list.add("TEAM_VIDEO");
        request.consultTypeList=list;
        request.service="smarthos.consult.team.video.doc.list.page";
    }

    /*
    *订单列表(医生端--进行中)
     */
    public void loadDocActiveList(){
        String[] statusList = {"4","6"};
        request.statusList= Arrays.asList(statusList);
        List<String> list=new ArrayList<>();
        list.add("TEAM_VIDEO");
        request.consultTypeList=list;
        request.service="smarthos.consult.team.video.doc.list.page";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        MdtConsultApi service = retrofit.create(MdtConsultApi.class);
        service.listOrders(getHeaders(), request).enqueue(new MBaseCallback<MBaseResultObject<MdtConRes>>(this, request) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<MdtConRes>> response) {
                MBaseResultObject baseResult = response.body();
                // The page info is stored on the task before the list is returned, so the paging
                // state is set from this response before its rows are handed back.
                OrderListTask.this.setPage(baseResult.page);
                return baseResult.list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return super.onFailedCode(501,resultMsg);
            }

            @Override
            public int onSucceedCode(int code) {
                return 500;
            }
        });
    }
}
