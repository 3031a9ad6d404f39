package alberen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class DisplayAds extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, View.OnTouchListener, MediaPlayer.OnErrorListener,
		AudioManager.OnAudioFocusChangeListener
{
	/**
	 * Static, so it is shared by every instance. It picks which close pair is built and used: the
	 * Button pair when true, the ImageView pair when false. It has to keep one value from
	 * setViewTheme onward, or the later calls reach a pair that was never created.
	 */
	static boolean isSkipButton = false;
	static int lineNumber;
	Handler mHandler;
	View v;
	
	
	int videoHight;
	
	Context mContext;
	int width;
	RelativeLayout.LayoutParams lpCrossButtonPortrait;
	RelativeLayout.LayoutParams lpIconImageBottomLeft;
	RelativeLayout.LayoutParams lpIconImageBottomCenter;
	RelativeLayout.LayoutParams lpIconImageBottomRight;
	RelativeLayout.LayoutParams lpIconImageTopLeft;
	RelativeLayout.LayoutParams lpIconImageTopCenter;
	RelativeLayout.LayoutParams lpIconImageTopRight;
	RelativeLayout.LayoutParams lpCrossButtonLandscape;
	RelativeLayout.LayoutParams lpVideoView;
	RelativeLayout.LayoutParams lpRelLayoutMain;
	String bannerType;
	int orientation;
	
	boolean isNativeAd;
	/**
	 * Keeps the text after the last dot, so "a.b.DisplayAds" gives "DisplayAds"; a name with no
	 * dot gives lastIndexOf -1, so the whole string is kept.
	 */
	static String className = (DisplayAds.fullClassName).substring((DisplayAds.fullClassName).lastIndexOf(".") + 1);
	
	RelativeLayout footerInTopPortrait;
	RelativeLayout footerInTopLandscape;
	RelativeLayout footerInBottom;
	RelativeLayout footerInBottomLandscape;
	
	Display mDisplay;
	int hight;
	
	ImageView btnCrosslandscape, btnCrossPortrait;
	Button crossLandscapeBtn, crossPortraitBtn;
	
	int videoheight;
	int videowidth;
	
	/**
	 * Gates whether rotation shows the close control for the new orientation. When false, the
	 * controls stay as setLogoPostion left them (hidden).
	 */
	boolean Skipvalue;
	
	ImageView svntynineIconTopLeft;
	ImageView svntynineIconTopCenter;
	ImageView svntynineIconTopRight;
	ImageView svntynineIconBottomLeft;
	ImageView svntynineIconBottomRight;
	ImageView svntynineIconBottomCenter;
	
	RelativeLayout relLayout;
	

	/**
	 * Needs the views from setViewTheme; a null view throws, which is reported and ends the method
	 * early. Native ads size from videowidth and non-native ads from width. For example,
	 * videowidth 720 gives a 36x36 portrait cross, a 72x72 landscape cross and a 180x36 top-centre
	 * logo.
	 */
	private void addPostionRule()
	{
		try
		{
			if (isNativeAd)
			{
				if(isSkipButton)
				{
					// The skip button has a fixed 100x70 px size on every screen.
					lpCrossButtonPortrait = new RelativeLayout.LayoutParams(100, 70);
					lpCrossButtonPortrait.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					// Anchored under the top-centre logo, so that logo needs an id for the rule to
					// take effect.
					lpCrossButtonPortrait.addRule(RelativeLayout.BELOW,
							svntynineIconTopCenter.getId());
		
					lpCrossButtonLandscape = new RelativeLayout.LayoutParams(100, 70);
					lpCrossButtonLandscape.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lpCrossButtonLandscape.setMargins(0, 0, 0, 0);
		
					crossPortraitBtn.setLayoutParams(lpCrossButtonPortrait);
					crossPortraitBtn.setOnClickListener(this);
					crossLandscapeBtn.setLayoutParams(lpCrossButtonLandscape);
					crossLandscapeBtn.setOnClickListener(this);
				}
				else
				{
					lpCrossButtonPortrait = new RelativeLayout.LayoutParams(videowidth / 20, videowidth / 20);
					lpCrossButtonPortrait.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lpCrossButtonPortrait.addRule(RelativeLayout.BELOW, svntynineIconTopCenter.getId());
	
					lpCrossButtonLandscape = new RelativeLayout.LayoutParams(videowidth / 10, videowidth / 10);
					lpCrossButtonLandscape.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lpCrossButtonLandscape.setMargins(0, 0, 0, 0);
		
					btnCrossPortrait.setLayoutParams(lpCrossButtonPortrait);
					btnCrossPortrait.setOnClickListener(this);
					btnCrosslandscape.setLayoutParams(lpCrossButtonLandscape);
					btnCrosslandscape.setOnClickListener(this);
				}
				
				lpIconImageTopCenter = new RelativeLayout.LayoutParams(videowidth / 4, videowidth / 20);
				lpIconImageTopCenter.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				svntynineIconTopCenter.setLayoutParams(lpIconImageTopCenter);
				
				lpRelLayoutMain = new RelativeLayout.LayoutParams(videowidth, videoheight);
				lpVideoView = new RelativeLayout.LayoutParams(videowidth, videoheight);
				
				// Added after setLayoutParams, but it changes the object the view already holds,
				// so it still applies at the next layout.
				lpIconImageTopCenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lpVideoView.addRule(RelativeLayout.BELOW, svntynineIconTopCenter.getId());
				lpVideoView.setMargins(0, 0, 0, 0);
				lpVideoView.addRule(RelativeLayout.CENTER_IN_PARENT);
				
				relLayout.setBackgroundColor(Color.TRANSPARENT);
			    // On the native path the whole container is hidden.
			    relLayout.setVisibility(View.GONE);		
				
			}
			else
			{
				if(isSkipButton)
				{
					lpCrossButtonPortrait = new RelativeLayout.LayoutParams(100, 70);
					lpCrossButtonPortrait.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lpCrossButtonPortrait.addRule(RelativeLayout.BELOW, svntynineIconTopCenter.getId());
					// With width 1080 this is a top margin of 60. The landscape one below is
					// 1080/34 = 31 after integer division.
					lpCrossButtonPortrait.setMargins(0, width / 18, 0, 10);
		
					lpCrossButtonLandscape = new RelativeLayout.LayoutParams(100, 70);
					lpCrossButtonLandscape.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lpCrossButtonLandscape.setMargins(0, width / 34, 10, 0);
		
					crossPortraitBtn.setLayoutParams(lpCrossButtonPortrait);
					crossPortraitBtn.setOnClickListener(this);
		
					crossLandscapeBtn.setLayoutParams(lpCrossButtonLandscape);
					crossLandscapeBtn.setOnClickListener(this);
				}
				else
				{
					lpCrossButtonPortrait = new RelativeLayout.LayoutParams(width / 20, width / 20);
					lpCrossButtonPortrait.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lpCrossButtonPortrait.addRule(RelativeLayout.BELOW, svntynineIconTopCenter.getId());
					lpCrossButtonPortrait.setMargins(0, width / 18, 0, 10);
	
					lpCrossButtonLandscape = new RelativeLayout.LayoutParams(width / 20, width / 20);
					lpCrossButtonLandscape.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lpCrossButtonLandscape.setMargins(0, width / 34, 10, 0);
	
					btnCrosslandscape.setLayoutParams(lpCrossButtonLandscape);
					btnCrosslandscape.setOnClickListener(this);
	
					btnCrossPortrait.setLayoutParams(lpCrossButtonPortrait);
					btnCrossPortrait.setOnClickListener(this);
				}
				
				lpIconImageTopLeft = new RelativeLayout.LayoutParams(width / 5, width / 20);
				lpIconImageTopLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				svntynineIconTopLeft.setLayoutParams(lpIconImageTopLeft);
				// Same object the view holds, so margins and rules set after setLayoutParams still
				// apply.
				lpIconImageTopLeft.setMargins(0, 0, 0, 0);
				lpIconImageTopLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
				lpIconImageTopCenter = new RelativeLayout.LayoutParams(width / 5, width / 20);
				lpIconImageTopCenter.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				svntynineIconTopCenter.setLayoutParams(lpIconImageTopCenter);
				lpIconImageTopCenter.setMargins(0, 0, 0, 0);
				lpIconImageTopCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
		
				lpIconImageTopRight = new RelativeLayout.LayoutParams(width / 5, width / 20);
				lpIconImageTopRight.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				svntynineIconTopRight.setLayoutParams(lpIconImageTopRight);
				lpIconImageTopRight.setMargins(0, 0, width / 18, 0);
				lpIconImageTopRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
				lpRelLayoutMain = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
						android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		
				// Square, width by width. With width 1080 the top margin is 54.
				lpVideoView = new RelativeLayout.LayoutParams(width, width);
				lpVideoView.setMargins(5, width / 20, 5, 5);
				lpVideoView.addRule(RelativeLayout.CENTER_IN_PARENT);
		
				relLayout.setBackgroundColor(Color.TRANSPARENT);
			}

		} catch (Exception e)
		{
			DebugTrack.SendExceptionReport(e.toString(), "addPostionRule()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "addPostionRule()");
		}
	}
	
	/**
	 * Hides both close controls first; they reappear only on rotation when Skipvalue is true.
	 * Exactly one logo is made visible to match strLogoPosition. An unknown value matches no
	 * branch and leaves logo visibility unchanged.
	 */
	private void setLogoPostion()
	{
		try
		{
			lpIconImageBottomLeft = new RelativeLayout.LayoutParams(width / 5, width / 10);
			lpIconImageBottomLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpIconImageBottomLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			svntynineIconBottomLeft.setLayoutParams(lpIconImageBottomLeft);
	
			lpIconImageBottomCenter = new RelativeLayout.LayoutParams(width / 5, width / 10);
			lpIconImageBottomCenter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpIconImageBottomCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
			svntynineIconBottomCenter.setLayoutParams(lpIconImageBottomCenter);
	
			lpIconImageBottomRight = new RelativeLayout.LayoutParams(width / 5, width / 10);
			lpIconImageBottomRight.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpIconImageBottomRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			svntynineIconBottomRight.setLayoutParams(lpIconImageBottomRight);
			
			if (isSkipButton)
			{
				(crossLandscapeBtn).setVisibility(View.GONE);
				(crossPortraitBtn).setVisibility(View.GONE);
			}
			else
			{
				btnCrossPortrait.setVisibility(View.GONE);
				btnCrosslandscape.setVisibility(View.GONE);
			}
			
			if (isNativeAd)
			{
				// strLogoPosition is a shared static, so forcing "topcenter" here also stays in
				// effect for whatever reads it afterwards.
				AlberenConstants.strLogoPosition = "topcenter";
			}
			if(AlberenConstants.strLogoPosition.equalsIgnoreCase("topleft"))
			{
				svntynineIconTopLeft.setVisibility(View.VISIBLE);
				svntynineIconTopCenter.setVisibility(View.GONE);
				svntynineIconTopRight.setVisibility(View.GONE);
				svntynineIconBottomLeft.setVisibility(View.GONE);
				svntynineIconBottomRight.setVisibility(View.GONE);
				svntynineIconBottomCenter.setVisibility(View.GONE);

			}
			else if(AlberenConstants.strLogoPosition.equalsIgnoreCase("topcenter"))
			{
				svntynineIconTopLeft.setVisibility(View.GONE);
				svntynineIconTopCenter.setVisibility(View.VISIBLE);
				svntynineIconTopRight.setVisibility(View.GONE);
				svntynineIconBottomLeft.setVisibility(View.GONE);
				svntynineIconBottomRight.setVisibility(View.GONE);
				svntynineIconBottomCenter.setVisibility(View.GONE);
			}
			else if(AlberenConstants.strLogoPosition.equalsIgnoreCase("topright"))
			{
				svntynineIconTopLeft.setVisibility(View.GONE);
				svntynineIconTopCenter.setVisibility(View.GONE);
				svntynineIconTopRight.setVisibility(View.VISIBLE);
				svntynineIconBottomLeft.setVisibility(View.GONE);
				svntynineIconBottomRight.setVisibility(View.GONE);
				svntynineIconBottomCenter.setVisibility(View.GONE);
			}
			else if(AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomleft"))
			{
				svntynineIconTopLeft.setVisibility(View.GONE);
				svntynineIconTopCenter.setVisibility(View.GONE);
				svntynineIconTopRight.setVisibility(View.GONE);
				svntynineIconBottomLeft.setVisibility(View.VISIBLE);
				svntynineIconBottomRight.setVisibility(View.GONE);
				svntynineIconBottomCenter.setVisibility(View.GONE);
			}
			else if(AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomcenter"))
			{
				svntynineIconTopLeft.setVisibility(View.GONE);
				svntynineIconTopCenter.setVisibility(View.GONE);
				svntynineIconTopRight.setVisibility(View.GONE);
				svntynineIconBottomLeft.setVisibility(View.GONE);
				svntynineIconBottomRight.setVisibility(View.GONE);
				svntynineIconBottomCenter.setVisibility(View.VISIBLE);
			}
			else if(AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomright"))
			{
				svntynineIconTopLeft.setVisibility(View.GONE);
				svntynineIconTopCenter.setVisibility(View.GONE);
				svntynineIconTopRight.setVisibility(View.GONE);
				svntynineIconBottomLeft.setVisibility(View.GONE);
				svntynineIconBottomRight.setVisibility(View.VISIBLE);
				svntynineIconBottomCenter.setVisibility(View.GONE);
			}
			// A null bannerType throws here and is caught by the outer handler.
			if(isNativeAd && AlberenConstants.isNativeCrossButton==false && bannerType.equalsIgnoreCase("video")==false)
			{
				
				
				try
	            {
					((svntynineIconTopLeft)).setVisibility(View.GONE);
					((svntynineIconTopCenter)).setVisibility(View.GONE);
					((svntynineIconTopRight)).setVisibility(View.GONE);
					((svntynineIconBottomLeft)).setVisibility(View.GONE);
					((svntynineIconBottomRight)).setVisibility(View.GONE);
					((svntynineIconBottomCenter)).setVisibility(View.GONE);
	            }
	            catch(Exception e)
	            {
	            	e.printStackTrace();
	            }
			}

		} catch (Exception e)
		{
			DebugTrack.SendExceptionReport(e.toString(), "setLogoPostion()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "setLogoPostion()");
		}
	}

	/**
	 * Has to run before addPostionRule and setLogoPostion, since it creates relLayout, the close
	 * pair and all six logos. setTheme only affects views inflated after it, so this also has to
	 * come before the content view is set.
	 */
	private void setViewTheme(Context context)
	{
		try
		{
			relLayout = new RelativeLayout(mContext);
			
			// "white" maps to "0" and "black" to "1". Any other strTheme leaves strAjTheme as it
			// was, and any strAjTheme other than "1" takes the light branch.
			if (AlberenConstants.strTheme.equalsIgnoreCase("white"))
			{
				AlberenConstants.strAjTheme = "0";
			}
			if (AlberenConstants.strTheme.equalsIgnoreCase("black"))
			{
				AlberenConstants.strAjTheme = "1";
			}
	
			if (AlberenConstants.strAjTheme.equalsIgnoreCase("1"))
			{
				if (isSkipButton)
				{
					crossPortraitBtn = closeButton();
					crossLandscapeBtn = closeButton();
				}
				else
				{
					btnCrossPortrait = closeButton(LogoDrawable.Close1.decodeImage(context));
					btnCrosslandscape = closeButton(LogoDrawable.Close1.decodeImage(context));
				}
	
				// Each logo view gets its own decodeImage result instead of sharing one.
				svntynineIconTopLeft = getButton(LogoDrawable.Logo1.decodeImage(context));
				svntynineIconTopCenter = getButton(LogoDrawable.Logo1.decodeImage(context));
				svntynineIconTopRight = getButton(LogoDrawable.Logo1.decodeImage(context));
				svntynineIconBottomLeft = getButton(LogoDrawable.Logo1.decodeImage(context));
				svntynineIconBottomRight = getButton(LogoDrawable.Logo1.decodeImage(context));
				svntynineIconBottomCenter = getButton(LogoDrawable.Logo1.decodeImage(context));
	
	
				relLayout.setBackgroundColor(Color.BLACK);
	
				setTheme(android.R.style.Theme_Black_NoTitleBar);
			}
			else
			{
	
				if (isSkipButton)
				{
					crossPortraitBtn = closeButton();
					crossLandscapeBtn = closeButton();
				}
				else
				{
					btnCrossPortrait = closeButton(LogoDrawable.Close0.decodeImage(context));
					btnCrosslandscape = closeButton(LogoDrawable.Close0.decodeImage(context));
				}
	
	
				svntynineIconTopLeft = getButton(LogoDrawable.Logo0.decodeImage(context));
				svntynineIconTopCenter = getButton(LogoDrawable.Logo0.decodeImage(context));
				svntynineIconTopRight = getButton(LogoDrawable.Logo0.decodeImage(context));
				svntynineIconBottomLeft = getButton(LogoDrawable.Logo0.decodeImage(context));
				svntynineIconBottomRight = getButton(LogoDrawable.Logo0.decodeImage(context));
				svntynineIconBottomCenter = getButton(LogoDrawable.Logo0.decodeImage(context));
	
				relLayout.setBackgroundColor(Color.WHITE);
	
				setTheme(android.R.style.Theme_Light_NoTitleBar);
			}

		} catch (Exception e)
		{
			DebugTrack.SendExceptionReport(e.toString(), "setViewTheme()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "setViewTheme()");
		}
	}
	
	/**
	 * The current level is saved in screenBrightness before any change. 100 is used when the
	 * setting cannot be read. The write to 125 (range 0 to 255) needs permission to change system
	 * settings; a refusal throws and is reported.
	 */
	private void setBrightness()
	{
		try
		{
			// Brightness control
			AlberenConstants.screenBrightness = Settings.System.getInt(mContext.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, 100);

			if (AlberenConstants.isBrightControl)
			{
		       Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
			}
		} catch (Exception e)
		{
			DebugTrack.SendExceptionReport(e.toString(), "setBrightness()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "setBrightness()");
		}
	}
	
	
	/**
	 * Android calls this only for changes the activity handles itself; otherwise it recreates the
	 * activity.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		DebugTrack.logThread(className, "Start onConfigurationChanged M");
		
		try
		{
			mDisplay = getWindowManager().getDefaultDisplay();
			
			if (!isNativeAd)
			{

				// The Thread is only used as a Runnable: it runs on this Handler's looper 200 ms
				// later and is never started. The delay lets the relayout after rotation happen
				// before view sizes are read.
				new Handler().postDelayed(new Thread()
				{
					@Override
					public void run()
					{
						
						DebugTrack.logThread(className, "Start onConfigurationChanged Thread");
						try
						{
							// isNativeAd is checked again at run time. If it turned true during
							// the delay, hight and videoHight keep their previous values.
							if (!isNativeAd)
							{
								if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
								{
									// In portrait, widths are compared; in landscape, heights. v
									// has to be a VideoView, or the cast throws and is reported
									// below.
									videoHight =  ((VideoView) v).getWidth();
									hight = mDisplay.getWidth();
								}
								else
								{
									videoHight =  ((VideoView) v).getHeight();
									hight = mDisplay.getHeight();
								}

							}
							

							// Compares the spare room beside the video with three logo heights.
							// With width 1080 the limit is 54 * 3 = 162 px. Above it, the top
							// logos need no margin; otherwise they are pushed down by width/40 (27
							// px at 1080).
							if ((hight-videoHight) > ((width / 20) *3))
							{
								lpIconImageTopLeft.setMargins(0, 0, 0, 0);
								lpIconImageTopCenter.setMargins(0, 0, 0, 0);
								lpIconImageTopRight.setMargins(0, 0, 0, 0);
								lpCrossButtonLandscape.setMargins(0, 0, 0, 0);

								if(AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomleft") ||
								   AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomcenter") ||
								   AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomright") )
								{
									// With a bottom logo the landscape cross moves down by
									// width/17 (63 px at 1080).
									lpCrossButtonLandscape.setMargins(0, width / 17, 10, 0);
								}
							} 
							else
							{
								lpIconImageTopLeft.setMargins(0, width / 40, 0, 0);
								lpIconImageTopCenter.setMargins(0, width / 40, 0, 0);								
								lpIconImageTopRight.setMargins(0, width / 40, 0, 0);
							
								lpCrossButtonLandscape.setMargins(0, width / 32, 10, 0);
							}
						} 
						catch (Exception e) 
						{
							DebugTrack.SendExceptionReport(e.toString(), "onConfigurationChanged()", "", "", "", "", "DisplayAds", 0);
							DebugTrack.log("e", e.toString(), "DisplayAds", 0, "onConfigurationChanged()");
						}
						
						DebugTrack.logThread(className, "End onConfigurationChanged Thread");
						
					}

				}, 200);

			}

			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				// Clears the opposing flag before setting this one, so the two are never on
				// together.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);

					// Stored in the static lineNumber and read by the log call below.
					lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
				DebugTrack.log("d", "On Config Change LANDSCAPE ", className,
						lineNumber);

				if (Skipvalue)
				{
						if (isSkipButton)
						{
							crossLandscapeBtn.setVisibility(View.VISIBLE);
							crossPortraitBtn.setVisibility(View.GONE);
						}
						else
						{
							btnCrosslandscape.setVisibility(View.VISIBLE);
							btnCrossPortrait.setVisibility(View.GONE);
						}
				}

				// In landscape, a top logo shows the bottom landscape footer and a bottom logo
				// shows the top landscape footer. An unknown position leaves the footers as they
				// were.
				if (AlberenConstants.strLogoPosition.equalsIgnoreCase("topleft")
						|| AlberenConstants.strLogoPosition.equalsIgnoreCase("topcenter")
						|| AlberenConstants.strLogoPosition.equalsIgnoreCase("topright"))
				{
					// A footer may not exist, so each is checked for null.
					if (footerInBottom != null)
					{
						footerInBottom.setVisibility(View.GONE);
					}
					if (footerInBottomLandscape != null)
					{
						footerInBottomLandscape.setVisibility(View.VISIBLE);
					}
					if (footerInTopPortrait != null)
					{
						footerInTopPortrait.setVisibility(View.GONE);
					}
					if (footerInTopLandscape != null)
					{
						footerInTopLandscape.setVisibility(View.GONE);
					}

				}

				else if (AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomleft")
						|| AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomcenter")
						|| AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomright"))
				{
					if (footerInBottom != null)
					{
						footerInBottom.setVisibility(View.GONE);
					}
					if (footerInBottomLandscape != null)
					{
						footerInBottomLandscape.setVisibility(View.GONE);
					}
					if (footerInTopPortrait != null)
					{
						footerInTopPortrait.setVisibility(View.GONE);
					}
					if (footerInTopLandscape != null)
					{
						footerInTopLandscape.setVisibility(View.VISIBLE);
					}
				}

			}
			else
			{
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

				if (Skipvalue)
				{
						if (isSkipButton)
						{
							crossPortraitBtn.setVisibility(View.VISIBLE);
							crossLandscapeBtn.setVisibility(View.GONE);
						}
						else
						{
							btnCrossPortrait.setVisibility(View.VISIBLE);
							btnCrosslandscape.setVisibility(View.GONE);
						}
				}

				// Portrait always shows the bottom footer and hides the other three.
				if (footerInBottom != null)
				{
					footerInBottom.setVisibility(View.VISIBLE);
				}
				if (footerInBottomLandscape != null)
				{
					footerInBottomLandscape.setVisibility(View.GONE);
				}
				if (footerInTopPortrait != null)
				{
					footerInTopPortrait.setVisibility(View.GONE);
				}
				if (footerInTopLandscape != null)
				{
					footerInTopLandscape.setVisibility(View.GONE);
				}	

			}
			
			// Placed after the orientation branch so it overrides the close visibility set just
			// above for native non-video ads without a cross.
			if(isNativeAd && AlberenConstants.isNativeCrossButton==false && bannerType.equalsIgnoreCase("video")==false)
			{
				
				
				try
	            {
					(crossLandscapeBtn).setVisibility(View.GONE);
					(crossPortraitBtn).setVisibility(View.GONE);
					(btnCrosslandscape).setVisibility(View.GONE);
					(btnCrossPortrait).setVisibility(View.GONE);
	            }
	            catch(Exception e)
	            {
	            	e.printStackTrace();
	            }
			}
			
			// Sent only after all visibility and margin changes above. mHandler may be null, in
			// which case nothing is sent.
			if(mHandler!=null)
				mHandler.sendEmptyMessage(0);
			
		}
		catch (Exception e)
		{
			DebugTrack.SendExceptionReport(e.toString(), "onConfigurationChanged()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "onConfigurationChanged()");
		}
		
		DebugTrack.logThread(className, "end onConfigurationChanged M");
	}
	

}
