/*
 * Drives a paged video feed in which one shared VideoPlayer, rendering into one shared
 * TextureView, plays only the page that onPageSelected reports. Binding fills each page's cover,
 * like count, comment count and heart icon; the heart comes from an asynchronous isVideoLike
 * query. Tapping the like area queries that state again, then sends a like or unlike request.
 * playVideo moves the TextureView into the selected page, sizes the page from the video's metadata
 * on a background thread, and hands a proxied URL to the player, whose state callbacks toggle the
 * cover and loading views, loop the video and schedule a watch report. mCurrentPosition,
 * mCurrentHolder, loopCount and isPause are shared between these paths and the background threads.
 */
package com.mitario.milevideo.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lmx.library.media.VideoPlayAdapter;
import com.mitario.milevideo.MiLeApplication.MileApplication;
import com.mitario.milevideo.R;
import com.mitario.milevideo.bean.VideoListBean;
import com.mitario.milevideo.util.RegexUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;
import com.mitario.milevideo.view.VideoLoadingProgressbar;
import com.mitario.milevideo.view.VideoPlayer;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class PlayAdapter extends VideoPlayAdapter<PlayAdapter.ViewHolder> {

    private Context context;
    /**
     * Created once in the constructor and moved into whichever page is playing. A view can have
     * only one parent, which is why playVideo detaches it before adding it elsewhere.
     */
    private TextureView textureView;
    private VideoPlayer videoPlayer;
    private List<VideoListBean.DataBean.ListBean> listBeans;
    private VideoListBean videoListBean;
    /**
     * Written on the main thread in onPageSelected and read by the delayed watch-report thread,
     * hence volatile.
     */
    private volatile int mCurrentPosition;
    private OnItemCommentClick onItemCommentClick;
    private OnItemHeartClick onItemHeartClick;
    /**
     * Wraps the selected page's view. Player callbacks, the metadata sizing and startVideo act on
     * this holder, not on the holders that RecyclerView binds.
     */
    private ViewHolder mCurrentHolder;
    private volatile int loopCount = 0;
    private boolean isPause = false;

    public VideoPlayer.State getState() {
        return VideoPlayer.State.PLAYING;
    }

    /**
     * The player and its TextureView are set up here once, so every page shares one player and one
     * rendering surface until release() is called.
     */
    public PlayAdapter(Context context, List<VideoListBean.DataBean.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
        videoPlayer = new VideoPlayer();
        textureView = new TextureView(context);
        videoPlayer.setTextureView(textureView);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_play_video, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final VideoListBean.DataBean.ListBean bean = listBeans.get(position);
        // Starts the asynchronous heart-state query first; its reply arrives after the rest of
        // this bind has finished.
        isLike(holder,bean);
        RequestOptions myOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // A null cover URL loads no cover and clears any earlier one of a recycled holder; the
        // texts, counts and listeners below are bound all the same.
        if(bean.getCoverUrl() == null){
            Glide.with(context).clear(holder.ivCover);
        }else if(bean.getCoverUrl().contains("?")){
            String coverUrlResult = RegexUtil.resultUrl(bean.getCoverUrl());
            Glide.with(context).load(coverUrlResult).apply(myOptions).into(holder.ivCover);
        }else {
            Glide.with(context).load(bean.getCoverUrl()).apply(myOptions).into(holder.ivCover);
        }
        holder.text_nickName.setText("@示例频道");
        holder.text_content.setText("Dibutuhkan juga perusahaan yang menerima penempatan iklan produk.");
        // Counts under 1000 show as they are, e.g. 950. Up to a million they show in thousands
        // with one decimal, e.g. 1500 -> "1.5k". Above that they show in millions, e.g. 2340000 ->
        // "2.3m". The pattern "#.0" always prints one decimal digit, so 2000 shows as "2.0k".
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        if (bean.getZanCount() < 1000) {
            holder.zan_count.setText(String.valueOf(bean.getZanCount()));
        } else if (bean.getZanCount() < 1000000) {
            String result = decimalFormat.format(Double.valueOf(bean.getZanCount()) / 1000);
            holder.zan_count.setText(result + "k");
        } else {
            String result = decimalFormat.format(Double.valueOf(bean.getZanCount()) / 1000000);
            holder.zan_count.setText(result + "m");
        }
        holder.comment_count.setText(String.valueOf(bean.getCommCount()));
        // A like tap asks the server for the current state instead of trusting the shown icon,
        // then toggles it in isToLike.
        holder.lin_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isToLike(holder,bean);
            }
        });
        holder.flVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPause is a single adapter-wide flag for the playing page; playVideo clears it
                // when another page starts.
                if(!isPause){
                    holder.img_pasue.setVisibility(View.VISIBLE);
                    isPause = true;
                    pauseVideo();
                }else {
                    isPause = false;
                    holder.img_pasue.setVisibility(View.GONE);
                    startVideo();
                }

            }
        });
        // A holder bound while the shared player is still preparing hides any pause icon left from
        // its previous use.
        if(videoPlayer.getState() == VideoPlayer.State.PREPAREING){
            holder.img_pasue.setVisibility(View.GONE);
        }

        holder.lin_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the bind-time position. setOnItemCommentClick must be called before any
                // tap, because the callback is invoked without a null check.
                onItemCommentClick.setOnItemCommentClick(position);
            }
        });
    }

    private void isLike(final ViewHolder viewHolder,final VideoListBean.DataBean.ListBean bean){
        // Only the exact replies "false" and "true" change the heart icon. Any other reply, an
        // error, or a holder rebound to another video in the meantime, leaves it untouched. The
        // callback runs on the main thread.
        HttpNetUtil.isVideoLike(bean.getId()).doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("isVideoLike",s);
                    int bound = viewHolder.getBindingAdapterPosition();
                    if (bound == RecyclerView.NO_POSITION || listBeans.get(bound) != bean) {
                        return;
                    }
                    if(s.equals("false")){
                        viewHolder.img_heart.setImageResource(R.mipmap.icon_no_zan);
                    }else if(s.equals("true")){
                        viewHolder.img_heart.setImageResource(R.mipmap.icon_zan);

                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Toggles the like according to the server's current answer. "false" means not yet liked: the
     * count rises by one, the filled heart shows and a like is sent. "true" does the reverse and
     * sends an unlike. Any other reply changes nothing. The local count and icon change before the
     * like or unlike request replies.
     */
    private void isToLike(final ViewHolder viewHolder,final VideoListBean.DataBean.ListBean bean){
        HttpNetUtil.isVideoLike(bean.getId()).doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("isVideoLike",s);
                    Log.d("mCurrentPosition",""+mCurrentPosition);
                    if(s.equals("false")){
                        bean.setZanCount(bean.getZanCount()+1);
                        viewHolder.img_heart.setImageResource(R.mipmap.icon_zan);
                        // Rebinding every item redraws the changed count, and also reruns isLike
                        // for each holder that gets rebound.
                        notifyDataSetChanged();
                        videoLike(bean.getId());
                    }else if(s.equals("true")){
                        bean.setZanCount(bean.getZanCount()-1);
                        viewHolder.img_heart.setImageResource(R.mipmap.icon_no_zan);
                        notifyDataSetChanged();
                        unLike(bean.getId());
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    @Override
    public int getItemCount() {
        return this.listBeans.size();
    }

    /**
     * Called with the newly selected page and its view. The view is wrapped in a fresh ViewHolder,
     * so playback callbacks reach the views of the page that is actually on screen.
     */
    @Override
    public void onPageSelected(int curPos, View view) {
        mCurrentPosition = curPos;
        mCurrentHolder = new ViewHolder(view);
        Log.d("itemposition",""+mCurrentPosition);
        playVideo(curPos);
    }

    private void playVideo(final int position) {
        // Resetting first stops the previous page's video before the listener and data source are
        // replaced.
        videoPlayer.reset();
        isPause = false;
        if (mCurrentHolder.img_pasue.getVisibility() == View.VISIBLE) {
            mCurrentHolder.img_pasue.setVisibility(View.GONE);
        }
        mCurrentHolder.pbLoading.setVisibility(View.VISIBLE);
        // Setting a new listener replaces the previous page's callbacks. This one captures
        // position, which the delayed watch report checks against mCurrentPosition.
        videoPlayer.setOnStateChangeListener(new VideoPlayer.OnStateChangeListener() {

            @Override
            public void onProgressUpdate(float percentage) {

            }

            @Override
            public void onReset() {
                Log.d("positionpos",""+position);
                // loopCount counts completed loops of the current video. Clearing it lets the next
                // video's watch report go out.
                loopCount= 0;
                mCurrentHolder.ivCover.setVisibility(View.VISIBLE);
                mCurrentHolder.pbLoading.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onRenderingStart() {
                mCurrentHolder.ivCover.setVisibility(View.GONE);
                mCurrentHolder.pbLoading.setVisibility(View.INVISIBLE);
                // after 3 seconds, report the watch unless the video has already looped or
                // another page has been selected
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(3000);
                            Log.d("tagtest",""+loopCount);
                            if (loopCount == 0 && mCurrentPosition == position) {
                                // Runs on the background thread; the report's reply is observed on
                                // the main thread.
                                getWatchVideoList(listBeans.get(position).getId());
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();


            }

            @Override
            public void onPause() {
                mCurrentHolder.pbLoading.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStop() {
                mCurrentHolder.ivCover.setVisibility(View.VISIBLE);
                mCurrentHolder.pbLoading.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onComplete() {
                Log.d("completertest", "complete");
                // Each completion restarts playback, so the video loops. A nonzero loopCount
                // suppresses any watch report whose 3-second wait is still running.
                loopCount += 1;
                videoPlayer.start();
            }
        });

        // addView throws IllegalStateException for a view that still has a parent, so the
        // TextureView is removed from the previous page's frame first. If it already sits in this
        // frame, nothing moves.
        if (textureView.getParent() != mCurrentHolder.flVideo) {
            if (textureView.getParent() != null) {
                ((FrameLayout) textureView.getParent()).removeView(textureView);
            }
            mCurrentHolder.flVideo.addView(textureView);
        }

        if (listBeans.get(position).getVideoUrl() == null) {

        } else {
            String result;
            // A URL containing '?' is passed through RegexUtil.resultUrl. The same result feeds
            // both the size probe and the proxy.
            if (listBeans.get(position).getVideoUrl().contains("?")) {
                result = RegexUtil.resultUrl(listBeans.get(position).getVideoUrl());
                Log.d("urltest",result);
            } else {
                result = listBeans.get(position).getVideoUrl();
                Log.d("urltest",result);
            }
            // Sizing runs on its own thread, so preparing the player does not wait for the
            // metadata read.
            getVideoWidthAndHeightAndVideoTimes(result);
            // The player reads the URL returned by the application's proxy, while the size probe
            // reads the network URL directly.
            String proxyUrl = MileApplication.getProxy(context).getProxyUrl(result);
            videoPlayer.setDataSource(proxyUrl);
            // prepare follows setDataSource. Rendering start, completion and the other states then
            // arrive through the listener set above.
            videoPlayer.prepare();
        }

    }

    /**
     * Public variant keyed by video id. It sets the heart on mCurrentHolder, the selected page,
     * rather than on a bound holder. As in the private isLike, only "false" and "true" change the
     * icon.
     */
    public void isLike(int id, final int position) {
        HttpNetUtil.isVideoLike(id).doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("isVideoLike",s);
                    if(s.equals("false")){
                        mCurrentHolder.img_heart.setImageResource(R.mipmap.icon_no_zan);
                    }else if(s.equals("true")){
                        mCurrentHolder.img_heart.setImageResource(R.mipmap.icon_zan);
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }


    /**
     * Sends the watch report for one video id. The reply is parsed only to read its code; a
     * non-JSON reply or a missing code is printed and otherwise ignored.
     */
    private void getWatchVideoList(long id) {
        HttpNetUtil.getWatchVideoList(id).doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("getwatchList", s);
                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.getInt("code") == 0) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, e -> {
                    e.printStackTrace();
                });

    }

    /**
     * Frees the shared player that the constructor created once for all pages.
     */
    public void release() {
        videoPlayer.release();
    }

    public void pauseVideo(){
        if(videoPlayer != null){
            videoPlayer.pause();
        }
    }

    /**
     * Resumes the shared player, and hides the selected page's pause icon once the player reports
     * PLAYING.
     */
    public void startVideo(){
        if(videoPlayer != null){
            videoPlayer.start();
        }
        if(videoPlayer.getState() == VideoPlayer.State.PLAYING){
            mCurrentHolder.img_pasue.setVisibility(View.GONE);
        }
    }

    /**
     * Non-static inner class. Besides RecyclerView's own creation in onCreateViewHolder,
     * onPageSelected also wraps a page view in one. Each construction looks the views up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout flVideo;
        private ImageView ivCover;
        private VideoLoadingProgressbar pbLoading;
        private LinearLayout lin_zan, lin_message;
        private TextView text_nickName, text_content, zan_count, comment_count;
        private ImageView img_heart, img_message,img_pasue;

        ViewHolder(View view) {
            super(view);
            flVideo = (FrameLayout) view.findViewById(R.id.flVideo);
            ivCover = (ImageView) view.findViewById(R.id.ivCover);
            pbLoading = (VideoLoadingProgressbar) view.findViewById(R.id.pbLoading);
            lin_zan = (LinearLayout) view.findViewById(R.id.lin_zan);
            lin_message = (LinearLayout) view.findViewById(R.id.lin_shouye_mess);
            text_nickName = (TextView) view.findViewById(R.id.tvNickname);
            text_content = view.findViewById(R.id.tvContent);
            zan_count = view.findViewById(R.id.zan_count);
            comment_count = view.findViewById(R.id.comment_count);
            img_pasue = view.findViewById(R.id.img_pause);
            img_heart = (ImageView) view.findViewById(R.id.img_heart);
        }
    }

    /**
     * setDataSource and the metadata reads run in the background; a source that can't be read
     * takes the portrait size.
     * Heights divide by 9 in integers first: a 1080-pixel-wide screen gives 120*16 = 1920 for
     * portrait and 120*6 = 720 for landscape.
     */
    private void getVideoWidthAndHeightAndVideoTimes(final String url) {
        // The retriever is created on the calling thread but used and released on the worker.
        // Every path out of run, including the rethrown Error, releases it.
        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        new Thread() {
            public void run() {
                float time = 0;
                float width = 0;
                float height = 0;
                try {
                    mediaMetadataRetriever.setDataSource(url,new HashMap<String, String>());
                    // extractMetadata can return null, and Float.parseFloat(null) throws
                    // NullPointerException. That lands in the Exception branch and its portrait
                    // fallback.
                    time = Float.parseFloat(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    width = Float.parseFloat(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    height = Float.parseFloat(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } catch (Exception e) {
                    Log.i("mediainfo","视频的宽：  "+ 0.0F);
                    Log.i("mediainfo","视频的高：  "+ 0.0F);
                    Log.i("mediainfo","视频的长度：  "+ 0.0F);
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    mCurrentHolder.flVideo.getLayoutParams().height = (displayMetrics.widthPixels/9)*16;
                    mCurrentHolder.ivCover.getLayoutParams().height = (displayMetrics.widthPixels/9)*16;
                    release(mediaMetadataRetriever);
                    return;
                } catch (Error e) {
                    Log.i("mediainfo","视频的宽：  "+ width);
                    Log.i("mediainfo","视频的高：  "+ height);
                    Log.i("mediainfo","视频的长度：  "+ time);
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    if (width > height) {
                        mCurrentHolder.flVideo.getLayoutParams().height = (displayMetrics.widthPixels/9)*6;
                        mCurrentHolder.ivCover.getLayoutParams().height = (displayMetrics.widthPixels/9)*6;
                    } else {
                        mCurrentHolder.flVideo.getLayoutParams().height = (displayMetrics.widthPixels/9)*16;
                        mCurrentHolder.ivCover.getLayoutParams().height = (displayMetrics.widthPixels/9)*16;
                    }
                    release(mediaMetadataRetriever);
                    throw e;
                }
                Log.i("mediainfo","视频的宽：  "+ width );
                Log.i("mediainfo", "视频的高：  "+ height);
                Log.i("mediainfo", "视频的长度：  "+ time);
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                // Only a strictly wider video counts as landscape. A square video, e.g. 720x720,
                // takes the portrait height.
                if (width > height) {
                    //横屏视频
                    mCurrentHolder.flVideo.getLayoutParams().height = (displayMetrics.widthPixels/9)*6;
                    mCurrentHolder.ivCover.getLayoutParams().height = (displayMetrics.widthPixels/9)*6;
                    release(mediaMetadataRetriever);
                } else {
                    //竖屏视频
                    mCurrentHolder.flVideo.getLayoutParams().height = (displayMetrics.widthPixels/9)*16;
                    mCurrentHolder.ivCover.getLayoutParams().height = (displayMetrics.widthPixels/9)*16;
                    release(mediaMetadataRetriever);
                }
            }
        }.start();

    }

    // release() declares IOException on newer SDKs
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    public void setOnItemCommentClick(OnItemCommentClick onItemCommentClick) {
        this.onItemCommentClick = onItemCommentClick;
    }

    public void setOnItemHeartClick(OnItemHeartClick onItemHeartClick) {
        this.onItemHeartClick = onItemHeartClick;
    }

    public interface OnItemCommentClick {
        void setOnItemCommentClick(int position);
    }

    public interface OnItemHeartClick {
        void setOnItemHeartClick(int position);
    }

    /**
     * Sends the JSON body {"videoId": id}. A reply with code 0 triggers a full rebind, which
     * reruns isLike for each holder that gets rebound.
     */
    private void videoLike(long id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videoId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtil.videoLike(jsonObject).doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("videoLikeTest", s);
                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.getInt("code") == 0) {
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Passes the id directly instead of a JSON body. A reply with code 0 likewise rebinds all
     * items.
     */
    private void unLike(long id){
        HttpNetUtil.videoUnLike(id).doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("videoUnLikeTest", s);
                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.getInt("code") == 0) {
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }
}
