/*
 * Shows the home feed: a paged list of videos played by PlayAdapter, a bottom comment dialog for
 * each video, and a circular countdown that marks a watch task as done. onCreateView wires
 * everything up and starts the first video page and the task query. Each network helper subscribes
 * to an HttpNetUtil observable and handles the JSON on the main thread. It updates the shared
 * lists list or list_comment and then notifies their adapters. The animator field drives the
 * countdown through simulateProgress, and the bar's formatter calls finishTask when the circle
 * fills, while the lifecycle callbacks and onHiddenChanged pause or resume playback and the
 * animator together.
 */
package com.mitario.milevideo.ui.fragment;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lmx.library.media.VideoPlayRecyclerView;
import com.mitario.milevideo.R;
import com.mitario.milevideo.adapter.CommentListAdapter;
import com.mitario.milevideo.adapter.PlayAdapter;
import com.mitario.milevideo.bean.CommentListBean;
import com.mitario.milevideo.bean.TaskListBean;
import com.mitario.milevideo.bean.VideoListBean;
import com.mitario.milevideo.ui.LoginActivity;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.RecyclerViewSpacesItemDecoration;
import com.mitario.milevideo.util.net.HttpNetUtil;
import com.mitario.milevideo.view.ActivityCollector;
import com.mitario.milevideo.view.CircleProgressBar;
import com.mitario.milevideo.view.OnRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * ClassName:ShouyeFragment
 * Description:  首页
 */
public class ShouyeFragment extends Fragment {

    private VideoPlayRecyclerView videoPlayRecyclerView;
    private View view_tab;
    /**
     * Videos of every loaded page, in load order; this list is handed to PlayAdapter and only
     * grows by appends, each followed by notifyDataSetChanged.
     */
    private List<VideoListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Comments of the video whose dialog is open: cleared when a dialog opens, filled page by
     * page, with the user's newly posted comments inserted at the front.
     */
    private List<CommentListBean.DataBean.ListBean> list_comment = new ArrayList<>();
    private PlayAdapter playAdapter;
    private CommentListAdapter commentListAdapter;
    private Dialog dialog_comment,dialog_delete_comment;
    /**
     * Holds the last onHiddenChanged value so that onStart and onResume do not restart playback or
     * the countdown while the fragment is hidden.
     */
    private boolean isPlayHidden = false;
    private RecyclerView recy_comment_list;
    /**
     * Videos requested per page; each onBottom asks for one more page of this size.
     */
    private int limit = 2;
    /**
     * Comments requested per page in the comment dialog.
     */
    private int limitComm = 10;
    /**
     * 1-based video page: the first request uses 1, and onBottom increments it before requesting.
     */
    private int page = 1;
    /**
     * 1-based comment page, set back to 1 whenever a comment dialog opens.
     */
    private int pageC = 1;
    private TextView text_empty;
    private Button bt_submit_comments;
    private EditText ed_comments_contents;
    /**
     * Holds only the most recently parsed video page; every response replaces it.
     */
    private VideoListBean videoListBean;
    /**
     * Latest comment page response; its total is also the counter that addComments raises by one.
     */
    private CommentListBean commentListBean;
    private TextView text_comments;
    private TaskListBean taskListBean;
    private CircleProgressBar circleProgressBar; //时间进度条
    /**
     * Last countdown number produced by the progress formatter, from 5 down to 1.
     */
    private int current;
    /**
     * Number of tasks whose state is 0; getMyTask rebuilds it from zero.
     */
    private  int unFinishTask = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shouye, null);
        circleProgressBar = view.findViewById(R.id.main_video_time);
        // The animator already exists here because it is a field initializer, so the countdown can
        // start before the formatter is installed.
        simulateProgress();
        videoPlayRecyclerView = (VideoPlayRecyclerView) view.findViewById(R.id.recyc_video);
        view_tab = view.findViewById(R.id.view_tab);
        playAdapter = new PlayAdapter(getActivity(), list);
        // Stable ids must be requested before the adapter has observers, so this call comes before
        // setAdapter below.
        playAdapter.setHasStableIds(true);
        // The spacer view is set to the status bar height so the content under it starts below the
        // bar; the cast requires its parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_tab.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        view_tab.setLayoutParams(layoutParams);
        // Infinite scroll: reaching the bottom moves to the next page and appends it to list.
        videoPlayRecyclerView.getRecyclerView().addOnScrollListener(new OnRecyclerViewScrollListener() {
            @Override
            public void onBottom() {
                page++;
                Log.d("pagevideo", page + "");
                getVideoList(limit, page, "", "");
            }
        });
        // Turns progress 0..100 into a minute countdown. The animator covers 0 to 100 in 300000
        // ms, so one unit is 3 s and each 20-unit band is 60 s. Progress 0..19 shows 5, 20..39
        // shows 4, and so on down to 80..98, which shows 1: the whole minutes left, rounded up.
        circleProgressBar.setProgressFormatter(new CircleProgressBar.ProgressFormatter() {
            @Override
            public CharSequence format(int progress, int max) {
                if (progress >= 0 && progress < 20) {
                    current = 5;
                    Log.d("current","55555555555");
                    return current + "";
                } else if (progress >= 20 && progress < 40) {
                    current = 4;
                    Log.d("current","200000000000");
                    return current + "";
                } else if (progress >= 40 && progress < 60) {
                    current = 3;
                    Log.d("current","40000000000");
                    return current + "";
                } else if (progress >= 60 && progress < 80) {
                    current = 2;
                    Log.d("current","60000000000");
                    return current + "";
                } else if (progress >= 80 && progress <99) {
                    current = 1;
                    Log.d("current","80000000");
                    return current + "";
                } else {
                    circleProgressBar.setVisibility(View.GONE);
                    finishTask();
                    Toast.makeText(getActivity(),"Tugas selesai",Toast.LENGTH_SHORT).show();
                    circleProgressBar.setProgress(0);
                    current = 5;
                    Log.d("current","100000");
                    return current + "";
                }
            }
        });
        // First page load and task query; both answer asynchronously and update the views when
        // they return.
        getVideoList(limit, page, "", "");
        getMyTask();
        videoPlayRecyclerView.setAdapter(playAdapter);
        // Each tap on a video's comment button builds a new comment dialog for the video at that
        // position in list.
        playAdapter.setOnItemCommentClick(new PlayAdapter.OnItemCommentClick() {
            @Override
            public void setOnItemCommentClick(int position) {
               // Resetting the page, the dialog reference and the shared comment list makes the
               // new dialog start from page 1, with none of the previous video's comments.
               pageC = 1;
               dialog_comment = null;
               list_comment.clear();
                if (dialog_comment == null) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_video_comment, null);
                   // The request starts before the dialog views are looked up. Its result is
                   // delivered through the main-thread scheduler after this handler returns, and
                   // by then text_comments and commentListAdapter are assigned.
                   getComentList(limitComm, pageC, position);
                   Log.d("pagepage", pageC + "");
                    recy_comment_list = (RecyclerView) view.findViewById(R.id.recyc_comment_list);
                    text_empty = (TextView) view.findViewById(R.id.recyc_empty);
                    bt_submit_comments = (Button) view.findViewById(R.id.bt_submit_commit);
                    ed_comments_contents = (EditText) view.findViewById(R.id.edit_add_comments);
                    text_comments = (TextView) view.findViewById(R.id.comment_nums);
                    dialog_comment = new Dialog(getActivity(), R.style.dialogThemes);
                    dialog_comment.setContentView(view);
                    Window window = dialog_comment.getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    // The dialog spans the full display width and three quarters of its height,
                    // anchored to the bottom; for example, 1080 x 1920 gives a 1080 x 1440 sheet.
                    params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3 / 4;
                    dialog_comment.getWindow().setAttributes(params);
                    dialog_comment.getWindow().setGravity(Gravity.BOTTOM);
                    dialog_comment.setCanceledOnTouchOutside(true);
                    LinearLayoutManager manager = new LinearLayoutManager(getContext());
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    recy_comment_list.setLayoutManager(manager);
                    commentListAdapter = new CommentListAdapter(list_comment, getActivity());
                    recy_comment_list.addItemDecoration(new RecyclerViewSpacesItemDecoration(58));
                    recy_comment_list.setAdapter(commentListAdapter);
                    // Loads the next comment page when the list reaches the bottom, using the
                    // video position captured from the tap.
                    recy_comment_list.addOnScrollListener(new OnRecyclerViewScrollListener() {
                        @Override
                        public void onBottom() {
                            pageC++;
                            getComentList(limitComm, pageC, position);
                        }
                    });
                    commentListAdapter.setOnCommentLongClick(new CommentListAdapter.OnItemCommentLongClick() {
                        @Override
                        public void setOnItemCommentLongClick(int position) {
                            String myUserId = PreferenceUtil.getStringValue(getActivity(), "userMobile");
                            String userId = list_comment.get(position).getUserId();
                            if (myUserId.equals(userId)) {
                                showDeleteDialog(position);
                            }
                        }
                    });
                    dialog_comment.show();
                    bt_submit_comments.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Blank input only shows a toast; otherwise the text is sent together
                            // with the id of the tapped video.
                            if (TextUtils.isEmpty(ed_comments_contents.getText().toString())) {
                                Toast.makeText(getActivity(),"Kandungan komentar tidak dapat kosong",Toast.LENGTH_SHORT).show();
                            } else {
                                addComments(ed_comments_contents.getText().toString(), list.get(position).getId(),position);
                            }
                        }
                    });
                } else {
                    dialog_comment.show();
                }
            }
        });
        return view;
    }

    /**
     * Looks up the system dimension status_bar_height by name. getIdentifier returns 0 when the
     * dimension is missing, and then the result stays 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //获取自己的任务列表
    private void getMyTask() {
        // Reset before the request so that repeated calls, such as the one from onHiddenChanged,
        // recount the tasks instead of adding to the previous total.
        unFinishTask = 0;
        HttpNetUtil.getMsTaskList().doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String json) {
                Log.d("mytasklist",json);
                taskListBean = new Gson().fromJson(json, TaskListBean.class);
                // Code 0: the countdown is shown only if at least one task has state 0; an empty
                // list, or a list with no state 0, hides it.
                if (taskListBean.getCode() == 0) {
                    if (taskListBean.getData().size() == 0) {
                        circleProgressBar.setVisibility(View.GONE);
                    } else {
                                for (int i=0;i< taskListBean.getData().size();i++) {
                                    if (taskListBean.getData().get(i).getState() == 0) {
                                        unFinishTask ++;
                                    }
                                }
                                if (unFinishTask == 0) {
                                    circleProgressBar.setVisibility(View.GONE);
                                } else {
                                    circleProgressBar.setVisibility(View.VISIBLE);
                                }
                        }
                } else if (taskListBean.getCode() == 10021) {
                    Toast.makeText(getActivity(), getString(R.string.your_login_info_out), Toast.LENGTH_SHORT).show();
                    PreferenceUtil.setBooleanValue(getActivity(), "isLogin", false);
                    ActivityCollector.finishAll();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    //完成任务
    private void finishTask() {
        // Reports the finished task; the reply is only logged, and nothing on screen depends on
        // it.
        HttpNetUtil.finishTask().doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String json) {
                Log.d("finishTask",json);
            }
            },  new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * position indexes list_comment. The dialog is three quarters of the display width, for
     * example 810 px on a 1080 px display.
     */
    private void showDeleteDialog(int position) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete_comment, null);
        TextView text_delete = (TextView) view.findViewById(R.id.text_delete_comment);
        dialog_delete_comment = new Dialog(getActivity(), R.style.dialogTheme);
        dialog_delete_comment.setContentView(view);
        Window window = dialog_delete_comment.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth()*3/4;
        dialog_delete_comment.getWindow().setAttributes(params);
        dialog_delete_comment.show();
        text_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is taken now and passed as an object, so deleteComments removes that
                // entry even if the indexes shift before the reply arrives.
                deleteComments(list_comment.get(position));
                dialog_delete_comment.dismiss();
            }
        });
    }

    /*
    点赞或取消点赞
     */
    private void likeOrUnLike(int videoId, int position) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtil.videoLike(object).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String json) {
                Log.d("videoLikeTest", json);
                try {
                    if (!videoListBean.getData().getList().get(position).isZan()) {
                            videoListBean.getData().getList().get(position).setZan(true);
                            videoListBean.getData().getList().get(position).setZanCount(videoListBean.getData().getList().get(position).getZanCount() + 1);
                            playAdapter.notifyDataSetChanged();
                    } else {
                        videoListBean.getData().getList().get(position).setZan(false);
                        videoListBean.getData().getList().get(position).setZanCount(videoListBean.getData().getList().get(position).getZanCount() - 1);
                        playAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /*
    发布评论
     */
    private void addComments(String commContent, long videoId, int position) {
        JSONObject object = new JSONObject();
        try {
            object.put("commContent", commContent);
            object.put("videoId", videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtil.addComments(object).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String json) {
                Log.d("addcomment", json);
                try {
                    JSONObject object = new JSONObject(json);
                    int code = object.getInt("code");
                    // Code 0: the new comment appears at the top without a reload. Its id comes
                    // from data.id in the reply and its text from the input box, so the box is
                    // cleared only afterwards.
                    if (code == 0) {
                        CommentListBean.DataBean.ListBean listBean = new CommentListBean.DataBean.ListBean();
                        listBean.setId(object.getJSONObject("data").getString("id"));
                        listBean.setCommContent(ed_comments_contents.getText().toString());
                        listBean.setCreateDate("just now");
                        listBean.setUserId(PreferenceUtil.getStringValue(getActivity(), "userMobile"));
                        listBean.setFaceUrl(PreferenceUtil.getStringValue(getActivity(), "faceUrl"));
                        Log.d("tetsttst",PreferenceUtil.getStringValue(getActivity(), "faceUrl"));
                        list_comment.add(0, listBean);
                        // The header count goes up locally, e.g. 7 balasan becomes 8 balasan; the
                        // list and the empty text are switched back in case a zero total had
                        // hidden the list.
                        commentListBean.getData().setTotal(commentListBean.getData().getTotal() + 1);
                        text_comments.setText(commentListBean.getData().getTotal() + " balasan");
                        commentListAdapter.notifyDataSetChanged();
                        recy_comment_list.setVisibility(View.VISIBLE);
                        text_empty.setVisibility(View.GONE);
                        ed_comments_contents.setText("");
                        // position indexes the whole loaded list, not only the last page
                        int commCount = list.get(position).getCommCount();
                        // The video's own comment count goes up by one so the feed item matches
                        // the dialog.
                        list.get(position).setCommCount(commCount +1);
                        playAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /*
    删除评论
     */
    private void deleteComments(CommentListBean.DataBean.ListBean comment) {
        // Deletes by comment id. On code 0 the entry is removed from list_comment through
        // List.remove(Object), which matches by equals; any other code shows the server's msg.
        HttpNetUtil.deleteComments(comment.getId()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String json) {
                Log.d("deletecomment", json);
                try {
                    JSONObject object = new JSONObject(json);
                    int code = object.getInt("code");
                    if (code == 0) {
                        list_comment.remove(comment);
                        commentListAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), "" + object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /*
    获取视频列表
     */
    private void getVideoList(int limit, int page, String title, String searchKey) {
        // Only a response with code 0 appends its page to list; another code or a parse failure
        // leaves the list unchanged.
        HttpNetUtil.getVideoList(limit, page, "", "").doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String json) {
                Log.d("videoListTest", json);
                try {
                    videoListBean = new Gson().fromJson(json, VideoListBean.class);
                    if (videoListBean.getCode() == 0) {
                        list.addAll(videoListBean.getData().getList());
                        playAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /*
    获取评论列表
     */
    private void getComentList(int limitComm, int pageC, int position) {
        // The video id comes from list at position. On code 0 the page is appended to list_comment
        // and the header shows the server total, e.g. 12 balasan; a total of 0 hides the list and
        // shows the empty text.
        HttpNetUtil.getVideoCommentList(limitComm, pageC, "", "", list.get(position).getId()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String json) {
                Log.d("commentList", json);
                try {
                    commentListBean = new Gson().fromJson(json, CommentListBean.class);
                    if (commentListBean.getCode() == 0) {
                        list_comment.addAll(commentListBean.getData().getList());
                        text_comments.setText(commentListBean.getData().getTotal() + " balasan");
                        if (commentListBean.getData().getTotal() == 0) {
                            recy_comment_list.setVisibility(View.GONE);
                            text_empty.setVisibility(View.VISIBLE);
                        }
                        commentListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("LifeZhouqi", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("LifeZhouqi", "onStop");
        // Stopping pauses both playback and the countdown, so task time only runs while the feed
        // is in the foreground.
        playAdapter.pauseVideo();
        animator.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("LifeZhouqi", "onResume");
        // Playback and the countdown restart only when the fragment is not hidden; if it is
        // hidden, both stay paused.
        if (isPlayHidden) {
            playAdapter.pauseVideo();
            animator.pause();
        } else {
            playAdapter.startVideo();
            animator.resume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored for onStart and onResume. When the fragment is shown again with the bar gone,
        // getMyTask runs again, so a task with state 0 brings the countdown back.
        isPlayHidden = hidden;
        if (isPlayHidden) {
            Log.d("hidden", "true");
            playAdapter.pauseVideo();
            animator.pause();
        } else {
            Log.d("hidden", "false");
            playAdapter.startVideo();
            animator.resume();
            if (circleProgressBar.getVisibility() == View.GONE) {
                getMyTask();
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("LifeZhouqi", "onStart");
        // Same rule as onResume: nothing restarts while the fragment is hidden.
        if (!isPlayHidden) {
            playAdapter.startVideo();
            animator.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter's player when the fragment is destroyed.
        playAdapter.release();
        Log.d("LifeZhouqi", "onDestroy");
    }

    private void showCommentListDialog(int position) {

    }

    /**
     * Created at construction with the range 0..100; onCreateView starts it, and the lifecycle
     * methods pause and resume this same instance.
     */
    private ValueAnimator animator = ValueAnimator.ofInt(0, 100);

    /**
     * Passes each animated value to the progress bar. A run lasts 5 * 60 * 1000 = 300000 ms at
     * linear speed and is repeated 1000 more times, so the countdown starts again from 0 after
     * each run.
     */
    private void simulateProgress() {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int progress = (int) valueAnimator.getAnimatedValue();
                circleProgressBar.setProgress(progress);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(1000);
        animator.setDuration(5 * 60 * 1000);
        animator.start();
    }
}
