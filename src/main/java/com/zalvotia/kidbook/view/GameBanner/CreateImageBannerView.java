/*
 * Shows one picked image with its position text inside an inflated item layout. A local path is
 * decoded and downscaled on the spot, and an address starting with "http" is handed to
 * GlideFactory. The view is empty until initView is called, and it can also turn an existing file
 * path into a FileProvider content Uri.
 */
package com.zalvotia.kidbook.view.GameBanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.SecondStageAnswerActivity;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.utils.UIUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CreateImageBannerView extends LinearLayout {
    private Context mContext = null;
    public CreateImageBannerView(Context context) {
        super(context);
        mContext = context;
    }

    public CreateImageBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CreateImageBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }


    /**
     * Inflates the item layout and attaches it to this view. With a null imagePath nothing else
     * happens, so the layout's default state stays as it is. A remote image casts the context to
     * SecondStageAnswerActivity, so in that case this view must be created from that activity.
     */
    public void initView(String imagePath, String posInfo) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.creation_image_adapter_item, this);
        if(imagePath != null){
            view.findViewById(R.id.creation_example).setVisibility(View.INVISIBLE);
            TextView txt = view.findViewById(R.id.creation_image_pos_info);
            txt.setVisibility(View.VISIBLE);
            txt.setText(posInfo);

            ImageView imageview = view.findViewById(R.id.creation_image_image);
            imageview.setVisibility(View.VISIBLE);
            if(!imagePath.startsWith("http")){
                try {
                    // Bounds the decoded bitmap to 400x400 so the view never holds a full-size
                    // photo; a failed decode yields a null bitmap here.
                    Bitmap bitmap = revitionImageSize(imagePath, 400,400);
                    imageview.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                GlideFactory.setImageView((SecondStageAnswerActivity)mContext,imagePath,imageview);
            }

        }

    }

    /**
     * 压缩图片
     * @param path 文件绝对路径
     * @param width 压缩宽度
     * @param height 压缩高度
     * @return bitmap
     * @throws IOException  图片显示失败
     */
    public Bitmap revitionImageSize(String path, int width, int height) throws IOException {
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This pass reads only the dimensions into options. It consumes the stream, which is
            // why a new stream is opened for the real decode below.
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int i = 0;
            while (true) {
                // Finds the smallest power-of-two shrink that fits both bounds. Example: a
                // 1600x1200 file against 400x400 fails at i=0 (1600x1200) and i=1 (800x600), then
                // fits at i=2 (400x300), so inSampleSize becomes 4.
                if ((options.outWidth >> i <= width) && (options.outHeight >> i <= height)) {
                    in = new BufferedInputStream(new FileInputStream(new File(path)));
                    options.inSampleSize = (int) Math.pow(2.0, i);
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                    in.close();
                    return bitmap;
                }else {
                    i += 1;
                }
            }
        }catch (Exception e){
            // Any failure, such as a missing file or an unreadable stream, returns null instead of
            // throwing.
            return null;
        }

    }

    public Uri filePath2Uri(Context context, String filePath) {
        File file = new File(filePath);
        // 使用FileProvider的方式创建一个Uri
        if (file.exists()) {
            //getPackName方法是工具类的方法
            return FileProvider.getUriForFile(context,  UIUtils.getPackName(context) + ".fileprovider", file);
        }
        return null;
    }


}
