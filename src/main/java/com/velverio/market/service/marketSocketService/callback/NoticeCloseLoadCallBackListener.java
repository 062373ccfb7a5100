package com.velverio.market.service.marketSocketService.callback;

/**
 * Told when the servers-domain query has answered, so a waiting screen can close its loading view.
 */
public interface NoticeCloseLoadCallBackListener {
    void noticeCloseLoad();
}
