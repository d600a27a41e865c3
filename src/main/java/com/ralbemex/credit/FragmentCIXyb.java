/*
 * Shows a credit score dashboard and four credit cards (zx, xyk, gjj, sb), filling them from a
 * JSON cache in preferences and then from a network request. onCreateView binds the views, clears
 * data for a logged-out user, applies the cached copy and starts a request. Every data source ends
 * in applyData, which updates the score, the privilege red dot, the level bounds, the buttons and
 * the cache. EventBus integer and data events trigger a reload or a wipe. The static level helpers
 * read the shared static levelConfig, which applyData overwrites with server bounds, so other
 * classes calling them see the same bands.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralbemex.data.CreditScoreLevelData;
import com.ralbemex.data.CreditXybData;
import com.ralbemex.data.CreditXybLevelData;
import com.ralbemex.net.RequestParams;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.net.request.RequestBuilder;
import com.ralbemex.util.ConfigPrefs;
import com.ralbemex.util.LogUtil;
import com.ralbemex.ui.CommonDialog;
import com.ralbemex.ui.CreditScoresDashboard;
import com.ralbemex.zxbg1.R;
import com.squareup.okhttp.Request;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class FragmentCIXyb extends Fragment implements View.OnClickListener {
	/**
	 * Indexed by the band from getLevelIndex, so the five entries match the five bands between the
	 * six default bounds; updateTopBackground uses the last entry for any index outside 0..4.
	 */
	public final int[] levelBackgrounds = { R.drawable.credit_score_bg_shape_1,
			R.drawable.credit_score_bg_shape_2,
			R.drawable.credit_score_bg_shape_3,
			R.drawable.credit_score_bg_shape_4,
			R.drawable.credit_score_bg_shape_5, };

	/**
	 * Server-sent privilege count, compared with the stored "credit_privilege_count" to decide the
	 * red dot; it keeps its old value when the server field is empty.
	 */
	private int privilegeCount = 0;

	/**
	 * Static and overwritten by applyData whenever the server sends a non-empty URL, so the value
	 * is shared by every instance.
	 */
	public static String gjjUrl = "http://gjj.example/query/?source=13011&from=hsk";
	public static String sbUrl = "http://gjj.example/query/?shebao=true&source=13011&from=hsk";

	/**
	 * Indexed by band in getShareComment, with one slogan for each of the five default bands.
	 */
	private static final String[] levelSlogans = { "床前明月光|分低心好慌",
			"前路漫漫|既是终点总能到达", "不必仰望别人|自己亦是风景", "千磨万击还坚劲|分高才能很任性",
			"桃花潭水深千尺|不与大侠比分高" };

	/**
	 * Six bounds define five bands, one name each; for example 620 lies in (600, 650], so it is
	 * band 2, named by the third name. applyData replaces both strings with server values.
	 */
	public static CreditXybLevelData levelConfig = new CreditXybLevelData(
			"350,550,600,650,700,950", "较差,中等,良好,优秀,极好");
	public static String codeZero = "0";
	public static String codeOne = "1";
	public static String codeTwo = "2";
	public static String codeThree = "3";

	private ImageView zhengxinIcon;
	private ImageView creditCardIcon;
	private ImageView houseIcon;
	private ImageView shebaoIcon;
	private TextView zxSubtitleView;
	private TextView zxButton;
	private TextView xykSubtitleView;
	private TextView xykButton;
	private TextView gjjSubtitleView;
	private TextView gjjButton;
	private TextView sbSubtitleView;
	private TextView sbButton;

	private CreditXybData xybData;

	private CommonDialog errorDialog;

	private View topView;
	private View redPointView;

	private CreditScoresDashboard scoresDashboard;

	/**
	 * -1 means no band background has been applied yet; updateTopBackground stores the band it
	 * drew, so the score listener redraws only when the band changes.
	 */
	private int currentLevel = -1;
	/**
	 * creditScore is the latest known score and lastShownScore the one last sent to the dashboard;
	 * onResume compares them to replay a skipped animation.
	 */
	private int creditScore;
	private int lastShownScore;
	/**
	 * Created with the fragment, so the delayed animation runs on that thread's looper.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the onEventMainThread handlers receive
		// posts for the fragment's whole lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDetach() {
		// The dashboard is released before the fragment leaves its activity.
		if (scoresDashboard != null) {
			scoresDashboard.release();
		}
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View localView = inflater.inflate(R.layout.fragment_credit_info_xyb,
				container, false);
		bindViews(localView);
		// Clearing first empties the cached JSON, so loadCachedData then finds nothing and a
		// logged-out user never sees the previous account's data.
		if (!ConfigPrefs.getInstance(getActivity()).isLoggedIn()) {
			clearData();
		}
		loadCachedData();
		requestData(false);
		return localView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// applyData skips the animation when needAnimation is true and the fragment is not
		// resumed; this catches up once it is visible again.
		if (creditScore != lastShownScore) {
			animateScore(creditScore);
		}
	}

	/**
	 * Waits 500 ms before pushing the score, then records the current creditScore as shown, so a
	 * later onResume does not repeat it.
	 */
	private void animateScore(final int score) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scoresDashboard.setScore(score);
				lastShownScore = creditScore;
			}
		}, 500);
	}

	/**
	 * The payload is ignored; any posted CreditXybData only triggers a fresh request with
	 * animation.
	 */
	public void onEventMainThread(CreditXybData xybData) {
		requestData(true);
	}

	public void onEventMainThread(Integer value) {
		// 1048630: reload data, 1048631: clear local data
		if (value == 1048630) {
			requestData(true);
		} else if (value == 1048631) {
			clearData();
		}
	}

	private void bindViews(View contentView) {
		scoresDashboard = contentView.findViewById(R.id.credit_scores);
		zxSubtitleView = contentView.findViewById(R.id.zx_subtitle);
		zxButton = contentView.findViewById(R.id.zx_btn);

		xykSubtitleView = contentView.findViewById(R.id.xyk_subtitle);
		xykButton = contentView.findViewById(R.id.xyk_btn);

		gjjSubtitleView = contentView.findViewById(R.id.gjj_subtitle);
		gjjButton = contentView.findViewById(R.id.gjj_btn);

		sbSubtitleView = contentView.findViewById(R.id.sb_subtitle);
		sbButton = contentView.findViewById(R.id.sb_btn);

		zhengxinIcon = contentView.findViewById(R.id.zhengxin);
		creditCardIcon = contentView.findViewById(R.id.credit_card);
		houseIcon = contentView.findViewById(R.id.house);
		shebaoIcon = contentView.findViewById(R.id.shebao);

		topView = contentView.findViewById(R.id.top);
		redPointView = contentView.findViewById(R.id.red_point);

		contentView.findViewById(R.id.scores_sort).setOnClickListener(this);
		contentView.findViewById(R.id.credit_privilege).setOnClickListener(
				this);
		contentView.findViewById(R.id.zx).setOnClickListener(this);
		contentView.findViewById(R.id.xyk).setOnClickListener(this);
		contentView.findViewById(R.id.gjj).setOnClickListener(this);
		contentView.findViewById(R.id.sb).setOnClickListener(this);
		contentView.findViewById(R.id.credit_scores).setOnClickListener(this);

		// For each score the dashboard reports, the band is recomputed and the top background is
		// redrawn only when the band differs from currentLevel.
		scoresDashboard
				.setOnScoreChangeListener(new CreditScoresDashboard.OnScoreChangeListener() {
					@Override
					public void onScoreChanged(int score) {
						int level = getLevelIndex(String.valueOf(score));
						if (level != currentLevel) {
							updateTopBackground(String.valueOf(score));
						}
					}
				});

		// Seeds creditScore from the stored score string; an empty, non-positive or unparseable
		// value leaves it at 0.
		try {
			String tmpScore = ConfigPrefs.getInstance(getActivity()).getString(
					"credit_score", "");
			if (!TextUtils.isEmpty(tmpScore)) {
				int score = Integer.parseInt(tmpScore);
				if (score > 0) {
					creditScore = score;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores the JSON written by saveCache. Because needAnimation is false, applyData animates
	 * the cached score right away.
	 */
	private void loadCachedData() {
		String dataString = ConfigPrefs.getInstance(getActivity()).getString(
				"credit_xybdata", "");
		if (!TextUtils.isEmpty(dataString)) {
			CreditXybData mCreditXybData = JSON.parseObject(dataString,
					CreditXybData.class);
			applyData(mCreditXybData, false);
		}
	}

	/**
	 * Wipes the cached data, applies an empty data object to reset the cards, hides the red dot
	 * and zeroes the stored privilege count.
	 */
	private void clearData() {
		ConfigPrefs.getInstance(getActivity())
				.putString("credit_xybdata", "");
		applyData(new CreditXybData(), false);

		redPointView.setVisibility(View.GONE);
		ConfigPrefs.getInstance(getActivity()).putInt(
				"credit_privilege_count", 0);
	}

	private void saveCache(CreditXybData mCreditXybData) {
		ConfigPrefs.getInstance(getActivity()).putString(
				"credit_xybdata", JSON.toJSONString(mCreditXybData));
	}

	/**
	 * needAnimation is false from onCreateView and the retry button, and true from EventBus
	 * reloads.
	 */
	private void requestData(final boolean needAnimation) {
		String url = ConfigPrefs.getInstance(getActivity()).getCreditUrl();
		HashMap<String, String> params = RequestParams
				.getBaseParams(getActivity());
		new RequestBuilder.Builder().url(url).params(params)
				.enqueue(new ResponseCallback<JSONObject>() {
					@Override
					public void onFailure(Request request, Exception e) {
						showErrorDialog();
					}

					@Override
					public void onSuccess(JSONObject jsonObject) {
						// Only the "data" field is parsed; a null parse result is ignored by
						// applyData.
						String dataString = LogUtil.getJsonString(jsonObject,
								"data");
						CreditXybData mCreditXybData = JSON.parseObject(
								dataString, CreditXybData.class);
						applyData(mCreditXybData, needAnimation);
					}

					@Override
					public void onError(String rawJsonString) {
						showErrorDialog();
					}
				});
	}

	private void showErrorDialog() {
		// The callback is asynchronous, so the activity may already be gone; without it there is
		// nowhere to show the dialog.
		if (getActivity() != null) {
			String errorMessage = "";
			if (LogUtil.isNetworkConnected(getActivity())) {
				errorMessage = "哎呀！获取数据失败了";
			} else {
				errorMessage = "您的网络未连接";
			}
			// The dialog is built once and reused, and only its message is refreshed, so repeated
			// failures do not stack dialogs.
			if (errorDialog == null) {
				errorDialog = new CommonDialog.Builder(getActivity())
						.setTitle("提示")
						.setMessage(errorMessage)
						.setPositiveButton("重新加载",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										requestData(false);
										errorDialog.dismiss();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										errorDialog.dismiss();
									}
								}).create();
			} else {
				errorDialog.setMessage(errorMessage);
			}
			errorDialog.show();
		}
	}

	private void applyData(CreditXybData mCreditXybData,
			boolean needAnimation) {
		if (mCreditXybData != null) {
			xybData = mCreditXybData;
			// A parse failure here jumps past the privilege handling but leaves the rest of
			// applyData running; for example, a null score keeps the previous creditScore.
			try {
				creditScore = Integer.parseInt(xybData.getCreditScores());
				if (!TextUtils.isEmpty(xybData.getPrivilegeCount())) {
					privilegeCount = Integer.parseInt(xybData
							.getPrivilegeCount());
				}
				// The red dot appears only when the server count is non-zero and differs from the
				// count stored when the privilege page was last opened; it is never hidden here.
				if (privilegeCount != ConfigPrefs.getInstance(getActivity())
						.getInt("credit_privilege_count", 0)) {
					if (privilegeCount != 0) {
						redPointView.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Server bounds replace the static level config before the score is used, and the
			// dashboard redraws its levels to match.
			if (xybData.getCreditLevel() != null
					&& !TextUtils.isEmpty(xybData.getCreditLevel().getLevel())) {
				levelConfig.setLevel(xybData.getCreditLevel().getLevel());
				levelConfig
						.setLevelName(xybData.getCreditLevel().getLevelName());
				scoresDashboard.refreshLevels();
			}

			saveScore(mCreditXybData.getCreditScores());

			// Animates at once for initial, cached and retry data, or when the fragment is
			// resumed; otherwise onResume animates it because creditScore now differs from
			// lastShownScore.
			if (!needAnimation || isResumed()) {
				animateScore(creditScore);
			}

			scoresDashboard.setUpdateDate(mCreditXybData.getUpdateDate());

			if (!TextUtils.isEmpty(xybData.getZxSubtitle())) {
				zxSubtitleView.setText(xybData.getZxSubtitle());
			}
			// These five statuses count as an obtained report and get the outline style and purple
			// icon; any other status, null included, gets the filled style and plain icon.
			if (CreditInfoMainActivity.ZxStatus.ACHIEVE_REPORT.toString()
					.equals(xybData.getZxStatus())
					|| CreditInfoMainActivity.ZxStatus.UPDATE_TODAY.toString()
							.equals(xybData.getZxStatus())
					|| CreditInfoMainActivity.ZxStatus.UPDATE_2_7_DAY
							.toString().equals(xybData.getZxStatus())
					|| CreditInfoMainActivity.ZxStatus.UPDATE_OVERDUE
							.toString().equals(xybData.getZxStatus())
					|| CreditInfoMainActivity.ZxStatus.LONG_BEFOR_REPORT
							.toString().equals(xybData.getZxStatus())) {
				zxButton.setText("查看");
				setButtonStyle(zxButton, false);
				zhengxinIcon.setImageResource(R.drawable.ic_zhengxin_purple);
			} else {
				zxButton.setText("获取");
				setButtonStyle(zxButton, true);
				zhengxinIcon.setImageResource(R.drawable.ic_zhengxin);
			}

			if (xybData.isGetXyk()) {
				xykButton.setText("查看");
				setButtonStyle(xykButton, false);
				creditCardIcon.setImageResource(R.drawable.ic_credit_card_green);
			} else {
				xykButton.setText("获取");
				setButtonStyle(xykButton, true);
				creditCardIcon.setImageResource(R.drawable.ic_credit_card);
			}
			// Stores the credit card flag in preferences after updating the card.
			ConfigPrefs.getInstance(getActivity()).putBoolean(
					"credit_getxyk", xybData.isGetXyk());
			if (!TextUtils.isEmpty(xybData.getXykSubtitle())) {
				xykSubtitleView.setText(xybData.getXykSubtitle());
			}

			if (xybData.isGetGjj()) {
				gjjButton.setText("查看");
				setButtonStyle(gjjButton, false);
				houseIcon.setImageResource(R.drawable.ic_house_blue);
			} else {
				gjjButton.setText("获取");
				setButtonStyle(gjjButton, true);
				houseIcon.setImageResource(R.drawable.ic_house);
			}
			if (!TextUtils.isEmpty(xybData.getGjjSubtitle())) {
				gjjSubtitleView.setText(xybData.getGjjSubtitle());
			}

			if (xybData.isGetSb()) {
				sbButton.setText("查看");
				setButtonStyle(sbButton, false);
				shebaoIcon.setImageResource(R.drawable.ic_safeguard_orange);
			} else {
				sbButton.setText("获取");
				setButtonStyle(sbButton, true);
				shebaoIcon.setImageResource(R.drawable.ic_safeguard);
			}
			if (!TextUtils.isEmpty(xybData.getSbSubtitle())) {
				sbSubtitleView.setText(xybData.getSbSubtitle());
			}
			// Replaces the static URLs only when the server sends a non-empty value, so the
			// defaults stay otherwise.
			if (!TextUtils.isEmpty(xybData.getGjjUrl())) {
				gjjUrl = xybData.getGjjUrl();
			}
			if (!TextUtils.isEmpty(xybData.getSbUrl())) {
				sbUrl = xybData.getSbUrl();
			}
			// The whole object is cached last, so the next onCreateView shows it before the
			// network answers.
			saveCache(mCreditXybData);
		}
	}

	/**
	 * An empty score is neither stored nor announced; otherwise the integer event is posted after
	 * the preference is written.
	 */
	private void saveScore(String score) {
		if (!TextUtils.isEmpty(score)) {
			ConfigPrefs.getInstance(getActivity()).putString(
					"credit_score", score);
			EventBus.getDefault().post(1048633);
		}
	}

	/**
	 * true gives white text on the filled blue selector; false gives theme-coloured text on the
	 * outline shape.
	 */
	private void setButtonStyle(TextView button, boolean flag) {
		if (flag) {
			button.setTextColor(getResources().getColor(R.color.white));
			LogUtil.setBackgroundRes(button, getResources(),
					R.drawable.blue_btn_selector);
		} else {
			button.setTextColor(getResources().getColor(
					R.color.import_theme_color));
			LogUtil.setBackgroundRes(button, getResources(),
					R.drawable.blue_btn_stroke_shape);
		}
	}

	@Override
	public void onClick(View v) {
		// The login check guards scores_sort, credit_privilege, xyk, gjj and sb; credit_scores and
		// zx navigate without it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.credit_scores:
			LogUtil.navigate(getActivity(), CreditScoresHistoryActivity.class,
					intent);
			break;
		case R.id.scores_sort:
			if (!ConfigPrefs.getInstance(getActivity()).isLoggedIn()) {
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				// Sharing uses the dashboard's displayed score, not creditScore, to build the
				// level name, comment and slogan.
				if (canUsePrivilege()) {
					CreditScoreLevelData mLevelData = buildLevelData(String
							.valueOf(scoresDashboard.getScore()));
					if (mLevelData != null) {
						Intent shareIntent = new Intent();
						shareIntent.setClass(getActivity(),
								CreditShareScoresActivity.class);
						shareIntent.putExtra("scores",
								scoresDashboard.getScore());
						shareIntent.putExtra("comment",
								mLevelData.getLevelComment());
						shareIntent.putExtra("levelstr",
								mLevelData.getShareComment());
						getActivity().startActivity(shareIntent);
					}
				} else {
					Toast.makeText(getActivity(),
							"初入江湖，大侠先攒点分吧!", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.credit_privilege:
			if (!ConfigPrefs.getInstance(getActivity()).isLoggedIn()) {
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				// Storing the count here keeps the red dot hidden until the server sends a
				// different count.
				if (canUsePrivilege() && privilegeCount > 0) {
					redPointView.setVisibility(View.GONE);
					ConfigPrefs.getInstance(getActivity()).putInt(
							"credit_privilege_count", privilegeCount);
					LogUtil.navigate(getActivity(),
							CreditPrivilegeActivity.class, intent);
				} else {
					Toast.makeText(getActivity(),
							"初入江湖，大侠先攒点分吧!", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.zx:
			LogUtil.navigate(getActivity(), CreditInfoMainActivity.class,
					intent);
			break;
		case R.id.xyk:
			if (!ConfigPrefs.getInstance(getActivity()).isLoggedIn()) {
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				// With a card already obtained this opens the bill manager; otherwise it opens the
				// bank list to add one.
				if (xybData != null && xybData.isGetXyk()) {
					LogUtil.navigate(getActivity(),
							CardBillMangerActivity.class, intent);
				} else {
					LogUtil.navigate(getActivity(), BankListActivity.class,
							intent);
				}
			}
			break;
		case R.id.gjj:
			if (!ConfigPrefs.getInstance(getActivity()).isLoggedIn()) {
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				// The page title is the button's current label followed by the card name; without
				// a URL the click does nothing.
				if (xybData != null && !TextUtils.isEmpty(xybData.getGjjUrl())) {
					intent.putExtra("WEBPAGE_URL", xybData.getGjjUrl());
					intent.putExtra("WEBPAGE_TITLE", gjjButton.getText()
							+ "公积金");
					LogUtil.navigate(getActivity(), WebActivity.class, intent);
				}
			}
			break;
		case R.id.sb:
			if (!ConfigPrefs.getInstance(getActivity()).isLoggedIn()) {
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				if (xybData != null && !TextUtils.isEmpty(xybData.getSbUrl())) {
					intent.putExtra("WEBPAGE_URL", xybData.getSbUrl());
					intent.putExtra("WEBPAGE_TITLE", sbButton.getText()
							+ "社保");
					LogUtil.navigate(getActivity(), WebActivity.class, intent);
				}
			}
			break;
		}
	}


	/**
	 * True when creditScore reaches the first bound; with the defaults 350 passes and 349 fails. A
	 * parse failure gives false.
	 */
	private boolean canUsePrivilege() {
		boolean flag = false;
		try {
			String[] levels = levelConfig.getLevel().split(",");
			if (levels.length >= 1) {
				if (creditScore >= Integer.parseInt(levels[0])) {
					flag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * An empty score returns an object with its default fields; otherwise the band, name, comment
	 * and slogan all come from the same score.
	 */
	public static CreditScoreLevelData buildLevelData(String score) {
		CreditScoreLevelData mCreditScoreLevelData = new CreditScoreLevelData();
		if (!TextUtils.isEmpty(score)) {
			mCreditScoreLevelData.setLevelPosition(getLevelIndex(score));
			mCreditScoreLevelData.setLevelName(getLevelName2(mCreditScoreLevelData
					.getLevelPosition()));
			mCreditScoreLevelData
					.setLevelComment(getLevelComment(mCreditScoreLevelData
							.getLevelPosition()));
			mCreditScoreLevelData.setShareComment(getShareComment(score));
		}
		return mCreditScoreLevelData;
	}

	/**
	 * Any index outside the name array, including -1 from getLevelIndex, gives an empty name.
	 */
	public static String getLevelName2(int index) {
		String levelName = "";
		String[] levelNames = levelConfig.getLevelNames();
		if (levelNames != null && levelNames.length >= 1) {
			if (index < levelNames.length && index >= 0) {
				levelName = levelNames[index];
			}
		}
		return levelName;
	}

	/**
	 * An empty name becomes the no-data text; otherwise the name gets a fixed prefix.
	 */
	public static String getLevelComment(int index) {
		String levelName = getLevelName2(index);
		if (TextUtils.isEmpty(levelName)) {
			return "暂无数据";
		} else {
			return "信用" + levelName;
		}
	}

	/**
	 * Scores above the last bound are clamped to it, and each band's upper bound is inclusive.
	 * With the defaults, 550 gives 0, 551 gives 1, 999 clamps to 950 and gives 4, while 300 or an
	 * unparseable score gives -1.
	 */
	public static int getLevelIndex(String score) {
		try {
			String[] levels = levelConfig.getLevel().split(",");
			if (levels.length >= 1) {
				int s = Math.min(Integer.parseInt(score),
						Integer.parseInt(levels[levels.length - 1]));
				if (s >= Integer.parseInt(levels[0])) {
					for (int i = 0; i < levels.length - 1; i++) {
						if (s <= Integer.parseInt(levels[i + 1])) {
							return i;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Update the background of score.
	 */
	@SuppressWarnings("deprecation")
	private void updateTopBackground(String score) {
		// An empty or "0" score uses shape_0 and leaves currentLevel unchanged. Otherwise the band
		// picks the background; -1 and out-of-range bands use the last one, and currentLevel
		// records the band.
		if (getActivity() != null && !isDetached()) {
			Drawable mDrawable = LogUtil.getDrawable(getResources(),
					R.drawable.credit_score_bg_shape_0);
			if (TextUtils.isEmpty(score) || "0".equals(score)) {
				LogUtil.setBackgroundDrawable(topView, mDrawable);
			} else {
				int level = getLevelIndex(score);
				if (level < levelBackgrounds.length && level >= 0) {
					mDrawable = LogUtil.getDrawable(getResources(),
							levelBackgrounds[level]);
				} else {
					mDrawable = LogUtil.getDrawable(getResources(),
							levelBackgrounds[levelBackgrounds.length - 1]);
				}
				LogUtil.setBackgroundDrawable(topView, mDrawable);
				currentLevel = level;
			}
		}
	}

	/**
	 * Picks the slogan by strict "less than" comparisons, so a score equal to a bound falls in the
	 * upper band here. With the default bounds, 550 gives slogan 1 while getLevelIndex puts 550 in
	 * band 0. Below the first bound gives slogan 0, and from the last bound up the top band's
	 * slogan. A parse failure returns "".
	 */
	public static String getShareComment(String score) {
		String shareComment = "";
		try {
			int s = Integer.parseInt(score);
			int[] levels = levelConfig.getLevels();
			if (s < levels[0]) {
				return levelSlogans[0];
			} else {
				for (int i = 0; i < levels.length - 1; i++) {
					// When there are more bounds than slogans, the extra bands reuse the last
					// slogan instead of indexing past the array.
					if (i >= levelSlogans.length) {
						return levelSlogans[levelSlogans.length - 1];
					}
					if (s < levels[i + 1]) {
						return levelSlogans[i];
					}
				}
				// Reached only when the score is at or above the last bound; with six bounds this
				// is index 4, the top slogan. An empty bounds array throws on levels[0] and is
				// caught, leaving "".
				shareComment = levelSlogans[Math.min(levels.length - 2, levelSlogans.length - 1)];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shareComment;
	}
}
