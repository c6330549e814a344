/*
 * A demonstration screen whose button handlers try ARouter navigation in different forms. The
 * forms are a plain path with extras, a URI, old and new transition animations, a navigation
 * callback, typed extras, services looked up by path or by type, fragment lookup and
 * start-for-result. onCreate shows the "key1" string extra in tv_1 and records the instance in a
 * static field, which getThis() exposes and onDestroy clears. Each handler takes the clicked View
 * as its only parameter and logs its action first.
 */
package com.zalvotia.kidbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;

@Route(path = "/activity/new_activity")
public class NewActivity extends BaseActivity {

  /**
   * Holds the most recently created instance until it is destroyed; getThis() returns null
   * before onCreate has run and after onDestroy.
   */
  private static Activity activity;
  private TextView tv_1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new);
    // Set before any click can be handled, so getThis() returns this instance for as long as it is
    // alive.
    activity = this;
    tv_1 = findViewById(R.id.tv_1);
    Intent intent = getIntent();
    String value1 = intent.getStringExtra("key1");
    // If the starting intent has no "key1" extra, getStringExtra returns null and the text view
    // shows nothing.
    tv_1.setText(value1);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The field is cleared only if this instance is still the recorded one. Destroying an older
    // instance after a newer one was created therefore keeps the newer reference.
    if (activity == this) {
      activity = null;
    }
  }

  public void btn_1Click(View view) {
    LogManager.d(getClass().getSimpleName(),
        "点击了跳转到绘本详情");
    // Routes to the main screen with three extras: a callback flag, a layout resource and a fixed
    // id of 387.
    ARouter.getInstance().build("/activity/main_activity").withBoolean("isCallBack", true)
        .withInt("layout", R.layout.page_kidbook).withInt("id", 387).navigation();
  }

  public void btn_2Click(View view) {
    LogManager.d(getClass().getSimpleName(), "点击了正常跳转带参数");
    ARouter.getInstance().build("/activity/test1_activity").withString("key1", "点击了正常跳转带参数").navigation();
  }

  public void btn_3Click(View view) {
    LogManager.d(getClass().getSimpleName(), "点击了Url带参数");
    // URI form of the route that btn_2Click builds from a plain path; ARouter takes the route from
    // the URI's path.
    Uri uri = Uri.parse("arouter://com.zalvotia.kidbook/activity/test1_activity");
    ARouter.getInstance().build(uri).withString("key1", "点击了Url带参数").navigation();
  }

  public void btn_4Click(View view) {
    LogManager.d(getClass().getSimpleName(), "点击了老版本动画");
    // The enter and exit animations are applied through the Activity passed to navigation(this).
    ARouter.getInstance().build("/activity/test1_activity")
        .withTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
        .withString("key1", "点击了老版本动画").navigation(this);
  }

  public void btn_5Click(View view) {
    LogManager.d(getClass().getSimpleName(), "点击了新版本动画");
    // Activity options animations need API 16 (JELLY_BEAN), so older devices get a toast instead
    // of navigating.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      // The scale-up starts from the centre of the clicked view at a 0x0 size. For a 200x80 button
      // the start point is (100, 40).
      ActivityOptionsCompat compat = ActivityOptionsCompat.
          makeScaleUpAnimation(view,
              view.getWidth() / 2,
              view.getHeight() / 2, 0, 0);

      ARouter.getInstance().build("/activity/test1_activity").withOptionsCompat(compat)
          .withString("key1", "点击了新版本动画").navigation();
    } else {
      Toast.makeText(this, "API < 16,不支持新版本动画", Toast.LENGTH_SHORT).show();
    }
  }

  public void btn_6Click(View view) {
    LogManager.d(getClass().getSimpleName(), "点击了拦截器");
    // The callback reports each stage: found when the route matches, lost when it does not,
    // interrupted when an interceptor stops it, and arrival once navigation completes.
    ARouter.getInstance().build("/activity/test2_activity").withString("key1", "点击了拦截器")
        .navigation(this, new NavCallback() {
          @Override
          public void onFound(Postcard postcard) {
            PostToast.show("找到了");
          }

          @Override
          public void onLost(Postcard postcard) {
            PostToast.show("找不到了");
          }

          @Override
          public void onArrival(Postcard postcard) {
            PostToast.show("跳转完了");
          }

          @Override
          public void onInterrupt(Postcard postcard) {
            PostToast.show("被拦截了");
          }
        });
  }

  public void btn_7Click(View view) {
    LogManager.d(getClass().getSimpleName(), "点击了自动注入");
    // Passes three typed extras, a String, an int and a boolean, which the target reads under
    // these keys.
    ARouter.getInstance().build("/test/activity3")
        .withString("name", "小明")
        .withInt("age", 18)
        .withBoolean("boy", true)
        .navigation();
  }

  /**
   * Returns the last instance created, or null if none has been created yet or it was destroyed.
   */
  public static Activity getThis() {
    return activity;
  }

  /**
   * navigation() on a service path returns the provider object instead of starting a screen, so
   * the result is cast to HelloService and called directly.
   */
  public void btn_8Click(View view) {
    LogManager.d(getClass().getSimpleName(), "点击了启动服务byName");
    ((HelloService) ARouter.getInstance().
        build("/service/hello").navigation()).sayHello("navByName");
  }

  /**
   * Resolves the same service by its interface type instead of by path.
   */
  public void btn_9Click(View view) {
    LogManager.d(getClass().getSimpleName(), "点击了启动服务byType");
    ARouter.getInstance().navigation(HelloService.class).sayHello("navByType");
  }

  public void btn_10Click(View view) {
    LogManager.d(getClass().getSimpleName(), "点击了关闭路由");
    ARouter.getInstance().destroy();
  }

  public void btn_11Click(View view) {
    LogManager.d(getClass().getSimpleName(), "点击服务调用失败");
  }

  public void btn_12Click(View view) {
    LogManager.d(getClass().getSimpleName(), "点击跳转ForResult");
    // Request code 666 is the one that onActivityResult checks for below.
    ARouter.getInstance().build("/activity/test1_activity").navigation(this, 666);
  }

  public void btn_13Click(View view) {
    LogManager.d(getClass().getSimpleName(), "点击获取Fragment实例");
    // The /test/fragment route returns a Fragment instance instead of opening a screen, and the
    // cast expects a support-library Fragment.
    Fragment fragment = (Fragment) ARouter.getInstance().build("/test/fragment").navigation();
    Toast.makeText(this, "找到Fragment:" + fragment.toString(), Toast.LENGTH_SHORT).show();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 666 from btn_12Click is handled, and its result code is only logged. Any
    // other code falls through to the empty default.
    switch (requestCode) {
      case 666:
        LogManager.d(getClass().getSimpleName(), "activityResult:" + resultCode);
        break;

      default:
    }
  }
}
