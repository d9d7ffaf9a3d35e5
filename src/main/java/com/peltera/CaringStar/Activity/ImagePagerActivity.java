/*
 * Shows a swipeable full-screen gallery. Each page's address is the "FileUrl" preference joined to
 * one of the file names from the "image_urls" extra. Paging starts at the "image_index" extra, and
 * a text view shows the 1-based position over the total count.
 */
package com.peltera.CaringStar.Activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltera.dibaole.R;

import net.tsz.afinal.FinalBitmap;

public class ImagePagerActivity extends BaseActivity
{
	private ViewPager mPager;
	private TextView indicator;
	/**
	 * These hold file names only. The full address is built per page in instantiateItem.
	 */
	private String[] urls;
	private String fileUrl;
	private FinalBitmap finalBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		urls = getIntent().getStringArrayExtra("image_urls");
		// 传入的是文件名，图片地址 = 照片列表保存的 FileUrl + 文件名
		fileUrl = getSharedPreferences("globalvariable", MODE_PRIVATE).getString("FileUrl", "");
		int pagerPosition = getIntent().getIntExtra("image_index", 0);
		finalBitmap = FinalBitmap.create(this);

		indicator = (TextView) findViewById(R.id.indicator);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new ImagePagerAdapter());
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// Positions are 0-based while the label is 1-based, so position 2 of 5 shows
				// "3/5".
				indicator.setText((position + 1) + "/" + urls.length);
			}
		});
		// When the starting index is already the current page, no page change occurs and the
		// listener does not fire, so the label is also set directly.
		mPager.setCurrentItem(pagerPosition);
		indicator.setText((pagerPosition + 1) + "/" + urls.length);
	}

	class ImagePagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// Each page's key object is its own ImageView, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// FinalBitmap fetches the image from fileUrl plus the file name and fills the view
			// when it is ready. The page is created before the image arrives.
			finalBitmap.display(imageView, fileUrl + urls[position]);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}
	}
}
