/*
 * Runs a scheduled presence check: each run of this TimerTask posts requestForCheckIsAlive to the
 * Handler created with the instance, so the check runs on the thread that built the service. It
 * receives LimeResponse results of type PresenceResponse, and an error stores false under
 * register_call in shared preferences. Construction sets AppConstant.SEND_PRESENCE to true.
 * removeHandler drops pending posts of checkIsAliveRunnable.
 */
package com.selrivex.limet.appservice;

import android.os.Handler;

import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyresponse.presence.PresenceResponse;

import java.util.TimerTask;

public class PresenceService extends TimerTask implements LimeResponse.Listener<PresenceResponse> {
    private BaseActivity context;
    /**
     * Created during field initialisation, so it binds to the constructing thread's Looper; that
     * thread must have one.
     */
    private Handler mHandler = new Handler();

    Runnable checkIsAliveRunnable = new Runnable() {
        @Override
        public void run() {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestForCheckIsAlive();
                }
            });

        }
    };
    public void  removeHandler(){
        mHandler.removeCallbacks(checkIsAliveRunnable);
    }

    private PresenceViewer presenceViewer;

    public PresenceService(BaseActivity context,PresenceViewer presenceViewer){
        this.context=  context;
        this.presenceViewer=presenceViewer;
        AppConstant.SEND_PRESENCE=true;

    }

    @Override
    public void run() {
        // The extra thread only posts to the handler; the check itself still runs on the handler's
        // thread, not on this one.
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestForCheckIsAlive();
                    }
                });

            }
        });
        thread.start();
    }

  public void requestForCheckIsAlive(){
  }

    @Override
    public void onResponse(PresenceResponse response, Object cacheKey) {
    }

    @Override
    public void onError(LimeException error, Object cacheKey) {

        AppConstant.insertIntoSharedPref(context,"register_call",false);

    }

    @Override
    public void onFinish(Object cacheKey) {

    }

    public interface PresenceViewer{
        public void stopPresenceChecker();
        public void onPresenceChanged();
    }
}
