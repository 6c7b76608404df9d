/*
 * Shows the doctor's photo album as a grid of rows of four and lets the user select and delete
 * photos. Photos load page by page from PhotosManager. Once the first page has loaded, datas
 * starts with one placeholder entry marked isAdd, so every real photo sits one index later.
 * Network replies come back through onBack(int, ...), and uploads, deletions and description edits
 * from other screens arrive as PhotosData events on the main thread. After each change the whole
 * list is regrouped with onData and given to the adapter, and setPhotoManage moves the bar button
 * to its next state.
 */
package dranodor.ui.activity.photos;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.list.library.listener.LoadMoreListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.ArrayList;
import java.util.List;

import modulebase.utils.other.ActivityJumper;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.net.manager.MBaseManager;

import dranodor.R;
import dranodor.net.manager.photos.PhotosManager;
import dranodor.net.manager.photos.PhotosUpdateManager;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.adapter.photos.PhotoGridAdapter;
import dranodor.ui.bean.PhotoEditBean;
import dranodor.ui.event.PhotosData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 相册
 */
public class MDocPhotosActivity extends MBaseNormalBar {

    /**
     * Pages through the album; isFirstPage and hasNextPage decide whether a reply replaces datas
     * or extends it.
     */
    private PhotosManager manager;
    /**
     * Sends the delete request for the selected ids; the delete reply is handled as what 2 in
     * onBack.
     */
    private PhotosUpdateManager photosUpdateManager;
    /**
     * Created on the first confirmed-delete attempt with a selection, then reused.
     */
    private HintDialog dialogHint;
    private RefreshList lv;
    private PhotoGridAdapter adapter;
    /**
     * Flat list behind the grid, with the add placeholder at index 0 once the first page has
     * loaded.
     */
    private List<MDocPhotosRes> datas = new ArrayList<>();
    /**
     * Assigned only inside setPhotoManage.
     */
    private int photoType;//相册管理状态 0默认 1管理 2完成
    /**
     * Visible only while the manager reports another page.
     */
    private TextView photoMoreTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe,true);
        setBarColor();
        setBarBack();
        setBarTvText(1,application.getUserDoc().getIsDocNusText()+"相册");

        photoMoreTv = (TextView) findViewById(R.id.photo_more_tv);
        lv= (RefreshList) findViewById(R.id.lv);
        lv.setBackgroundColor(Color.WHITE);
        lv.setOpenRefresh();
        lv.setOnLoadingListener(new PhotosLoadListener());//加载监听
        lv.setRefresh(false);
        setLayoutRefresh(lv.getSwipeLayout());

        adapter=new PhotoGridAdapter(this);
        lv.setAdapter(adapter);
        manager = new PhotosManager(this);
        photosUpdateManager = new PhotosUpdateManager(this);
        // The first request goes out before the EventBus registration, so events posted before
        // that point are not received here.
        doRequest();
        EventBus.getDefault().register(this);
    }


    @Override
    protected void doRequest() {
        manager.request();//获取全部相册
    }


    @Override
    protected void option() {
        // State 1 turns editing on and advances to 2. State 2 leaves editing when nothing is
        // selected, or else asks to confirm the delete. State 0, which setPhotoManage sets when
        // there are no real photos, does nothing.
        switch (photoType){ //相册管理状态 0默认 1管理 2完成
            case 1:
                adapter.setEditMode(true);
                setPhotoManage();
                break;
            case 2://删除
                if (adapter.getSelectedIds().size()==0){
                    setPhotoManage();
                    adapter.setEditMode(false);
                    return;
                }
                if (dialogHint==null) {
                    dialogHint = new HintDialog(this);
                    dialogHint.setGravity(Gravity.CENTER);
                    dialogHint.setTxt("提示", "确定删除所选择的图片？", "取消", "确定");
                    dialogHint.setOnDialogBackListener(this);
                }
                dialogHint.show();
                break;
            default:break;
        }
    }


    //提示框的 回调
    @Override
    public void onDialogBack(int type, int which, String... content) {
        // A which of 2 is treated as confirmation; any other value leaves the selection untouched.
        // The progress dialog shown here is closed in onBack.
        if (which==2){
            List<String> urls = adapter.getSelectedIds();
            photosUpdateManager.setPhotoIds(urls);
            dialogShow();
            photosUpdateManager.request();
        }
    }

    //设置相册状态管理 0默认 1管理 2完成
    private void setPhotoManage(){
        // The count includes the add placeholder, so at most one entry means no real photos: the
        // state resets to 0 and the text turns grey. Otherwise 0 or 2 becomes 1 (管理) and 1 becomes
        // 2 (完成). For example, with 5 entries state 0 becomes 1, and a second call makes it 2.
        int photos = datas.size();
        if (photos<=1){
            photoType=0;
            setBarTvText(2,0xff999999,"管理");
            return;
        }
        if (photos>1&&(photoType==0||photoType==2)){
            photoType=1;
            setBarTvText(2, 0xff0893ff,"管理");
            return;
        }
        if (photoType==1){
            photoType=2;
            setBarTvText(2, 0xff0893ff,"完成");
        }
    }


    @Override
    public void onBack(int what, Object data, String des, String code) {
        switch (what) {
            case MBaseManager.WHAT_DEAL_SUCCEED://获取相册
                // A null result is replaced by an empty list, so the first page still gets its
                // placeholder.
                List<MDocPhotosRes> photos = (List<MDocPhotosRes>) data;
                if (photos==null){
                    photos=new ArrayList<>();
                }
                // Only the first page gets the placeholder, inserted at index 0 ahead of the real
                // photos.
                if (manager.isFirstPage()){
                    MDocPhotosRes photo=new MDocPhotosRes();
                    photo.isAdd=true;
                    photos.add(0, photo);//添加一个item
                    setPhotoManage();//设置相册状态
                }
                List<ArrayList<MDocPhotosRes>> groups=onData(photos);
                // The first page replaces datas; later pages are appended and the whole list is
                // regrouped, so rows stay full across page boundaries. For example, 7 entries plus
                // 3 more give rows of 4, 4 and 2, not 4, 3 and 3.
                if (manager.isFirstPage()){
                    adapter.setData(groups);
                    datas=photos;
                    setPhotoManage();//设置相册状态
                }else{
                    datas.addAll(photos);
                    adapter.setData(onData(datas));
                }
                boolean hasNext = manager.hasNextPage();
                photoMoreTv.setVisibility(hasNext?View.VISIBLE:View.GONE);
                lv.setLoadMore(hasNext);
                loadingSucceed();
                break;
            case 2://删除图片
                // Runs while the state is still 2, so the bar returns to 1 ("管理"). The count used
                // is the size after removal.
                onPhotoDelete(adapter.getSelectedIds());
                adapter.setEditMode(false);
                setPhotoManage();//设置相册状态
                groups=onData(datas);
                adapter.setData(groups);
                des="删除成功";
                break;
            // Any other what is treated as a failed load.
            default:
                loadingFailed();
                break;
        }
        // Runs for every reply: closes the delete progress dialog and stops the refresh indicator.
        dialogDismiss();
        lv.onRenovationComplete();
        super.onBack(what, data, des, code);
    }

    /**
     * Splits the list in order into rows of up to four. For example, 10 entries give rows of 4, 4
     * and 2, and an empty list gives no rows.
     */
    private List<ArrayList<MDocPhotosRes>> onData(List<MDocPhotosRes> photos){
        List<ArrayList<MDocPhotosRes>> groups =new ArrayList<>();//分组信息
        ArrayList<MDocPhotosRes> group=new ArrayList<>();
        int s;
        for (s=0;s<photos.size();s++){
            group.add(photos.get(s));
            if ((s+1)%4==0){
                groups.add(group);
                group=new ArrayList<>();
            }
        }
        if (group.size()>0){
            groups.add(group);
        }
        return groups;
    }

    //管理状态点击，开启相册预览
    public void onOptionPreview(int position) {
        // Skips the placeholder at index 0 and subtracts one from position, so position 1 opens
        // the first real photo.
        List<MDocPhotosRes> photos = new ArrayList<>();//获取所有相册 要从1索引开始
        int photosLen = datas.size();
        for (int s = 1; s < photosLen; s++) {
            photos.add(datas.get(s));
        }
        PhotoEditBean data =new PhotoEditBean();
        data.position = position-1;
        data.photos = photos;
        ActivityJumper.startActivity(MDocPhotoUpdateActivity.class, data, "2");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PhotosData data) {
        // Events not aimed at this screen are ignored.
        if (!data.isFor(this)){//判断是否是该模块发出的回调响应
            return;
        }
        switch (data.type){
            case 1://上传的数据回调
                // Uploaded photos go in at index 1, right after the placeholder and ahead of the
                // existing photos.
                datas.addAll(1, data.photos);
                List<ArrayList<MDocPhotosRes>> groups=onData(datas);
                adapter.setData(groups);
                setPhotoManage();//设置相册状态
                break;
            case 2://删除数据回调
                onPhotoDelete(data.urls);
                groups=onData(datas);
                adapter.setData(groups);
                setPhotoManage();//设置相册状态
                break;
            case 3:
                // A description change only updates the adapter; datas and the row grouping stay
                // as they are.
                adapter.updateDescription(data.photo);
                break;
            default:break;
        }
    }

    /**
     * Walks datas from the end, so removing index i does not shift entries still to be checked.
     * Each matched id is also removed from the given list, and the loop stops once that list is
     * empty. If an id appears twice in datas, only the copy found first from the end is removed.
     */
    private void onPhotoDelete(List<String> urls){
        String url;
        for (int i=datas.size()-1;i>=0;i--){
            url=datas.get(i).id;
            if (urls.contains(url)){
                urls.remove(url);
                datas.remove(i);
            }
            if (urls.size()==0){
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the destroyed activity stops receiving PhotosData events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    class PhotosLoadListener implements LoadMoreListener {

        @Override
        public void onLoading(boolean isRefresh) {
            // A refresh starts again from the first page; load-more continues from the last one.
            if (isRefresh){
                manager.resetPage();
            }
            doRequest();
        }
    }

}
