/*
 * Shows a video's illustrated text as page images in a pinch-zoom view, with share, collect, and
 * play actions. initView finds the views and creates the three reusable request objects, and
 * initData depends on them, so initView has to run first. initData reads the videoId extra and
 * asks for the detail through AppApi. On success the returned VideoBean is stored in mVideoBean,
 * and initVideoBean sets the collect icon and loads the current page when permission is 1. The
 * collect button sends either the add or the delete request, depending on mVideoBean.isCollect.
 * The page button switches pageIndex between 1 and 2 and reloads the image built by initDataPath.
 */
package com.valnobex.Activiy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valnobex.Base.NBaseActivity;
import com.valnobex.Bean.CollectList;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Bean.VideoDetail;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.L;
import com.valnobex.Util.MyUtils;
import com.valnobex.View.PinchImageView;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.api.AppApi;
import com.valnobex.replace.bean.Response;
import com.valnobex.replace.requst.AddCollectRequst;
import com.valnobex.replace.requst.DeleteCollectRequst;
import com.valnobex.replace.requst.VideoDetailRequst;
import com.valnobex.replace.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频图文呈现详情界面
 */

public class ViedeoTextDetailActivity extends NBaseActivity implements View.OnClickListener{

    private ProgressBar progressBar;
    private ImageView ivBack,ivShare,ivColelct;
    private PinchImageView picImg;
    private TextView tvToVideo,tvChangeData;

    /**
     * Stays 0 when the intent has no videoId extra; getVideoData, addCollectVideo and
     * deleteCollectVideo all do nothing unless it is above 0.
     */
    private int videoId;
    /**
     * Null until the detail request succeeds; share, collect, page and play actions all check it
     * before use.
     */
    private VideoBean mVideoBean;
    /**
     * The page toggle only ever moves this between 1 and 2, and it goes straight into the image
     * file name.
     */
    private int pageIndex = 1;
    private VideoDetailRequst detailRequst;
    private AddCollectRequst addRequst;
    private DeleteCollectRequst deleteRequst;


    @Override
    public int getLayoutId() {
        return R.layout.activity_videotextdetail;
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivColelct.setOnClickListener(this);
        tvToVideo.setOnClickListener(this);
        tvChangeData.setOnClickListener(this);
        // The spinner is shown only while showImg waits for a page image.
        progressBar.setVisibility(View.GONE);
        String videoStr = getIntent().getStringExtra("videoId");
        if(!TextUtils.isEmpty(videoStr))
            videoId = Integer.parseInt(videoStr);
        getVideoData();
        // Shows the placeholder until a page bitmap arrives in showImg.
        picImg.setImageResource(R.drawable.default_image);
    }

    @Override
    public void initView() {
        ivBack = (ImageView)findViewById(R.id.iv_back_textdetailAty);
        ivShare = (ImageView)findViewById(R.id.iv_share_textdetailAty);
        ivColelct = (ImageView)findViewById(R.id.iv_collect_textdetailAty);
        picImg = (PinchImageView)findViewById(R.id.pinch_textdetailAty);
        tvToVideo = (TextView)findViewById(R.id.tv_toVideo_textdetailAty);
        tvChangeData = (TextView)findViewById(R.id.tv_changeData_textdetailAty);
        progressBar = (ProgressBar)findViewById(R.id.progress_dialog_textdetailAty);
        detailRequst = new VideoDetailRequst();
        addRequst = new AddCollectRequst();
        deleteRequst = new DeleteCollectRequst();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_textdetailAty:
                finish();
                break;
            case R.id.iv_share_textdetailAty:
                // Sharing needs a login because the share link embeds UserManage.userId.
                if(!UserManage.getIsLogIn()){
                    Toast.makeText(this,"请登录！",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(mVideoBean != null){
                    // For example, with userId "u1" and videoId 12 this gives VIDEO_SHARE +
                    // "?userId=u1&videoId=12"; it uses the id from the intent, not the one in
                    // mVideoBean.
                    String url = MyConstances.VIDEO_SHARE + "?userId=" + UserManage.userId + "&videoId=" + videoId;
                    String title = mVideoBean.title;
                    String imgSrc = mVideoBean.imgSrc;
                    MyUtils.showShare(url,this,title,imgSrc,1);
                }
                break;
            case R.id.iv_collect_textdetailAty:
                if(mVideoBean == null)
                    break;
                // isCollect == 1 means the video is already collected, so a tap removes it; any
                // other value adds it.
                if(mVideoBean.isCollect == 1)
                    deleteCollectVideo();
                else
                    addCollectVideo();
                break;
            case R.id.tv_toVideo_textdetailAty:
                if(!UserManage.getIsLogIn()){
                    Toast.makeText(this,"您还没有登陆，请登录！",Toast.LENGTH_SHORT).show();
                    return;
                }
                toVideoPlay();
                break;
            case R.id.tv_changeData_textdetailAty:
                // Flips between two pages: from page 1 it goes to 2 and the label becomes the
                // previous-page text; from page 2 it goes back to 1 with the next-page label.
                if(pageIndex == 1){
                    pageIndex += 1;
                    tvChangeData.setText("上一页");
                }else{
                    pageIndex -= 1;
                    tvChangeData.setText("下一页");
                }
                // The new page is loaded only if mVideoBean has been loaded with permission 1;
                // otherwise the placeholder stays.
                showImg();
                break;
        }
    }

    /**
     * Sends one detail request for videoId with the current user id. The result is handled only
     * when the code is 200 and both the payload and its VideoBean are non-null.
     */
    private void getVideoData(){
        if(videoId > 0){
            String userId = UserManage.userId;
            detailRequst.setParamsData(userId,videoId);
            L.i("ViedeoTextDetailActivity-->视频详情发出请求！！");
            AppApi.getInstance(this).getData(new AppApi.CallBack<VideoDetail>() {
                @Override
                public void success(Response<VideoDetail> response) {
                    if(response != null){
                        StringBuilder show = new StringBuilder();
                        // Any non-200 code shows the server's message as a toast, and mVideoBean
                        // is left unchanged.
                        if(response.code != 200){
                            show.append(response.message);
                            Toast.makeText(ViedeoTextDetailActivity.this,""+response.message,Toast.LENGTH_SHORT).show();
                        }else{
                            // The payload of a successful response is carried in the date field.
                            VideoDetail videoDetail = response.date;
                            if(videoDetail != null){
                                mVideoBean = videoDetail.getVideoBean();
                                if(mVideoBean != null){
                                    initVideoBean();
                                }
                            }
                        }
                    }
                }

                @Override
                public void error(Response<VideoDetail> response) {

                }
            },detailRequst);
        }
    }

    /**
     * Brings the views in line with a freshly loaded bean: the collect icon follows isCollect, and
     * the first page loads only when permission is 1.
     */
    private void initVideoBean(){
        if(mVideoBean != null){
            int isCollect = mVideoBean.isCollect;
            if(isCollect == 1){
                ivColelct.setImageResource(R.drawable.me_mycollect_icon);
            }else{
                ivColelct.setImageResource(R.drawable.text_collect);
            }

            if(mVideoBean.permission == 1){
                showImg();
            }else {
                // Without permission no page image is requested, so the placeholder stays.
                Toast.makeText(this,"没有权限，无法观看！",Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * Requires a login and a positive videoId. On any non-null response it switches the icon to
     * collected and sets isCollect to 1, so the next tap takes the delete path.
     */
    private void addCollectVideo(){
        if(UserManage.getIsLogIn() && videoId > 0){
            String userId = UserManage.userId;
            addRequst.setParams(userId,""+videoId);
            AppApi.getInstance(this).getData(new AppApi.CallBack<VideoDetail>() {
                @Override
                public void success(Response<VideoDetail> response) {
                    if(response != null){
                        // showData toasts the success text only when the code is 200.
                        showData(response, "收藏成功!");
                        ivColelct.setImageResource(R.drawable.me_mycollect_icon);
                        if(mVideoBean != null)
                            mVideoBean.isCollect = 1;
                    }
                }

                @Override
                public void error(Response<VideoDetail> response) {

                }
            }, addRequst);
        }
    }

    /**
     * The delete request takes a list of ids; here it always holds just this one video. A non-null
     * response resets the icon and isCollect to 0.
     */
    private void deleteCollectVideo(){
        if(UserManage.getIsLogIn() && videoId > 0){
            String userId = UserManage.userId;
            List<Integer> list = new ArrayList<>();
            list.add(videoId);
            deleteRequst.setParams(userId,list);
            AppApi.getInstance(this).getData(new AppApi.CallBack<CollectList>() {
                @Override
                public void success(Response<CollectList> response) {
                    if(response != null){
                        showData(response, "删除成功!");
                        ivColelct.setImageResource(R.drawable.text_collect);
                        if(mVideoBean != null)
                            mVideoBean.isCollect = 0;
                    }
                }

                @Override
                public void error(Response<CollectList> response) {

                }
            },deleteRequst);
        }
    }

    /**
     * Builds a message from the response, but only the code-200 branch shows it, as the given
     * success text.
     */
    private void showData(Response response, String s) {
        StringBuilder show = new StringBuilder();
        if(response.code != 200){
            show.append(response.message);
        }else{
            show.append(s);
            Toast.makeText(ViedeoTextDetailActivity.this,show.toString(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the page picked by pageIndex. The placeholder is set first so the previous page is not
     * shown while the next one downloads, and the spinner stays visible until the bitmap arrives.
     */
    private void showImg(){
        picImg.setImageResource(R.drawable.default_image);
        if(mVideoBean != null && mVideoBean.permission == 1){
            progressBar.setVisibility(View.VISIBLE);
            String path = initDataPath(pageIndex);
            VolleyUtil.setImageListener(this, path, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    picImg.setImageBitmap(resource);
                    progressBar.setVisibility(View.GONE);
                    // Registers this activity again as the page button's click handler once a page
                    // has arrived.
                    tvChangeData.setOnClickListener(ViedeoTextDetailActivity.this);
                }
            });
        }
    }

    /**
     * Builds VIDEO_TEXT + catalogId + "/" + videoId + "_" + position + ".jpg". For example,
     * catalogId 3, videoId 12 and position 2 give VIDEO_TEXT + "3/12_2.jpg". It returns null when
     * no bean is loaded.
     */
    private String initDataPath(int position){
        String path = null;
        if(mVideoBean == null){
            return path;
        }else{
            int catalogId = mVideoBean.catalogId;
            // This local takes the bean's own videoId and hides the field read from the intent.
            int videoId = mVideoBean.videoId;
            StringBuilder strPath = new StringBuilder(MyConstances.VIDEO_TEXT);
            strPath.append(catalogId);
            strPath.append("/");
            strPath.append(videoId);
            strPath.append("_");
            strPath.append(position);
            strPath.append(".jpg");
            path = strPath.toString();
            L.i("textImg-->"+path);
        }

        return path;
    }

    /**
     * Opens VideoPlayActivity with the bean's id, media source, title and image, plus the whole
     * bean as an extra; it only shows a toast if the detail has not loaded yet.
     */
    private void toVideoPlay(){
        if(mVideoBean == null){
            Toast.makeText(this,"请退出重试！",Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this,VideoPlayActivity.class);
        int videoId = mVideoBean.videoId;
        String mediaSrc = mVideoBean.mediaSrc;
        String title = mVideoBean.title;
        String imgSrc = mVideoBean.imgSrc;
        intent.putExtra("videoId",videoId);
        intent.putExtra("mediaSrc",mediaSrc);
        intent.putExtra("title",title);
        intent.putExtra("imgSrc",imgSrc);
        intent.putExtra("videoBean",mVideoBean);
        startActivity(intent);
    }
}
