package com.zalvotia.kidbook.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.zalvotia.kidbook.utils.PostToast;

/**
 * The service of NewActivity's route demo, found by path or by type: it greets the caller.
 */
@Route(path = "/service/hello")
public class HelloService implements IProvider {

    @Override
    public void init(Context context) {
    }

    public void sayHello(String name) {
        PostToast.show("hello, " + name);
    }
}
