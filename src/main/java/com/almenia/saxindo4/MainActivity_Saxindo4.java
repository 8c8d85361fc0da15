/*
 * Runs one screen that lists eight track titles in a grid and plays bundled raw video clips in a
 * single VideoView, with four banner ads and one interstitial around them. A grid tap goes through
 * playSaxo, which loops one clip; "Play All" is the exception and hands off to playAll. playAll
 * plays a clip and, when it ends, calls itself with the title stored in judulSaxo2, so the seven
 * clips cycle from Music 7 back to Music 1. The gridClick flag is set by a tap and cleared by the
 * back key, and it tells the interstitial's close handler whether to show the exit-or-share
 * dialog. judulSaxo, tvClicked and previousSelectedPosition carry the current selection from one
 * click to the next, and both play methods share one lazily created MediaController.
 */
package com.almenia.saxindo4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The four banners follow the activity lifecycle: onPause pauses them, onResume resumes them and
 * onDestroy destroys them, each behind a null check.
 */
public class MainActivity_Saxindo4 extends Activity {

	// Declare Variable
	static final String[] titles = new String[] { "Play All", "Music 1",
			"Music 2", "Music 3", "Music 4", "Music 5", "Music 6",
			"Music 7" };
	private GridView gridView;
	private LinearLayout layoutInduk;
	private TextView tv_message, tvClicked;
	private int widthLayar;
	private Animation animSlide;
	private int nomorJudul;
	private MediaController mediaControls1;
	/**
	 * Playback offset in milliseconds passed to seekTo in both prepared listeners; at 0 the clip
	 * starts, and any other value leaves it paused at that offset.
	 */
	private int position = 0;
	/**
	 * judulSaxo holds the title last asked for; judulSaxo2 holds the title playAll moves on to
	 * when the current clip ends.
	 */
	private String judulSaxo, judulSaxo2;
	/**
	 * Grid index of the highlighted title, or -1 before the first tap; on the next tap it is used
	 * to turn that row back to white.
	 */
	private int previousSelectedPosition = -1;
	private VideoView myVideoView1;
	private AdView mAdView, mAdView2, mAdView3, mAdView4;
	private InterstitialAd mInterstitialAd;
	private Handler handler = new Handler();
	/**
	 * True after a grid tap and false after the back key; read only when the interstitial closes.
	 */
	private boolean gridClick;

	float posisiX = 0f;
	private Drawable backgrounds[] = new Drawable[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_saxindo4);
		// Keeps the display awake while clips play, for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		nomorJudul = 1;

		mInterstitialAd = new InterstitialAd(getApplicationContext());
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Starts loading the first interstitial early, so one may be ready by the first tap or
		// back press.
		if (!mInterstitialAd.isLoaded()) {
			requestNewInterstitial();
		}
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// A shown interstitial cannot be shown again, so a new one is loaded on every
				// close. The exit dialog follows only when the ad came from the back key; after a
				// grid tap, playback simply goes on.
				requestNewInterstitial();
				if (!gridClick) {
					showDialogFinish();
				}
			}
		});
		mAdView = findViewById(R.id.ad_view);
		// Each banner gets its own default request.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		mAdView2 = findViewById(R.id.ad_view2);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		mAdView2.loadAd(adRequest2);

		mAdView3 = findViewById(R.id.ad_view3);
		AdRequest adRequest3 = new AdRequest.Builder().build();
		mAdView3.loadAd(adRequest3);

		mAdView4 = findViewById(R.id.ad_view4);
		AdRequest adRequest4 = new AdRequest.Builder().build();
		mAdView4.loadAd(adRequest4);

		// Locate the GridView in activity_main_saxindo4.xml
		gridView = findViewById(R.id.gridView1);
		tv_message = findViewById(R.id.tv_message);

		// Create a new ArrayAdapter
		final List<String> titleList = new ArrayList<String>(
				Arrays.asList(titles));

		ArrayAdapter<String> gridViewArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_list_item_1, titleList) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled, so every one is restyled here on each bind rather than only
				// once.
				View view = super.getView(position, convertView, parent);

				TextView tv = (TextView) view;
				// White is applied first; if this row is the clicked one, the amber set just below
				// wins, so the choice stays marked when the grid redraws.
				tv.setTextColor(Color.WHITE);

				// Keep the clicked item highlighted
				if (tvClicked != null) {
					tvClicked.setTextColor(Color.parseColor("#FFC107"));
				}

				tv.setGravity(Gravity.CENTER);
				tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				tv.setText(titleList.get(position));

				return tv;
			}
		};

		gridView.setAdapter(gridViewArrayAdapter);

		// Capture gridview item click
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				// A row's text is the title itself, so playSaxo matches this string against its
				// switch cases.
				judulSaxo = ((TextView) view).getText().toString();
				tvClicked = (TextView) view;
				// The lookup runs before the -1 check. The result is used only once an earlier
				// selection exists, since -1 means nothing was picked yet, and only while its
				// entry is on screen: children are counted from the first visible position.
				TextView selectedView = (TextView) gridView
						.getChildAt(previousSelectedPosition - gridView.getFirstVisiblePosition());
				if (previousSelectedPosition != -1 && selectedView != null) {
					selectedView.setSelected(false);
					selectedView.setTextColor(Color.WHITE);
				}
				// The old row is reset before the new one turns amber; the index saved next drives
				// that reset on the following tap.
				tvClicked.setTextColor(Color.parseColor("#FFC107"));
				previousSelectedPosition = position;
				playSaxo(judulSaxo);

				// Set before show so that the close handler skips the exit dialog. With no ad
				// loaded, the tap just plays.
				gridClick = true;
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
			}
		});

		// Define the VideoView control object
		myVideoView1 = findViewById(R.id.video_view1);

		// The play-all cycle starts from the first clip as soon as the screen opens. The message
		// set next replaces the "Saxophone 1" title that playAll has just written.
		judulSaxo = "Music 1";
		playAll(judulSaxo);
		tv_message.setText("Title : Still loving you - Saxophone");

	} // end of method onCreate

	/**
	 * Scales dp by the display density and truncates to int; for example, 7 dp at density 1.5
	 * gives 10.5, which becomes 10 px.
	 */
	public static int getPixelsFromDPs(Activity activity, int dps) {
		Resources r = activity.getResources();
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics());
	}

	/**
	 * Public and taking a View, so it can be bound as a layout onClick handler. It sends the store
	 * link as plain text through a chooser.
	 */
	public void share(View v) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=com.example.still.loving.you");
		startActivity(Intent.createChooser(share, "Share STILL LOVING YOU"));
	}

	public void otherApps(View v) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The market: scheme hands the search to whichever store app handles it.
		i.setData(Uri.parse("market://search?q=exampledev"));
		startActivity(i);
	}

	/**
	 * Builds a fresh default request each time; it is called at start-up and after every
	 * interstitial close.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	public void playSaxo(String judul) {

		// "Play All" restarts the cycle at Music 1 instead of looping a single clip.
		if (judul.equals("Play All")) {
			judulSaxo = "Music 1";
			playAll(judulSaxo);
		} else {
			// Created once and then shared with playAll, which applies the same null check.
			if (mediaControls1 == null) {
				mediaControls1 = new MediaController(MainActivity_Saxindo4.this);
			}

			try {
				// Set the media controller buttons
				mediaControls1.setAnchorView(myVideoView1);

				// Set the MediaController for the VideoView
				myVideoView1.setMediaController(mediaControls1);

				// A title with no case leaves the earlier video URI in place. Each clip must
				// match its twin in playAll so both modes play the same track for a title.
				switch (judul) {
				case "Music 1":
					myVideoView1.setVideoURI(Uri.parse("android.resource://"
							+ getPackageName() + "/" + R.raw.saxophone_1));
					tv_message.setText("Title : Still loving you - Saxophone 1");
					break;
				case "Music 2":
					myVideoView1.setVideoURI(Uri.parse("android.resource://"
							+ getPackageName() + "/" + R.raw.violin));
					tv_message.setText("Title : Still loving you - Violin");
					break;
				case "Music 3":
					myVideoView1.setVideoURI(Uri.parse("android.resource://"
							+ getPackageName() + "/" + R.raw.electric_guitar));
					tv_message
							.setText("Title : Still loving you - Electric guitar");
					break;
				case "Music 4":
					myVideoView1.setVideoURI(Uri.parse("android.resource://"
							+ getPackageName() + "/" + R.raw.acoustic_guitar));
					tv_message
							.setText("Title : Still loving you - Acoustic guitar");
					break;
				case "Music 5":
					myVideoView1.setVideoURI(Uri.parse("android.resource://"
							+ getPackageName() + "/" + R.raw.flute));
					tv_message.setText("Title : Still loving you - Flute");
					break;
				case "Music 6":
					myVideoView1.setVideoURI(Uri.parse("android.resource://"
							+ getPackageName() + "/" + R.raw.harmonica));
					tv_message.setText("Title : Still loving you - Harmonica");
					break;
				case "Music 7":
					myVideoView1.setVideoURI(Uri.parse("android.resource://"
							+ getPackageName() + "/" + R.raw.saxophone_2));
					tv_message
							.setText("Title : Still loving you - Saxophone 2");
					break;

				default:
					break;
				}
			} catch (Exception e) {

			}

			myVideoView1.requestFocus();

			myVideoView1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				// Loop the track and start playback

				@Override
				public void onPrepared(MediaPlayer mp) {
					// With looping on, the clip never reaches completion, so it repeats until
					// another title is chosen.
					mp.setLooping(true);

					myVideoView1.seekTo(position);

					if (position == 0) {
						myVideoView1.start();
					} else {
						myVideoView1.pause();
					}
				}
			});
		}
	}

	public void playAll(String judul) {

		// Create a MediaController object
		if (mediaControls1 == null) {
			mediaControls1 = new MediaController(MainActivity_Saxindo4.this);
		}

		try {
			// Set the media controller buttons
			mediaControls1.setAnchorView(myVideoView1);

			// Set the MediaController for the VideoView
			myVideoView1.setMediaController(mediaControls1);

			// Each case also stores the following title, and Music 7 wraps to Music 1. For
			// example, playAll("Music 3") plays the electric guitar clip and stores "Music 4". An
			// unmatched title leaves both judulSaxo2 and the video unchanged.
			switch (judul) {
			case "Music 1":
				judulSaxo2 = "Music 2";
				myVideoView1.setVideoURI(Uri.parse("android.resource://"
						+ getPackageName() + "/" + R.raw.saxophone_1));
				tv_message.setText("Title : Still loving you - Saxophone 1");
				break;
			case "Music 2":
				judulSaxo2 = "Music 3";
				myVideoView1.setVideoURI(Uri.parse("android.resource://"
						+ getPackageName() + "/" + R.raw.violin));
				tv_message.setText("Title : Still loving you - Violin");
				break;
			case "Music 3":
				judulSaxo2 = "Music 4";
				myVideoView1.setVideoURI(Uri.parse("android.resource://"
						+ getPackageName() + "/" + R.raw.electric_guitar));
				tv_message
						.setText("Title : Still loving you - Electric guitar");
				break;
			case "Music 4":
				judulSaxo2 = "Music 5";
				myVideoView1.setVideoURI(Uri.parse("android.resource://"
						+ getPackageName() + "/" + R.raw.acoustic_guitar));
				tv_message
						.setText("Title : Still loving you - Acoustic guitar");
				break;
			case "Music 5":
				judulSaxo2 = "Music 6";
				myVideoView1.setVideoURI(Uri.parse("android.resource://"
						+ getPackageName() + "/" + R.raw.flute));
				tv_message.setText("Title : Still loving you - Flute");
				break;
			case "Music 6":
				judulSaxo2 = "Music 7";
				myVideoView1.setVideoURI(Uri.parse("android.resource://"
						+ getPackageName() + "/" + R.raw.harmonica));
				tv_message.setText("Title : Still loving you - Harmonica");
				break;
			case "Music 7":
				judulSaxo2 = "Music 1";
				myVideoView1.setVideoURI(Uri.parse("android.resource://"
						+ getPackageName() + "/" + R.raw.saxophone_2));
				tv_message.setText("Title : Still loving you - Saxophone 2");
				break;

			default:
				break;
			}
		} catch (Exception e) {

		}

		myVideoView1.requestFocus();

		myVideoView1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			// Start playback and move on to the next track when it ends

			@Override
			public void onPrepared(MediaPlayer mp) {
				myVideoView1.seekTo(position);

				if (position == 0) {
					myVideoView1.start();
				} else {
					myVideoView1.pause();
				}

				// Looping is not enabled here, so completion fires at the end of each clip. The
				// next playAll runs from this callback rather than deeper in the call stack, and
				// it sets a fresh prepared listener for the next clip.
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						playAll(judulSaxo2);
					}
				});

			}
		});
	}

	@Override
	public void onPause() {
		// The banners are paused before the activity itself pauses.
		if (mAdView != null) {
			mAdView.pause();
		}
		if (mAdView2 != null) {
			mAdView2.pause();
		}
		if (mAdView3 != null) {
			mAdView3.pause();
		}
		if (mAdView4 != null) {
			mAdView4.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// The activity resumes first, and then its banners.
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
		if (mAdView2 != null) {
			mAdView2.resume();
		}
		if (mAdView3 != null) {
			mAdView3.resume();
		}
		if (mAdView4 != null) {
			mAdView4.resume();
		}
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		// Destroy the AdView.
		if (mAdView != null) {
			// Each banner is destroyed before the activity tears down.
			mAdView.destroy();
		}
		if (mAdView2 != null) {
			mAdView2.destroy();
		}
		if (mAdView3 != null) {
			mAdView3.destroy();
		}
		if (mAdView4 != null) {
			mAdView4.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Cleared so that closing the interstitial leads to the exit dialog; with no ad
			// loaded, the dialog appears at once.
			gridClick = false;
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}

			else {
				showDialogFinish();
			}
			// Consumed, so only the dialog's EXIT closes the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showDialogFinish() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(
				MainActivity_Saxindo4.this, R.style.AlertDialogStyle);
		builder1.setTitle("STILL LOVING YOU");
		builder1.setMessage("Do you want to EXIT or SHARE ?");
		// Being cancelable, the dialog can be dismissed by touching outside it or pressing back,
		// which leaves the activity running.
		builder1.setCancelable(true);
		builder1.setPositiveButton("SHARE",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// The dialog is closed before the chooser opens, so it is not shown again
						// on return.
						dialog.cancel();
						share2();
					}
				});

		builder1.setNegativeButton("EXIT",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});

		builder1.create().show();

	}

	/**
	 * Does the same as share but takes no View, so the dialog's button handler can call it
	 * directly.
	 */
	private void share2() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=com.example.still.loving.you");
		startActivity(Intent.createChooser(share, "Share STILL LOVING YOU"));
	}
}
