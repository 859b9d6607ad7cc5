/*
 * Bottom panel that lets the user pick a slide duration from seven fixed radio choices, 1.0 to 4.0
 * seconds in 0.5 steps. After inflation each radio's click goes to onClick, which maps the clicked
 * id to an index and passes it to updateRadio. updateRadio restyles every choice and reports the
 * chosen seconds through the callback. setDurationCallback must run before any click, since it
 * stores the callback and selects index 1 (1.5 s) at once. show and hide slide and fade the panel
 * in and out.
 */
package com.belverex.photomovie.sample.widget;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belverex.photomovie.sample.DemoPresenter;
import com.belverex.photomovie.sample.R;
import com.belverex.photomovie.sample.bubbleseekbar.BubbleSeekBar;

public class DurationView extends FrameLayout implements View.OnClickListener{

    /**
     * Exposed to outside code; this class only looks it up and attaches no listener to it.
     */
    public BubbleSeekBar duration_seekbar;
    RadioButton radioButton1;
    RadioButton radioButton15;
    RadioButton radioButton2;
    RadioButton radioButton25;
    RadioButton radioButton3;
    RadioButton radioButton35;
    RadioButton radioButton4;
    /**
     * Assigned only by setDurationCallback and null until then.
     */
    private DurationCallback mCallback;

    public DurationView(@NonNull Context context) {
        super(context);
    }

    public DurationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DurationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Index radioId picks the same position in each parallel array, whose order must match
     * onClick's mapping; for example, 3 highlights the 2.5 choice and reports 2.5f. An index
     * outside 0..6 leaves every choice unselected and fires no callback.
     */
    @SuppressLint("ResourceAsColor")
    public void updateRadio(int radioId){

        Integer[] radioResIds = new Integer[]{R.id.radio_1,R.id.radio_15,R.id.radio_2,R.id.radio_25,
                R.id.radio_3,R.id.radio_35,R.id.radio_4};
        Integer[] linearResIds = new Integer[]{R.id.ll_radio_1,R.id.ll_radio_15,R.id.ll_radio_2,R.id.ll_radio_25,
                R.id.ll_radio_3,R.id.ll_radio_35,R.id.ll_radio_4};
        Integer[] textResIds = new Integer[]{R.id.tv_1,R.id.tv_15,R.id.tv_2,R.id.tv_25,R.id.tv_3,R.id.tv_35,R.id.tv_4};
        String[] texts = new String[]{"1.0","1.5","2.0","2.5","3.0","3.5","4.0"};
        float[] durations = new float[]{1.0f,1.5f,2.0f,2.5f,3.0f,3.5f,4.0f};

        // Every choice is restyled on each call, so the previous selection is reset without being
        // tracked.
        for (int i = 0; i < radioResIds.length; i++) {
            if (radioId == i) {
                // selected
                ((TextView)findViewById(textResIds[i])).setTextColor(getResources().getColor(R.color.colorPrimary));
                // mCallback must already be set here because it is dereferenced without a check.
                // setDurationCallback assigns it before its first updateRadio.
                mCallback.onDurationChanged(durations[i]);
                ((RadioButton)findViewById(radioResIds[i])).setButtonDrawable(R.drawable.ic_radio_custom_selected);

            } else {
                // unselected
                ((RadioButton)findViewById(radioResIds[i])).setText(null);
                ((TextView)findViewById(textResIds[i])).setTextColor(Color.parseColor("#9DA2AD"));
                ((RadioButton)findViewById(radioResIds[i])).setButtonDrawable(R.drawable.ic_radio_custom_unselected);

            }
        }

    }

    /**
     * The children exist only once inflation finishes, and the layout must contain all seven radio
     * ids, or the setOnClickListener calls below hit a null reference.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        duration_seekbar = findViewById(R.id.duration_seekbar);

        radioButton1 = findViewById(R.id.radio_1);
        radioButton15 = findViewById(R.id.radio_15);
        radioButton2 = findViewById(R.id.radio_2);
        radioButton25 = findViewById(R.id.radio_25);
        radioButton3 = findViewById(R.id.radio_3);
        radioButton35 = findViewById(R.id.radio_35);
        radioButton4 = findViewById(R.id.radio_4);

        radioButton1.setOnClickListener(this);
        radioButton15.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        radioButton25.setOnClickListener(this);
        radioButton3.setOnClickListener(this);
        radioButton35.setOnClickListener(this);
        radioButton4.setOnClickListener(this);
    }

    public void show() {
        // Starts one menu height below its resting place and fully transparent, then animates up
        // to offset 0 and full opacity over 400 ms.
        setTranslationY(getResources().getDimensionPixelSize(R.dimen.demo_menu_height));
        setAlpha(0.f);
        setVisibility(View.VISIBLE);
        // setListener(null) drops the listener set by hide, because the view's animator keeps it;
        // otherwise its onAnimationEnd would set GONE right after showing.
        animate()
                .setDuration(400)
                .alpha(1.f)
                .translationY(0)
                .setListener(null)
                .start();
    }

    public void hide() {
        // Slides down by the view's own height while fading out; visibility becomes GONE only in
        // onAnimationEnd, so a cancelled hide leaves the panel VISIBLE.
        animate()
                .setDuration(400)
                .alpha(0.f)
                .translationY(getHeight())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
    }

    /**
     * DemoPresenter must implement DurationCallback for this assignment to compile; the immediate
     * updateRadio(1) selects 1.5 s and notifies the new callback right away.
     */
    public void setDurationCallback(DemoPresenter callback) {
        this.mCallback = callback;
        updateRadio(1);
    }

    /**
     * Receives the chosen duration in seconds, for example 2.0f for the third choice.
     */
    public interface DurationCallback {
        void onDurationChanged(float seconds);
    }

    @Override
    public void onClick(View v) {
        // Ids map to indices 0..6 in the order of updateRadio's arrays; clicks from any other view
        // change nothing.
        switch (v.getId()) {
            case R.id.radio_1:
                updateRadio(0);
                break;
            case R.id.radio_15:
                updateRadio(1);
                break;
            case R.id.radio_2:
                updateRadio(2);
                break;

            case R.id.radio_25:
                updateRadio(3);
                break;
            case R.id.radio_3:
                updateRadio(4);
                break;
            case R.id.radio_35:
                updateRadio(5);
                break;

            case R.id.radio_4:
                updateRadio(6);
                break;
        }
    }
}
