/*
 * Delivers a refreshed list of NewsAllModel items, or an error string when the refresh fails.
 */
package com.dorvafen.sj.presenter.pinterface;

import com.dorvafen.sj.model.NewsAllModel;
import java.util.List;

/**
 * 由界面实现：presenter 回调结果
 */
public interface MessageCenterInterface {

    void orderRefresh(List<NewsAllModel> list);

    void orderRefreshFail(String error);
}
