/*
 * Shows two radio stations as images. Tapping one starts that station in IQController, saves its
 * media type (2 or 3) under MusicInfo and opens RadioActivity, which reads the saved type. It also
 * listens on the default EventBus for the string "resetImageView" and then lays the images side by
 * side in landscape or stacked in portrait.
 */
package com.selmetra.pdiq.main.radio;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseFragment;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.utils.ScreenUtils;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.shehuan.niv.NiceImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RadioFragment extends BaseFragment {

	private LinearLayout ll_fragment4;
	private NiceImageView imageView1, imageView2;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getContext(), R.layout.layout_fragment4, null);
		ll_fragment4 = (LinearLayout) view.findViewById(R.id.ll_fragment4);
		imageView1 = (NiceImageView) view.findViewById(R.id.iv_pd_radio);
		imageView2 = (NiceImageView) view.findViewById(R.id.iv_pd_seasonal_radio);
		// Applies the layout for the current orientation once at creation, before any event can
		// arrive.
		changeImage("resetImageView");
		return view;
	}

	@Override
	protected void initData() {
		super.initData();
		EventBus.getDefault().register(this);
		setListener();
	}

	private void setListener() {
		imageView1.setOnClickListener((View)->{ toRadioActivity(2);});
		imageView2.setOnClickListener((View)-> { toRadioActivity(3);});
	}

	/**
	 * The type is saved before startActivity, so RadioActivity and its ViewModel read this station
	 * and not the one picked before.
	 */
	private void toRadioActivity(int mediaType) {
		IQController.getInstance().playRadio(mediaType);
		SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "mediaType", mediaType);
		Intent intent = new Intent(getContext(), RadioActivity.class);
		startActivity(intent);
	}


	/**
	 * Any other string posted on the bus is ignored.
	 */
	@Subscribe
	public void changeImage(String msg) {
		if (msg.equals("resetImageView")) {
			if (ScreenUtils.isLandscaple(getActivity())) {
				ll_fragment4.setOrientation(LinearLayout.HORIZONTAL);
			} else {
				ll_fragment4.setOrientation(LinearLayout.VERTICAL);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in initData, so posts made after destruction no longer reach
		// this fragment.
		EventBus.getDefault().unregister(this);
	}
}
