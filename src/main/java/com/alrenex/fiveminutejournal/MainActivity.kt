/*
 * Hosts the journal screen: a day pager with a strip of date titles, a settings sidebar holding
 * the gratitude selfie list, a randomly chosen YouTube video, header buttons for the drawer and a
 * share dialog, and photo capture for prompts and selfies. onCreate builds each part once; onStart
 * and onStop pair EventBus registration and session recording, and onResume and onPause pair the
 * header and keyboard listeners. Sign-in runs as a chain: a GoogleSignInEvent opens Google's
 * sign-in intent, onActivityResult hands the result to GoogleSignInHelper, and on success user
 * data is migrated and the activity restarts itself.
 */
package com.alrenex.fiveminutejournal

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import carbon.widget.DrawerLayout
import com.alrenex.etils.GodTodoPresenter
import com.alrenex.etils.TriggerViewMethod
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.IntentEtil
import com.alrenex.etils.etil.KeyboardEtil
import com.alrenex.etils.etil.OnboardingEtil
import com.alrenex.etils.etil.ScreenEtil
import com.alrenex.etils.etil.getDpToPx
import com.alrenex.etils.eui.ColorImageView
import com.alrenex.etils.eui.FloatingMenuFragmentEtil
import com.alrenex.etils.eui.FontCache
import com.alrenex.etils.eui.FontTextView
import com.alrenex.etils.eui.newFloatingMenuFragmentEtil
import com.alrenex.etils.extensions.applyAlpha
import com.alrenex.etils.extensions.attributeColor
import com.alrenex.etils.extensions.drawable
import com.alrenex.etils.extensions.string
import com.alrenex.etils.extensions.stringWithValue
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.fiveminutejournal.databinding.JournalPromptItemBinding
import com.alrenex.fiveminutejournal.databinding.MainActivityBinding
import com.alrenex.fiveminutejournal.databinding.MorningEveningHeaderItemBinding
import com.alrenex.fiveminutejournal.eventbus.SectionCompletedConfettiEvent
import com.alrenex.fiveminutejournal.god.GoogleSignInEvent
import com.alrenex.fiveminutejournal.gratitude_selfie.GratitudeSelfieController
import com.alrenex.fiveminutejournal.gratitude_selfie.GratitudeSelfieExistingViewHolder
import com.alrenex.fiveminutejournal.gratitude_selfie.GratitudeSelfieNewViewHolder
import com.alrenex.fiveminutejournal.journal_day.JournalDayPagerHelper
import com.alrenex.fiveminutejournal.journal_day.JournalDayScreen
import com.alrenex.fiveminutejournal.journal_day.JournalDayTitleViewHolder
import com.alrenex.fiveminutejournal.journal_prompt.HeaderData
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptRepo
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptResources
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptViewHolder
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptViewModel
import com.alrenex.fiveminutejournal.journal_prompt.MorningEveningHeaderViewHolder
import com.alrenex.fiveminutejournal.util.AuthUtil
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment
import com.google.firebase.firestore.FirebaseFirestore
import com.smartlook.sdk.smartlook.Smartlook
import java.io.File
import java.util.ArrayList
import kotlin.math.round
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

/**
 * Top-level request code; its value 123 differs from the sign-in and resolution codes 101 and 102
 * in the companion object, so results can be told apart.
 */
const val CAMERA_PERMISSIONS_REQUEST_CODE = 123

class MainActivity : BaseActivity() {

  private lateinit var binding: MainActivityBinding
  private var googleClient: GoogleApiClient? = null
  private lateinit var journalDayPagerHelper: JournalDayPagerHelper
  private lateinit var gratitudeSelfieController: GratitudeSelfieController

  /**
   * Property initializers run while the activity is constructed, before onCreate, so repo below is
   * handed this activity before any of its lifecycle methods have run.
   */
  internal val context: Context = this
  private val keyboardEtil = KeyboardEtil()
  private val repo = JournalPromptRepo(context)
  private val dayScreenListener = object: JournalDayScreen.Listener {
    // Opens a two-row floating menu 20 dp below the tapped anchor, colored from the prompt type's
    // foreground at full, 70% and 30% alpha and from its active container background.
    override fun showPhotoFloatingMenu(model: JournalPromptViewModel, anchorView: View, type: JournalPromptType, ymd: String) {
      val fragment = newFloatingMenuFragmentEtil(
          anchorView,
          anchorOffsetY = 20f.getDpToPx(),
          theme = FloatingMenuFragmentEtil.FloatingMenuTheme(
              context,
              JournalPromptResources.getForeground(context, type),
              JournalPromptResources.getContainerBackgroundActive(context, type),
              JournalPromptResources.getForeground(context, type).applyAlpha(0.7f),
              JournalPromptResources.getForeground(context, type).applyAlpha(0.3f),
              JournalPromptResources.getForeground(context, type),
              JournalPromptResources.getForeground(context, type))
      ).setFloatingMenuItems(
          listOf(
              FloatingMenuFragmentEtil.FloatingMenuItem.TextRow(
                  R.string.take_picture_title,
                  R.drawable.ic_camera_solid,
                  iconPadding = 3.getDpToPx(),
                  clickListener = object: View.OnClickListener {
                    override fun onClick(v: View?) {
                      // The camera is launched first and the target recorded right after; the
                      // photo only comes back later through the prompt controller's onPhotoTaken,
                      // by which time takePictureJournalPromptHelper holds this type, ymd and
                      // model.
                      takePictureControllerForJournalPrompt.launch(this@MainActivity)
                      takePictureJournalPromptHelper.setFields(type, ymd, model)
                    }
                  }
              ),
              FloatingMenuFragmentEtil.FloatingMenuItem.TextRow(
                  R.string.choose_from_gallery_title,
                  R.drawable.ic_choose_from_gallery,
                  iconPadding = 3.getDpToPx(),
                  clickListener = object: View.OnClickListener {
                    override fun onClick(v: View?) {
                      // The last argument is true when the prompt already has a Firestore id.
                      getContentController.launch(context, this@MainActivity, type, ymd, model.firestoreId != null)
                    }
                  }
              )
          )
      )
      fragment.show(supportFragmentManager, "PHOTO_FLOATING_FRAGMENT")
    }
  }

  /**
   * New pictures and retakes share one controller and helper and differ only in the analytics
   * event tracked.
   */
  private val newGratitudeSelfieListener = object : GratitudeSelfieNewViewHolder.Listener {
    override fun takePicture(ymd: String) {
      Analytics.track(Analytics.GRATITUDE_SELFIE_NEW_PICTURE)
      takePictureControllerForGratitudeSelfie.launch(this@MainActivity)
      takePictureGratitudeSelfieHelper.setFields(ymd)
    }
  }

  private val existingGratitudeSelfieListener = object : GratitudeSelfieExistingViewHolder.Listener {
    override fun onRetakeButtonPress(ymd: String) {
      Analytics.track(Analytics.GRATITUDE_SELFIE_RETAKE_PICTURE)
      takePictureControllerForGratitudeSelfie.launch(this@MainActivity)
      takePictureGratitudeSelfieHelper.setFields(ymd)
    }
  }

  internal val getContentController = GetContentController()

  /**
   * One instance each for the whole activity; the listeners call setFields on these before a photo
   * returns, and the controllers' onPhotoTaken hands the file to the same instance.
   */
  internal val takePictureJournalPromptHelper = TakePictureJournalPromptHelper()
  private val takePictureGratitudeSelfieHelper = TakePictureGratitudeSelfieHelper()

  /**
   * Two separate controllers, so a prompt photo and a selfie each reach their own helper and
   * analytics event.
   */
  private val takePictureControllerForJournalPrompt = TakePictureController(
      object : TakePictureController.Listener {
        override fun onPhotoTaken(filename: String, file: File, internalUri: Uri) {
          Analytics.track(Analytics.JOURNAL_PROMPT_SAVED_PICTURE)
          takePictureJournalPromptHelper.onPhotoTaken(contentResolver, file, internalUri)
        }
      }
  )

  private val takePictureControllerForGratitudeSelfie = TakePictureController(
      object : TakePictureController.Listener {
        override fun onPhotoTaken(filename: String, file: File, internalUri: Uri) {
          Analytics.track(Analytics.GRATITUDE_SELFIE_SAVED_PICTURE)
          takePictureGratitudeSelfieHelper.onPhotoTaken(contentResolver, file, internalUri)
        }
      }
  )

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Inflated and set as content before any init step, since each of them reads views from
    // binding.
    binding = MainActivityBinding.inflate(LayoutInflater.from(context))
    setContentView(binding.root)

    // googleClient is built only here, for logged-out users, and stays null otherwise; launchLogin
    // needs it non-null.
    if (AuthUtil.isLoggedOut()) {
      initGoogleSignIn()
    }

    Analytics.track(Analytics.MAIN_ACTIVITY_OPEN)

    // initJournalDay and initSettingsSidebar assign the lateinit journalDayPagerHelper and
    // gratitudeSelfieController, which the share button and onDestroy read later.
    initStatusAndNavigationBar()
    initJournalDay()
    initSettingsSidebar()
    initVideoSection()

    // Both controllers are prepared with the app's private files directory here, before any menu
    // or selfie listener can call launch on them.
    takePictureControllerForJournalPrompt.onCreate(context, this, filesDir)
    takePictureControllerForGratitudeSelfie.onCreate(context, this, filesDir)

    // Set recyclerview for titles to be the morning color to start
    binding.journalDayTitleRecyclerView.background = GradientDrawable().apply {
      setTint(JournalPromptResources.getMorningColor(context))
    }


    // Local extensions that store true or false under the flipper_skip_view_traversal tag id; the
    // confetti view gets true, the root false.
    fun View.skipTraversal() {
      this.setTag(R.id.flipper_skip_view_traversal, true)
    }
    fun View.doNotSkipTraversal() {
      this.setTag(R.id.flipper_skip_view_traversal, false)
    }
    binding.root.doNotSkipTraversal()
    binding.confettiView.skipTraversal()
  }

  private fun initVideoSection() {
    // One video is picked per activity creation and its id keys the analytics counters, so for an
    // id abc the load, share and start counts go to z_youtube_load_abc, z_youtube_share_abc and
    // z_youtube_started_abc.
    val videoId = YouTubeMap.selectRandomVideoId()
    val thisVideoUrl = YouTubeMap.getUrl(videoId)
    val videoTitle = YouTubeMap.getTitle(videoId)

    val loadCountKey = "z_youtube_load_$videoId"
    AnalyticsFS.incrementCount(loadCountKey)

    binding.youtubeTitle.text = videoTitle

    binding.youtubeShareButton.setBouncyClickListener {
      val shareKey = "z_youtube_share_$videoId"
      AnalyticsFS.incrementCount(shareKey)
      startActivity(IntentEtil.getShareTextIntent(thisVideoUrl, "Share YouTube Video"))
    }

    // Looked up through the platform fragmentManager, not supportFragmentManager, because
    // YouTubePlayerFragment is a framework fragment.
    val youTubePlayerFragment =
        fragmentManager.findFragmentById(R.id.youtube_player_fragment) as YouTubePlayerFragment
    youTubePlayerFragment.initialize(
        string(R.string.youtube_api_key),
        object: YouTubePlayer.OnInitializedListener {
          override fun onInitializationSuccess(provider: YouTubePlayer.Provider, youTubePlayer: YouTubePlayer, restored: Boolean) {
            Timber.d("Successfully initialized the youtube player fragment")
            // cueVideo prepares the video without playing it, so the start counter only rises once
            // playback begins.
            youTubePlayer.cueVideo(videoId)

            youTubePlayer.setPlayerStateChangeListener(object : YouTubePlayer.PlayerStateChangeListener {
              override fun onLoading() {}
              override fun onLoaded(videoId: String) {}
              override fun onAdStarted() {}
              override fun onError(errorReason: YouTubePlayer.ErrorReason) {}
              override fun onVideoStarted() {
                // videoId here is the one picked in initVideoSection; only onLoaded's parameter
                // shadows it.
                val startCountKey = "z_youtube_started_$videoId"
                AnalyticsFS.incrementCount(startCountKey)
              }
              override fun onVideoEnded() {}
            })
          }

          override fun onInitializationFailure(provider: YouTubePlayer.Provider, youTubeInitializationResult: YouTubeInitializationResult) {
            CrashEtil.logAndShowToast("Failed to initialize the youtube player fragment, error.message=${youTubeInitializationResult.name}")
          }
        }
    )
  }

  override fun onStart() {
    super.onStart()
    // Registered from onStart to onStop, so sign-in and confetti events are only delivered while
    // the activity is visible.
    EventBus.getDefault().register(this)

    Smartlook.setupAndStartRecording(
        "YOUR_SMARTLOOK_API_KEY",
        10,
    )

    val appName = context.string(R.string.app_name)

    // Titles and descriptions are paired by position, five of each under first_time_greeting; the
    // app name fills the first title and the first two descriptions.
    OnboardingEtil.showSequence(
        this,
        FiveMinuteJournalApplication.sharedPreferences,
        "first_time_greeting",
        listOf(
            context.stringWithValue(R.string.onboarding_day_1_title, appName),
            context.string(R.string.onboarding_day_2_title),
            context.string(R.string.onboarding_day_3_title),
            context.string(R.string.onboarding_day_4_title),
            context.string(R.string.onboarding_day_5_title),
           ),
        listOf(
            context.stringWithValue(R.string.onboarding_day_1_description, appName),
            context.stringWithValue(R.string.onboarding_day_2_description, appName),
            context.string(R.string.onboarding_day_3_description),
            context.string(R.string.onboarding_day_4_description),
            context.string(R.string.onboarding_day_5_description),
        )
    )
  }

  override fun onStop() {
    super.onStop()
    EventBus.getDefault().unregister(this)
    Smartlook.stopRecording()
  }

  override fun onDestroy() {
    super.onDestroy()
    // The days' prompt listeners, started as the pager is built, and the selfies' end with the
    // activity.
    repo.onStop()
    gratitudeSelfieController.registration.remove()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The helper is given both request codes and the client; the runnable passed in calls
    // UserMigration.copyDataFromGeneratedUUIDToEmail and supplies what to do once that migration
    // completes.
    GoogleSignInHelper.onActivityResult(this, requestCode, resultCode, data, REQUEST_CODE_RESOLVE_CONNECTION, REQUEST_CODE_SIGN_IN, googleClient,
        object: Runnable {
          override fun run() {
            UserMigration.copyDataFromGeneratedUUIDToEmail(
                onMigrationCompleteRunnable = object : Runnable {
                  override fun run() {
                    Etil.showToast(this@MainActivity, "Sign in complete! Restarting...")

                    // On completion a fresh MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP
                    // and no transition animation, and this one finishes, so every part of the
                    // screen is rebuilt after sign-in.
                    val intent = Intent(this@MainActivity, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                    finish()
                  }
                }
            )
          }
        }
    )
  }

  override fun onPause() {
    super.onPause()
    detachListeners()
  }

  override fun onResume() {
    super.onResume()
    attachListeners()
  }

  private fun attachListeners() {
    // A new GodTodoPresenter is created on every resume and bound to the header app name with a
    // HOLD trigger.
    val godTodoPresenter = GodTodoPresenter(supportFragmentManager, FirebaseFirestore.getInstance())
    godTodoPresenter.bindTriggerView(binding.headerAppName, TriggerViewMethod.HOLD)

    binding.headerMenuButton.setBouncyClickListener {
      binding.drawerLayout.openDrawer(Gravity.START)
    }

    binding.headerShareButton.setBouncyClickListener {

      // The share dialog shows the day on the page currently in front.
      val ymd = journalDayPagerHelper.getYMDForViewPagerIndex(binding.journalDayViewPager.currentItem)

      val viewModels: MutableList<ShareSelectorViewModel> = ArrayList()
      // Running index handed to each row in order; with three morning and three evening types it
      // would run 0 for the logo, 1 for the morning header, 2 to 4 for morning prompts, 5 for the
      // evening header and 6 to 8 for evening prompts.
      var i = 0

      // App logo
      run {
        val context = this@MainActivity.context
        val topFrame = FrameLayout(context)
        topFrame.setBackgroundColor(JournalPromptResources.getBackgroundColor(topFrame.context, isMorning = true))
        topFrame.setPadding(0, 10.getDpToPx(), 0, 5.getDpToPx())

        val appTitleView = FontTextView(topFrame.context)
        appTitleView.text = appTitleView.context.string(R.string.app_name)
        // Text size is set in pixels from a 16 dp conversion, so it follows screen density but not
        // the user's font scale.
        appTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16f.getDpToPx())
        val color = appTitleView.context.attributeColor(R.attr.header_title_text_color)
        appTitleView.setTextColor(color)
        val typeface = FontCache.get(appTitleView.context, 24)
        appTitleView.typeface = typeface
        val appTitleViewLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.START or Gravity.CENTER_VERTICAL
        )
            .also { params ->
                params.marginStart = 20.getDpToPx()
            }

        topFrame.addView(appTitleView, appTitleViewLayoutParams)

        val iconView = ColorImageView(topFrame.context)
        val iconDrawable = iconView.context.drawable(R.mipmap.ic_launcher)
        iconView.setImageDrawable(iconDrawable)
        val iconSize = 38.getDpToPx()
        // Both images sit at END; the QR code spans 10 to 50 dp from the end edge, and the 56 dp
        // margin puts the 38 dp icon from 56 to 94 dp, leaving a 6 dp gap.
        val iconViewLayoutParams = FrameLayout.LayoutParams(iconSize, iconSize, Gravity.END or Gravity.CENTER_VERTICAL)
            .also { params ->
                params.marginEnd = 56.getDpToPx()
            }
        topFrame.addView(iconView, iconViewLayoutParams)

        val qrCodeView = ColorImageView(topFrame.context)
        val qrDrawable = qrCodeView.context.drawable(R.drawable.qr_for_play_store)
        qrCodeView.setImageDrawable(qrDrawable)
        qrCodeView.setCustomColor(JournalPromptResources.getMorningEveningActiveTextColor(qrCodeView.context, isMorning = true))
        val qrCodeSize = 40.getDpToPx()
        val qrCodeViewLayoutParams = FrameLayout.LayoutParams(qrCodeSize, qrCodeSize, Gravity.END or Gravity.CENTER_VERTICAL)
            .also { params ->
                params.marginEnd = 10.getDpToPx()
            }
        topFrame.addView(qrCodeView, qrCodeViewLayoutParams)

        // The logo row is always passed as active, as are both section headers below.
        viewModels.add(
            ShareSelectorViewModel(
                i++,
                topFrame,
                true,
                JournalPromptResources.getBackgroundColor(context, isMorning = true)
            )
        )
      }

      val morningHeaderBinding = MorningEveningHeaderItemBinding.inflate(layoutInflater)
      val morningHeaderViewHolder = MorningEveningHeaderViewHolder(morningHeaderBinding)
      morningHeaderViewHolder.bind(HeaderData(true))
      // 15 dp is reused for the evening header so both headers share the same vertical padding.
      val verticalPadding = 15.getDpToPx()
      morningHeaderViewHolder.itemView.setPadding(0, verticalPadding, 0, verticalPadding)
      viewModels.add(
          ShareSelectorViewModel(
              i++,
              morningHeaderViewHolder.itemView,
              isActive = true,
              backgroundColor = JournalPromptResources.getBackgroundColor(context, isMorning = true)
          )
      )

      for (type in JournalPromptResources.morningTypes) {
        // Each prompt row is bound from the repository's view model for this ymd, and its isActive
        // is passed through, unlike the headers.
        val model = repo.getJournalPromptViewModel(type, ymd)
        val journalPromptItemBinding = JournalPromptItemBinding.inflate(layoutInflater)
        // Rows use JournalPromptListenerStub instead of any of this screen's listeners, and
        // prepareForShareSelector runs after bind.
        val viewHolder = JournalPromptViewHolder(journalPromptItemBinding, JournalPromptViewHolder.JournalPromptListenerStub())
        viewHolder.bind(model)
        viewHolder.prepareForShareSelector()
        viewModels.add(ShareSelectorViewModel(
            i++,
            viewHolder.itemView,
            model.isActive,
            JournalPromptResources.getBackgroundColor(context, type),
        ))
      }

      val eveningHeaderBinding = MorningEveningHeaderItemBinding.inflate(layoutInflater)
      val eveningHeaderViewHolder = MorningEveningHeaderViewHolder(eveningHeaderBinding)
      eveningHeaderViewHolder.bind(HeaderData(false))
      eveningHeaderViewHolder.itemView.setPadding(0, verticalPadding, 0, verticalPadding)
      viewModels.add(
          ShareSelectorViewModel(
              i++,
              eveningHeaderViewHolder.itemView,
              isActive = true,
              backgroundColor = JournalPromptResources.getBackgroundColor(context, isMorning = false)
          )
      )

      for (type in JournalPromptResources.eveningTypes) {
        val model = repo.getJournalPromptViewModel(type, ymd)
        val journalPromptItemBinding = JournalPromptItemBinding.inflate(layoutInflater)
        val viewHolder = JournalPromptViewHolder(journalPromptItemBinding, JournalPromptViewHolder.JournalPromptListenerStub())
        viewHolder.bind(model)
        viewHolder.prepareForShareSelector()
        viewModels.add(ShareSelectorViewModel(i++,
            viewHolder.itemView,
            model.isActive,
            JournalPromptResources.getBackgroundColor(context, type),
        ))
      }

      // Shown under ShareSelectorDialog.TAG, the tag onBackPressed looks for first.
      val shareSelectorDialog = ShareSelectorDialog(viewModels)
      shareSelectorDialog.show(supportFragmentManager, ShareSelectorDialog.TAG)

    }

    // Added on each resume and removed in detachListeners; its callback does nothing.
    keyboardEtil.addKeyboardStateListener(binding.root, object: KeyboardEtil.KeyboardStateListener {
      override fun onKeyboardChanged(isKeyboardShowing: Boolean) {
      }
    })
  }

  /**
   * Member extension visible only inside this activity; it checks only the START drawer, the one
   * the menu button opens and onBackPressed closes.
   */
  fun DrawerLayout.isDrawerOpen(): Boolean {
    return isDrawerVisible(Gravity.START)
  }

  override fun onBackPressed() {
    // Check each condition to see if we should handle the current session instead of
    // leaving the activity entirely
    Timber.d("onBackPressed() - iterating through conditions")

    // Any fragment under the share selector tag consumes the press: it is dismissed only when
    // added but not visible, and the drawer and default handling are skipped either way.
    val shareSelectorFragment = supportFragmentManager.findFragmentByTag(ShareSelectorDialog.TAG)
    if (shareSelectorFragment != null) {
      Timber.d("onBackPressed() -> found share selector dialog")
      val dialog = (shareSelectorFragment as? DialogFragment)
      if (dialog != null) {
        if (dialog.isAdded && !dialog.isVisible) dialog.dismiss()
      }
      return
    }

    if (binding.drawerLayout.isDrawerOpen()) {
      Timber.d("onBackPressed() -> binding.drawerLayout.isDrawerOpen()")
      binding.drawerLayout.closeDrawer(Gravity.START)
      return
    }

    Timber.d("super.onBackPressed() - no condition was met")
    super.onBackPressed()
  }

  private fun detachListeners() {
    binding.headerMenuButton.setBouncyClickListener(null)
    keyboardEtil.removeKeyboardStateListener()
  }

  /**
   * The event's content is ignored; any GoogleSignInEvent starts the sign-in intent.
   */
  @Subscribe fun onGoogleSignInEvent(googleSignInEvent: GoogleSignInEvent?) {
    launchLogin()
  }

  @Subscribe
  fun onSectionCompletedConfettiEvent(event: SectionCompletedConfettiEvent) {
    launchConfetti(event.forMorning)
  }

  private fun launchLogin() {
    // The result comes back to onActivityResult under REQUEST_CODE_SIGN_IN.
    val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleClient!!)
    startActivityForResult(signInIntent, REQUEST_CODE_SIGN_IN)
  }

  fun launchConfetti(forMorning: Boolean) {
    // Colors come from the finished section, morning or evening.
    val confettiColors = listOf(
      JournalPromptResources.getBackgroundColor(this, forMorning,),
      JournalPromptResources.getForeground(this, forMorning),
      JournalPromptResources.getContainerBackgroundActive(this, forMorning),
    )

    // Particles start along the left edge, x fixed at 0 and y from 0 to screen height, fly in any
    // direction from 0 to 359 degrees and live 300 ms; streamFor(1400, 60L) emits at 1400 per
    // second for 60 ms, about 84 particles.
    binding.confettiView.build()
      .addShapes(Shape.CIRCLE)
      .addColors(confettiColors)
      .setDirection(0.0, 359.0)
      .setSpeed(5f, 7f)
      .setFadeOutEnabled(true)
      .setTimeToLive(300L)
      .addSizes(Size(5, 2.1f))
      .setPosition(0f, 0f, 0f, ScreenEtil.getScreenHeight(context).toFloat())
      .streamFor(1400, 60L)
  }

  private fun initJournalDay() {
    // The content controller is set up before the pager helper, whose day screens can call launch
    // on it through dayScreenListener.
    getContentController.onCreate(this, this)

    journalDayPagerHelper = JournalDayPagerHelper(
      context = context,
      activity = this,
      viewPager = binding.journalDayViewPager,
      titleRecyclerView = binding.journalDayTitleRecyclerView,
      repo = repo,
      dateTitleListener = object : JournalDayTitleViewHolder.Listener {
        override fun onDateTitleClicked(position: Int) {
          // Tapping a date title moves the pager to that day, and isSelected compares each title's
          // position to the same current item.
          binding.journalDayViewPager.currentItem = position
        }

        override fun isSelected(position: Int): Boolean {
          return position == binding.journalDayViewPager.currentItem
        }

        override fun subscribeJournalPromptProgressListener(
          ymd: String,
          indicatorViewModelSubscription: JournalDayTitleViewHolder.IndicatorViewModelSubscription
        ) {
          // Forwards the repository's indicator dot updates for this ymd to the title's own
          // subscription unchanged.
          repo.subscribeToIndicatorViewModels(ymd, object : JournalPromptRepo.IndicatorViewModelSubscription {
            override fun onIndicatorViewModelsUpdated(indicatorDotViewModels: List<IndicatorDotViewModel>) {
              indicatorViewModelSubscription.onIndicatorViewModelsUpdated(indicatorDotViewModels)
            }
          })
        }

        override fun onLayoutWidth(totalDateTextWidth: Int) {
          // Right padding is half of the width the date texts leave free: on a 1080 px screen with
          // 600 px of titles, 480 px remain and 240 px is padded.
          val remainingWidth = ScreenEtil.getScreenWidth(context) - totalDateTextWidth
          val padding = remainingWidth / 2f
          binding.journalDayTitleRecyclerView.setPadding(
            binding.journalDayTitleRecyclerView.paddingLeft,
            binding.journalDayTitleRecyclerView.paddingTop,
            padding.toInt(),
            binding.journalDayTitleRecyclerView.paddingBottom
          )
        }
      },
      dayScreenListener = dayScreenListener
    )

    journalDayPagerHelper.initViewPager()
    journalDayPagerHelper.initTitleRecyclerView()
  }

  private fun initSettingsSidebar() {
    // The sidebar takes 80% of the screen width, rounded: 1080 px gives 864.
    binding.menuSidebar.layoutParams.width =
      round(ScreenEtil.getScreenWidth(context) * 0.80f).toInt()
    SettingsHelper(binding, this).init()
    // The selfie controller is created here, and onDestroy removes its registration.
    gratitudeSelfieController = GratitudeSelfieController(binding.gratitudeSelfieRecyclerView, newGratitudeSelfieListener, existingGratitudeSelfieListener)
  }

  private fun initStatusAndNavigationBar() {
    // isStatusBarContrastEnforced only exists from Android 10 (API 29), hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      window.isStatusBarContrastEnforced = true
    }
    StatusNavigationBarHelper.updateBars(this, false)
  }

  private fun initGoogleSignIn() {
    // Requests an ID token for the Firebase web client id along with the email.
    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(getString(R.string.firebase_web_client_id))
        .requestEmail()
        .build()

    googleClient = GoogleApiClient.Builder(this)
        .enableAutoManage(this, object : GoogleApiClient.OnConnectionFailedListener {
          override fun onConnectionFailed(connectionResult: ConnectionResult) {
            val message = String.format("onConnectionFailed() %s", connectionResult)
            CrashEtil.log(message)

            // Only failures with a resolution are acted on: the resolution is started under
            // REQUEST_CODE_RESOLVE_CONNECTION and its outcome reaches onActivityResult; others are
            // just logged.
            if (connectionResult.hasResolution()) {
              try {
                connectionResult.startResolutionForResult(this@MainActivity, REQUEST_CODE_RESOLVE_CONNECTION)
              } catch (e: IntentSender.SendIntentException) {
                CrashEtil.log("Google connection could not be established for Google API Client")
              }
            }
          }
        })
        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
        .build()
  }

  companion object {
    /**
     * Request codes that onActivityResult passes to GoogleSignInHelper to tell sign-in results
     * from connection-resolution results.
     */
    const val REQUEST_CODE_SIGN_IN = 101
    const val REQUEST_CODE_RESOLVE_CONNECTION = 102
  }

}
