package com.zaldavel.androidofflinelibrary.ui.epub.epubslider.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.EpubSliderActivity;
import com.zaldavel.androidofflinelibrary.views.ZaldavelTextView;
import com.zaldavel.papyrus.fanoos.alborhans.R;

/**
 * Style dialog pinned to the top right corner, just under the toolbar, with no dim behind it.
 */
public class StyleDialogFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.textSizeLeftLayout)
    View fontIncrease;

    @BindView(R.id.textSizeRightLayout)
    View fontDecrease;

    @BindView(R.id.backgroundIcon1)
    ImageButton theme1;

    @BindView(R.id.backgroundIcon2)
    ImageButton theme2;

    @BindView(R.id.backgroundIcon3)
    ImageButton theme3;

    @BindView(R.id.backgroundIcon4)
    ImageButton theme4;

    @BindView(R.id.brightness_level)
    SeekBar brightnessSeekbar;

    @BindView(R.id.auto_brightness_icon)
    ImageButton autoBrightness;

    @BindView(R.id.lock_orientation)
    ImageButton lockOrientation;

    @BindView(R.id.applyToAll)
    ZaldavelTextView applyToAll;

    private int toolbarHeight;

    /**
     * This method will be called by dialog fragment on Dialog create
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = createDialogView();
        ButterKnife.bind(this, view);
        for (View choice : new View[]{fontIncrease, fontDecrease, theme1, theme2, theme3, theme4})
            choice.setOnClickListener(this);

        Dialog dialog = new AlertDialog.Builder(getContext()).setView(view).create();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.x = 0;
        // toolbarHeight is read from the arguments in onCreate. It stays 0 when there are no arguments,
        // which puts the dialog at the very top.
        layoutParams.y = toolbarHeight;
        // Clears only the dim flag and keeps every other window flag.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        return dialog;
    }

    /**
     * Inflates the layout of the style dialog
     */
    protected View createDialogView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the layout for the dialog
        return inflater.inflate(R.layout.dialog_style, (ViewGroup) this.getView(), false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(
                DialogFragment.STYLE_NO_TITLE, R.style.DialogSlideAnim);

        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the "toolbar_height" key is missing.
            toolbarHeight = getArguments().getInt("toolbar_height");
        }
    }

    /**
     * The size layouts step the text by 10 percent points; the four backgrounds are the page themes
     * 40 (the original) and 42 to 44 of EpubWebView.visionMode.
     */
    @Override
    public void onClick(View view) {
        EpubSliderActivity reader = (EpubSliderActivity) getActivity();
        if (view == fontIncrease) reader.changeStyle(10, 0);
        else if (view == fontDecrease) reader.changeStyle(-10, 0);
        else if (view == theme1) reader.changeStyle(0, 40);
        else if (view == theme2) reader.changeStyle(0, 42);
        else if (view == theme3) reader.changeStyle(0, 43);
        else if (view == theme4) reader.changeStyle(0, 44);
    }
}
