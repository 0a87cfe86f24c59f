/*
 * Shows the QR code returned by the visitor pass request and lets the user save it as a JPEG or
 * share it. The code is encoded on a worker thread and posted to handler, which sets it on
 * iv_code. Save and share both start a storage permission request. onRequestPermissionsSucceed
 * then renders iv_code to a bitmap, and savePicture writes it, records mQrCodeFilePath, registers
 * it with the media store and either shares or toasts. isStartShare tells the permission callback
 * which button started the request.
 */
package com.smart.property.owner.index;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.pay.wechat.OnWeChatShareListener;
import com.android.pay.wechat.WeChatShare;
import com.android.utils.DateUtils;
import com.smart.property.owner.R;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.widget.ShowSelectShareDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 访客授权生成二维码画面
 */
public class VisitorAuthQRAty extends BaseAty {

    @ViewInject(R.id.iv_code)
    private ImageView iv_code;

    /**
     * Intent extra key; startActivity writes it and onPrepare reads it back.
     */
    public static final String KEY_QR_CODE_DATA = "qrCodeData";

    private String mQrCodeData;
    /**
     * Set before each permission request so the success callback knows whether to share after
     * saving.
     */
    private boolean isStartShare;

    /**
     * Receives the encoded bitmap from the worker thread; a message with a null object leaves the
     * image view unchanged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.obj != null) {
                iv_code.setImageBitmap((Bitmap) msg.obj);
            }
        }
    };

    public static void startActivity(Context context, String qrCodeData) {
        Intent intent = new Intent(context, VisitorAuthQRAty.class);
        intent.putExtra(KEY_QR_CODE_DATA, qrCodeData);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_visitor_auth_qr;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("访客授权");
        setStatusBarColor(R.color.color_white);

        mQrCodeData = getIntent().getStringExtra(KEY_QR_CODE_DATA);
        createQRCode(mQrCodeData);
    }

    private void createQRCode(String data) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                // The code is encoded with a side length of 100 sp converted to pixels.
                msg.obj = QRCodeEncoder.syncEncodeQRCode(data, DefaultUtils.sp2px(100));
                handler.sendMessage(msg);
            }
        }).start();
    }

    @OnClick({R.id.btn_share, R.id.btn_save})
    private void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_share:
                // After a successful save, share reuses that file without another permission
                // request or write. Before that, share takes the same route as save, with
                // isStartShare set.
                if (mQrCodeFilePath != null && !mQrCodeFilePath.isEmpty()) {
                    startShare(mQrCodeFilePath);
                } else {
                    isStartShare = true;
                    checkRunTimePermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"});
                }
                break;
            case R.id.btn_save:
                // Save always writes a new file, even when one was already saved.
                isStartShare = false;
                checkRunTimePermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"});
                break;
        }
    }

    public static Bitmap getBitmapFromView(View v) {
        // RGB_565 has no alpha channel, so the background drawable or white fill gives an opaque
        // base under the view's drawing. The bitmap size comes from the view's current width and
        // height.
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.RGB_565);
        // Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        // Get the view's background
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null)
            // has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            // does not have background drawable, then draw white background
            // on the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        v.draw(canvas);
        // return the bitmap
        return returnedBitmap;
    }

    /**
     * Empty until a save succeeds; it then holds the file path that share reuses.
     */
    private String mQrCodeFilePath = "";

    private void savePicture(Bitmap bmp, String strFileName, boolean isShare) {
        if (null == bmp) {
            return;
        }

        // Files go into a "property" folder under external storage, named by the caller, which
        // here is the current time plus ".jpg".
        File dirFile = new File(Environment.getExternalStorageDirectory(), "property");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File file = new File(dirFile, strFileName);

        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            // The finally block closes the stream even if compressing throws, and the outer catch
            // then handles the IOException.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                // The JPEG is written at quality 90.
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);

                bos.flush();
            } finally {
                bos.close();
            }

            String uriString = null;
            try {
                // Adds a copy to the media store; its content URI is then resolved back to a file
                // path so the scanner broadcast targets that entry.
                uriString = MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), strFileName, null);
                // Recorded only after insertImage returns, so share reuses a path only once
                // registration has started.
                mQrCodeFilePath = file.getPath();//获取图片存储路径
                //最后通知图库更新
                VisitorAuthQRAty.updatePhotoMedia(new File(getRealPathFromURI(Uri.parse(uriString), this)), this);
                if (isShare) {
                    startShare(mQrCodeFilePath);
                } else {
                    showToast("保存成功");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            // A write failure shows a retry toast that matches the button that started the
            // request.
            e.printStackTrace();
            if (isShare) {
                showToast("分享失败,点击重试");
            } else {
                showToast("保存失败,点击重试");
            }
        }

        // Reached after a completed save and after a handled failure alike, closing the dialog
        // shown by the permission callback.
        dismissLoadingDialog();
    }

    private static void updatePhotoMedia(File file, Context context) {
        // Sends a media scanner scan-file broadcast for the file's URI.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    private static String getRealPathFromURI(Uri contentUri, Context context) {

        // Queries the DATA column for the content URI and reads it from the first row.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();

        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    private void startShare(final String photoPath) {

        // Each choice in the share dialog builds a fresh share request for the same image path.
        ShowSelectShareDialog showSelectShareDialog = new ShowSelectShareDialog(this, new ShowSelectShareDialog.OnSelectShareListener() {
            @Override
            public void onShareType(int shareType) {
                WeChatShare.Builder builder = new WeChatShare.Builder(VisitorAuthQRAty.this);
                builder.imagePath(photoPath);
                builder.type(32);
                builder.appId("YOUR_WECHAT_APP_ID");

                // Any share type other than TYPE_FRIEND falls through to the default branch.
                switch (shareType) {
                    case ShowSelectShareDialog.TYPE_FRIEND:
                        //分享到微信
                        builder.scene(0);
                        break;
                    default:
                        //分享到朋友圈
                        builder.scene(1);
                        break;
                }

                // The result callback is empty, so share results are never reported to the user.
                builder.listener(new OnWeChatShareListener() {
                    @Override
                    public void onWeChatShare(int errCode, String errStr) {
                    }
                });
                builder.build();
            }
        });
        showSelectShareDialog.show();
    }

    @Override
    public void onRequestPermissionsFailed(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsFailed(requestCode, permissions, grantResults);
        // A denial from either button ends here with the same message, and nothing is saved or
        // shared.
        showToast("需要访问文件权限~");
    }

    @Override
    public void onRequestPermissionsSucceed(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsSucceed(requestCode, permissions, grantResults);

        // savePicture dismisses this dialog once it completes or handles a failure.
        showLoadingDialog(LoadingMode.DIALOG);

        //生成图片存入文件，调用分享模块
        Bitmap bitmap = getBitmapFromView(iv_code);
        // The view is rendered rather than reusing the encoded bitmap, so the file holds what
        // iv_code currently shows.
        savePicture(bitmap, DateUtils.now() + ".jpg", isStartShare);
    }
}
