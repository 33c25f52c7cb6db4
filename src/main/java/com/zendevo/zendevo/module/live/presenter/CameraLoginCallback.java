package com.zendevo.zendevo.module.live.presenter;

import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.generalcomp.pixelshome.R;

/**
 * Result of LiveVideoPresenter.connectCamera's login: on success the connect error is cleared and
 * the live video opened (sleep schedule and product info loaded as loginCamera does); a failure
 * shows the app's message for the SDK's login result.
 */
class CameraLoginCallback implements OperationCallback {
    private final LiveVideoPresenter presenter;
    private final Camera camera;

    CameraLoginCallback(LiveVideoPresenter presenter, Camera camera) {
        this.presenter = presenter;
        this.camera = camera;
    }

    @Override
    public void onSuccess(Object data) {
        Camera target = data instanceof Camera ? (Camera) data : camera;
        target.setIsConnected(true);
        if (presenter.liveView == null) {
            return;
        }
        presenter.liveView.hideConnectError(0);
        presenter.openLiveVideo(target);
        presenter.fetchSleepSchedule(target);
        presenter.loadProductInfo(target);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onProgress(Object data, int code) {
        Camera target = data instanceof Camera ? (Camera) data : camera;
        if (target.getIsConnected() || presenter.liveView == null) {
            return;
        }
        presenter.cameraApi.disconnectCamera(target);
        presenter.liveView.showLoginFailed(target, messageOf(code));
        if (code == 3) {
            presenter.liveView.openModifyAccount(target.getMacAddr());
        }
    }

    /** The app's message for an SDK login result. */
    static int messageOf(int code) {
        switch (code) {
            case 2:
            case 6:
                return R.string.s_err_login_refused;
            case 3:
                return R.string.s_err_userorpwd;
            case 8:
                return R.string.s_exceed_max_user;
            case 11:
                return R.string.s_login_timeout;
            case 14:
                return R.string.s_camera_outline;
            case 16:
                return R.string.fs_setup_permission_err;
            default:
                return R.string.s_login_fail;
        }
    }
}
