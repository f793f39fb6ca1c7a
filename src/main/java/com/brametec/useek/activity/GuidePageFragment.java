package com.brametec.useek.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;

/**
 * Shows one page of the introductory guide. A page index from the arguments picks the background
 * image and, in showPage, the top and bottom captions, and the start button leaves the guide for
 * the main screen. Views are bound in onCreateView and filled in onActivityCreated, so showPage
 * can work only after the view exists. Page 0 gets its captions at once. Other pages get theirs
 * only when showPage runs, which also plays the caption and image animations.
 */
public class GuidePageFragment extends Fragment {

	Button startButton;
	int pageIndex;
	private ImageView guideImage;
	private TextView topText;
	private TextView bottomText;
	/**
	 * Indexed by pageIndex; an index of 4 or more gets no image.
	 */
	private int[] guideImages = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4 };

	/**
	 * The type is stored under "entertype" and read back into pageIndex in onCreate; if it is
	 * missing, the index defaults to 0.
	 */
	public static GuidePageFragment newInstance(int type) {
		GuidePageFragment f = new GuidePageFragment();
		Bundle args = new Bundle();
		args.putInt("entertype", type);
		f.setArguments(args);
		return f;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageIndex = getArguments().getInt("entertype", 0);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.guide_start1, container, false);
		guideImage = (ImageView) v.findViewById(R.id.guide_img);
		bottomText = (TextView) v.findViewById(R.id.guide_bottom_tv);
		topText = (TextView) v.findViewById(R.id.guide_top_tv);
		startButton = (Button) v.findViewById(R.id.guide_Start);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (pageIndex == 0)
		{
			bottomText.setText(getString(R.string.guide_bottom1_tv));
			topText.setText(getString(R.string.guide_top1_tv));
		}
		// Guards the array access, so an out-of-range page still shows its captions and button but
		// no image.
		if(pageIndex<guideImages.length)
		{
			guideImage.setBackgroundResource(guideImages[pageIndex]);
		}
		startButton.setOnClickListener(new GuideStartClickListener(this));
	}


	/**
	 * Any index other than 0, 1 or 2 falls to the last branch, so index 3 and anything beyond it
	 * show the fourth captions.
	 */
	public void showPage() {
		if (pageIndex == 0) {
			bottomText.setText(getString(R.string.guide_bottom1_tv));
			topText.setText(getString(R.string.guide_top1_tv));
			
		} else if(pageIndex == 1){
			bottomText.setText(getString(R.string.guide_bottom2_tv));
			topText.setText(getString(R.string.guide_top2_tv));
		}else if(pageIndex == 2)
		{
			bottomText.setText(getString(R.string.guide_bottom3_tv));
			topText.setText(getString(R.string.guide_top3_tv));
		}else
		{
			bottomText.setText(getString(R.string.guide_bottom4_tv));
			topText.setText(getString(R.string.guide_top4_tv));
		}
		Animation animationT = AnimationUtils.loadAnimation(getActivity(),
				R.anim.dync_in_from_left);
		topText.startAnimation(animationT);
		Animation animationB = AnimationUtils.loadAnimation(getActivity(),
				R.anim.dync_in_from_right);
		bottomText.startAnimation(animationB);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.welcome_fade_in_scale);
		guideImage.startAnimation(animation);
		// GuideAnimationListener is attached only to the bottom caption's animation, so it hears
		// that animation's events and not those of the top caption or the image.
		animationB.setAnimationListener(new GuideAnimationListener(this));
	}
}
