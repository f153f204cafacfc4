/*
 * Shows a dialog whose image plays the frame animation held in its background. The fragment whose
 * view was created most recently is kept in a static field, so any code can close it through
 * finishDiag without holding a reference. newInstance puts a style number in the arguments.
 * onCreateView inflates dialog_join, binds the image, records the static instance and starts the
 * animation; onDestroyView releases the bindings.
 */
package com.braterix.www.sharefly.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.braterix.www.sharefly.R;
import com.braterix.www.sharefly.base.BaseDialogFragment;

public class AnimLoadingDialogFragment extends BaseDialogFragment {
    /**
     * Set in onCreateView and cleared only by finishDiag, so it is null until a dialog view has
     * been created after the last finishDiag call.
     */
    public static AnimLoadingDialogFragment animLoadingDialogFragment = null;

    @Bind(R.id.iv_anim)
    ImageView ivAnim;

    private AnimationDrawable animationDrawable = null;

    /**
     * When no dialog is recorded this does nothing; the field is cleared after dismiss, so a
     * second call in a row is also a no-op.
     */
    public static void finishDiag() {
        if (animLoadingDialogFragment != null) {
            animLoadingDialogFragment.dismiss();
            animLoadingDialogFragment = null;
        }
    }

    public static AnimLoadingDialogFragment newInstance(int style) {

        AnimLoadingDialogFragment diaLogFragment = new AnimLoadingDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("style", style);
        diaLogFragment.setArguments(bundle);

        return diaLogFragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_join, container);
        ButterKnife.bind(this, view);
        animLoadingDialogFragment = this;

        // The cast requires iv_anim's background in dialog_join to be an AnimationDrawable; any
        // other drawable throws ClassCastException here.
        animationDrawable = (AnimationDrawable) ivAnim.getBackground();
        animationDrawable.start();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
