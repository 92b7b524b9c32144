/*
 * Shows a drop-down popup of six contact and social rows under a given anchor view, and turns a
 * touch on the popup into an item id by splitting the popup height into equal rows. loadPopup
 * inflates the layout, installs the touch handler, and then creates and shows the PopupWindow.
 * handleItemClick runs the matching action and always dismisses the popup, whose dismiss listener
 * calls the empty, overridable onCancel hook. The social items open the installed app when it is
 * present and a web page otherwise.
 */
package com.zennedex.vat.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.zennedex.vat.R;
import com.zennedex.vat.utils.AppStoreUtil;
import com.zennedex.vat.utils.AppUtil;

public class ConnectSocialDialog {

	/**
	 * Ids are 1-based and follow the row order from top to bottom, because the touch handler adds
	 * one to the zero-based row index.
	 */
	private static final int ID_FACEBOOK = 1;
	private static final int ID_TWITTER = 2;
	private static final int ID_PINTEREST = 3;
	private static final int ID_NEWS_LETTER = 4;
	private static final int ID_GOOGLE = 5;

	private static final int ID_CONTACT = 6;

	private PopupWindow mPopupWindow;
	private Activity mActivity;
	private View mDropDown;

	public ConnectSocialDialog(Activity activity, View dropDown) {
		super();
		this.mActivity = activity;
		this.mDropDown = dropDown;
	}

	/**
	 * Handle user click on the menu.
	 * 
	 * @param id item id.
	 */
	private void handleItemClick(int id) {
		// An id outside 1..6, such as 7 from a touch in the padding below the sixth row, matches
		// no case and only closes the popup.
		switch (id) {
		case ID_FACEBOOK:
			handleFacebookClick();
			break;
		case ID_TWITTER:
			handleTwitterClick();
			break;
		case ID_PINTEREST:
			handlePinterestClick();
			break;
		case ID_GOOGLE:
			handleAppStoreClick();
			break;
		case ID_NEWS_LETTER:
			handleNewsLetterClick();
			break;
		case ID_CONTACT:
			handleContactClick();
			break;
		}
		// mPopupWindow is set only in bindPopupWindow, so this relies on loadPopup having run
		// first.
		mPopupWindow.dismiss();
	}

	private void handleContactClick() {
		AppUtil.openBrowser("http://www.vendor.example/contact",
				mActivity);
	}

	/**
	 * Open the facebook app if installed, otherwise the facebook page in the browser.
	 */
	private void handleFacebookClick() {
		if(AppUtil.isAppInstalled("com.facebook.katana", mActivity)) {
			AppUtil.openFacebookApp(mActivity);
		} else {
			AppUtil.openBrowser("http://www.facebook.com/examplevendor",
					mActivity);
		}

	}

	/**
	 * Open the twitter app if installed, otherwise the twitter page in the browser.
	 */
	private void handleTwitterClick() {

		if(AppUtil
				.isAppInstalled("com.twitter.android", mActivity)) {
			AppUtil.openTwitterApp(mActivity);
		} else {
			AppUtil.openBrowser("http://www.twitter.com/examplevendor",
					mActivity);
		}
	}

	private void handlePinterestClick() {
		AppUtil.openBrowser("https://www.pinterest.com/examplevendor", mActivity);
	}

	private void handleNewsLetterClick() {
		AppUtil.openBrowser("http://vendor.example/newsletter/", mActivity);
	}

	private void handleAppStoreClick() {
		AppStoreUtil.openStore(mActivity);
	}

	public void loadPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = layoutInflater.inflate(R.layout.popup_connect, null);
		
		layout.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_UP == event.getAction()) {
					// Six rows of equal height; the touched row gives the item id
					int padding = mActivity.getResources().getDimensionPixelOffset(R.dimen.popup_padding);
					int popupHeight = mActivity.getResources().getDimensionPixelOffset(R.dimen.popup_height);
					// Example: a popup_height of 600px and a popup_padding of 30px give 95px rows,
					// so a touch at y=200 yields row 2 and id 3.
					int rowHeight = (popupHeight - padding)/6;
					int clickId = (int) (event.getY()/rowHeight);
					handleItemClick(clickId+1);
				}
				// Returning true consumes every touch, so views inside the layout receive no click
				// events of their own.
				return true;
			}
		});

		bindPopupWindow(layout);
	}

	private void bindPopupWindow(View layout) {

		mPopupWindow = new PopupWindow(mActivity);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setContentView(layout);
		mPopupWindow.setWidth(mActivity.getResources().getDimensionPixelSize(
				R.dimen.popup_width));
		mPopupWindow.setHeight(mActivity.getResources()
				.getDimensionPixelSize(R.dimen.popup_height));
		mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, 
				android.R.color.transparent));
		mPopupWindow.showAsDropDown(mDropDown);
		// The listener is attached after the popup is shown, and it fires both for item clicks
		// through handleItemClick and for any other dismissal.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				onCancel();

			}
		});

	}

	/**
	 * Empty hook that runs whenever the popup closes; a subclass can override it to react.
	 */
	public void onCancel() {

	}
}
