/*
 * Hosts one full-screen page per activity, with the page picked by an integer id carried in the
 * launching intent. The static builders put that id and a show-back flag into an intent. onCreate
 * reads the id back, adds the id to AgentApplication.recentIds and the activity to
 * AgentApplication.activityStack at the same position, maps the id to a new BaseFragment, passes
 * it the intent extras and installs it. While the activity lives, results, key presses, focus
 * changes and page analytics go to that fragment or under its class-based tag. onDestroy removes
 * both list entries again, and finishActivitiesFrom relies on the two lists lining up to close a
 * run of pages at once.
 */
package com.jalvador.westore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.jalvador.westore.AgentApplication;
import com.dalrador.activity.CheckPermissionsActivity;
import com.dalrador.fragment.AccountTotalOrdersViewPageFragment;
import com.dalrador.fragment.AuctionInfoFragment;
import com.dalrador.fragment.AuctionJoinFragment;
import com.dalrador.fragment.AuctionListFragment;
import com.dalrador.fragment.AuctionMineFragment;
import com.dalrador.fragment.AuctionOfferPricesFragment;
import com.dalrador.fragment.AuctionUserAgreementFragment;
import com.dalrador.fragment.BBSCommentsFragment;
import com.dalrador.fragment.BindingPhoneNumFragment;
import com.dalrador.fragment.BuySuccessFragment;
import com.dalrador.fragment.CategoryViewPageFragment;
import com.dalrador.fragment.ChangeComboAddressFragment;
import com.dalrador.fragment.ChangeMyPhoneNumFirst;
import com.dalrador.fragment.ChangeMyPhoneNumSecond;
import com.dalrador.fragment.ChargeFragment;
import com.dalrador.fragment.CollectionOfPostsFragment;
import com.dalrador.fragment.FanForumPraisedMyPostFragment;
import com.dalrador.fragment.FlashListFragment;
import com.dalrador.fragment.FootPrintFragment;
import com.dalrador.fragment.ForumAddNewFragment;
import com.dalrador.fragment.ForumAddNewFragmentUse;
import com.dalrador.fragment.ForumCommentFragment;
import com.dalrador.fragment.ForumListFragment;
import com.dalrador.fragment.HouseFloorDetailFragment;
import com.dalrador.fragment.HuiYuanTaoCanFragment;
import com.dalrador.fragment.InformationSearchFragment;
import com.dalrador.fragment.InformationTextDetailFragment;
import com.dalrador.fragment.IntegralCommodityDetailsFragment;
import com.dalrador.fragment.InvoiceEditorFragment;
import com.dalrador.fragment.JiFenConfirmOrderFragment;
import com.dalrador.fragment.JiFenShoppingCartFragment;
import com.dalrador.fragment.JiFenStoreFragment;
import com.dalrador.fragment.LogisticsGoodsFragment;
import com.dalrador.fragment.ModifyCaiPuConfirmPageFragment;
import com.dalrador.fragment.MyCaiPuFragment;
import com.dalrador.fragment.MyComboFragment;
import com.dalrador.fragment.MyFavoriteGoodsFragment;
import com.dalrador.fragment.MyYingBangFragment;
import com.dalrador.fragment.NoticeFragment;
import com.dalrador.fragment.OrderGoodsCommentFragment;
import com.dalrador.fragment.OrderGoodsCommentSuccessFragment;
import com.dalrador.fragment.QianDaoFragment;
import com.dalrador.fragment.RechargeCenterFragment;
import com.dalrador.fragment.RegistDetailFragment;
import com.dalrador.fragment.ResetPayPassWordFragment;
import com.dalrador.fragment.ShareInviteFragment;
import com.dalrador.fragment.ShengTaiCardAddFragment;
import com.dalrador.fragment.ShengTaiCardFragment;
import com.dalrador.fragment.SpecialRequitNoteFragment;
import com.dalrador.fragment.TaoCanDetailsWebFragment;
import com.dalrador.fragment.TaoCanSelectCaiPu;
import com.dalrador.fragment.TaoCaoModifyAddressFragment;
import com.dalrador.fragment.UsedInviteFragment;
import com.dalrador.fragment.VideoDetailFragment;
import com.dalrador.fragment.VideoPlayFragment;

import analytics.AnalyticsHelper;
import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.Logger;

import app.balance.AccountBalanceFragment;
import account.AccountStatisticsFragment;
import account.AccountVerifyFragment;
import account.ActivityUnpaidFragment;
import account.AmountFragment;
import account.BalanceRecordFragment;
import account.BankCardFragment;
import account.BillDetailFragment;
import account.CardFragment;
import account.CashbackFragment;
import account.CashierFragment;
import app.balance.HistoryTicketFragment;
import account.ConsumeDetailFragment;
import account.CreditQuotaFragment;
import account.DepositFragment;
import account.DepositListFragment;
import app.balance.LoginFragment;
import account.DiscoverFragment;
import account.FeedbackFragment;
import account.FundFragment;
import account.GoodsCommentFragment;
import account.IncomeFragment;
import account.MarketingActivityFragment;
import account.MemberCardFragment;
import account.MemberLevelFragment;
import account.MessageCenterFragment;
import account.MoneyFragment;
import account.PayMethodFragment;
import account.PendingTaskFragment;
import account.ProjectProgressFragment;
import account.RechargeCheckFragment;
import account.ReconcileFragment;
import account.RedPacketFragment;
import account.ScoreFragment;
import account.SettleFragment;
import account.StatementFragment;
import app.balance.TicketFragment;
import account.TransferFragment;
import account.TransferInFragment;
import account.UsedPointsFragment;
import account.VoucherContentFragment;
import account.WithdrawRecordFragment;

import app.house.BuildingTabFragment;
import app.house.PersonalCenterFragment;
import app.house.BuildingHouseListFragment2;
import app.house.BuyHouseNoticeFragment;
import house.ConstructionSiteFragment;
import app.house.HousePreselectFragment;
import house.GroupBuyAllFragment;
import app.house.ActiveDetailFragment;
import house.GroupBuyCommentedFragment;
import app.house.CollectHouseFragment;
import app.house.CollectHouseFragment2;
import house.GroupBuyReceiptFragment;
import app.house.MoreFragment;
import app.house.MessageListFragment2;
import app.house.MoreDetailFragment;
import house.HotSaleFragment;
import house.HouseFavoriteFragment;
import app.house.BuyHouseFragment;
import app.house.HouseDetailFragment;
import house.HouseMapFragment;
import app.house.BiddingHouseFragment;
import app.house.NewsListFragment;
import app.house.ImageDisplayFragment;
import app.house.ImageProgressFragment;
import app.house.LiuyanFragment;
import app.house.LoupanIntroFragment;
import app.house.PersonalInfoFragment;
import app.house.MessageListFragment;
import app.house.HouseKnowFragment;
import house.ModifyUsernameFragment;
import house.MyAccountFragment;
import house.MyCouponFragment;
import app.house.JingjiaHouseInfoFragment;
import app.house.MyOrderFragment;
import app.house.ArticleDetailFragment;
import app.house.BuySuccessFragment2;
import app.house.HouseHomeFragment;
import app.house.HouseDetailFragment2;
import app.house.ConcentrateOpenHouseFragment;
import app.house.PhotoGalleryFragment;
import house.ProjectDocumentFragment;
import app.house.CitySelectFragment;
import app.house.PersonInfoFragment;
import app.house.ProjectVideoFragment;
import app.house.BuildingDetailFragment;
import app.house.RechargeFragment;
import app.house.SubscribeSuccessFragment;
import app.house.HousePrepareSelectFragment;
import house.VisitRecordFragment;
import app.house.HouseDistrictFragment;

import misc.QuickEntryFragment;

import shop.AddressFragment;
import app.aftersales.HouseProductFragment;
import shop.CartFragment;
import shop.CashCouponFragment;
import shop.CashOnDeliveryFragment;
import shop.CategoryFragment;
import shop.ComboDetailFragment;
import shop.CommentFragment;
import shop.CommentRewardFragment;
import shop.CouponFragment;
import shop.CouponListFragment;
import app.aftersales.DeliveryTimeFragment;
import shop.DepositRecordFragment;
import shop.ExpressFragment;
import shop.GiftFragment;
import app.aftersales.GoodsDetailFragment;
import app.aftersales.AfterSalesListFragment;
import app.aftersales.HouseFloorFragment;
import shop.HouseSaleFragment;
import shop.ManualRechargeFragment;
import app.house.CustomerServiceFragment;
import shop.OrderDetailFragment;
import shop.OrderPayFragment;
import shop.PointsFragment;
import shop.PriceFragment;
import app.aftersales.AfterSalesFragment;
import shop.ReviewFragment;
import shop.SearchResultFragment;
import app.help.HelpCentreFragment;
import app.balance.LogisticsFragment;
import shop.StoreFragment;
import shop.TakeAwayFragment;
import app.aftersales.AfterSalesDetailsFragment;
import shop.VisitFragment;
import app.aftersales.HouseMainFragment;
import shop.WarrantyFragment;

import wallet.BalanceTransferInFragment;
import wallet.GroupOrderFragment;
import wallet.GroupWithdrawFragment;
import app.help.HelpDetailFragment;

/**
 * This is a single activity that hosts one BaseFragment page, chosen by the integer in
 * extra_fragment. Each instance registers itself in AgentApplication's recentIds and activityStack
 * while it is alive.
 */
public class AgentActivity extends CheckPermissionsActivity {
	/**
	 * Intent extra key for the page id. onCreate reads it with a default of -1, so an intent built
	 * without the helpers below has no id and falls into the default branch, which finishes the
	 * activity.
	 */
	public static final String EXTRA_FRAGMENT = "extra_fragment";

	/**
	 * Page ids accepted by onCreate. The number groups leave gaps, and several constants have no
	 * case in the switch, for example 41, 153, 257, 311, 312 and 370. An intent carrying one of
	 * those ids reaches the default branch and the activity finishes without showing a page.
	 */
	public static final int FRAGMENT_1 = 1;
	public static final int FRAGMENT_2 = 2;
	public static final int FRAGMENT_3 = 3;
	public static final int FRAGMENT_4 = 4;
	public static final int FRAGMENT_5 = 5;
	public static final int FRAGMENT_6 = 6;
	public static final int FRAGMENT_7 = 7;
	public static final int FRAGMENT_8 = 8;
	public static final int FRAGMENT_9 = 9;

	public static final int FRAGMENT_16 = 16;
	public static final int FRAGMENT_17 = 17;
	public static final int FRAGMENT_18 = 18;
	public static final int FRAGMENT_19 = 19;
	public static final int FRAGMENT_20 = 20;
	public static final int FRAGMENT_21 = 21;
	public static final int FRAGMENT_22 = 22;
	public static final int FRAGMENT_23 = 23;
	public static final int FRAGMENT_25 = 25;

	public static final int FRAGMENT_32 = 32;
	public static final int FRAGMENT_33 = 33;
	public static final int FRAGMENT_34 = 34;
	public static final int FRAGMENT_35 = 35;
	public static final int FRAGMENT_36 = 36;
	public static final int FRAGMENT_37 = 37;
	public static final int FRAGMENT_38 = 38;
	public static final int FRAGMENT_39 = 39;
	public static final int FRAGMENT_41 = 41;

	public static final int FRAGMENT_48 = 48;
	public static final int FRAGMENT_50 = 50;
	public static final int FRAGMENT_51 = 51;
	public static final int FRAGMENT_52 = 52;
	public static final int FRAGMENT_53 = 53;
	public static final int FRAGMENT_54 = 54;
	public static final int FRAGMENT_55 = 55;
	public static final int FRAGMENT_56 = 56;
	public static final int FRAGMENT_57 = 57;

	public static final int FRAGMENT_64 = 64;
	public static final int FRAGMENT_65 = 65;
	public static final int FRAGMENT_66 = 66;
	public static final int FRAGMENT_67 = 67;
	public static final int FRAGMENT_68 = 68;
	public static final int FRAGMENT_69 = 69;
	public static final int FRAGMENT_70 = 70;
	public static final int FRAGMENT_71 = 71;
	public static final int FRAGMENT_72 = 72;
	public static final int FRAGMENT_73 = 73;
	public static final int FRAGMENT_80 = 80;
	public static final int FRAGMENT_81 = 81;
	/**
	 * This id is far outside the other groups but is matched like any other: it maps to
	 * RechargeFragment in onCreate.
	 */
	public static final int FRAGMENT_88065 = 88065;
	public static final int FRAGMENT_113 = 113;
	public static final int FRAGMENT_144 = 144;
	public static final int FRAGMENT_145 = 145;
	public static final int FRAGMENT_146 = 146;
	public static final int FRAGMENT_147 = 147;
	public static final int FRAGMENT_148 = 148;
	public static final int FRAGMENT_149 = 149;
	public static final int FRAGMENT_150 = 150;
	public static final int FRAGMENT_151 = 151;
	public static final int FRAGMENT_152 = 152;
	public static final int FRAGMENT_153 = 153;
	public static final int FRAGMENT_256 = 256;
	public static final int FRAGMENT_257 = 257;
	public static final int FRAGMENT_258 = 258;
	public static final int FRAGMENT_259 = 259;
	public static final int FRAGMENT_260 = 260;
	public static final int FRAGMENT_261 = 261;
	public static final int FRAGMENT_262 = 262;
	public static final int FRAGMENT_263 = 263;
	public static final int FRAGMENT_264 = 264;
	public static final int FRAGMENT_265 = 265;
	public static final int FRAGMENT_272 = 272;
	public static final int FRAGMENT_273 = 273;
	public static final int FRAGMENT_274 = 274;
	public static final int FRAGMENT_275 = 275;
	public static final int FRAGMENT_276 = 276;
	public static final int FRAGMENT_277 = 277;
	public static final int FRAGMENT_278 = 278;
	public static final int FRAGMENT_279 = 279;
	public static final int FRAGMENT_280 = 280;
	public static final int FRAGMENT_288 = 288;
	public static final int FRAGMENT_289 = 289;
	public static final int FRAGMENT_290 = 290;
	public static final int FRAGMENT_291 = 291;
	public static final int FRAGMENT_292 = 292;
	public static final int FRAGMENT_293 = 293;
	/**
	 * Shares the value 290 with FRAGMENT_290. Java rejects duplicate case labels, so this constant
	 * has no case of its own, and an intent built with it opens FlashListFragment, the page mapped
	 * to 290.
	 */
	public static final int FRAGMENT_290_2 = 290;
	public static final int FRAGMENT_297 = 297;
	public static final int FRAGMENT_304 = 304;
	public static final int FRAGMENT_306 = 306;
	public static final int FRAGMENT_307 = 307;
	public static final int FRAGMENT_308 = 308;
	public static final int FRAGMENT_309 = 309;
	public static final int FRAGMENT_310 = 310;
	public static final int FRAGMENT_311 = 311;
	public static final int FRAGMENT_312 = 312;
	public static final int FRAGMENT_313 = 313;
	public static final int FRAGMENT_320 = 320;
	public static final int FRAGMENT_321 = 321;
	public static final int FRAGMENT_322 = 322;
	public static final int FRAGMENT_323 = 323;
	public static final int FRAGMENT_324 = 324;
	public static final int FRAGMENT_325 = 325;
	public static final int FRAGMENT_326 = 326;
	public static final int FRAGMENT_327 = 327;
	public static final int FRAGMENT_328 = 328;
	public static final int FRAGMENT_329 = 329;
	public static final int FRAGMENT_336 = 336;
	public static final int FRAGMENT_337 = 337;
	public static final int FRAGMENT_338 = 338;
	public static final int FRAGMENT_339 = 339;
	public static final int FRAGMENT_340 = 340;
	public static final int FRAGMENT_341 = 341;
	public static final int FRAGMENT_342 = 342;
	public static final int FRAGMENT_343 = 343;
	public static final int FRAGMENT_344 = 344;
	public static final int FRAGMENT_345 = 345;

	public static final int FRAGMENT_352 = 352;
	public static final int FRAGMENT_353 = 353;
	public static final int FRAGMENT_354 = 354;
	public static final int FRAGMENT_355 = 355;
	public static final int FRAGMENT_356 = 356;
	public static final int FRAGMENT_357 = 357;
	public static final int FRAGMENT_358 = 358;
	public static final int FRAGMENT_359 = 359;
	public static final int FRAGMENT_360 = 360;
	public static final int FRAGMENT_361 = 361;
	/**
	 * Same value as FRAGMENT_353, so it opens CommentFragment through the 353 case and has no case
	 * of its own.
	 */
	public static final int FRAGMENT_353_2 = 353;

	public static final int FRAGMENT_368 = 368;
	public static final int FRAGMENT_369 = 369;
	public static final int FRAGMENT_370 = 370;
	public static final int FRAGMENT_371 = 371;
	public static final int FRAGMENT_372 = 372;
	public static final int FRAGMENT_373 = 373;
	public static final int FRAGMENT_374 = 374;
	public static final int FRAGMENT_375 = 375;
	public static final int FRAGMENT_376 = 376;
	public static final int FRAGMENT_377 = 377;
	public static final int FRAGMENT_384 = 384;
	public static final int FRAGMENT_385 = 385;
	public static final int FRAGMENT_386 = 386;
	public static final int FRAGMENT_387 = 387;
	public static final int FRAGMENT_388 = 388;
	public static final int FRAGMENT_389 = 389;
	public static final int FRAGMENT_390 = 390;
	public static final int FRAGMENT_391 = 391;
	public static final int FRAGMENT_392 = 392;
	public static final int FRAGMENT_393 = 393;
	public static final int FRAGMENT_400 = 400;
	public static final int FRAGMENT_401 = 401;
	public static final int FRAGMENT_402 = 402;
	public static final int FRAGMENT_403 = 403;
	public static final int FRAGMENT_404 = 404;
	public static final int FRAGMENT_405 = 405;
	public static final int FRAGMENT_406 = 406;
	public static final int FRAGMENT_407 = 407;
	public static final int FRAGMENT_408 = 408;
	public static final int FRAGMENT_409 = 409;
	public static final int FRAGMENT_2305 = 2305;
	public static final int FRAGMENT_6145 = 6145;
	public static final int FRAGMENT_6401 = 6401;
	public static final int FRAGMENT_4865 = 4865;
	public static final int FRAGMENT_5143 = 5143;
	public static final int FRAGMENT_512 = 512;
	public static final int FRAGMENT_513 = 513;
	public static final int FRAGMENT_514 = 514;
	public static final int FRAGMENT_515 = 515;
	public static final int FRAGMENT_516 = 516;
	public static final int FRAGMENT_517 = 517;
	public static final int FRAGMENT_518 = 518;
	public static final int FRAGMENT_519 = 519;
	public static final int FRAGMENT_520 = 520;
	public static final int FRAGMENT_521 = 521;
	public static final int FRAGMENT_528 = 528;

	public static final int FRAGMENT_529 = 529;
	public static final int FRAGMENT_530 = 530;
	public static final int FRAGMENT_531 = 531;
	public static final int FRAGMENT_768 = 768;
	public static final int FRAGMENT_769 = 769;
	public static final int FRAGMENT_770 = 770;
	public static final int FRAGMENT_771 = 771;
	public static final int FRAGMENT_772 = 772;
	public static final int FRAGMENT_773 = 773;
	public static final int FRAGMENT_774 = 774;
	public static final int FRAGMENT_775 = 775;
	public static final int FRAGMENT_776 = 776;
	public static final int FRAGMENT_777 = 777;
	public static final int FRAGMENT_784 = 784;
	public static final int FRAGMENT_785 = 785;
	public static final int FRAGMENT_786 = 786;
	public static final int FRAGMENT_787 = 787;
	public static final int FRAGMENT_788 = 788;
	public static final int FRAGMENT_789 = 789;
	public static final int FRAGMENT_790 = 790;
	public static final int FRAGMENT_791 = 791;
	public static final int FRAGMENT_792 = 792;
	public static final int FRAGMENT_793 = 793;
	public static final int FRAGMENT_800 = 800;
	public static final int FRAGMENT_801 = 801;
	public static final int FRAGMENT_802 = 802;
	public static final int FRAGMENT_803 = 803;
	public static final int FRAGMENT_804 = 804;
	public static final int FRAGMENT_805 = 805;
	public static final int FRAGMENT_806 = 806;
	public static final int FRAGMENT_807 = 807;
	public static final int FRAGMENT_808 = 808;

	/**
	 * Id read from the launching intent in onCreate. It is -1 when the extra is missing, and it
	 * holds whatever id was passed even when that id has no page.
	 */
	public int fragmentId;

	/**
	 * Builds the plain launch intent. Every builder in this class sets EXTRA_SHOW_BACK to true, so
	 * a caller cannot use them to turn the flag off; only the id and the optional strings differ.
	 */
	public static Intent newIntent(Context context, int fragmentId) {
		Intent intent = new Intent(context, AgentActivity.class);
		intent.putExtra(EXTRA_FRAGMENT, fragmentId);
		intent.putExtra("EXTRA_SHOW_BACK", true);
		return intent;
	}

	// Finishes the activity opened for the given fragment id and every one opened after it.
	private static void finishActivitiesFrom(int fragmentId) {
		// indexOf returns the earliest position of the id. If the same id is open twice,
		// everything from the older copy upward is closed. For example, recentIds [48, 258, 2,
		// 258] and id 258 give index 1, so the activities at positions 1, 2 and 3 are finished.
		int index = AgentApplication.recentIds.indexOf(fragmentId);
		// An id that is not currently open has nothing to close, and the method returns without
		// touching the stack.
		if (index < 0) {
			return;
		}
		// finish() only asks the platform to destroy the activity. onDestroy, which shrinks both
		// lists, runs later on the main thread, so size() does not change while this loop runs and
		// every entry from index to the top is reached once.
		for (int i = index; i < AgentApplication.activityStack.size(); i++) {
			AgentApplication.activityStack.get(i).finish();
		}
	}

	/**
	 * Same intent as the two-argument form. When finishOldFragment is true, the closing runs now,
	 * while the intent is being built, not when it is started. For example, with [48, 258, 292]
	 * open, building for 258 finishes the 258 and 292 activities, and starting the returned intent
	 * then opens a fresh 258 on top of 48.
	 */
	public static Intent newIntent(Context context, int fragmentId,
			boolean finishOldFragment) {
		// When the flag is false this builder behaves exactly like newIntent(context, fragmentId).
		if (finishOldFragment) {
			finishActivitiesFrom(fragmentId);
		}
		Intent intent = new Intent(context, AgentActivity.class);
		intent.putExtra(EXTRA_FRAGMENT, fragmentId);
		intent.putExtra("EXTRA_SHOW_BACK", true);
		return intent;
	}

	/**
	 * Carries up to two strings to the page: args[0] goes under "web" and args[1] under "tel". At
	 * least one string must be passed, because args[0] is read outside the try block.
	 */
	public static Intent newIntentWithArgs(Context context, int fragmentId,
			String... args) {
		Intent intent = new Intent(context, AgentActivity.class);
		intent.putExtra(EXTRA_FRAGMENT, fragmentId);
		intent.putExtra("EXTRA_SHOW_BACK", true);
		// The fragment receives these values through setArguments in onCreate, because onCreate
		// passes the whole extras bundle on.
		intent.putExtra("web", args[0]);
		// With a single argument, args[1] throws ArrayIndexOutOfBoundsException. The empty catch
		// swallows it, so the intent is returned with "web" only and no "tel" key. Any strings
		// after the second are ignored.
		try {
			intent.putExtra("tel", args[1]);
		} catch (Exception e) {
		}
		return intent;
	}

	// Other names the callers build the same intents under.
	public static Intent createIntent(Context context, int fragmentId) { return newIntent(context, fragmentId); }
	public static Intent buildIntent(Context context, int fragmentId) { return newIntent(context, fragmentId); }
	public static Intent intentFor(Context context, int fragmentId) { return newIntent(context, fragmentId); }
	public static Intent B(Context context, int fragmentId) { return newIntent(context, fragmentId); }
	public static Intent intentForFragment(Context context, int fragmentId) { return newIntent(context, fragmentId); }
	public static Intent getStartIntent(Context context, int fragmentId) { return newIntent(context, fragmentId); }
	public static Intent createAdIntent(Context context, int fragmentId) { return newIntent(context, fragmentId); }
	/**
	 * Unlike the other aliases, this one has the same side effect as newIntent(context, id, true):
	 * it can finish open activities at build time.
	 */
	public static Intent getStartIntentWithFlag(Context context, int fragmentId, boolean finishOldFragment) { return newIntent(context, fragmentId, finishOldFragment); }
	/**
	 * The varargs array is passed through as one array, so the "web" and "tel" handling is the
	 * same as in newIntentWithArgs.
	 */
	public static Intent createIntentWithArgs(Context context, int fragmentId, String... args) { return newIntentWithArgs(context, fragmentId, args); }

	/**
	 * The single page shown by this activity, assigned once in onCreate. It stays null only when
	 * the id reached the default branch. Every forwarding callback below calls it directly.
	 */
	public BaseFragment fragment = null;
	/**
	 * Analytics and trace tag of the hosted page. It stays empty when no fragment was created, and
	 * onPause and onResume still report that empty string.
	 */
	private String pageTag = "";

	/**
	 * Results for requests started from this activity are passed on to the hosted fragment after
	 * the activity's own handling, so the fragment's result code runs even if the request was made
	 * through the activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fragment.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs once per launch: it reads the id, registers this activity, builds the page for the id
	 * and installs it, in that order.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content view exists. Calling it ahead of
		// super.onCreate keeps it before whatever the parent class sets up.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Captured before the switch so the same bundle, including the page id itself, can be
		// handed to the fragment later.
		Bundle args = getIntent().getExtras();
		fragmentId = getIntent().getIntExtra(EXTRA_FRAGMENT, -1);
		// Both lists grow together here and shrink together in onDestroy, so a position in
		// recentIds always names the activity at that position in activityStack. Registration
		// happens before the id is checked, so an activity that ends in the default branch is
		// still listed until it is destroyed.
		AgentApplication.recentIds.add(fragmentId);
		AgentApplication.activityStack.add(this);
		// The case order does not matter. Some pages are reachable under two ids: 16 and 64 both
		// give MyOrderFragment, 150 and 336 WarrantyFragment, 149 and 374 LogisticsFragment, 264
		// and 358 DepositRecordFragment, and 265 and 787 TaoCaoModifyAddressFragment. Each
		// fragment still receives its own id in the arguments.
		switch (fragmentId) {
		case FRAGMENT_1:
			fragment = new BuyHouseFragment();
			break;
		case FRAGMENT_3:
			fragment = new PersonalCenterFragment();
			break;
		case FRAGMENT_25:
			fragment = new HouseFavoriteFragment();
			break;
		case FRAGMENT_8:
			fragment = new HouseDetailFragment2();
			break;
		case FRAGMENT_2:
			fragment = new PersonalInfoFragment();
			break;
		case FRAGMENT_4:
			fragment = new MyAccountFragment();
			break;
		case FRAGMENT_9:
			fragment = new ModifyUsernameFragment();
			break;
		case FRAGMENT_5:
			fragment = new HouseKnowFragment();
			break;
		case FRAGMENT_6:
			fragment = new HouseDetailFragment();
			break;
		case FRAGMENT_288:
			fragment = new PointsFragment();
			break;
		case FRAGMENT_289:
			fragment = new DeliveryTimeFragment();
			break;
		case FRAGMENT_290:
			fragment = new FlashListFragment();
			break;
		case FRAGMENT_291:
			fragment = new AfterSalesFragment();
			break;
		case FRAGMENT_292:
			fragment = new OrderPayFragment();
			break;
		case FRAGMENT_297:
			fragment = new ActivityUnpaidFragment();
			break;
		case FRAGMENT_7:
			fragment = new HousePrepareSelectFragment();
			break;
		case FRAGMENT_16:
			fragment = new MyOrderFragment();
			break;
		case FRAGMENT_17:
			fragment = new JingjiaHouseInfoFragment();
			break;
		case FRAGMENT_18:
			fragment = new ConcentrateOpenHouseFragment();
			break;
		case FRAGMENT_19:
			fragment = new VisitRecordFragment();
			break;
		case FRAGMENT_20:
			fragment = new BuildingDetailFragment();
			break;
		case FRAGMENT_21:
			fragment = new BuySuccessFragment2();
			break;
		case FRAGMENT_352:
			fragment = new CategoryViewPageFragment();
			break;
		case FRAGMENT_22:
			fragment = new MyCouponFragment();
			break;
		case FRAGMENT_23:
			fragment = new HouseDistrictFragment();
			break;
		case FRAGMENT_256:
			fragment = new ComboDetailFragment();
			break;
		case FRAGMENT_32:
			fragment = new ProjectVideoFragment();
			break;
		case FRAGMENT_33:
			fragment = new ImageDisplayFragment();
			break;
		// Matched by the literal 34, which has the same value as FRAGMENT_34.
		case 34:
			fragment = new PersonInfoFragment();
			break;
		case FRAGMENT_35:
			fragment = new CitySelectFragment();
			break;
		case FRAGMENT_36:
			fragment = new ProjectDocumentFragment();
			break;
		case FRAGMENT_37:
			fragment = new ShareInviteFragment();
			break;
		case FRAGMENT_38:
			fragment = new UsedInviteFragment();
			break;
		case FRAGMENT_39:
			fragment = new BiddingHouseFragment();
			break;
		case FRAGMENT_48:
			fragment = new HouseHomeFragment();
			break;
		case FRAGMENT_50:
			fragment = new PhotoGalleryFragment();
			break;
		case FRAGMENT_51:
			fragment = new NewsListFragment();
			break;
		case FRAGMENT_52:
			fragment = new HouseMapFragment();
			break;
		case FRAGMENT_53:
			fragment = new ImageProgressFragment();
			break;
		case FRAGMENT_54:
			fragment = new LoupanIntroFragment();
			break;
		case FRAGMENT_55:
			fragment = new LiuyanFragment();
			break;
		case FRAGMENT_56:
			fragment = new MessageListFragment();
			break;
		case FRAGMENT_57:
			fragment = new ConstructionSiteFragment();
			break;
		case FRAGMENT_64:
			fragment = new MyOrderFragment();
			break;
		case FRAGMENT_65:
			fragment = new CollectHouseFragment2();
			break;
		case FRAGMENT_66:
			fragment = new CollectHouseFragment();
			break;
		case FRAGMENT_67:
			fragment = new GroupBuyReceiptFragment();
			break;
		case FRAGMENT_68:
			fragment = new ActiveDetailFragment();
			break;
		case FRAGMENT_69:
			fragment = new MoreFragment();
			break;
		case FRAGMENT_70:
			fragment = new MoreDetailFragment();
			break;
		case FRAGMENT_71:
			fragment = new MessageListFragment2();
			break;
		case FRAGMENT_72:
			fragment = new GroupBuyAllFragment();
			break;
		case FRAGMENT_73:
			fragment = new GroupBuyCommentedFragment();
			break;
		case FRAGMENT_258:
			fragment = new OrderDetailFragment();
			break;
		case FRAGMENT_259:
			fragment = new GoodsDetailFragment();
			break;
		case FRAGMENT_260:
			// Id 260 opens the same CartFragment as 261, but first sets the window so the soft
			// keyboard is shown whenever the window gets focus. This is the only difference
			// between the two ids here.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			fragment = new CartFragment();
			break;
		case FRAGMENT_261:
			fragment = new CartFragment();
			break;
		case FRAGMENT_344:
			fragment = new ChargeFragment();
			break;
		case FRAGMENT_345:
			fragment = new BankCardFragment();
			break;
		case 262:
			// Id 262 is matched by its literal value. This static flag is switched off before the
			// login page is built, and nothing in this class sets it back to true, so it stays
			// false for the rest of the process after this page opens.
			ResponseChecker.enabled = false;
			fragment = new LoginFragment();
			break;
		case 263:
			fragment = new TransferInFragment();
			break;
		case FRAGMENT_264:
			fragment = new DepositRecordFragment();
			break;
		case FRAGMENT_265:
			fragment = new TaoCaoModifyAddressFragment();
			break;
		case FRAGMENT_343:
			fragment = new HelpCentreFragment();
			break;
		case FRAGMENT_342:
			fragment = new ProjectProgressFragment();
			break;
		case FRAGMENT_359:
			fragment = new HistoryTicketFragment();
			break;
		case FRAGMENT_371:
			fragment = new BillDetailFragment();
			break;
		case FRAGMENT_372:
			fragment = new QuickEntryFragment();
			break;
		case FRAGMENT_373:
			fragment = new MessageCenterFragment();
			break;
		// Literal 369 and 360 below are matched like their named constants; the pages are
		// AccountStatisticsFragment and TransferFragment.
		case 369:
			fragment = new AccountStatisticsFragment();
			break;
		case FRAGMENT_357:
			fragment = new DepositFragment();
			break;
		case FRAGMENT_392:
			fragment = new MarketingActivityFragment();
			break;
		case 360:
			fragment = new TransferFragment();
			break;
		case FRAGMENT_361:
			fragment = new BillDetailFragment();
			break;
		case FRAGMENT_353:
			fragment = new CommentFragment();
			break;
		case FRAGMENT_336:
			fragment = new WarrantyFragment();
			break;
		case FRAGMENT_337:
			fragment = new MemberLevelFragment();
			break;
		case FRAGMENT_279:
			fragment = new AccountTotalOrdersViewPageFragment();
			break;
		case FRAGMENT_355:
			fragment = new GiftFragment();
			break;
		case FRAGMENT_338:
			fragment = new IncomeFragment();
			break;
		case FRAGMENT_340:
			fragment = new DepositListFragment();
			break;
		case FRAGMENT_341:
			fragment = new ReviewFragment();
			break;
		case FRAGMENT_339:
			fragment = new MyYingBangFragment();
			break;
		case FRAGMENT_321:
			fragment = new RechargeCheckFragment();
			break;
		case FRAGMENT_272:
			fragment = new WithdrawRecordFragment();
			break;
		case FRAGMENT_273:
			fragment = new InvoiceEditorFragment();
			break;
		case FRAGMENT_323:
			fragment = new AccountBalanceFragment();
			break;
		case FRAGMENT_322:
			fragment = new RedPacketFragment();
			break;
		case FRAGMENT_306:
			fragment = new CashCouponFragment();
			break;
		case FRAGMENT_308:
			fragment = new UsedPointsFragment();
			break;
		case FRAGMENT_309:
			// With SOFT_INPUT_ADJUST_NOTHING the window is neither resized nor panned when the
			// keyboard opens over the feedback page. Only this id changes the input mode this way.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			fragment = new FeedbackFragment();
			break;
		case FRAGMENT_310:
			fragment = new StoreFragment();
			break;
		case FRAGMENT_307:
			fragment = new AddressFragment();
			break;
		case FRAGMENT_354:
			fragment = new CashOnDeliveryFragment();
			break;
		case FRAGMENT_275:
			fragment = new ExpressFragment();
			break;
		case FRAGMENT_80:
			fragment = new SubscribeSuccessFragment();
			break;
		case FRAGMENT_81:
			fragment = new BuyHouseNoticeFragment();
			break;
		case FRAGMENT_113:
			fragment = new HousePreselectFragment();
			break;
		case FRAGMENT_144:
			fragment = new TakeAwayFragment();
			break;
		case FRAGMENT_147:
			fragment = new CategoryFragment();
			break;
		case FRAGMENT_148:
			fragment = new AfterSalesListFragment();
			break;
		case FRAGMENT_145:
			fragment = new CouponListFragment();
			break;
		case FRAGMENT_146:
			fragment = new CashbackFragment();
			break;
		case FRAGMENT_149:
			fragment = new LogisticsFragment();
			break;
		case FRAGMENT_150:
			fragment = new WarrantyFragment();
			break;
		case FRAGMENT_151:
			fragment = new AfterSalesDetailsFragment();
			break;
		case FRAGMENT_152:
			fragment = new RegistDetailFragment();
			break;
		case FRAGMENT_276:
			fragment = new BalanceRecordFragment();
			break;
		case FRAGMENT_277:
			fragment = new ConsumeDetailFragment();
			break;
		case FRAGMENT_278:
			fragment = new AccountVerifyFragment();
			break;
		case FRAGMENT_324:
			fragment = new AmountFragment();
			break;
		case FRAGMENT_325:
			fragment = new GroupOrderFragment();
			break;
		case FRAGMENT_293:
			fragment = new SettleFragment();
			break;
		case FRAGMENT_326:
			fragment = new BalanceTransferInFragment();
			break;
		case FRAGMENT_274:
			fragment = new TicketFragment();
			break;
		case FRAGMENT_407:
			fragment = new VideoPlayFragment();
			break;
		case FRAGMENT_376:
			fragment = new MyFavoriteGoodsFragment();
			break;
		case FRAGMENT_384:
			fragment = new CardFragment();
			break;
		case FRAGMENT_385:
			fragment = new GoodsCommentFragment();
			break;
		case FRAGMENT_327:
			fragment = new HelpDetailFragment();
			break;
		case FRAGMENT_386:
			fragment = new MemberCardFragment();
			break;
		case FRAGMENT_400:
			fragment = new ScoreFragment();
			break;
		case FRAGMENT_387:
			fragment = new FundFragment();
			break;
		case FRAGMENT_388:
			fragment = new VoucherContentFragment();
			break;
		case FRAGMENT_389:
			fragment = new CreditQuotaFragment();
			break;
		case FRAGMENT_390:
			fragment = new PayMethodFragment();
			break;
		case FRAGMENT_401:
			fragment = new MyComboFragment();
			break;
		case FRAGMENT_402:
			fragment = new CustomerServiceFragment();
			break;
		case FRAGMENT_391:
			fragment = new SearchResultFragment();
			break;
		case FRAGMENT_403:
			fragment = new SpecialRequitNoteFragment();
			break;
		case FRAGMENT_404:
			fragment = new ChangeComboAddressFragment();
			break;
		case FRAGMENT_405:
			fragment = new ResetPayPassWordFragment();
			break;
		case FRAGMENT_406:
			fragment = new InformationTextDetailFragment();
			break;
		case FRAGMENT_408:
			fragment = new NoticeFragment();
			break;
		case FRAGMENT_393:
			fragment = new CashierFragment();
			break;
		case FRAGMENT_409:
			fragment = new PriceFragment();
			break;
		case FRAGMENT_513:
			fragment = new OrderGoodsCommentSuccessFragment();
			break;
		case FRAGMENT_515:
			fragment = new ChangeMyPhoneNumFirst();
			break;
		case FRAGMENT_516:
			fragment = new ChangeMyPhoneNumSecond();
			break;
		case FRAGMENT_517:
			fragment = new BindingPhoneNumFragment();
			break;
		case FRAGMENT_518:
			fragment = new RechargeCenterFragment();
			break;
		case FRAGMENT_519:
			fragment = new ShengTaiCardAddFragment();
			break;
		case FRAGMENT_520:
			fragment = new ShengTaiCardFragment();
			break;
		case FRAGMENT_521:
			fragment = new JiFenStoreFragment();
			break;
		case FRAGMENT_512:
			fragment = new OrderGoodsCommentFragment();
			break;
		case FRAGMENT_528:
			fragment = new JiFenConfirmOrderFragment();
			break;
		case FRAGMENT_529:
			fragment = new AuctionMineFragment();
			break;
		case FRAGMENT_530:
			fragment = new AuctionOfferPricesFragment();
			break;
		case FRAGMENT_531:
			fragment = new JiFenShoppingCartFragment();
			break;
		case FRAGMENT_514:
			fragment = new FootPrintFragment();
			break;
		case FRAGMENT_320:
			fragment = new ManualRechargeFragment();
			break;
		case FRAGMENT_304:
			fragment = new PendingTaskFragment();
			break;
		case FRAGMENT_768:
			fragment = new AuctionListFragment();
			break;
		case FRAGMENT_769:
			fragment = new AuctionInfoFragment();
			break;
		case FRAGMENT_770:
			fragment = new AuctionJoinFragment();
			break;
		case FRAGMENT_771:
			fragment = new AuctionUserAgreementFragment();
			break;
		case FRAGMENT_772:
			fragment = new ForumListFragment();
			break;
		case FRAGMENT_773:
			fragment = new ForumAddNewFragment();
			break;
		case FRAGMENT_774:
			fragment = new ForumCommentFragment();
			break;
		case FRAGMENT_775:
			fragment = new LogisticsGoodsFragment();
			break;
		case FRAGMENT_776:
			fragment = new HuiYuanTaoCanFragment();
			break;
		case FRAGMENT_777:
			fragment = new TaoCanDetailsWebFragment();
			break;
		case FRAGMENT_784:
			fragment = new MyCaiPuFragment();
			break;
		case FRAGMENT_785:
			fragment = new TaoCanSelectCaiPu();
			break;
		case FRAGMENT_786:
			fragment = new ModifyCaiPuConfirmPageFragment();
			break;
		case FRAGMENT_787:
			fragment = new TaoCaoModifyAddressFragment();
			break;
		case FRAGMENT_788:
			fragment = new InformationSearchFragment();
			break;
		case FRAGMENT_789:
			fragment = new BuySuccessFragment();
			break;
		case FRAGMENT_790:
			fragment = new VideoDetailFragment();
			break;
		case FRAGMENT_791:
			fragment = new FanForumPraisedMyPostFragment();
			break;
		case FRAGMENT_792:
			fragment = new CollectionOfPostsFragment();
			break;
		case FRAGMENT_793:
			fragment = new BBSCommentsFragment();
			break;
		case FRAGMENT_801:
			fragment = new QianDaoFragment();
			break;
		case FRAGMENT_802:
			fragment = new ForumAddNewFragmentUse();
			break;
		case FRAGMENT_803:
			fragment = new HouseMainFragment();
			break;
		case FRAGMENT_800:
			fragment = new IntegralCommodityDetailsFragment();
			break;
		case FRAGMENT_804:
			fragment = new VisitFragment();
			break;
		case FRAGMENT_805:
			fragment = new HouseFloorFragment();
			break;
		case FRAGMENT_806:
			fragment = new HouseProductFragment();
			break;
		// Ids 807 and 806 both build HouseProductFragment. Only the key extra the callers put
		// separates them.
		case FRAGMENT_807:
			fragment = new HouseProductFragment();
			break;
		case FRAGMENT_808:
			fragment = new HouseFloorDetailFragment();
			break;
		case FRAGMENT_377:
			fragment = new HouseSaleFragment();
			break;
		case FRAGMENT_375:
			fragment = new DiscoverFragment();
			break;
		case FRAGMENT_374:
			fragment = new LogisticsFragment();
			break;
		case FRAGMENT_6401:
			fragment = new ArticleDetailFragment();
			break;
		case FRAGMENT_2305:
			fragment = new BuildingHouseListFragment2();
			break;
		case FRAGMENT_88065:
			fragment = new RechargeFragment();
			break;
		case FRAGMENT_328:
			// Only id 328 calls setCheckOnResume(false), and it does so after super.onCreate has
			// already run. Every other id leaves that setting as the parent activity has it.
			setCheckOnResume(false);
			fragment = new GroupWithdrawFragment();
			break;
		case FRAGMENT_6145:
			fragment = new HotSaleFragment();
			break;
		case FRAGMENT_4865:
			fragment = new BuildingTabFragment();
			break;
		case FRAGMENT_5143:
			fragment = new ReconcileFragment();
			break;
		case FRAGMENT_280:
			fragment = new StatementFragment();
			break;
		case FRAGMENT_329:
			fragment = new MoneyFragment();
			break;
		case FRAGMENT_313:
			fragment = new CouponFragment();
			break;
		case FRAGMENT_356:
			fragment = new CommentRewardFragment();
			break;
		case FRAGMENT_358:
			fragment = new DepositRecordFragment();
			break;
		// An unknown or missing id creates no fragment. The activity finishes at once, but its
		// entries stay in recentIds and activityStack until onDestroy removes them.
		default:
			finish();
			break;
		}
		// The null check separates the default branch from every mapped id. Only a mapped id gets
		// a tag, a trace entry, arguments and a placed fragment.
		if (fragment != null) {
			// The tag is the fragment's runtime class name, for example
			// "Fragment:app.house.PersonalInfoFragment" for id 2. Renaming or moving a fragment
			// class changes the tag sent to the logger and to analytics.
			pageTag = "Fragment:" + fragment.getClass().getName();
			Logger.instance.trace(pageTag);
			// The arguments are the intent's full extras, including extra_fragment and
			// EXTRA_SHOW_BACK. A fragment class that serves several ids, such as BillDetailFragment
			// for 361 and 371, can read extra_fragment to tell them apart.
			fragment.setArguments(args);
			// Placement comes after setArguments, so the fragment can read its arguments from its
			// first lifecycle callback on.
			replaceFragment(fragment);
		}
	}

	/**
	 * Undoes the registration made in onCreate. This runs for every destroyed instance, including
	 * one that finished from the default branch or one closed by finishActivitiesFrom.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The id is removed at this activity's own position in activityStack, so the two lists
		// stay aligned even when the same id is open more than once.
		int index = AgentApplication.activityStack.indexOf(this);
		// The position must be looked up before the activity is removed from activityStack; after
		// the removal indexOf would return -1 and recentIds would keep a stale id. remove(index)
		// on recentIds removes by position, not by the id value.
		if (index >= 0) {
			AgentApplication.recentIds.remove(index);
		}
		// An activity that is not in the stack makes this a no-op, so the index check above and
		// this removal stay safe to run in either case.
		AgentApplication.activityStack.remove(this);
	}

	/**
	 * The fragment sees each key press first. Returning true from it consumes the event, so the
	 * activity's default handling, such as closing on the back key, is skipped.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (fragment.onKeyDown(keyCode, event)) {
			return true;
		}

		// Reached only when the fragment declined the event, so unhandled keys keep the platform's
		// usual behaviour.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Page timing is reported under pageTag, so pause and resume events pair up by the fragment's
	 * class name rather than by the numeric id. Two ids that share a class report under the same
	 * tag.
	 */
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsHelper.onPagePause(pageTag);
	}

	/**
	 * The resume report is sent on every return to this activity, not only the first, after the
	 * parent's own onResume has run.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsHelper.onPageResume(pageTag);
	}

	/**
	 * Focus changes are passed to the page after the activity's own handling. Together with the
	 * keyboard modes set in onCreate, this lets input pages react once the window actually holds
	 * focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		fragment.onWindowFocusChanged(hasFocus);
	}
}
