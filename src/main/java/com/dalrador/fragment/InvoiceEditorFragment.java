/*
 * Lets the user pick an invoice mode (no invoice, a personal title, or a company invoice with a
 * tax type and an uploaded image) and returns the choice as JSON to the calling activity. onCreate
 * parses the incoming extra into the detail labels and the tax list, and init must run after it
 * because it reads tax entries 1 and 2 and builds one detail row per label. init then restores the
 * last submitted choice from preferences, which savaInvoiceConfig writes on submit. Clicks update
 * the mode in isChecked, getss restyles the mode rows, and onSelectChanged shows the matching
 * input section.
 */
package com.dalrador.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drararia.westore.ui.CommonEditText;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.utils.StorageUtils;
import app.util2.ImagePicker;
import app.util2.ToastUtils;

import app.home.TaskExecutor;

public class InvoiceEditorFragment extends BaseFragment {
	/**
	 * Current mode: 1 is no invoice, 2 is personal, 3 is company; onSelectChanged and
	 * setVisibilitystate treat any other value as company.
	 */
	private int isChecked;

	private EditText mInvoiceTitleText;
	private Button mInvoiceContent;
	/**
	 * Replaced in init by the parsed incoming extra, so the returned JSON keeps every incoming key
	 * plus those onClick adds.
	 */
	private JSONObject mInvoiceInfo = new JSONObject();
	/**
	 * Detail labels filled in onCreate in a fixed order, which is the order mPayListener maps to
	 * index 0 to 3.
	 */
	private ArrayList<String> types = new ArrayList<String>();

	private TextView mAddValueBut;
	private TextView mOrdinaryBut;
	private ImageView mUploadImageBut;
	private CommonEditText mCompanyName;

	public final int SELECT_NO_INVOICE = 0x01;
	public final int SELECT_PERSONAL_INVOICE = 0x02;
	public final int SELECT_COMPANY_INVOICE = 0x03;
	/**
	 * Entries of the incoming tax_list; entry 1 supplies the personal tax ratio and entry 2 the
	 * company one.
	 */
	public final ArrayList<JSONObject> mtax_list = new ArrayList<JSONObject>();

	/**
	 * Company tax type: true is sent and stored as vtax_special, false as vtax_general.
	 */
	private boolean isSelect = true;
	/**
	 * Path of the compressed image in the cache directory; settingDefault sets it to "" when the
	 * mode changes.
	 */
	private String imageUrl;

	private ViewGroup invoice_rl1;
	private ViewGroup invoice_rl2;
	private ViewGroup invoice_rl3;

	/**
	 * Writes the keys init reads back. isInitType picks the source of dt_name: true for the
	 * personal title field, false for the company name field. When imageUrl is null the earlier
	 * stored tax_image is left in place.
	 */
	private void savaInvoiceConfig(boolean isInitType) {
		TaskExecutor.putPreference(mActivity, "isChecked", isChecked);
		TaskExecutor.putPreference(mActivity, "dt_name", isInitType ? mInvoiceTitleText.getText().toString()
				: mCompanyName.getText().toString());

		TaskExecutor.putPreference(mActivity, "index", index);
		TaskExecutor.putPreference(mActivity, "detail", payInfo);
		TaskExecutor.putPreference(mActivity, "type", isSelect ? "vtax_special" : "vtax_general");
		if (imageUrl != null) {
			TaskExecutor.putPreference(mActivity, "tax_image", imageUrl);
		}
	}

	/**
	 * Keeps the shown bitmap and the path sent on submit in step.
	 */
	private void setUploadImage(Bitmap bmp, String filePath) {
		mUploadImageBut.setImageBitmap(bmp);
		imageUrl = filePath;
	}

	// 创建图片选择弹出框
	private void showChoiceDialog() {
		// Picking either item starts the camera or the album and dismisses the dialog; the picture
		// comes back through onActivityResult.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("请选择图片");
		builder.setSingleChoiceItems(new CharSequence[] { "拍照", "从手机相册选择" }, 0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							ImagePicker.takePhoto(getActivity());
							break;
						case 1:
							ImagePicker.pickFromAlbum(getActivity());
							break;
						default:
							break;
						}
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Each detail row carries its label as its tag, set in upListView. A label that matches none
	 * of the four known ones leaves index unchanged while payInfo still takes the new label.
	 */
	private View.OnClickListener mPayListener = new View.OnClickListener() {
		public void onClick(View view) {
			if (view.getTag() != null) {

				String payInfo1 = (String) view.getTag();
				ViewGroup payViews = (ViewGroup) findViewById(R.id.confirm_order_pay_items);
				payInfo = payInfo1;
				if ("商品清单".equals(payInfo.toString())) {
					index = 0;
				}
				if ("电器".equals(payInfo.toString())) {
					index = 1;
				}
				if ("办公用品".equals(payInfo.toString())) {
					index = 2;
				}
				if ("其它".equals(payInfo.toString())) {
					index = 3;
				}
				try {
					mInvoiceInfo.put("detail", view.getTag().toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Clears every row's check and color first so exactly one row ends up marked.
				int payCount = payViews.getChildCount();
				for (int i = 0; i < payCount; i++) {
					((TextView) payViews.getChildAt(i).findViewById(R.id.confirm_order_pay_name)).setTextColor(mActivity
							.getResources().getColor(R.color.text_invoice));
					((CheckBox) payViews.getChildAt(i).findViewById(R.id.confirm_order_pay_checkbox)).setChecked(false);
				}
				((CheckBox) view.findViewById(R.id.confirm_order_pay_checkbox)).setChecked(true);
				((TextView) view.findViewById(R.id.confirm_order_pay_name)).setTextColor(mActivity.getResources()
						.getColor(R.color.fragment_invoice_select));
			}

		}
	};

	/**
	 * Parses a decimal ratio and formats it as a percentage with at least two decimals, e.g.
	 * "0.06" gives 6.00% in a typical locale. An empty string, which optString returns for a
	 * missing key, throws NumberFormatException.
	 */
	public String formToPercentage(String s2) {
		double zj = Double.parseDouble(s2);
		NumberFormat zf = NumberFormat.getPercentInstance();
		zf.setMinimumFractionDigits(2);
		return zf.format(zj);
	}

	/**
	 * Restores the plain style on every other mode row, then highlights rl. Rows rl2 and rl3 have
	 * an icon and two text children, while rl1 has an icon and one, which is why the child counts
	 * differ. viewGroups is empty until the end of init, so calls made during init style only the
	 * chosen row.
	 */
	public void getss(ViewGroup rl) {
		for (int i = 0; i < viewGroups.size(); i++) {
			if (viewGroups.get(i) != rl) {
				viewGroups.get(i).setBackgroundResource(R.drawable.invoice_btn_general);
				if (viewGroups.get(i) == this.invoice_rl2 || viewGroups.get(i) == this.invoice_rl3) {
					((ImageView) viewGroups.get(i).getChildAt(0)).setImageResource(R.drawable.shopping_car_unselected);
					((TextView) viewGroups.get(i).getChildAt(1)).setTextColor(getResources().getColor(
							R.color.text_invoice));
					((TextView) viewGroups.get(i).getChildAt(2)).setTextColor(getResources().getColor(
							R.color.text_invoice));
				} else {
					((ImageView) viewGroups.get(i).getChildAt(0)).setImageResource(R.drawable.shopping_car_unselected);
					((TextView) viewGroups.get(i).getChildAt(1)).setTextColor(getResources().getColor(
							R.color.text_invoice));
				}
			}
		}
		rl.setBackgroundResource(R.drawable.invoice_btn_down);
		if (rl == this.invoice_rl2 || rl == this.invoice_rl3) {
			((ImageView) rl.getChildAt(0)).setImageResource(R.drawable.order_detail_status4_ok);
			((TextView) rl.getChildAt(1)).setTextColor(getResources().getColor(R.color.fragment_invoice_select));
			((TextView) rl.getChildAt(2)).setTextColor(getResources().getColor(R.color.fragment_invoice_select));
		} else {
			((ImageView) rl.getChildAt(0)).setImageResource(R.drawable.order_detail_status4_ok);
			((TextView) rl.getChildAt(1)).setTextColor(getResources().getColor(R.color.fragment_invoice_select));
		}
	}

	/**
	 * Filled at the end of init in the order rl1, rl2, rl3.
	 */
	public ArrayList<ViewGroup> viewGroups = new ArrayList<ViewGroup>();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String msg = "requestCode===>" + requestCode + "   resultCode===>" + resultCode + "   ";
		// This branch takes the image from the returned URI. Everything runs inside one try, so a
		// failed decode or write leaves the current image and path unchanged.
		if (requestCode == 1003) {
			if (data == null) {
				ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.no_selected_image));
				return;
			}

			Bitmap bmp = null;
			File f = null;
			BufferedOutputStream bos = null;
			try {
				try {

					// 获取解析到图片
					bmp = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), data.getData());

					// 获取文件保存路径
					f = new File(StorageUtils.getCacheDirectory(mActivity, true).getAbsolutePath(), "tax_image");

					bos = new BufferedOutputStream(new FileOutputStream(f));
					// 压缩图片
					bmp.compress(Bitmap.CompressFormat.JPEG, 60, bos);
					bos.flush();
					bos.close();

					// 处理获得的图片对象
					setUploadImage(bmp, f.getAbsolutePath());
				} finally {
					// Runs again after the explicit close above; closing an already closed stream
					// is harmless for buffered file streams.
					if (bos != null) {
						bos.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Reads the photo from ImagePicker.cameraFile rather than from data. If writing the file
		// fails, the bitmap and path are still applied.
		if (requestCode == 1002) {
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			// 读取拍摄的照片
			Bitmap bmp = BitmapFactory.decodeFile(ImagePicker.cameraFile.getAbsolutePath());

			// 获取文件保存路径
			File f = new File(StorageUtils.getCacheDirectory(mActivity, true).getAbsolutePath(), "tax_image");

			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(f));
				// 压缩图片
				bmp.compress(Bitmap.CompressFormat.JPEG, 60, bos);
				bos.flush();
				bos.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// 处理获得的图片对象
			setUploadImage(bmp, f.getAbsolutePath());
		}

	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Tax entries 1 and 2 are read below outside any try, so the incoming tax_list needs at
		// least three entries.
		mActionBar.setTitle(R.string.invoice_info);
		rootView = inflater.inflate(R.layout.fragment_invoice, null);
		mInvoiceTitleText = (EditText) findViewById(R.id.invoice_title);
		findViewById(R.id.invoice_submit).setOnClickListener(this);
		findViewById(R.id.invoice_content).setOnClickListener(this);
		mInvoiceContent = (Button) findViewById(R.id.invoice_content);
		mAddValueBut = (TextView) findViewById(R.id.view_company_added_value);
		mOrdinaryBut = (TextView) findViewById(R.id.view_company_ordinary);
		mUploadImageBut = (ImageView) findViewById(R.id.view_company_upload);
		mCompanyName = (CommonEditText) findViewById(R.id.view_company_name);
		String currencyMsg = mtax_list.get(1).optString("tax_ratio");
		((TextView) findViewById(R.id.select_type_tax_rate_tv)).setText("\t"+formToPercentage(currencyMsg));
		String currencyMsg3 = mtax_list.get(2).optString("tax_ratio");
		((TextView) findViewById(R.id.select_type_tax_rate_tv3)).setText("\t"+formToPercentage(currencyMsg3));
		invoice_rl1 = (ViewGroup) findViewById(R.id.invoice_rl1);
		invoice_rl2 = (ViewGroup) findViewById(R.id.invoice_rl2);
		invoice_rl3 = (ViewGroup) findViewById(R.id.invoice_rl3);

		invoice_rl1.setOnClickListener(this);
		invoice_rl2.setOnClickListener(this);
		invoice_rl3.setOnClickListener(this);
		mAddValueBut.setOnClickListener(this);
		mOrdinaryBut.setOnClickListener(this);
		mUploadImageBut.setOnClickListener(this);

		// Rows are built before the restore so the saved index can address them.
		for (int i = 0; i < types.size(); i++) {
			upListView(types.get(i));
		}
		try {
			// If the extra is missing or not JSON, the catch below swallows the failure and skips
			// the whole restore, leaving isChecked at 0.
			String datas = mActivity.getIntent().getStringExtra("com.jalvador.westore.EXTRA_DATA");
			mInvoiceInfo = new JSONObject(datas);
			int isSelectInvoice = TaskExecutor.getIntPreference(mActivity, "isChecked", 0);
			ViewGroup viewTemp;
			// A stored 0 means nothing was saved, or that the last submit chose no invoice, so the
			// screen opens in no-invoice mode.
			if (isSelectInvoice == 0) {
				isChecked = 1;
				viewTemp = this.invoice_rl1;
				getss(viewTemp);
				onSelectChanged(isChecked);
			} else {
				// Any stored value other than 1 or 2 opens the company row.
				if (isSelectInvoice == 1) {
					viewTemp = this.invoice_rl1;
				} else if (isSelectInvoice == 2) {
					viewTemp = this.invoice_rl2;
				} else {
					viewTemp = this.invoice_rl3;
				}
				isChecked = isSelectInvoice;
				getss(viewTemp);
				onSelectChanged(isChecked);
				payInfo = TaskExecutor.getStringPreference(mActivity, "detail", "");
				// Only the personal row restores the title field; the else branch also runs for
				// mode 1, where the restored company fields stay hidden.
				if (viewTemp == this.invoice_rl2) {
					mInvoiceTitleText.setText(TaskExecutor.getStringPreference(mActivity, "dt_name", ""));
				} else {
					mCompanyName.setText(TaskExecutor.getStringPreference(mActivity, "dt_name", ""));
					String typesa = TaskExecutor.getStringPreference(mActivity, "type", "");
					if (typesa.equals("vtax_general")) {
						isSelect = false;
						mAddValueBut.setCompoundDrawablesWithIntrinsicBounds(
								getResources().getDrawable(R.drawable.invoice_ic_no_select), null, null, null);
						mOrdinaryBut.setCompoundDrawablesWithIntrinsicBounds(
								getResources().getDrawable(R.drawable.invoice_ic_select), null, null, null);
					} else {
						isSelect = true;
						mAddValueBut.setCompoundDrawablesWithIntrinsicBounds(
								getResources().getDrawable(R.drawable.invoice_ic_select), null, null, null);
						mOrdinaryBut.setCompoundDrawablesWithIntrinsicBounds(
								getResources().getDrawable(R.drawable.invoice_ic_no_select), null, null, null);
					}
					String taxImage = TaskExecutor.getStringPreference(mActivity, "tax_image", "");
					// decodeFile returns null for a path that is missing or no longer decodes, so
					// imageUrl is restored only when the file is still usable.
					Bitmap bmp = BitmapFactory.decodeFile(taxImage);
					mUploadImageBut.setImageBitmap(bmp);
					if (bmp != null) {
						imageUrl = taxImage;
					}
				}

				ViewGroup payViews = (ViewGroup) findViewById(R.id.confirm_order_pay_items);
				// The saved index must be below the row count; otherwise getChildAt returns null
				// and the exception is swallowed.
				index = TaskExecutor.getIntPreference(mActivity, "index", 0);
				((TextView) payViews.getChildAt(index).findViewById(R.id.confirm_order_pay_name)).setTextColor(mActivity
						.getResources().getColor(R.color.fragment_invoice_select));
				((CheckBox) payViews.getChildAt(index).findViewById(R.id.confirm_order_pay_checkbox)).setChecked(true);
			}

		} catch (Exception e) {
		}

		// Added only after the restore, so getss above does not restyle the other rows.
		viewGroups.add(this.invoice_rl1);
		viewGroups.add(this.invoice_rl2);
		viewGroups.add(this.invoice_rl3);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.invoice_submit) {
			// Returns the row for the current mode and refreshes section visibility as a side
			// effect.
			ViewGroup view = onSelectChanged(isChecked);
			Intent i = new Intent();
			// No invoice returns an intent without the extra and stores 0, so the next open starts
			// unselected.
			if (isChecked == 1) {
				mActivity.setResult(Activity.RESULT_OK, i);
				mActivity.finish();
				TaskExecutor.putPreference(mActivity, "isChecked", 0);
				return;
			}
			try {
				boolean isInitType;
				if (isChecked == 2) {
					isInitType = true;
					//个人
					if (!TextUtils.isEmpty(mInvoiceTitleText.getText())
							&& !TextUtils.isEmpty(payInfo.toString())) {
						mInvoiceInfo.put("dt_name", mInvoiceTitleText.getText().toString());
						// The personal type is read from the tag on the mode row's second child,
						// not from isSelect.
						mInvoiceInfo.put("type", view.getChildAt(1).getTag().toString());
					} else {
						ToastUtils.showToast(getActivity(), "请输入发票抬头");
						return;
					}
				} else {
					isInitType = false;
					//公司
					if (!TextUtils.isEmpty(mCompanyName.getText())
							&& !TextUtils.isEmpty(payInfo.toString())) {
						mInvoiceInfo.put("dt_name", mCompanyName.getText().toString());
						mInvoiceInfo.put("type", isSelect ? "vtax_special" : "vtax_general");
					} else {
						ToastUtils.showToast(getActivity(), "请输入公司名称");
						return;
					}
				}
				mInvoiceInfo.put("tax_image", imageUrl);
				// type_name is the text of the mode row's second child, e.g. its visible title.
				mInvoiceInfo.put("type_name", ((TextView) view.getChildAt(1)).getText().toString());
				String rate;
				// Personal uses tax entry 1; company, the only other mode reaching here, uses
				// entry 2.
				if (view == this.invoice_rl2) {
					rate = mtax_list.get(1).optString("tax_ratio");
				} else {
					rate = mtax_list.get(2).optString("tax_ratio");
				}
				mInvoiceInfo.put("tax_ratio", rate);
				mInvoiceInfo.put("detail", payInfo);
				i.putExtra("com.jalvador.westore.EXTRA_DATA", mInvoiceInfo.toString());
				mActivity.setResult(Activity.RESULT_OK, i);
				// Preferences are saved only after validation passes; any exception in this block
				// is swallowed and the screen stays open.
				savaInvoiceConfig(isInitType);
				mActivity.finish();
			} catch (Exception exception) {
				exception.toString();
			}
		} else if (v.getId() == R.id.invoice_rl1) {
			// Each mode tap clears inputs through settingDefault and sets isChecked before the
			// shared onSelectChanged call at the end.
			isChecked = 1;
			settingDefault();
			getss(this.invoice_rl1);
		} else if (v.getId() == R.id.invoice_rl2) {
			getss(this.invoice_rl2);
			settingDefault();
			isChecked = 2;
		} else if (v.getId() == R.id.invoice_rl3) {
			isChecked = 3;
			settingDefault();
			getss(this.invoice_rl3);
		} else if (v.getId() == R.id.view_company_added_value) {
			// Toggles the tax type and swaps the two check icons so only the chosen one shows as
			// selected.
			isSelect = true;
			mAddValueBut.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.invoice_ic_select), null, null, null);
			mOrdinaryBut.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.invoice_ic_no_select), null, null, null);
		} else if (v.getId() == R.id.view_company_ordinary) {
			isSelect = false;
			mAddValueBut.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.invoice_ic_no_select), null, null, null);
			mOrdinaryBut.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.invoice_ic_select), null, null, null);
		} else if (v.getId() == R.id.view_company_upload) {
			showChoiceDialog();
		} else {
			super.onClick(v);
		}
		// Runs after every click, so a mode tap also switches the visible section.
		onSelectChanged(isChecked);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects a JSON object whose data holds tax_content, keyed by the four detail labels, and
		// a tax_list array. When data is absent nothing is added. A missing label adds "".
		String datas = mActivity.getIntent().getStringExtra("com.jalvador.westore.EXTRA_DATA");
		try {
			JSONObject obj = new JSONObject(datas);
			JSONObject data = obj.optJSONObject("data");
			if (data != null) {
				JSONObject tax_content = data.optJSONObject("tax_content");
				types.add(tax_content.optString("商品清单"));
				types.add(tax_content.optString("电器"));
				types.add(tax_content.optString("办公用品"));
				types.add(tax_content.optString("其它"));
				JSONArray tax_list = data.optJSONArray("tax_list");
				for (int i = 0; i < tax_list.length(); i++) {
					JSONObject json = tax_list.optJSONObject(i);
					mtax_list.add(json);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Applies visibility for the mode and returns its row. Any value other than 1 or 2, including
	 * 0, is treated as company.
	 */
	public ViewGroup onSelectChanged(int isChecked) {
		if (1 == isChecked) {
			setVisibilitystate(isChecked);
			return invoice_rl1;
		} else if (2 == isChecked) {
			setVisibilitystate(isChecked);
			return invoice_rl2;
		} else {
			setVisibilitystate(isChecked);
			return invoice_rl3;
		}
	}

	/**
	 * Mode 1 hides all three sections, mode 2 shows the title and detail sections, and any other
	 * mode shows only the company layout.
	 */
	public void setVisibilitystate(int state) {
		if (state == 1) {
			findViewById(R.id.invoice_content_item).setVisibility(View.GONE);
			findViewById(R.id.invoice_title_item).setVisibility(View.GONE);
			findViewById(R.id.view_company_layout).setVisibility(View.GONE);
		} else if (state == 2) {
			findViewById(R.id.invoice_content_item).setVisibility(View.VISIBLE);
			findViewById(R.id.invoice_title_item).setVisibility(View.VISIBLE);
			findViewById(R.id.view_company_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.invoice_content_item).setVisibility(View.GONE);
			findViewById(R.id.invoice_title_item).setVisibility(View.GONE);
			findViewById(R.id.view_company_layout).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resets the inputs to a fresh state and marks the first detail row, which must exist. payInfo
	 * becomes the first label, but index is left as it was.
	 */
	public void settingDefault() {
		payInfo = "商品清单";
		mInvoiceTitleText.setText("");
		mCompanyName.setText("");
		imageUrl = "";
		mUploadImageBut.setImageBitmap(null);
		ViewGroup payViews = (ViewGroup) findViewById(R.id.confirm_order_pay_items);
		int payCount = payViews.getChildCount();
		for (int i = 0; i < payCount; i++) {
			((TextView) payViews.getChildAt(i).findViewById(R.id.confirm_order_pay_name)).setTextColor(mActivity
					.getResources().getColor(R.color.text_invoice));
			((CheckBox) payViews.getChildAt(i).findViewById(R.id.confirm_order_pay_checkbox)).setChecked(false);
		}
		((CheckBox) payViews.getChildAt(0).findViewById(R.id.confirm_order_pay_checkbox)).setChecked(true);
		((TextView) payViews.getChildAt(0).findViewById(R.id.confirm_order_pay_name)).setTextColor(mActivity
				.getResources().getColor(R.color.fragment_invoice_select));
	}

	/**
	 * Appends one detail row. The tag is the label itself so mPayListener can map a tap back to
	 * the label.
	 */
	public void upListView(String s) {
		View view = mActivity.getLayoutInflater().inflate(R.layout.invoice_details_list_item, null);
		((TextView) view.findViewById(R.id.confirm_order_pay_name)).setText(s);

		ViewGroup payViews = (ViewGroup) findViewById(R.id.confirm_order_pay_items);
		payViews.addView(view);
		view.setOnClickListener(mPayListener);
		view.setTag(s);
	}

	/**
	 * Position of the chosen detail row, saved and later used to re-mark that row in init.
	 */
	private int index;
	/**
	 * Label of the chosen detail row, sent as detail and required to be non-empty on submit.
	 */
	private String payInfo;

}
