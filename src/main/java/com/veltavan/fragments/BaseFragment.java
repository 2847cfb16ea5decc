/*
 * Base class for the app's fragments, providing shared dialog helpers and a stored-user check.
 * Each dialog uses the dialog_no_internet layout with no title and the dialog_animation style;
 * only its text and buttons change. Three of the four helpers show and dismiss only while the host
 * activity exists and is not finishing, but showLoadImagesReminder shows without that check. Two
 * one-element boolean arrays record which button closed the reminder and message dialogs, so
 * callers can read the result afterwards.
 */
package com.veltavan.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.models.User;
import com.veltavan.utils.DdDataManager;

public class BaseFragment extends Fragment {
    /**
     * Element 0 becomes true on the reminder's turn-on button and false on not-now. It is not
     * reset when a new reminder opens, and closing the dialog any other way leaves it unchanged.
     */
    public boolean[] turnOnFlag = {false};
    /**
     * Element 0 becomes true when showDialog's OK button dismisses it; nothing in this class sets
     * it back to false.
     */
    public boolean[] dismissOnFlag = {false};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public boolean checkUserAvailable() {
        // True whenever DdDataManager returns a stored user.
        return DdDataManager.getUser() != null;
    }

    /**
     * Shows the layout's default text, since this method doesn't change dialog_text.
     */
    public void showErrorDialog(Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);

        HelveticaTextView dialogText = (HelveticaTextView) dialog.findViewById(R.id.dialog_text);

        HelveticaTextView okTv = (HelveticaTextView) dialog.findViewById(R.id.ok_tv);

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dismisses only while the activity is alive, so nothing is dismissed on a
                // finishing activity.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        // If the activity is gone or finishing, the dialog is built but never shown.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Same as showErrorDialog, except the text is replaced with the no_internet string.
     */
    public void showNetworkErrorDialog(Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);

        HelveticaTextView dialogText = (HelveticaTextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(mContext.getResources().getString(R.string.no_internet));

        HelveticaTextView okTv = (HelveticaTextView) dialog.findViewById(R.id.ok_tv);

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getActivity() != null && !getActivity().isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Asks whether to load news images and returns the shown dialog so the caller can watch or
     * close it. Turn-on sets the stored user's image flag and saves that user.
     */
    public Dialog showLoadImagesReminder(final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);

        HelveticaTextView dialogText = (HelveticaTextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(mContext.getResources().getString(R.string.load_image_reminder));

        HelveticaTextView okTv = (HelveticaTextView) dialog.findViewById(R.id.ok_tv);
        HelveticaTextView cancelTv = (HelveticaTextView) dialog.findViewById(R.id.cancel_tv);
        // Only this dialog makes the layout's cancel view visible.
        cancelTv.setVisibility(View.VISIBLE);

        okTv.setText(mContext.getString(R.string.turn_on));
        cancelTv.setText(mContext.getString(R.string.not_now));

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                turnOnFlag[0] = true;
                User user = DdDataManager.getUser();

                // With no stored user, only turnOnFlag changes and nothing is saved.
                if (user != null) {
                    user.setLoadNewsImageFlag(true);
                    DdDataManager.saveUser(user);
                }
                dialog.dismiss();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOnFlag[0] = false;
                dialog.dismiss();
            }
        });

        // Shown without checking the activity, unlike the other helpers.
        dialog.show();

        return dialog;
    }

    /**
     * Returns the dialog even when the activity check stopped it from showing.
     */
    public Dialog showDialog(Context mContext, String message) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);

        HelveticaTextView dialogText = (HelveticaTextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(message);

        HelveticaTextView okTv = (HelveticaTextView) dialog.findViewById(R.id.ok_tv);

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getActivity() != null && !getActivity().isFinishing()) {
                    // The flag is set only when the dismiss actually happens inside the activity
                    // check.
                    dismissOnFlag[0] = true;
                    dialog.dismiss();
                }
            }
        });

        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }

        return dialog;
    }
}
