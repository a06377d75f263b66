/*
 * Wraps each backend endpoint in a static method returning an Observable<String> of the raw
 * response body. Each method joins a fixed base address with a MiLeVideoApi path constant and
 * picks the HTTP verb through the matching CommonNetUtils builder, which also adds the token
 * header and shared client settings. It then attaches a JSONObject body with upJson or appends
 * query parameters, and finishes with getCall, StringConvert and RxAdapter. Most string parameters
 * pass through encodeParam, numbers go in as decimal text, and order and orderField are appended
 * unencoded.
 */
package com.mitario.milevideo.util.net;

import android.util.Log;

import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okrx.RxAdapter;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Observable;

/**
 * Holds no fields; every method builds a new request from its arguments and the currently stored
 * token.
 */
public class HttpNetUtil {

    /**
     * Encodes a value as a UTF-8 form-urlencoded component, so spaces become + and reserved
     * characters become percent escapes: "+86 138" becomes "%2B86+138". String.valueOf turns null
     * into the text null, which is then sent as is.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run;
            // wrapping keeps the checked exception out of callers' signatures.
            throw new IllegalStateException(e);
        }
    }

    //获取验证码

    public static Observable<String> getVcode(JSONObject data) {
        // Logs the full endpoint address under the requesturl tag before building the request.
        Log.d("requesturl", "https://api.backend.example/tock-api/" + MiLeVideoApi.GET_V_CODE);
        // The JSONObject becomes the request body, and postOkGoRequest has already declared it as
        // application/json.
        return CommonNetUtils.postOkGoRequest("https://api.backend.example/tock-api/" + MiLeVideoApi.GET_V_CODE)
                .upJson(data)
                .getCall(StringConvert.create(), RxAdapter.<String>create());
    }

    //注册
    public static Observable<String> regist(JSONObject data) {

        return CommonNetUtils.postOkGoRequest("https://api.backend.example/tock-api/" + MiLeVideoApi.REGIST)
                .upJson(data)
                .getCall(StringConvert.create(), RxAdapter.<String>create());
    }


    //登录
    public static Observable<String> login(JSONObject data){
        // Login uses the same builder, so it also sends whatever token is currently stored.
        return CommonNetUtils.postOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.LOGIN)
                .upJson(data)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }


    //退出登录
    public static Observable<String> loginOut(){
        // POST with no body, so the only user-specific data sent is the token header and any
        // stored cookies.
        return CommonNetUtils.postOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.EXIT)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }



    //检查版本更新
    public static Observable<String> checkversion(JSONObject data){
        return CommonNetUtils.postOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.CHECK_NEW_VERSION)
                .upJson(data)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }





    //上传文件
    public static String getUrl(){
        // Only builds the upload address; no request is created here.
        String url="https://api.backend.example/tock-api/"+MiLeVideoApi.UPLOAD_FILE;
        return url;
    }

    //用户反馈
    public static Observable<String> coupleBack(JSONObject data){
        return CommonNetUtils.postOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.USER_FEED_BACK)
                .upJson(data)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //检查手机是否注册
    public static Observable<String> checkPhone(String phone){
        // The phone number goes into the query of a bodyless POST; encoding keeps a leading + from
        // being read as a space, so +8613800 becomes %2B8613800.
        return CommonNetUtils.postOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.CHECK_PHONE+
                "?mobile="+encodeParam(phone))
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //视频列表
    public static Observable<String> getVideoList(int limit,
                                                  int page,
                                                  String order,
                                                  String orderField){
        // Logs only the base path, not the paging query appended below.
        Log.d("requestUrlv", "https://api.backend.example/tock-api/"+MiLeVideoApi.VIDEO_LIST);

        // limit and page are appended as decimal text, while order and orderField go in unencoded,
        // so they must not contain spaces, & or other reserved characters. Example: 10, 2, desc,
        // id gives ?limit=10&page=2&order=desc&orderField=id.
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.VIDEO_LIST+
                "?limit="+limit+
                "&page="+page+
                "&order="+order+
                "&orderField="+orderField)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }


    //修改头像
    public static Observable<String> changeHead(String faceUrl){
        return CommonNetUtils.putOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.CHANGE_HEAD+
                "?faceUrl="+encodeParam(faceUrl))
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }


    //个人信息设置
    public static Observable<String> personalSet(int setPrivacy){
        // PUT with the integer flag as decimal text in the query and no body.
        return CommonNetUtils.putOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.PERSONAL_SET+
                "?setPrivacy="+setPrivacy)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }


    //忘记密码
    public static Observable<String> updatePwd(JSONObject data){
        // Unlike the other PUT calls here, this one sends a JSON body instead of query parameters.
        return CommonNetUtils.putOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.FORGETPWD)
                .upJson(data)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //修改密码
    public static Observable<String> changePwd(String newPwd,
                                               String pwd){
        // Each password is encoded on its own, so an & or = inside one stays part of its own
        // value.
        return CommonNetUtils.putOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.CHANGEPWD+
                "?newPassword="+encodeParam(newPwd)+
                "&password="+encodeParam(pwd))
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }



    //绑定银行卡
    public static Observable<String> bindBankCard(String bankName,
                                                  String bankNum){
        // Bank name and number are each encoded, so a name containing spaces arrives as
        // +-separated text.
        return CommonNetUtils.putOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.CERTIFICATION_BIND_BANK_CARD+
                "?bankName="+encodeParam(bankName)+
                "&bankNum="+encodeParam(bankNum))
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }


    //身份证实名认证
    public static Observable<String> idTest(String idCardPic){
        return CommonNetUtils.putOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.CERTIFICATION_ID_AUTH+
                "?idCardPic="+encodeParam(idCardPic))
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }



    //头像认证
    public static Observable<String> headTest(String livenessId){
        // The argument livenessId is sent under the query name livePic.
        return CommonNetUtils.putOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.CERTIFICATION_HEAD_AUTH+
                "?livePic="+encodeParam(livenessId))
                .getCall(StringConvert.create(),RxAdapter.<String>create());

    }

    //视频评论列表
    public static Observable<String> getVideoCommentList(int limit,
                                                         int page,
                                                         String order,
                                                         String orderField,
                                                         long videoId){
        // Adds videoId, a long, to the getVideoList paging parameters; order and orderField again
        // go in unencoded.
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.VIDEO_COMMENTS_LIST+
                "?limit="+limit+
                "&page="+page+
                "&order="+order+
                "&orderField="+orderField+
                "&videoId="+videoId)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //观看好视频列表
    public static Observable<String> getWatchVideoList(long id){
        // POST with the id in the query and no JSON body.
        return CommonNetUtils.postOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.WATCH_VIDEO_LIST+
                "?id="+id)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //活跃度记录
    public static Observable<String> getHuoYueDuRecordeList(){
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.INVITE_DETAILS)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }


    //喜欢视频
    public static Observable<String> videoLike(JSONObject data){
        // videoUnLike reaches the same VIDEO_LIKE path with DELETE and a videoId query, so only
        // the verb and where the data goes differ between the two.
        return CommonNetUtils.postOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.VIDEO_LIKE)
                .upJson(data)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //取消喜欢视频
    public static Observable<String> videoUnLike(long videoId){
        return CommonNetUtils.deleteOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.VIDEO_LIKE+
                "?videoId="+videoId)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //是否喜欢改视频
    public static Observable<String> isVideoLike(long videoId){
        // This check uses POST, with videoId in the query and no body.
        return CommonNetUtils.postOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.VIDEO_IS_LIKE+
                "?videoId="+videoId)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //观看、分享视频、下载好视频action获取米币
    public static Observable<String> installNums(JSONObject data){
        // The requestUrl tag differs in case from getVcode's requesturl tag, so a log filter must
        // name each one.
        Log.d("requestUrl", "https://api.backend.example/tock-api/"+MiLeVideoApi.INSTALL_NUMS);
        return CommonNetUtils.postOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.INSTALL_NUMS)
                .upJson(data)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //添加视频评论
    public static Observable<String> addComments(JSONObject data){
        // addComments and deleteComments share the VIDEO_COMMENTS path and differ by verb.
        return CommonNetUtils.postOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.VIDEO_COMMENTS)
                .upJson(data)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //删除视频评论
    public static Observable<String> deleteComments(String commentId){
        // The comment id is a String and is encoded before it enters the query.
        return CommonNetUtils.deleteOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.VIDEO_COMMENTS+
                "?id="+encodeParam(commentId))
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }


    //兑换vip
    public static Observable<String> exchangeVip(JSONObject data){
        return CommonNetUtils.postOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.EXCHANGE_DETAIL)
                .upJson(data)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //获取米币
    public static Observable<String> getMiBi(){
        // Parameterless GET; the only user-specific data sent is the token header and stored
        // cookies.
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.USER_COIN)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }


    //充值商品列表
    public static Observable<String> getDepositList(){
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.GOODS_DEPOSIT_LIST)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }


    //去充值
    public static Observable<String> toDeposit(JSONObject data){
        // Deposit and withdrawal details travel in the JSON body of a POST, not in the URL.
        return CommonNetUtils.postOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.DEPOSIT_SAVE)
                .upJson(data)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //去提现
    public static Observable<String> toGetcash(JSONObject data){
        return CommonNetUtils.postOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.GETCASH)
                .upJson(data)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //检查验证码
    public static Observable<String> checkVcode(JSONObject data){
        return CommonNetUtils.postOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.CHECK_V_CODE)
                .upJson(data)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //完成任务
    public static Observable<String> finishTask(){
        // POST with neither body nor query parameters.
        return CommonNetUtils.postOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.FINISH_TASK)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }


    //获取提现规则
    public static Observable<String> getGetCashRule(){
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.GETCASH_RULE)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }



    //获取购买规则
    public static Observable<String> getGoodsRule(){
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.GOODS_RULE)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }


    //获取米视任务列表
    public static Observable<String> getMsTaskList(){
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.MYTASK_LIST)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }





    //邀请用户
    public static Observable<String> inviteUser(){
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.INVITE_USER)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //个人活跃度
    public static Observable<String> personalHuoyuenums(){
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.USER_HUOYUE_NUM)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //我的等级
    public static Observable<String> myLevel(){
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.MY_LEVEL)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //获取用户信息
    public static Observable<String> getUserInfo(){
        // Uses GET_USER_INFO; getUserInfos below requests the separate USERINFOS path.
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.GET_USER_INFO)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }


    //获取用户信息
    public static Observable<String> getUserInfos(){
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.USERINFOS)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }


    //获取充值银行卡列表
    public static Observable<String> getDepositBankList(){
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.DEPOSIT_BANK_LIST)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }


    //提现时间提示文字
    public static Observable<String> getGetcashTime(){
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.GETCASH_TIME_TIPS)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //同设备检测
    public static Observable<String> isDevice(){
        // Bodyless POST, so this method adds no device data of its own.
        return CommonNetUtils.postOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.IS_DEVICE)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }


    //同意或拒绝免责声明
    public static Observable<String> isAgreeArgument(int agreement){
        // The agreement flag goes into the query as decimal text.
        return CommonNetUtils.postOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.GET_AGREE_ARGUMENT+
                "?agreement="+agreement)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }


    //获取vip列表

    public static Observable<String> getExchangeVipList(){
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.EXCHANGE_VIP_LIST)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }


    //推广奖励介绍
    public static Observable<String> rewardsList(){
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.SPREAD_REWARDS_LIST)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }


    //等级规则
    public static Observable<String> getLevelRule(){
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.LEVEL_RULE_LIST)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }



    //客服列表
    public static Observable<String> getCustomeList(){
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.CUSTOME_SERVICE_LIST)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }


    //交易记录
    public static Observable<String> getDealDetailList(int limit,
                                                       int page,
                                                       String order,
                                                       String orderField){
        // Paging follows getVideoList: numbers are appended directly, and order and orderField go
        // in unencoded.
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.DEAL_DETAILS
                +"?limit="+limit
                +"&page="+page
                +"&order="+order
                +"&orderField="+orderField)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //校验邀请码是否存在

    public static Observable<String> checkInviteCode(String inviteCode){
        // The invite code is encoded before being appended to the GET query.
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.CHECK_INVITE_CODE
                +"?inviteCode="+encodeParam(inviteCode))
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }

    //获取银行卡列表
    public static Observable<String> getBankList(){
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.GET_BANK_LIST)
                .getCall(StringConvert.create(),RxAdapter.<String>create());

    }


    //获取福利明细
    public static Observable<String> getRewardsDetails(int limit,int page,String order,String orderField){
        // Same four paging parameters as getDealDetailList, with order and orderField appended
        // unencoded.
        return CommonNetUtils.getOkGoRequest("https://api.backend.example/tock-api/"+MiLeVideoApi.REWARDS_DETAILS
                +"?limit="+limit
                +"&page="+page
                +"&order="+order
                +"&orderField="+orderField)
                .getCall(StringConvert.create(),RxAdapter.<String>create());
    }
}
