package app.house;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsavik.bean.queryBuildAllCanJingjiaHouse17.ListHouseInfoBean;
import com.drararia.westore.ui.CommonTextView;
import com.zjsjtz.ecstore.R;
import image.ImageLoader2;

/**
 * Dialog that shows one house's details plus optional confirm and cancel buttons; instances are
 * built through Builder.
 */
public class HouseInfoDialog  extends Dialog {

	/**
	 * The theme argument is not applied: every instance is styled with R.style.MDialog.
	 */
	public HouseInfoDialog(Context context, int theme) {
		super(context, R.style.MDialog);
	}

	
	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		
		private String tip;
		private String label;
		private String footer;
		private String caption;
		private String note;
		private String negativeText;
		private String positiveText;
		private String subtitle;
		private Context context;
		private String title;
		private String message;
		private String hint;
		private View customView;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private ListHouseInfoBean houseInfo;
		private ImageView icon;
		
		/**
		 * houseInfo may be null; create() then leaves the image and all detail fields as the
		 * layout defines them.
		 */
		public Builder(Context context, ListHouseInfoBean houseInfo) {
			this.context = context;
			this.houseInfo = houseInfo;
		}
		
		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 */
		public Builder setMessage(int message) {
			// The resource must be plain text: getText returns a CharSequence, and a styled
			// resource is not a String.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		
		public Builder setHouseInfo(ListHouseInfoBean houseInfo) {
			this.houseInfo = houseInfo;
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}


		
		
		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}
		
		/**
		 * Returns null when no positive button listener has been set.
		 */
		public static DialogInterface.OnClickListener getPositiveListener(Builder builder) {
			return builder.positiveListener;
		}
		
		/**
		 * Returns null when no negative button listener has been set.
		 */
		public static DialogInterface.OnClickListener getNegativeListener(Builder builder) {
			return builder.negativeListener;
		}

		/**
		 * Set the positive button text and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 */
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 */
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}


		/**
		 * Builds a new dialog on every call from the builder's current fields, so later setter
		 * calls affect only dialogs created afterwards.
		 */
		public HouseInfoDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final HouseInfoDialog dialog = new HouseInfoDialog(context,
					R.style.MDialog);
			final View layout = inflater.inflate(R.layout.dialog_houseinfo_detail,
					null);
			// Must come before any content is added; the window rejects feature requests once
			// content exists.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.addContentView(layout, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			// All eight bindings are skipped together when no house is set.
			if(houseInfo != null){
			ImageLoader2.displayImage(houseInfo.houseTypeUrl, (ImageView)layout.findViewById(R.id.imageView));
			((CommonTextView)layout.findViewById(R.id.item_name_num)).setText(houseInfo.buindingName);
			((CommonTextView)layout.findViewById(R.id.item_name1_num)).setText(houseInfo.houseUnitName);
			((CommonTextView)layout.findViewById(R.id.item_name2_num)).setText(houseInfo.houseInfoName);
			((CommonTextView)layout.findViewById(R.id.item_name3_num)).setText(houseInfo.houseTypeModel);
			((CommonTextView)layout.findViewById(R.id.item_name4_num)).setText(houseInfo.houseTypeArea);
			((CommonTextView)layout.findViewById(R.id.item_name5_num)).setText(houseInfo.realUnitPrice);
			((CommonTextView)layout.findViewById(R.id.item_name6_num)).setText(houseInfo.realTotalPrice);
			}
			
			// set the confirm button
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				// With text but no listener the button is shown and does nothing when tapped.
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								// The dialog is not dismissed here; the listener receives it and
								// must dismiss it itself.
								public void onClick(View v) {
									positiveListener.onClick(
											dialog,
											DialogInterface.BUTTON_POSITIVE);
								}

							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			// set the cancel button
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);
				// With text but no listener the button is shown and does nothing when tapped.
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								// The dialog is not dismissed here; the listener receives it and
								// must dismiss it itself.
								public void onClick(View v) {
									negativeListener.onClick(
											dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}
			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (customView != null) {
				// if no message set add the custom view to the dialog
				((LinearLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content))
						.addView(customView, new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));
			}
			// Runs after every view in the layout has been filled, so the window shows the
			// finished content.
			dialog.setContentView(layout);
			
			
			return dialog;
		}

		
	}

}
