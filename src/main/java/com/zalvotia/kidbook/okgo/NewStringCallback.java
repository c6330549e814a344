package com.zalvotia.kidbook.okgo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.utils.PostToast;

/**
 * Subclasses that override onSuccess must call super.onSuccess to keep the expired-token check;
 * otherwise code 10010 is never handled.
 */
public abstract class NewStringCallback extends StringCallback {
    private Context context;

    public NewStringCallback(Context context){
        this.context = context;
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (response == null || response.body() == null)
            return;
        BaseBean baseBean;
        try {
            baseBean = new Gson().fromJson(response.body(), BaseBean.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        // 10010 is the expired-token code. Any other code, a body that is no JSON object (above) or
        // one that parses to null gets no action here, nor does an activity that is already
        // finishing (signing out).
        if(baseBean != null && baseBean.getCode() == 10010 && !(context instanceof Activity && ((Activity) context).isFinishing())){
            PostToast.show("token已经过期,请重新登录");
            // With no context, only the toast is shown; there is no logout or navigation.
            if(context == null)
                return;
            if(context instanceof MainActivity){
                ((MainActivity) context).onLogout();
            }else{
                Intent intent = new Intent(context,MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and
                // finishes the activities above it. It is handed this intent instead of a new
                // instance being created; the isLogout extra marks the intent as a logout request.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("isLogout",true);
                context.startActivity(intent);
            }
        }
    }

    public void setContext(Context context){
        this.context = context;
    }
}
