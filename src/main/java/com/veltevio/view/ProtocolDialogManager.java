/*
 * Singleton that runs the same consent flow as ProtocolActivity for whichever activity was passed
 * to setActivity, and reports the outcome to an IProtocolClickListener instead of starting or
 * finishing anything itself. showProtocal calls onAgree at once when the stored flag is true.
 * Otherwise it shows a dialog that cannot be cancelled, whose buttons dismiss it and then call
 * onDisagree, or save the flag and call onAgree. The activity, the page addresses and the instance
 * are static, so all callers share them. setActivity must run before any other instance method,
 * because each of them uses mActivity.
 */
package com.veltevio.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veltevio.utils.ResourceUtils;

public class ProtocolDialogManager {
    /**
     * Created on the first call to sharedInstance and reused after that.
     */
    private static ProtocolDialogManager sManager = null;
    /**
     * Static, so the last activity set is used by every caller. It supplies the context,
     * resources, preferences and the owner of each dialog.
     */
    protected static Activity mActivity = null;
    /**
     * Same file and key as ProtocolActivity, so both classes read one shared consent flag.
     */
    private static final String xmlFilename = "protocolData";
    private static final String agreeKey = "is_agree";
    /**
     * Static addresses shared across all callers, read when a link is tapped.
     */
    private static String mPrivacyUrl = "http://cdn.example/agreement/privacy.html";
    private static String mUserUrl = "http://cdn.example/agreement/user.html";

    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static ProtocolDialogManager sharedInstance() {
        if (sManager == null) {
            sManager = new ProtocolDialogManager();
        }

        return sManager;
    }

    public static String getPrivacyUrl() {
        return mPrivacyUrl;
    }

    public static void setPrivacyUrl(String mPrivacyUrl) {
        ProtocolDialogManager.mPrivacyUrl = mPrivacyUrl;
    }

    public static String getUserUrl() {
        return mUserUrl;
    }

    public static void setUserUrl(String mUserUrl) {
        ProtocolDialogManager.mUserUrl = mUserUrl;
    }

    /**
     * Must be called before showProtocal or any resource or preference method, since each of them
     * uses mActivity.
     */
    public void setActivity(Activity activity){
        mActivity = activity;
    }

    public Activity getActivity(){
        return mActivity;
    }

    /**
     * Resolves a string by resource name through ResourceUtils, using the activity's application
     * context.
     */
    public String getResourceString(String resource) {
        return mActivity.getApplicationContext().getResources().getString(ResourceUtils.getStringId(mActivity.getApplicationContext(), resource));
    }

    /**
     * When consent is already stored, the listener's onAgree runs before this method returns.
     * Otherwise the dialog is shown and the listener is called later from one of its buttons.
     */
    public void showProtocal(IProtocolClickListener clickListener){
        if(!getIsAgree()){
            // 同意协议框
            createProtocolAlertDialog(clickListener);
        }else{
            clickListener.onAgree();
        }
    }

    /**
     * Builds the consent dialog on mActivity. The listener is final so the button handlers can
     * capture it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void createProtocolAlertDialog(final IProtocolClickListener clickListener) {
        Context context = mActivity.getApplicationContext();
        SpannableStringBuilder ssb = this.createProtocolSpannableString(context);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);

        LayoutInflater inflater = LayoutInflater.from(mActivity.getApplicationContext());

        try {
            int layoutId = ResourceUtils.getLayoutId(mActivity.getApplicationContext(), "game_alert_dialog");
            final View view = inflater.inflate(layoutId, null);

            TextView titleTxt = (TextView) view.findViewById(ResourceUtils.getId(mActivity, "alertTitle"));
            titleTxt.setText(getResourceString("use_protocol_title"));
            TextView messageTxt = (TextView) view.findViewById(ResourceUtils.getId(mActivity, "alertMessage"));
            messageTxt.setText(ssb);
            // Needed so that taps reach the two ClickableSpans in the message.
            messageTxt.setMovementMethod(LinkMovementMethod.getInstance());

            final Dialog dialog = dialogBuilder.create();
            // The back key and outside touches are ignored, so the listener is called only through
            // a button.
            dialog.setCancelable(false);
            dialog.show();
            // Set after show, because showing installs the AlertDialog's own layout and would
            // replace a view set earlier.
            dialog.getWindow().setContentView(view);

            Button button2 = (Button) view.findViewById(ResourceUtils.getId(mActivity, "button2"));
            button2.setText(getResourceString("use_protocol_disagree"));
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        // Disagree only dismisses the dialog and leaves what happens next to the
                        // listener. Nothing is saved, so the dialog appears again on the next
                        // check.
                        dialog.dismiss();

                        clickListener.onDisagree();
                    }
                }
            });

            Button button1 = (Button) view.findViewById(ResourceUtils.getId(mActivity, "button1"));
            button1.setText(getResourceString("use_protocol_agree"));
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                        // 记住同意
                        saveAgree(true);

                        // The flag is committed before onAgree, so a getIsAgree call inside the
                        // callback already returns true.
                        clickListener.onAgree();
                    }
                }
            });
        } catch (Exception e) {
            // Failures are only logged, and the listener is not called from this path.
            e.printStackTrace();
        }
    }

    /**
     * Builds the same five-piece text as ProtocolActivity: black content1, blue user link, black
     * content2, blue privacy link, black content3. Appending shifts each piece's span, so after a
     * content1 of 10 characters a 4-character link covers positions 10 to 14.
     */
    public SpannableStringBuilder createProtocolSpannableString(Context context) {

        String black = "#000000";
        String blue = "#0000ff";
        SpannableStringBuilder ssb = new SpannableStringBuilder() ;

        SpannableString spannableString = new SpannableString(getResourceString("use_protocol_content1"));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(black)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(spannableString);

        SpannableString spannable1 = new SpannableString(getResourceString("use_protocol_user"));
        spannable1.setSpan(new ForegroundColorSpan(Color.parseColor(blue)), 0, spannable1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The static address is read at tap time, so a setUserUrl call made before the tap
                // takes effect.
                String url1 = getUserUrl();
                createWebAlertDialog(url1, getResourceString("protocol_user_title"));
            }
        };
        spannable1.setSpan(clickSpan1, 0, spannable1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(spannable1);

        SpannableString spannableString2 = new SpannableString(getResourceString("use_protocol_content2"));
        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor(black)), 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(spannableString2) ;

        SpannableString spannable2 = new SpannableString(getResourceString("use_protocol_protect"));
        spannable2.setSpan(new ForegroundColorSpan(Color.parseColor(blue)), 0, spannable2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url2 = getPrivacyUrl();
                createWebAlertDialog(url2, getResourceString("protocol_protect_title"));
            }
        };
        spannable2.setSpan(clickSpan2, 0, spannable2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(spannable2);

        SpannableString spannableString3 = new SpannableString(getResourceString("use_protocol_content3"));
        spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor(black)), 0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(spannableString3);

        return ssb;
    }

    /**
     * Shows the page in a WebView inside a second dialog that cannot be cancelled, over the
     * consent dialog. The back button, when the layout has one, dismisses only this dialog.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void createWebAlertDialog(String urlString, String title) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);

        LayoutInflater inflater = LayoutInflater.from(mActivity.getApplicationContext());

        try {
            int layoutId = ResourceUtils.getLayoutId(mActivity.getApplicationContext(), "game_webview");
            final View view = inflater.inflate(layoutId, null);

            TextView titleTxt = (TextView) view.findViewById(ResourceUtils.getId(mActivity, "title"));
            titleTxt.setText(title);

            WebView webView = (WebView) view.findViewById(ResourceUtils.getId(mActivity, "web"));
            webView.getSettings().setBuiltInZoomControls(true);
            // Loading starts before the dialog is shown, and the view is attached to the dialog
            // right after show.
            webView.loadUrl(urlString);

            final Dialog dialog = dialogBuilder.create();
            dialog.setCancelable(false);
            dialog.show();
            dialog.getWindow().setContentView(view);

            ImageButton imageButton = (ImageButton) view.findViewById(ResourceUtils.getId(mActivity, "backBtn"));

            if (imageButton != null) {
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves the flag with a synchronous commit whose result is ignored. Any exception is only
     * logged.
     */
    public void saveAgree(boolean isAgree){
        try{
            SharedPreferences sp = mActivity.getSharedPreferences(xmlFilename, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(agreeKey, isAgree);
            editor.commit();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public boolean getIsAgree(){
        // Starts at true, so if the read throws, consent is assumed and showProtocal calls
        // onAgree. A missing key reads as false.
        boolean isAgree = true;
        try{
            SharedPreferences sp = mActivity.getSharedPreferences(xmlFilename, Activity.MODE_PRIVATE);
            isAgree = sp.getBoolean(agreeKey, false);
        }catch(Exception e){
            e.printStackTrace();
        }
        return isAgree;
    }
}
