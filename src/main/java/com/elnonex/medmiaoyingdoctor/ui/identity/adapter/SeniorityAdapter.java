/*
 * Binds each string of the list to one row: BaseQuickAdapter calls convert per row, which hands
 * the string to ImageLoaderUtils.display for the row's iv_seniority view, so the caller's
 * layoutResId must contain that id.
 */
package com.elnonex.medmiaoyingdoctor.ui.identity.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.utils.pic.ImageLoaderUtils;

import java.util.List;

/**
 * 已上传的图片（服务器地址）
 */
public class SeniorityAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SeniorityAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageLoaderUtils.display(mContext, helper.getView(R.id.iv_seniority), item);
    }
}
