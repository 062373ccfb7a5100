package com.velverio.market.service.marketSocketService.callback;

/**
 * The quote server address changed, so screens subscribe again; isShowLoading asks them to show
 * their loading view meanwhile.
 */
public class ChangeRDSServerAdressEvent {
    public boolean isShowLoading;

    public ChangeRDSServerAdressEvent() {
    }

    public ChangeRDSServerAdressEvent(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }
}
