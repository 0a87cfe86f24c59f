/*
 * Replacement for the maker's in-house framework class com.android.app.page.BaseActivity, written
 * from the app's calls: the page life cycle (content under a navigation bar built in code, views
 * injected, onPrepare, then onHttpRequest, all inside onCreate), the listener of the page's HTTP
 * calls (which closes the loading dialog), fragments shown by hiding the others, toasts, loading
 * dialog, status bar colour, run-time permissions and the image picker result.
 *
 * Image selection: showImageSelector starts builder.build() (the picker's Intent) for result with
 * ImageSelector.REQUEST_CODE; the Uri in the result's data reaches onImageSelectSucceed.
 */
package com.android.app.page;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.annotation.ViewUtils;
import com.android.app.manager.ActivityManager;
import com.android.app.mode.LoadingMode;
import com.android.app.mode.ToastMode;
import com.android.image.ImageSelector;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;

public abstract class BaseActivity extends AppCompatActivity implements OnHttpListener {

    private RelativeLayout navigationBar;
    private TextView navigationTitle;
    private ImageView navigationMenuImage;
    private Dialog loadingDialog;
    private final PageSupport.Permissions permissions = new PageSupport.Permissions() {
        @Override
        Context context() {
            return BaseActivity.this;
        }

        @Override
        void request(String[] missing) {
            ActivityCompat.requestPermissions(BaseActivity.this, missing, PageSupport.REQUEST_PERMISSIONS);
        }

        @Override
        void succeed(String[] asked, int[] grantResults) {
            onRequestPermissionsSucceed(PageSupport.REQUEST_PERMISSIONS, asked, grantResults);
        }

        @Override
        void failed(String[] asked, int[] grantResults) {
            onRequestPermissionsFailed(PageSupport.REQUEST_PERMISSIONS, asked, grantResults);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().add(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(createNavigationBar());
        View content = getLayoutInflater().inflate(setContentLayoutById(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        ViewUtils.inject(this, root);
        onPrepare();
        onHttpRequest();
    }

    private View createNavigationBar() {
        float dp = getResources().getDisplayMetrics().density;
        navigationBar = new RelativeLayout(this);
        navigationBar.setBackgroundColor(Color.WHITE);
        navigationBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * dp)));

        TextView back = new TextView(this);
        back.setText("\u2039");
        back.setTextSize(30);
        back.setTextColor(0xFF333333);
        back.setGravity(Gravity.CENTER);
        back.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
        back.setOnClickListener(v -> finish());
        navigationBar.addView(back, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        navigationTitle = new TextView(this);
        navigationTitle.setTextSize(17);
        navigationTitle.setTextColor(0xFF333333);
        navigationTitle.setSingleLine();
        navigationTitle.setEllipsize(TextUtils.TruncateAt.END);
        navigationTitle.setMaxWidth(getResources().getDisplayMetrics().widthPixels - (int) (120 * dp));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        navigationBar.addView(navigationTitle, titleParams);

        navigationMenuImage = new ImageView(this);
        navigationMenuImage.setScaleType(ImageView.ScaleType.CENTER);
        navigationMenuImage.setOnClickListener(v -> onNavigationMenuImageClick(navigationMenuImage));
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        navigationBar.addView(navigationMenuImage, menuParams);
        return navigationBar;
    }

    protected abstract int setContentLayoutById();

    protected void onPrepare() {
    }

    public void onHttpRequest() {
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        dismissLoadingDialog();
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        dismissLoadingDialog();
    }

    protected int setFragmentContainerViewById() {
        return 0;
    }

    /**
     * Shows the fragment of that class in the container: made and added the first time, shown
     * again later, while the container's other fragments are hidden.
     */
    public void addFragment(Class<? extends Fragment> cls) {
        int container = setFragmentContainerViewById();
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(cls.getName());
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment other : manager.getFragments()) {
            if (other != fragment && other.getId() == container) {
                transaction.hide(other);
            }
        }
        if (fragment == null) {
            fragment = manager.getFragmentFactory().instantiate(getClassLoader(), cls.getName());
            transaction.add(container, fragment, cls.getName());
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public View getNavigationBar() {
        return navigationBar;
    }

    public void setNavigationBarVisibility(int visibility) {
        navigationBar.setVisibility(visibility);
    }

    public void setNavigationColor(int colorRes) {
        navigationBar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    public void setNavigationTitle(String title) {
        navigationTitle.setText(title);
    }

    public TextView getNavigationTitle() {
        return navigationTitle;
    }

    public ImageView getNavigationMenuImage() {
        return navigationMenuImage;
    }

    public void onNavigationMenuImageClick(ImageView imageView) {
    }

    public void setStatusBarColor(int colorRes) {
        PageSupport.setStatusBarColor(this, colorRes);
    }

    public void showToast(String msg) {
        PageSupport.toast(this, msg, Toast.LENGTH_SHORT);
    }

    public void showToast(ToastMode mode, String msg) {
        PageSupport.toast(this, msg, mode == ToastMode.FAILURE ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public void showLoadingDialog(LoadingMode mode) {
        if (loadingDialog == null) {
            loadingDialog = PageSupport.loadingDialog(this);
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Asks for the permissions not yet granted, then calls onRequestPermissionsSucceed (also at
     * once when all are granted already) or onRequestPermissionsFailed.
     */
    public void checkRunTimePermissions(String[] permissions) {
        this.permissions.check(permissions);
    }

    public void onRequestPermissionsSucceed(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRequestPermissionsFailed(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.permissions.onResult(requestCode, permissions, grantResults);
    }

    public void showImageSelector(ImageSelector.Builder builder) {
        startActivityForResult(builder.build(), ImageSelector.REQUEST_CODE);
    }

    public void onImageSelectSucceed(Uri uri) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageSelector.REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            onImageSelectSucceed(data.getData());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        ActivityManager.getInstance().remove(this);
    }
}
