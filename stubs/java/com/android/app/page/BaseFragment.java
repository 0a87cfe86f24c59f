/*
 * Replacement for the maker's in-house framework class com.android.app.page.BaseFragment, written
 * from the app's calls: the fragment life cycle (layout inflated, views injected, then onPrepare
 * and onHttpRequest each time the view is made; onRelive on every later resume), the listener of
 * its HTTP calls (which closes the loading dialog), child fragments, toasts, loading dialog,
 * run-time permissions and the image picker result (see ImageSelector.REQUEST_CODE). The
 * navigation bar and status bar are those of the host page.
 */
package com.android.app.page;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.annotation.ViewUtils;
import com.android.app.mode.LoadingMode;
import com.android.image.ImageSelector;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;

import static android.app.Activity.RESULT_OK;

public abstract class BaseFragment extends Fragment implements OnHttpListener {

    private Context appContext;
    private boolean resumed;
    private Dialog loadingDialog;
    private final PageSupport.Permissions permissions = new PageSupport.Permissions() {
        @Override
        Context context() {
            return requireContext();
        }

        @Override
        void request(String[] missing) {
            requestPermissions(missing, PageSupport.REQUEST_PERMISSIONS);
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
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setContentLayoutById(), container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onPrepare();
        onHttpRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumed) {
            onRelive();
        }
        resumed = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resumed = false;
        dismissLoadingDialog();
        loadingDialog = null;
    }

    protected abstract int setContentLayoutById();

    protected void onPrepare() {
    }

    public void onHttpRequest() {
    }

    /**
     * Called when the fragment is resumed again after its first display.
     */
    public void onRelive() {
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
     * Puts the fragment into the container in place of the one shown there.
     */
    public void addFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .replace(setFragmentContainerViewById(), fragment)
                .commitAllowingStateLoss();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getContext(), cls));
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getContext(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public View getNavigationBar() {
        return ((BaseActivity) requireActivity()).getNavigationBar();
    }

    public void setNavigationBarVisibility(int visibility) {
        getNavigationBar().setVisibility(visibility);
    }

    public void setStatusBarColor(int colorRes) {
        PageSupport.setStatusBarColor(requireActivity(), colorRes);
    }

    public void showToast(String msg) {
        PageSupport.toast(appContext, msg, Toast.LENGTH_SHORT);
    }

    public void showLoadingDialog(LoadingMode mode) {
        if (loadingDialog == null) {
            loadingDialog = PageSupport.loadingDialog(requireActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageSelector.REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            onImageSelectSucceed(data.getData());
        }
    }
}
