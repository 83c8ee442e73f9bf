/*
 * Base result screen: subclasses supply the result type, the intent handling and reloadData, and
 * this class sets up the layout, the title and the RecyclerView controller, and offers builders
 * for the cards that may appear, each returning a card or null. Every list refresh goes through
 * message 100 on uiHandler, which calls reloadData and then hands cardItems to the
 * BoostResultController. onResume, refreshResultList and the background app lock loader all post
 * that message. Card clicks are routed by card type through cardListener. cleanCardDone, set by
 * buildAppCleanCard or onActivityResult, decides which action the app clean card takes.
 */
package com.belbenia.cleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.android.commonlib.widget.expandable.model.ExpandableItem;
import com.remote.config.base.ConfigReader;
import com.doit.aar.applock.activity.AppLockPasswordActivity;
import com.doit.aar.applock.data.model.AppLockEntry;
import com.doit.aar.applock.track.AppLockTracker;
import com.doit.aar.applock.utils.AppLockStatus;
import com.doit.aar.applock.utils.RecentAppsCache;
import com.power.accessibility.monitor.AccessibilityMonitor;
import com.power.accessibility.monitor.AccessibilityUtils;
import com.selritec.cache.AppCleanActivity;
import com.selritec.cache.scanner.AppCacheScanner;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.callstate.CallStateMonitor;
import com.belbenia.cleaner.feedback.FeedbackActivity;
import com.belbenia.cleaner.smartlock.SmartLockHelper;
import com.belbenia.cleaner.util.DialogUtils;
import com.belbenia.cleaner.util.TextSpanUtils;
import com.belbenia.cleaner.widget.ImageLoaderManager;
import com.belbenia.cleaner.widget.boost.BoostResultController;
import com.belbenia.cleaner.widget.boost.EmergencyAdPicker;
import com.belbenia.cleaner.widget.listener.CardActionListener;
import com.belbenia.cleaner.widget.model.AppJunkCard;
import com.belbenia.cleaner.widget.model.ActionIconModel;
import com.belbenia.cleaner.widget.model.ButtonCard;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.ConfigurableCard;
import com.belbenia.cleaner.widget.model.ListCard;
import com.belbenia.cleaner.widget.model.NativeAdCard;
import com.belbenia.cleaner.widget.model.PlainActionCard;
import com.belbenia.cleaner.widget.model.SizeCard;
import com.belbenia.global.utils.AdUtils;
import com.belbenia.global.utils.PrefUtils;
import com.belbenia.launcher.stat.StatReporter;
import com.belbenia.plus.process.ProcessBaseActivity;
import org.interlaken.common.task.TaskExecutor;
import org.saturn.sdk.utils.ConnectivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class CommonResultActivity extends ProcessBaseActivity implements View.OnClickListener{
    public RecyclerView resultList = null;
    public BoostResultController cardAdapter;

    public ArrayList<CardItem> cardItems;
    public AccessibilityMonitor accessibilityMonitor=null;

    /**
     * Created in the constructor with no explicit Looper, so it runs on the thread that builds the
     * activity; code on other threads posts message 100 here to touch views.
     */
    private Handler uiHandler;
    /**
     * Read from the "backToHome" extra; when true, leaving this screen also opens the home screen.
     */
    private boolean backToHome=false;
    /**
     * True once the app clean card reports no size left but a positive count; the card then opens
     * the app instead of the clean screen.
     */
    private boolean cleanCardDone=false;
    public Context appContext=null;
    public TextView titleView=null;

    public boolean accessibilityGranted;
    public boolean accessibilityRunning;
    public boolean isMonitoring;
    /**
     * One of the four flags checked by buildMemoryCard and buildFreedSizeCard; either one being
     * true shows the memory card and hides the freed size card.
     */
    protected boolean hasItemsToClean;
    protected AuthorizationWindow authorizationWindow;
    protected String accessibilityGrantedKey="accessbility_granted";
    protected final String fromResultPageExtraKey = "extra_boost_from_result_page";


    public CommonResultActivity(){
        // Message 100 is the only message handled. The isFinishing check keeps a late refresh,
        // such as one posted by the background loader, from rebuilding a closing screen.
        uiHandler =new Handler(){
            @Override
            public void handleMessage(Message msg){
                switch(msg.what){
                    case 100:
                        if(!isFinishing()){
                            reloadData();
                            cardAdapter.setData(cardItems);
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceStates){
        super.onCreate(savedInstanceStates);
        // Extras are read before the enabled check, so subclasses get onIntentReceived even when
        // no layout is set.
        readIntentExtras();
        if(!isResultPageEnabled()) {
            return;
        }
        setContentView(R.layout.common_result_layout);
        setStatusBarColor(getResources().getColor(R.color.sky_dark_blue));
        titleView = (TextView)findViewById(R.id.commonResultTitle);
        appContext = getApplicationContext();
        accessibilityMonitor = new AccessibilityMonitor(getApplicationContext());
        accessibilityGranted= AccessibilityUtils.isServiceEnabled(appContext);
        accessibilityRunning= AccessibilityUtils.isAccessibilitySupported();
        isMonitoring = accessibilityMonitor.isMonitoring();
        findViewById(R.id.back).setOnClickListener(this);
        resultList=(RecyclerView)findViewById(R.id.result_list);
        // titleView and the controller must exist before setTitleForType and before the first
        // message 100 posted by onResume.
        cardAdapter =new BoostResultController(this, resultList);
        cardAdapter.attachLayoutManager();
        cardItems=new ArrayList<CardItem>();
        setTitleForType(getResultType());
    }

    public boolean isResultPageEnabled(){
        return true;
    }

    protected void readIntentExtras(){
        Intent intent=getIntent();
        if(intent!=null){
            // A missing extra defaults to true; with a null intent the field stays false, and
            // onIntentReceived still receives the null.
            backToHome=intent.getBooleanExtra("backToHome",true);
        }
        onIntentReceived(intent);
    }

    protected abstract void onIntentReceived(Intent intent);
    @Override
    protected void onResume(){
        super.onResume();
        // Rebuilds the cards each time the screen returns to the foreground, so state changed
        // elsewhere (for example the accessibility flags read in onCreate) takes effect only
        // through reloadData.
        uiHandler.obtainMessage(100).sendToTarget();
    }

    public final void refreshResultList(){
    	uiHandler.obtainMessage(100).sendToTarget();
    }

    public abstract void reloadData();

    public abstract int getResultType();

    public void setTitleForType(int type){
        // Any type other than 100, 101 or 102 leaves the title as set in the layout.
        switch(type){
            case 100:
                titleView.setText(R.string.junk_memory);
                break;
            case 101:
                titleView.setText(R.string.cpu_cooler);
                break;
            case 102:
                titleView.setText(R.string.junk_files);
                break;
        }
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed(){
        if(backToHome){
            BridgeLauncher.startHome(getApplicationContext());
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Context ctx = getApplicationContext();
        ImageLoaderManager mgr = ImageLoaderManager.getInstance(ctx);
        ImageLoaderManager.BitmapLruCache cache = mgr.imageCache;
        try {
            // Clears the shared image cache when the screen closes; any Throwable is swallowed and
            // only counted.
            cache.cache.evictAll();
        } catch (Throwable e) {
            StatReporter.addCount(10116);
        }
    }

    /**
     * fs is multiplied by 1024 before formatting, so it is taken as a count of 1024-byte units: fs
     * = 512 passes 524288 to formatSize.
     */
    protected final CardItem buildMemoryCard(long fs, int count, boolean memoryMode){
        PlainActionCard card=new PlainActionCard();
        card.iconRes = R.drawable.memory_result;
        String string2clean = getString(-1946004645);
        card.summary = string2clean;
        // In memory mode only count matters. Otherwise fs wins over count, and with both zero the
        // card falls back to a bold title and the "nothing to clean" summary.
        if(memoryMode){
        	if(count>0){
                card.title = TextSpanUtils.highlight(appContext,
                        R.string.boost_float_window_tips_sleep,
                        R.color.apec_blue,
                        Typeface.BOLD,
                        new String[]{String.valueOf(count)});
        	}else{
                // The bold span covers the full summary text, which becomes the title, and the
                // summary is then replaced.
                SpannableString s = new SpannableString(card.summary);
                s.setSpan(new StyleSpan(Typeface.BOLD),0,string2clean.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                card.title = s;
                card.summary = getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary);
        	}
        }else{
        	if(fs>0){
        		String stringedSize=DialogUtils.formatSize(fs*1024);
                card.title = TextSpanUtils.highlight(appContext,
            			R.string.boost_freed_ram,
                        R.color.apec_blue,
                        Typeface.BOLD,
                        new String[]{stringedSize});
        	}else if(count>0){
                card.title = TextSpanUtils.highlight(appContext,
            			R.string.boost_result_app_count,
                        R.color.apec_blue,
                        Typeface.BOLD,
                        new String[]{String.valueOf(count)});
        	}else{
                SpannableString s = new SpannableString(card.summary);
                s.setSpan(new StyleSpan(Typeface.BOLD),0,string2clean.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                card.title = s;
                card.summary = getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary);
        	}
        }
        // The card's action button does nothing; only its content is shown.
        card.actionClickListener = BoostResultController.emptyClickListener;
        // no card while accessibility is supported but neither granted nor monitored
        if (hasItemsToClean || accessibilityGranted || !accessibilityRunning || isMonitoring) {
            return card;
        }else{
            return null;
        }
    }
    
   public final CardItem buildSmartLockCard(){
	   final ButtonCard card = new ButtonCard();
	   card.clickListener = new View.OnClickListener(){
		   @Override
		   public void onClick(View v) {
			   if(!isFinishing()){
				   // When ConnectivityUtils.isConnected is false, only the state is reported and the
				   // card stays as it is. In both branches the charging locker is enabled and
				   // reported.
				   if(!ConnectivityUtils.isConnected(getApplicationContext())){
                       SmartLockHelper.reportLockerState(getApplicationContext());
				   }else{
				        card.summary = getString(R.string.result_screen_save_on_summery);
				        card.actionVisible = false;
				        cardAdapter.refresh();
				   }
	                // Type 103 reports a stat here but has no title in setTitleForType; unlisted
	                // types report nothing.
	                switch(getResultType()){
	                    case 100:
	            		    StatReporter.report(52237);
	                        break;
	                    case 101:
	            		    StatReporter.report(52238);
	                        break;
	                    case 102:
	            		    StatReporter.report(52239);
	                        break;
	                    case 103:
	            		    StatReporter.report(52240);
	                        break;
	                };
                    SmartLockHelper.enableChargingLocker(appContext);
        		    StatReporter.report(51233);
			   }
		   }
	   };
       // The action button and the whole card share one listener, so both taps run the same path.
       card.actionClickListener = card.clickListener;
	   return card;
   }

    public final CardItem buildBoostCard(){
		ActionIconModel card=new ActionIconModel();
    	View.OnClickListener clickListener=new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				StatReporter.addCount(10057);
                switch(getResultType()){
                    case 100:
                        StatReporter.report(50225);
                        break;
                    case 101:
                        StatReporter.report(50226);
                        break;
                    case 102:
                        StatReporter.report(50226);
                        break;
                };
                Context ctx=getApplicationContext();
                CallStateMonitor monitor=CallStateMonitor.getInstance(ctx);
                // While the phone is ringing the boost screen is not opened, yet this result
                // screen is still finished below.
                if(!monitor.isRinging()){
                    Intent intent=new Intent(ctx,BoostMainActivity.class);
                    // NEW_TASK is needed because the intent starts from the application context;
                    // CLEAR_TASK makes the boost screen the only activity in its task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ctx.startActivity(intent);
                }
                finish();
			}
    	};
    	card.actionText = getString(-1992871352);
    	card.title = getString(-1795871019);
    	card.summary = getString(-1814585662);
    	card.containerClickListener = clickListener;
        card.actionClickListener = clickListener;
        return card;
    }
    
    public final CardItem buildAppCleanCard(){
       CardItem item = WhatsAppCleanCardHelper.loadWhatsAppCard(appContext, new AppJunkCard(), this.cardListener);
       // The casts are guarded by type 40. Example: size 0 with count 3 marks the clean as done,
       // so a later tap opens the app instead of AppCleanActivity.
       if(item != null && item.getType() == 40 && ((AppJunkCard)item).size <= 0 && ((AppJunkCard)item).count > 0){
    	   cleanCardDone = true;
       }
       return item;
    }
    
    public final CardItem buildAppLockCard(){
    	// The card is offered only while app lock is off; otherwise null.
    	if (!AppLockStatus.isEnabled(appContext)) {
    		final ListCard card = new ListCard();
    		card.items = null;
    		card.listener = this.cardListener;
            card.visible = false;
            // With an empty cache the card is returned hidden and with no items, then filled on a
            // worker thread.
            if (RecentAppsCache.apps == null || RecentAppsCache.apps.isEmpty()) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        RecentAppsCache.load(appContext.getApplicationContext());
                        ArrayList<ExpandableItem> apps = RecentAppsCache.apps;
                        if (apps != null) {
                            card.items = pickTopAppNames(apps);
                        }
                        card.visible = true;
                        // Posting message 100 rebuilds the list on the UI thread once the items
                        // are ready, which makes the now visible card appear.
                        uiHandler.obtainMessage(100).sendToTarget();
                    };
                });
            } else {
                card.items = pickTopAppNames(RecentAppsCache.apps);
                card.visible = true;
            }
            return card;
    	}
    	return null;
    }
    
    protected void onCardsLoaded(){};
    
    /**
     * Keeps the order of RecentAppsCache.recentPackages and keeps only packages that also appear
     * in apps. Example: recent [a, b, c] with apps holding c and a gives [a, c].
     */
    private static List<String> pickTopAppNames(List<ExpandableItem> apps) {
        if (apps == null || apps.isEmpty()) {
            return Collections.emptyList();
        }
        
        LinkedList<String> list = RecentAppsCache.recentPackages;
        ArrayList<String> pkgs = new ArrayList<String>();
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            String pkg = iterator.next();
            Iterator<ExpandableItem> i = apps.iterator();
            while (i.hasNext()) {
                // Every element of apps must be an AppLockEntry, or the cast throws
                // ClassCastException.
                AppLockEntry app = (AppLockEntry)i.next();
                // A package found twice in apps is added twice.
                if (pkg.equals(app.packageName)) {
                    pkgs.add(app.packageName);
                }
            }
        }

        List<String> ret = new ArrayList<String>();
        // At most four non-null names are returned; fewer if fewer match.
        int max = 4;
        for (String pkg : pkgs) {
        	if (max <= 0) {
        		break;
        	}
        	if (pkg != null) {
        		max--;
        		ret.add(pkg);
        	}
        }
        return ret;
    }

    public final List<NativeAdCard> buildExtraCards(){
    	// Picks a stat key by result type, 10086 by default, and records it; the list is returned
    	// as created.
    	int key = 10086;
        switch(getResultType()){
            case 101:
            	key = 10087;
                break;
            case 102:
            	key = 10109;
                break;
            default:
            	break;
        }
        
        StatReporter.setCount(key);
    	List<NativeAdCard> cards = new ArrayList<NativeAdCard>();
    	return cards;
    }

    public final CardItem buildAdCard(){
        Context ctx=getApplicationContext();
        // Maps the result type to an ad slot: 100 to 2, 101 to 1, 102 to 8, and any other type
        // keeps 2.
        int type=2;
        switch(getResultType()){
            case 100:
                type=2;
                break;
            case 101:
                type=1;
                break;
            case 102:
                type=8;
                break;
        }
        // The show probability comes from remote config; when the roll misses, no ad card is
        // returned.
        float possibility=ConfigReader.getFloat(ctx,"emergency_ads","ad.showpossibility",0.0F);
        if(!AdUtils.hitProbability(possibility)){
            return null;
        }
        return EmergencyAdPicker.pickAd(appContext,type);
    }

    public final CardItem buildFeedbackCard(){
        CardItem card=null;
        Context ctx=appContext;
        // The card exists only when the remote config value is exactly 1; the default 0 gives
        // null.
        int showCard=ConfigReader.getInt(ctx,"common_prop","home_is_show_card_feedback",0);
        if(showCard==1){
            ConfigurableCard feedback=new ConfigurableCard(34);
            feedback.title = ctx.getString(R.string.string_boost_card_list_item_card_1_feedback_title);
            feedback.summary = ctx.getString(R.string.string_boost_card_list_item_card_1_feedback_content);
            feedback.actionText = ctx.getString(R.string.string_boost_card_list_item_card_1_feedback_title);
            feedback.showAction = false;
            feedback.imageVisible = true;
            feedback.titleColor = Color.parseColor("#444444");
            feedback.summaryColor = Color.parseColor("#88444444");
            feedback.listener = cardListener;
            card=feedback;
        }
        return card;
    }
    protected final CardItem buildFreedSizeCard(long fs, int count){
    	SizeCard card=new SizeCard();
        // This condition is the same one buildMemoryCard uses, inverted, so for the same flags
        // only one of the two cards is non-null.
        if (hasItemsToClean || accessibilityGranted || !accessibilityRunning || isMonitoring) {
            return null;
        }
    	// fs wins over count; with both zero the card has neither set.
    	if(fs>0){
    		card.size = fs;
    	}else if(count>0){
    		card.count = count;
    	}
        card.listener = this.cardListener;
        return card;
    }
    
    protected CardActionListener cardListener=new CardActionListener(){
        @Override
        public void onCardClick(CardItem card) {
            if(card==null){
                return;
            }
            // Type 32 opens app lock setup and stores a flag, 40 runs the same path as its action
            // button, and 34 opens feedback; other types are ignored.
            switch(card.getType()){
                case 32:
                    // appContext is set only in onCreate, so this guards clicks that arrive before
                    // it.
                    if (appContext != null) {
                        PrefUtils.putBoolean(appContext,
                                "sp_key_is_user_learned_applock_action_or_card", true);
                        AppLockTracker.track(1043);
                        AppLockPasswordActivity.start(appContext.getApplicationContext());
                    }
                    break;
                case 40:
                    onActionClick(card);
                    break;
                case 34:
                    FeedbackActivity.start(appContext);
                    break;
            }
        }

        @Override
        public void onActionClick(CardItem card) {
            if (card == null) {
                return;
            }
            switch (card.getType()) {
                // Type 33 only calls the onCardsLoaded hook, which does nothing unless a subclass
                // overrides it.
                case 33:
                    onCardsLoaded();
                    break;
                case 40:
                    if (!cleanCardDone) {
                        StatReporter.report(10179);
                        StatReporter.report(10049);
                        StatReporter.report(10137);
                        AppCleanActivity.start(CommonResultActivity.this);
                    } else {
                        StatReporter.report(10182);
                        DialogUtils.openApp(appContext, "com.whatsapp");
                    }
                    // Stores the click time as whole minutes since the epoch: 1,700,000,000,000 ms
                    // gives 28,333,333, which fits in an int.
                    PrefUtils.putInt(appContext, "sp_key_app_clean_card_click", (int)(System.currentTimeMillis() / 1000 / 60));
                    break;
            }
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first type-40 card is updated, and the loop returns after it even when no
        // cached scan result exists.
        if(requestCode == 100 && cardItems != null) {
            Iterator<CardItem> iterator = cardItems.iterator();
            while(iterator.hasNext()) {
                CardItem item = iterator.next();
                if (item.getType() == 40) {
                    AppJunkCard cleanCard=(AppJunkCard)item;
                    AppCacheScanner.CacheInfo result = AppCacheScanner.getCachedInfo("com.whatsapp");
                    if (result != null && cleanCard != null) {
                        cleanCard.updateFrom(result);
                        // Applies the same done rule as buildAppCleanCard, now to the fresh scan
                        // result.
                        if(cleanCard.size <= 0 && cleanCard.count > 0) {
                            cleanCardDone = true;
                        }
                        cardAdapter.refresh();
                    }
                    return;
                }
            }
        }
    }
}
