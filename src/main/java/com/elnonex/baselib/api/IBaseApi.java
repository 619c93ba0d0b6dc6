package com.elnonex.baselib.api;

import com.elnonex.baselib.api.bean.BaseResponse;

/**
 * 接口结果回调：BaseSuccessObserver / BaseNetErrorObserver 按结果分发到这里
 */
public interface IBaseApi {

    /**
     * 网络错误（附带错误信息）
     */
    void onNetError(String msg);

    /**
     * 登录过期
     */
    void onSessionOutOfDate();

    /**
     * 请求成功
     */
    void onNext(BaseResponse baseResponse);

    /**
     * 业务错误
     */
    void onBizError(BaseResponse baseResponse);
}
