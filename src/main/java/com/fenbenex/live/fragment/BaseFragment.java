/*
 * Common base for the app's fragments: owns the tag for network requests, which RequestUtils
 * cancels when the fragment detaches, binds the views of an empty-state frame in one of two
 * layouts, and offers a plain login dialog. notifyDataSetChanged and setTextSizeDiff do nothing
 * here; they are hooks that subclasses such as ArticleFragment override.
 */
package com.fenbenex.live.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fenbenex.live.R;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.utils.RequestUtils;

public abstract class BaseFragment extends Fragment {
    protected View mEmptyView;

    protected TextView mTextEmpty;

    protected ImageView mImgEmpty;

    protected ProgressBar mProgressBarEmpty;

    protected Button mBtnEmpty;

    /**
     * Subclasses pass this tag with their requests so onDetach can cancel them all in one call.
     */
    protected Object mTag = new Object();

    @Override
    public void onDetach() {
        super.onDetach();
        RequestUtils.getInstance().cancelAll(mTag);
    }

    /**
     * For layouts with a text and an image; leaves mBtnEmpty and mProgressBarEmpty null and hides
     * only the children, not the frame.
     */
    public void initEmptyView(View rootView) {
        mEmptyView = rootView.findViewById(R.id.frame_empty);
        mTextEmpty = (TextView) rootView.findViewById(R.id.empty_text);
        mImgEmpty = (ImageView) rootView.findViewById(R.id.empty_img);
        mTextEmpty.setVisibility(View.GONE);
        mImgEmpty.setVisibility(View.GONE);
    }

    /**
     * For layouts with a button, text and progress bar; leaves mImgEmpty null.
     */
    public void initEmptyView2(View rootView) {
        mEmptyView = rootView.findViewById(R.id.frame_empty);
        mBtnEmpty = (Button) rootView.findViewById(R.id.empty_button);
        mTextEmpty = (TextView) rootView.findViewById(R.id.empty_text);
        mProgressBarEmpty = (ProgressBar) rootView.findViewById(R.id.empty_progressbar);
        mBtnEmpty.setVisibility(View.GONE);
        mProgressBarEmpty.setVisibility(View.GONE);
        mTextEmpty.setVisibility(View.GONE);
    }

    public void notifyDataSetChanged() {

    }

    public void setTextSizeDiff(int diff) {

    }


    /**
     * 登录对话框
     */
    public void showLoginDialog() {
        // Opens LoginActivity with no extras, and offers only login and cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.SupportNormalDialog);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.login_hint);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        builder.show();
    }
}
