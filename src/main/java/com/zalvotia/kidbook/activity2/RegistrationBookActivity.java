/*
 * Lets the user take a photo or pick one from the gallery, crop it and preview it. The button
 * opens a BottomMenuFragment. Its listener calls initTakePhoto to create a fresh target file and
 * configure TakePhoto, then starts capture or gallery pick with cropping into that file's Uri.
 * TakePhotoActivity reports back through takeSuccess, which shows the image and changes the label.
 * The activity registers with MainApp in onCreate and unregisters in onDestroy.
 */
package com.zalvotia.kidbook.activity2;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.fragment.BottomMenuFragment;
import com.zalvotia.kidbook.utils.MyTakePhotoUtils;

import java.io.File;

@Route(path = "/activity2/registrationbook_activity")
public class RegistrationBookActivity extends TakePhotoActivity implements View.OnClickListener {
    private Button bt;
    private TakePhoto takePhoto;
    private Uri imageUri;
    private BottomMenuFragment bottomMenuFragment;
    private ImageView image;
    private TextView tv_xuanze;
    private TImage result1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApp.addActivity(this);
        setContentView(R.layout.activity_registrationbook);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_FFFFFF), 255);
        StatusBarUtil.setLightMode(this);
        ARouter.getInstance().inject(this);
        bt = findViewById(R.id.bt);
        bt.setOnClickListener(this);
        // Comes from TakePhotoActivity. initTakePhoto replaces it with whatever the
        // MyTakePhotoUtils config helpers return before each pick.
        takePhoto = getTakePhoto();
        bottomMenuFragment = new BottomMenuFragment();
        image = findViewById(R.id.iv_demo);
        tv_xuanze = findViewById(R.id.tv_xuanze);

        bottomMenuFragment.setMyDialogOnclickListener(new BottomMenuFragment.DialogOnclickListener() {
            @Override
            public void OnDialogViewClickListener(int viewId) {
                switch (viewId) {
                    case R.id.tv_camera:
                        // initTakePhoto must run first because it sets imageUri, which the pick
                        // call uses as the crop target. The gallery branch follows the same order.
                        initTakePhoto();
                        takePhoto.onPickFromCaptureWithCrop(imageUri, MyTakePhotoUtils.getCropOptions());
                        break;
                    case R.id.tv_photo:
                        initTakePhoto();
                        takePhoto.onPickFromGalleryWithCrop(imageUri, MyTakePhotoUtils.getCropOptions());
                        break;
                }
            }
        });
    }

    private void initTakePhoto() {
        // The millisecond timestamp gives each pick its own file under temp in external storage.
        // mkdirs creates that folder the first time it is missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        imageUri = Uri.fromFile(file);
        // 初始化TakePhoto配置
        // 压缩配置
        takePhoto = MyTakePhotoUtils.configCompress(takePhoto);
        // 照片选取配置
        takePhoto = MyTakePhotoUtils.configTakePhotoOption(takePhoto);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Shows the image at the original path of the TImage returned by getImage. Glide loads it
        // into the preview view.
        String path = result.getImage().getOriginalPath();
        Glide.with(this).load(path).into(image);
        tv_xuanze.setText("选择了");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt:
                // Shown through the framework fragment manager with the tag "BottomMenuFragment".
                bottomMenuFragment.show(getFragmentManager(), "BottomMenuFragment");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so this screen is dropped from MainApp's record when
        // it is destroyed.
        MainApp.removeActivity(this);
    }
}
